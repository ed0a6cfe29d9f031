/*
 * Fetches the gold investment overview: getAuInvestOverview sends GET_AU_INVEST_OVER_VIEW with
 * only operationType. Body returns a category id plus two lists of Describe entries, tops and
 * showInfo.
 */
package com.valnolor.wcf.jsb.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.insurance.mode.Describe;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class GetAuInvestOverview extends BaseRes {


	private static final long serialVersionUID = 4517324326751960481L;
	public Body body;

	public static class Body implements Serializable{

		private static final long serialVersionUID = -8895743422762934990L;
		/**
		 * <pre>
		 * 小金条 string XJG
		 * 中金条 string ZJG
		 * </pre>
		 */
		public String categoryId;
		public ArrayList<Describe> tops;
		public ArrayList<Describe> showInfo;
	}
	/**
	 * The reply is parsed into GetAuInvestOverview and passed to callback through the
	 * CallbackHolder.
	 */
	public static void getAuInvestOverview(CallbackHolder.NetCallback callback) {
		CallbackHolder calBackHolder = new CallbackHolder(callback);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		map.put("operationType", RequestInfo.GET_AU_INVEST_OVER_VIEW.getOperationType());
		calBackHolder.request(App.instance().getString(R.string.service_platform),
				RequestInfo.GET_AU_INVEST_OVER_VIEW.getOperationType(), map, GetAuInvestOverview.class, "");
	}
}
