/*
 * Submits a portfolio purchase and holds its result: an order number, a success flag as a string,
 * and label and txt rows. The request adds poCode, tradeAmount, pwd and payMethod to the base
 * parameters and sends them through a NetCallbackHost parsing into
 * TradePortfolioPurchaseConfirmType.
 */
package com.valnolor.pythia.bean.purchase;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.NetCallbackHost;
import unnamed.TradePortfolioPurchaseConfirmType;

public class TradePortfolioPurchaseConfirm implements Serializable {
	private static final long serialVersionUID = 1352055482930097357L;
	public List<Content> content;
	/**
	 * Shares its name with the orderNo parameter that
	 * TradePortfolioPurchaseLoopOrderStatus.request sends.
	 */
	public String orderNo;
	public String success;

	public static class Content implements Serializable {
		private static final long serialVersionUID = 7370382759860919586L;
		public String label;
		public String txt;
	}

	/**
	 * 理财组合购买确认
	 * 
	 * @param callback
	 * @param poCode
	 * @param tradeAmount
	 * @param pwd
	 * @param payMethod
	 * @param tag
	 */
	public static void request(NetCallbackHost.Callback callback, String poCode, String tradeAmount, String pwd, String payMethod
			, String tag) {
		NetCallbackHost host = new NetCallbackHost(callback);
		HashMap<String, String> params = App.instance().getBaseParameters();
		params.put("poCode", poCode);
		// tradeAmount is a string in whatever format the caller supplies; no parsing or range
		// check happens here.
		params.put("tradeAmount", tradeAmount);
		params.put("pwd", pwd);
		params.put("payMethod", payMethod);
		params.put("operationType", RequestInfoPythia.TradePortfolioPurchaseConfirm.getOperationType());
		host.execute(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.TradePortfolioPurchaseConfirm.getOperationType(), params, new TradePortfolioPurchaseConfirmType().getType(), tag);
	}
}
