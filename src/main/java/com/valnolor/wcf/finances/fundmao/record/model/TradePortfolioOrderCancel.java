/*
 * Carries the reply to an order cancellation: success flag, order number, cancel time, failure
 * reason and success tips, all as strings. request puts orderNo, pwd and the operation type on top
 * of the shared base parameters and posts them to the platform service. The reply is parsed by
 * Gson as BaseRes<TradePortfolioOrderCancel> and delivered to the supplied callback.
 */
package com.valnolor.wcf.finances.fundmao.record.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

/**
 * 订单撤单
 * 
 */
public class TradePortfolioOrderCancel implements Serializable {

	private static final long serialVersionUID = 4819831960793562802L;

	/**
	 * 撤单是否成功
	 */
	public String success;

	/**
	 * 订单号
	 */
	public String orderNo;

	/**
	 * 撤单时间
	 */
	public String orderCancelledOn;

	/**
	 * 不能撤单的时候的提示文案
	 */
	public String failReason;

	/**
	 * 成功提示文案
	 */
	public String tips;

	/**
	 * 撤单
	 */
	public static void request(Downloads.DownloadCallback handler, String orderNo, String pwd, String flag, boolean showLoading) {
		Downloads networkClient = new Downloads(handler);
		HashMap<String, String> parms = NetworkClient.getInstance().createBaseParams();
		parms.put("orderNo", orderNo);
		// pwd is put into the map exactly as the caller passes it; this method does no encoding of
		// its own.
		parms.put("pwd", pwd);
		parms.put("operationType", RequestInfoPythia.TradePortfolioOrderCancel.getOperationType());
		// The TypeToken subclass keeps the full generic type at runtime, so Gson knows to build
		// this class inside BaseRes.
		networkClient.post(App.instance().getString(R.string.service_platform_pythia), RequestInfoPythia.TradePortfolioOrderCancel.getOperationType(), parms,
				new TypeToken<BaseRes<TradePortfolioOrderCancel>>() {
				}.getType(), flag, showLoading);
	}
}
