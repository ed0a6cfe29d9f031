/*
 * Estimates the fee for redeeming a given amount. request sends the portfolio code and amount,
 * with the estimate operation type, through a NetCallbackHost bound to the caller's callback. The
 * reply holds a total fee and a per-fund composition.
 */
package com.valnolor.pythia.bean.redeem;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.NetCallbackHost;
import unnamed.TradePortfolioRedeemEstimateFeeToken;

/**
 * 预计赎回费用查询
 */
public class TradePortfolioRedeemEstimateFee implements Serializable {
	private static final long serialVersionUID = 6154908146907076427L;


	public String totalEstimatedFee;
	/**
	 * Reuses TradePortfolioRedeemSummary.Composition, so changing that class also changes the
	 * shape of this reply.
	 */
	public List<TradePortfolioRedeemSummary.Composition> composition;

	/**
	 * 预计赎回费用查询
	 * @param callback
	 * @param poCode 基金产品组合码
	 * @param redeemAmount 赎回金额
	 * @param requestTag
	 */
	public static void request(NetCallbackHost.Callback callback, String poCode, String redeemAmount, String requestTag){

		NetCallbackHost host = new NetCallbackHost(callback);

		HashMap<String, String> parameters = App.instance().getBaseParameters();
		parameters.put("poCode", poCode);
		parameters.put("redeemAmount", redeemAmount);
		parameters.put("operationType", RequestInfoPythia.TradePortfolioRedeemEstimateFee.getOperationType());

		host.send(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.TradePortfolioRedeemEstimateFee.getOperationType(), parameters, new TradePortfolioRedeemEstimateFeeToken().getType(), requestTag);

	}
	
}
