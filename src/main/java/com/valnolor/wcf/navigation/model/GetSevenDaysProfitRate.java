/*
 * Holds the seven-day annualised rate response and sends the request for it. The request adds only
 * operationType to the base parameters and passes this class as the expected response.
 */
package com.valnolor.wcf.navigation.model;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * <p>
 * 获取7日年化收益率
 * </p>
 */
public class GetSevenDaysProfitRate extends BaseRes {

	private static final long serialVersionUID = -3291111457252648593L;

	public Body body;

	/**
	 * Every field, including the rate and the times, is a string, so any numeric use needs parsing
	 * by the caller.
	 */
	public static class Body implements Serializable {

		private static final long serialVersionUID = -2020883412652003483L;
		public String productId;
		public String categoryId;
		public String times;
		public String profitRate;
	}

	/**
	 * No product is named in the request. The response body reports which product and category the
	 * rate belongs to.
	 */
	public static void getSevenDaysProfitRate(CallbackHolder.NetCallback cb) {
		CallbackHolder holder = new CallbackHolder(cb);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		map.put("operationType", RequestInfo.GET_SEVEN_DAYS_PROFITRATE.getOperationType());
		holder.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_SEVEN_DAYS_PROFITRATE
				.getOperationType(), map, GetSevenDaysProfitRate.class, "");
	}
}
