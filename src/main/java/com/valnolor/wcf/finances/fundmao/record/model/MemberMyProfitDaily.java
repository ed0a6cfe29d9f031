/*
 * Holds the profit-growth reply: a combined total, a list of daily details, a forecast detail and
 * a closing note. request builds the shared base parameters, adds poCode and the operation type,
 * and posts them to the platform service named by a string resource. The reply is parsed as
 * BaseRes wrapping this class and passed to the given callback, along with the caller's flag and
 * loading choice.
 */
package com.valnolor.wcf.finances.fundmao.record.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

/**
 * 收益成长
 * 
 */
public class MemberMyProfitDaily implements Serializable {

	private static final long serialVersionUID = -7374823020697861585L;

	/**
	 * 合计收益
	 */
	public Total total;

	/**
	 * 昨日已结算收益
	 */
	public ArrayList<Detail> detail;

	/**
	 * 末尾文案
	 */
	public String note;

	/**
	 * 预期收益
	 */
	public Detail forecast;

	/**
	 * 获取 收益成长
	 */
	public static void request(Downloads.DownloadCallback handler, String poCode, String flag, boolean showLoading) {
		// A new Downloads is made on each call, so every request is bound to the callback passed
		// in.
		Downloads networkClient = new Downloads(handler);
		HashMap<String, String> parms = NetworkClient.getInstance().createBaseParams();
		parms.put("poCode", poCode);
		// The operation type goes into the parameter map and is also passed to post as its own
		// argument, so the same value appears in both.
		parms.put("operationType", RequestInfoPythia.MemberMyProfitDaily.getOperationType());
		// The anonymous TypeToken subclass keeps the generic type BaseRes<MemberMyProfitDaily> at
		// runtime, so Gson can build this class from the reply body.
		networkClient.post(App.instance().getString(R.string.service_platform_pythia), RequestInfoPythia.MemberMyProfitDaily.getOperationType(), parms,
				new TypeToken<BaseRes<MemberMyProfitDaily>>() {
				}.getType(), flag, showLoading);
	}

	/**
	 * The combined profit, kept as display text plus a label; both are strings and are not parsed
	 * here.
	 */
	public static class Total implements Serializable {

		private static final long serialVersionUID = 1986053336753427381L;

		/**
		 * 合计收益文案
		 */
		public String txt;

		/**
		 * “合计收益金额”、“合计收益比率”
		 */
		public String label;

	}

	public static class Detail implements Serializable {

		private static final long serialVersionUID = 7144244621243102766L;

		/**
		 * 预估金额或比率
		 */
		public String profit;

		/**
		 * 日期
		 */
		public String date;

		/**
		 * 累计收益率
		 */
		public String accumulated;

		public String desc;

	}

}
