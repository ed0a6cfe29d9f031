/*
 * Fetches the current gold price: getAuCurrentPrice sends GET_AU_CURRENT_PRICE with only
 * operationType, and Body holds the price as a string in yuan per gram.
 */
package com.valnolor.wcf.jsb.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class GetAuCurrentPrice extends BaseRes {


	private static final long serialVersionUID = -1607754126058771477L;
	public Body body;
	
	public static class Body implements Serializable{

		private static final long serialVersionUID = -695250514923376151L;
		/**
		 * <pre>
		 * 当前金价
		 * 单位：元/克
		 * </pre>
		 */
		public String currentPrice;
	}
	
	/**
	 * 获取金价
	 */
	public static void getAuCurrentPrice(CallbackHolder.NetCallback callback) {
		// The reply reaches callback through the CallbackHolder, already parsed as
		// GetAuCurrentPrice.
		CallbackHolder calBackHolder = new CallbackHolder(callback);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		map.put("operationType", RequestInfo.GET_AU_CURRENT_PRICE.getOperationType());
		calBackHolder.request(App.instance().getString(R.string.service_platform),
				RequestInfo.GET_AU_CURRENT_PRICE.getOperationType(), map, GetAuCurrentPrice.class, "");
	}
}
