/*
 * Pages through a portfolio's past trades. request sends page, pageSize and the portfolio code,
 * plus a tradeType filter only when one is given, through a NetCallbackHost around the caller's
 * callback. The reply is a flat list of Record rows, each with an orderNo string of the kind
 * TradePortfolioRecordDetail.request takes.
 */
package com.valnolor.pythia.bean.record;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.NetCallbackHost;
import unnamed.TradePortfolioRecordListToken;

/**
 * 历史交易信息
 */
public class TradePortfolioRecordList implements Serializable {
	private static final long serialVersionUID = 4308255629003701407L;

	public List<Record> record;
	
	public static class Record implements Serializable {

		private static final long serialVersionUID = -5795383514758255499L;
		
		public String ctime;
		public String amount;
		public String productName;
		public String unit;
		public String actionName;
		public String orderStatus;
		public String orderStatusTxt;
		public String orderNo;
		public String tradeType;
	}


	/**
	 * 历史交易信息
	 * @param callback
	 * @param requestTag
	 */
	public static void request(NetCallbackHost.Callback callback, String page, String pageSize, String poCode, String tradeType, String requestTag){

		NetCallbackHost host = new NetCallbackHost(callback);

		HashMap<String, String> parameters = App.instance().getBaseParameters();
		parameters.put("page", page);
		// This request uses the key pageSize, whereas GoodsPortfolioProductPortfolioRecord sends
		// size.
		parameters.put("pageSize", pageSize);
		parameters.put("poCode", poCode);
		// tradeType is the only optional parameter. With page "1", pageSize "20" and tradeType
		// null, no tradeType key is added, so only page, pageSize, poCode and operationType go out
		// beside the base parameters. The other three values are put even when null.
		if (tradeType != null) {
			parameters.put("tradeType", tradeType);
		}
		parameters.put("operationType", RequestInfoPythia.TradePortfolioRecordList.getOperationType());

		host.send(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.TradePortfolioRecordList.getOperationType(), parameters, new TradePortfolioRecordListToken().getType(), requestTag);

	}

}
