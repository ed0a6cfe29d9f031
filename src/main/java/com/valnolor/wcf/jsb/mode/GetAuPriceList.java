/*
 * Requests a gold price list under GET_AU_PRICE_LIST and parses the reply into
 * GetAuCurrentPriceList.Body. Both price list requests therefore share one body layout, and
 * GetAuCurrentPriceList.getPrices can turn either result's array into chart points.
 */
package com.valnolor.wcf.jsb.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.util.HashMap;

import unnamed.CallbackHolder;

public class GetAuPriceList extends BaseRes {

	private static final long serialVersionUID = 1823242422971358107L;

	public GetAuCurrentPriceList.Body body;
	
	public static void getAuPriceList(CallbackHolder.NetCallback callback) {
		CallbackHolder callBackHolder = new CallbackHolder(callback);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		map.put("operationType", RequestInfo.GET_AU_PRICE_LIST.getOperationType());
		callBackHolder.request(App.instance().getString(R.string.service_platform),
				RequestInfo.GET_AU_PRICE_LIST.getOperationType(), map, GetAuPriceList.class, "");
	}
}
