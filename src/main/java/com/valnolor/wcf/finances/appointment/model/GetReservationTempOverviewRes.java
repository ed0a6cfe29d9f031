/*
 * Holds the parsed reply of the reservation-overview request and sends that request.
 * getReservationTempOverview takes the base parameters from NetworkClient and adds the operation
 * type. It hands them to a new RequestHelper with a Gson TypeToken of BaseRes over this class, so
 * the reply body is parsed into templateList and statistics and delivered to requestCallback. The
 * caller's tag goes along with the request unchanged.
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
 * Reply of GET_RESERVATION_TEMP_OVERVIEW: the user's reservations with two header figures.
 */
public class GetReservationTempOverviewRes implements Serializable {
	private static final long serialVersionUID = -1843302649716214562L;

	/**
	 * Gson fills this from the reply and leaves it null when the server sends no list, so readers
	 * should check before iterating.
	 */
	public ArrayList<TemplateList> templateList;
	/** the two header figures, title above value */
	public ArrayList<Statistics> statistics;

	/**
	 * One reservation; status is "processing" or "finish" and statusTitle its text.
	 */
	public static class TemplateList implements Serializable {
		private static final long serialVersionUID = 6023911870265313874L;
		public String reserveId;
		public String templateId;
		public String templateName;
		public String status;
		public String statusTitle;
		public String createTime;
		public ArrayList<ProductItem> productItems;
	}

	public static class ProductItem implements Serializable {
		private static final long serialVersionUID = -2604377791183329001L;
		public String title;
		public String value;
	}

	public static class Statistics implements Serializable {
		private static final long serialVersionUID = 4770436290178251102L;
		public String title;
		public String value;
	}

	/**
	 * The anonymous TypeToken subclass keeps the full generic type
	 * BaseRes<GetReservationTempOverviewRes> at runtime, which a plain class literal would lose.
	 * The operation type is sent both as a parameter and as the second argument of request.
	 */
	public static void getReservationTempOverview(RequestHelper.RequestCallback requestCallback, String tag) {
		RequestHelper requestHelper = new RequestHelper(requestCallback);
		HashMap<String, String> requestParams = NetworkClient.getInstance().createBaseParams();
		requestParams.put("operationType", RequestInfo.GET_RESERVATION_TEMP_OVERVIEW.getOperationType());

		requestHelper.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_RESERVATION_TEMP_OVERVIEW.getOperationType(),
				requestParams, new TypeToken<BaseRes<GetReservationTempOverviewRes>>() {
				}.getType(), tag, true);
	}
}
