/*
 * Reservation list data for a category: balances, descriptive text, agreement links and the
 * templates a user can reserve under. getReserveList adds categoryId and fixId to NetworkClient's
 * base parameters and sends them to the service_platform endpoint under the GET_RESERVE_LIST
 * operation. The reply is parsed as BaseRes<GetReserveListInfo>.
 */
package com.valnolor.wcf.finances.appointment.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

public class GetReserveListInfo implements Serializable {
	private static final long serialVersionUID = 97356023893969449L;
	/**
	 * Money fields use BigDecimal so amounts keep exact decimal values, unlike the String amounts
	 * in GetUserReservedInfoRes.
	 */
	public BigDecimal balance;
	public BigDecimal availableBalance;
	public String title;
	public String introduction;
	public String bannerUrl;
	public String bannerImgUrl;
	public String serviceAgreeName;
	public String serviceAgreeUrl;
	public String productAgreeName;
	public String productAgreeUrl;
	public List<String> categoryIdList;
	public List<ReservationTemplateList> reservationTemplateList;

	/**
	 * One reservable template: its amount bounds, whether it is reserved, its ids and its terms as
	 * text.
	 */
	public static class ReservationTemplateList implements Serializable {
		private static final long serialVersionUID = 2150754741056624486L;
		public BigDecimal minAmount;
		public BigDecimal maxAmount;
		public boolean reserved;
		public String reserveId;
		public String templateId;
		public String templateName;
		public BigDecimal minInvestAmount;
		public BigDecimal maxInvestAmount; 
        public String expectedTime;
        public String interval; 
        public String repayMode; 
        public String revenusRate;
        public boolean one2many;
		
	}

	public static void getReserveList(RequestHelper.RequestCallback requestCallback,String categoryId,String fixId){
		RequestHelper requestHelper = new RequestHelper(requestCallback);
		HashMap<String, String> requestParams = NetworkClient
				.getInstance().createBaseParams();
		requestParams.put("fixId", fixId);
		requestParams.put("categoryId", categoryId);
		// GET_RESERVE_LIST is also the operation that MakeAppointmentRes.getBannerList sends, with
		// paging parameters and a different response type; the type token here decides how this
		// reply is read.
		requestParams.put("operationType", RequestInfo.GET_RESERVE_LIST.getOperationType());

		requestHelper.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_RESERVE_LIST.getOperationType(),
				requestParams, new TypeToken<BaseRes<GetReserveListInfo>>() {
				}.getType(), "", true);
	}

}
