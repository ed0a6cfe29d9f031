/*
 * Queries daily earnings for one portfolio. request adds the portfolio code and the daily-profit
 * operation type to the base parameters and sends them via a NetCallbackHost around the caller's
 * callback. The reply carries a labelled total, a list of per-date Detail rows and a note.
 */
package com.valnolor.pythia.bean.record;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.MemberMyProfitDailyToken;
import unnamed.NetCallbackHost;

/**
 * 每日收益查询
 */
public class MemberMyProfitDaily implements Serializable {
	private static final long serialVersionUID = 5433722755041727519L;

	public Total total;
	public ArrayList<Detail> detail;
	public String note;

	public static class Total implements Serializable {
		
		private static final long serialVersionUID = 1986053336753427381L;
		public String label;
		public String txt;
	}

	public static class Detail implements Serializable {
		
		private static final long serialVersionUID = 5649344167333165333L;
		
		/**
		 * date, profit and accumulated are all strings, so sorting or summing rows needs parsing
		 * first.
		 */
		public String date;
		public String profit;
		public String accumulated;
	}


	/**
	 * 每日收益查询
	 * @param callback
	 * @param requestTag
	 */
	public static void request(NetCallbackHost.Callback callback, String poCode, String requestTag){

		NetCallbackHost host = new NetCallbackHost(callback);

		HashMap<String, String> parameters = App.instance().getBaseParameters();
		// poCode is stored even when null, because HashMap accepts null values, and the request is
		// still sent.
		parameters.put("poCode", poCode);
		parameters.put("operationType", RequestInfoPythia.MemberMyProfitDaily.getOperationType());

		host.send(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.MemberMyProfitDaily.getOperationType(), parameters, new MemberMyProfitDailyToken().getType(), requestTag);

	}

}
