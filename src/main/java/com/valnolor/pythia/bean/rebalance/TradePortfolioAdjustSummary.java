/*
 * Fetches and holds the pre-check for a rebalancing. request sends only the portfolio code and the
 * summary operation type through a NetCallbackHost around the caller's callback, with no payment
 * password. The reply says whether the adjustment can go ahead (canDo, with cannotDoReason), gives
 * the total fee and end date, and lists each fund's percentage before and after in
 * shareChangeList.
 */
package com.valnolor.pythia.bean.rebalance;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.NetCallbackHost;
import unnamed.TradePortfolioAdjustSummaryToken;

/**
 * 购买策略调仓摘要 
 */
public class TradePortfolioAdjustSummary implements Serializable {
	private static final long serialVersionUID = -8842397753527413198L;

	public String cannotDoReason;
	public String confirmTips;
	public String endDate;
	public String totalFee;
	/**
	 * The only boolean flag among these reply classes; success, isCancel and done elsewhere are
	 * strings.
	 */
	public boolean canDo;
	public String viewFloatTips;
	public List<ShareChangeList> shareChangeList;
	
	public static class ShareChangeList implements Serializable {
		
		private static final long serialVersionUID = 4160452900316834578L;
		
		public String fundCode;
		public String fundName;
		/**
		 * Fund percentage before and after, as text; parse it before comparing or summing.
		 */
		public String prePercent;
		public String endPercent;
	}


	/**
	 * 购买策略调仓摘要
	 * @param callback
	 * @param poCode 基金产品组合码
	 * @param requestTag
	 */
	public static void request(NetCallbackHost.Callback callback, String poCode, String requestTag){

		NetCallbackHost host = new NetCallbackHost(callback);

		HashMap<String, String> parameters = App.instance().getBaseParameters();
		parameters.put("poCode", poCode);
		parameters.put("operationType", RequestInfoPythia.TradePortfolioAdjustSummary.getOperationType());

		host.send(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.TradePortfolioAdjustSummary.getOperationType(), parameters, new TradePortfolioAdjustSummaryToken().getType(), requestTag);

	}

}
