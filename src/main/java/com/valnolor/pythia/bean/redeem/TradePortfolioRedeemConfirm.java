/*
 * Submits a redemption for a portfolio. request sends the amount, portfolio code and payment
 * password, with the confirm operation type, through a NetCallbackHost wrapping the caller's
 * callback. The reply has the same shape as TradePortfolioAdjustDo: an order number, a string
 * success flag and label/text content rows.
 */
package com.valnolor.pythia.bean.redeem;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.NetCallbackHost;
import unnamed.TradePortfolioRedeemConfirmToken;

/**
 * 提交赎回
 */
public class TradePortfolioRedeemConfirm implements Serializable {
	private static final long serialVersionUID = -1738254789715122017L;
	
	public List<Content> content;
	public String orderNo;
	public String success;
	
	public static class Content implements Serializable {

		private static final long serialVersionUID = -5507334398517836588L;
		public String label;
		public String txt;
	}


	/**
	 * 提交赎回
	 * @param callback
	 * @param redeemAmount 赎回金额
	 * @param poCode 基金产品组合码
	 * @param pwd 支付密码
	 * @param requestTag
	 */
	public static void request(NetCallbackHost.Callback callback, String redeemAmount, String poCode, String pwd, String requestTag){

		NetCallbackHost host = new NetCallbackHost(callback);

		HashMap<String, String> parameters = App.instance().getBaseParameters();
		// redeemAmount travels as text exactly as the caller formats it; nothing here checks it
		// against RedeemRange from TradePortfolioRedeemSummary.
		parameters.put("redeemAmount", redeemAmount);
		parameters.put("poCode", poCode);
		parameters.put("pwd", pwd);
		parameters.put("operationType", RequestInfoPythia.TradePortfolioRedeemConfirm.getOperationType());

		host.send(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.TradePortfolioRedeemConfirm.getOperationType(), parameters, new TradePortfolioRedeemConfirmToken().getType(), requestTag);

	}

}
