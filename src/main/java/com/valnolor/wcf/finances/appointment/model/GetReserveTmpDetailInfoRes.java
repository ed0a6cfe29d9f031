/*
 * Holds the parsed details of one reservation template and sends the request that fetches them.
 * getReserveTmpDetailInfo puts templateId and categoryId into the base parameters from
 * NetworkClient and adds the operation type. It sends them through a new RequestHelper with a
 * TypeToken of BaseRes over this class, so the reply lands in reservationDetailVo and reaches
 * requestCallback. Unlike the overview request, this one passes an empty tag.
 */
package com.valnolor.wcf.finances.appointment.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * Reply of GET_RESERVE_TMP_DETAIL_INFO: the details of one reservation template before it is
 * booked. Amounts are Strings and are parsed by the screen.
 */
public class GetReserveTmpDetailInfoRes implements Serializable {
	private static final long serialVersionUID = 3127650912583404471L;

	public ReservationDetailVo reservationDetailVo;

	public static class ReservationDetailVo implements Serializable {
		private static final long serialVersionUID = -7342218660157300384L;
		/**
		 * Both amount pairs arrive as text, so any range check or comparison needs parsing first.
		 */
		public String minAmount;
		public String maxAmount;
		public String balance;
		public String availableBalance;
		public String expireTime;
		public String serviceAgreeName;
		public String serviceAgreeUrl;
		public String productAgreeName;
		public String productAgreeUrl;
		public ArrayList<ProductItem> productItems;
		/** true when one reservation is split over several single investments */
		public boolean one2many;
		public String minInvestAmount;
		public String maxInvestAmount;
	}

	public static class ProductItem implements Serializable {
		private static final long serialVersionUID = 5190384112839204167L;
		public String title;
		public String value;
	}

	/**
	 * The tag is always the empty string here, so a caller cannot tell this reply apart by tag. A
	 * null id is stored as a null map value.
	 */
	public static void getReserveTmpDetailInfo(RequestHelper.RequestCallback requestCallback, String templateId, String categoryId) {
		RequestHelper requestHelper = new RequestHelper(requestCallback);
		HashMap<String, String> requestParams = NetworkClient.getInstance().createBaseParams();
		requestParams.put("templateId", templateId);
		requestParams.put("categoryId", categoryId);
		requestParams.put("operationType", RequestInfo.GET_RESERVE_TMP_DETAIL_INFO.getOperationType());

		requestHelper.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_RESERVE_TMP_DETAIL_INFO.getOperationType(),
				requestParams, new TypeToken<BaseRes<GetReserveTmpDetailInfoRes>>() {
				}.getType(), "", true);
	}
}
