/*
 * Paged list of reservation templates and the request that loads one page. getBannerList sends
 * currentPage and categoryId under the GET_RESERVE_LIST operation and has the reply parsed as
 * BaseRes<MakeAppointmentRes>. It is the only request in these models that passes a
 * caller-supplied tag instead of an empty one.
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

public class MakeAppointmentRes implements Serializable {
	private static final long serialVersionUID = -8907239538690710406L;
	public String currentPage;
	public ArrayList<Template> templateList;

	public static class Template implements Serializable {
		private static final long serialVersionUID = 3210360297227118137L;
		public String templateId;
		public String templateName;
		/**
		 * reserved and productItemSize are Strings here, while GetReserveListInfo holds reserved
		 * as a boolean.
		 */
		public String reserved;
		public ArrayList<ProductItem> productItems;
		public String productItemSize;
		public String reserveId;

	}

	public static class ProductItem implements Serializable {
		private static final long serialVersionUID = -6897091026592518617L;
		public String title;
		public String value;
	}

	public static void getBannerList(RequestHelper.RequestCallback requestCallback,
			String currentPage, String categoryId,String requestTag) {

		RequestHelper requestHelper = new RequestHelper(requestCallback);
		HashMap<String, String> requestParams = NetworkClient
				.getInstance().createBaseParams();
		requestParams.put("currentPage", currentPage);
		requestParams.put("categoryId", categoryId);
		requestParams.put("operationType", RequestInfo.GET_RESERVE_LIST.getOperationType());

		// GetReserveListInfo.getReserveList uses the same operation with fixId instead of paging,
		// so only the response type token decides which model is filled.
		requestHelper.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_RESERVE_LIST.getOperationType(),
				requestParams, new TypeToken<BaseRes<MakeAppointmentRes>>() {
				}.getType(), requestTag, true);

	}

}
