/*
 * Fetches the redemption details for one portfolio. request sends only the portfolio code and the
 * summary operation type through a NetCallbackHost around the caller's callback. The reply holds
 * the maximum redeemable amount, a lower/upper RedeemRange, buy limits, bank and payment details,
 * display tips, a protocol URL and the per-fund composition.
 */
package com.valnolor.pythia.bean.redeem;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.NetCallbackHost;
import unnamed.TradePortfolioRedeemSummaryToken;

/**
 * 赎回摘要信息
 */
public class TradePortfolioRedeemSummary implements Serializable {
	private static final long serialVersionUID = 4823561049691503975L;

	public String tipsFirstLine;
	/**
	 * maxRedeemAmount and redeemRange both bound the amount, and all of them are strings, so
	 * compare them as numbers only after parsing.
	 */
	public String maxRedeemAmount;
	public String quota;
	public String bank;
	public String dividendMethod;
	public String bankLogo;
	public String bankNo;
	public String personalLowestBuyAmount;
	public String personalHighestBuyAmount;
	public String proDesc;
	public String poName;
	public String tipsSecondLine;
	public String payMethod;
	public String protocolUrl;
	public List<Composition> composition;
	public RedeemRange redeemRange;
	
	/**
	 * Also used by TradePortfolioRedeemEstimateFee for its composition list, so a field added here
	 * appears in both replies.
	 */
	public static class Composition implements Serializable {

		private static final long serialVersionUID = -7617543958263009011L;
		public String fundName;
		public String share;
	}
	
	public static class RedeemRange implements Serializable {

		private static final long serialVersionUID = -7901199497625752218L;
		public String lowerAmount;
		/**
		 * Lower and upper redeemable amounts, as text.
		 */
		public String higherAmount;
	}


	/**
	 * 赎回摘要信息
	 * @param callback
	 * @param poCode 基金产品组合码
	 * @param requestTag
	 */
	public static void request(NetCallbackHost.Callback callback, String poCode, String requestTag){

		NetCallbackHost host = new NetCallbackHost(callback);

		HashMap<String, String> parameters = App.instance().getBaseParameters();
		// Only the portfolio code is added; everything else besides operationType comes from the
		// base parameters.
		parameters.put("poCode", poCode);
		parameters.put("operationType", RequestInfoPythia.TradePortfolioRedeemSummary.getOperationType());

		host.send(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.TradePortfolioRedeemSummary.getOperationType(), parameters, new TradePortfolioRedeemSummaryToken().getType(), requestTag);

	}
	
}
