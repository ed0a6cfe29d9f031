/*
 * Holds the purchase summary for one portfolio and fetches it by poCode. It bundles the fund
 * composition with per-fund amount and fee, three Protocol name and url pairs plus separate URL
 * strings, bank display fields, and limit amounts with tip texts. It also holds the available
 * PayMethod entries with a default payMethod. The request sends poCode with the base parameters
 * and operation type through a NetCallbackHost parsing into TradePortfolioPurchaseSummaryType.
 */
package com.valnolor.pythia.bean.purchase;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.NetCallbackHost;
import unnamed.TradePortfolioPurchaseSummaryType;

public class TradePortfolioPurchaseSummary implements Serializable {
	private static final long serialVersionUID = 9092575823589202229L;
	public String poName;
	public String proDesc;
	public List<Composition> composition;
	/**
	 * entrustPay, elecTrade and poTrade each reuse Protocol, a name with a url.
	 */
	public Protocol entrustPay;
	public Protocol elecTrade;
	public Protocol poTrade;
	public String dividendMethod;
	public String bank;
	public String bankNo;
	public String bankLogo;
	public String exceedLimitErrorMsg;
	public String quota;					//限额描述
	public String tipsFirstLine;		//限额提示文案
	public String tipsSecondLine;		//限额提示文案2
	public String personalLowestBuyAmount;		//个人定投最低购买金额
	public String personalHighestBuyAmount;		//个人定投最高购买金额
	public String personalLimitSurplusAmount;	//个人定投限额剩余可投入份额
	public String singleUtmost;		//定投单笔购买份额上限
	public String entrustPayUrl;	//委托书协议链接
	public String poTradeServeUrl;	//收购服务协议
	public String elecTradeServeUrl;	//交易风险提示服务协议
	public String protocolUrl;        //基金组合投顾代销服务提示及风险揭示书
	public List<PayMethod> payMethodList;
	public String payMethod;   //首支基金支付方式

	/**
	 * Also used by TradePortfolioPurchaseEstimateFee, so these fields are shared by two responses.
	 */
	public static class Composition implements Serializable {
		private static final long serialVersionUID = 710781142444859867L;
		public String fundName;
		public String amount;
		public String fee;
	}

	/**
	 * One payment option; its singleUtmost and singleDayUtmost are strings per option, separate
	 * from the top-level singleUtmost.
	 */
	public static class PayMethod implements Serializable {
		private static final long serialVersionUID = 5324533721250828713L;
		public String title;
		public String name;
		public String balance;
		public String logo;
		public String hint;
		public String payMethodId;
		public String singleUtmost;
		public String singleDayUtmost;
	}

	public static class Protocol implements Serializable {
		private static final long serialVersionUID = 2129391415171795003L;
		public String name;
		public String url;
	}

	/**
	 * 理财组合购买摘要信息查询
	 *
	 * @param callback
	 * @param poCode
	 */
	public static void request(NetCallbackHost.Callback callback, String poCode, String tag) {
		NetCallbackHost host = new NetCallbackHost(callback);
		HashMap<String, String> params = App.instance().getBaseParameters();
		// Only poCode is added here; everything else sent comes from the base parameters.
		params.put("poCode", poCode);
		params.put("operationType", RequestInfoPythia.TradePortfolioPurchaseSummary.getOperationType());
		host.execute(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.TradePortfolioPurchaseSummary.getOperationType(), params, new TradePortfolioPurchaseSummaryType().getType(), tag);
	}
}
