/*
 * Loads the detail of one past order. request sends the order number and a detail type, with the
 * operation type, through a NetCallbackHost bound to the caller's callback. The reply mixes
 * top-level order facts (amount, status, fee, bank, pay type, creation time) with three lists:
 * label/text pairs in mainInfo, timeline steps in process and per-fund sub-orders in subList.
 * Every scalar field is a string, flags such as isCancel and Process.done included.
 */
package com.valnolor.pythia.bean.record;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.NetCallbackHost;
import unnamed.TradePortfolioRecordDetailToken;

/**
 * 历史交易详情
 */
public class TradePortfolioRecordDetail implements Serializable {
	private static final long serialVersionUID = 1929635784256550385L;

	public List<MainInfo> mainInfo;
	public List<Process> process;
	public List<SubList> subList;
	public String amount;
	/**
	 * Status comes as a code plus display text. The same pair repeats on each SubList entry, so
	 * the order and each of its sub-orders carry their own status.
	 */
	public String orderStatus;
	public String orderStatusTxt;
	public String isCancel;
	public String bankNo;
	public String bankName;
	public String payType;
	public String fee;
	public String redeemSuccessAmount;
	public String createTime;
	public String productName;

	public static class MainInfo implements Serializable {
		
		private static final long serialVersionUID = 4625543486834255087L;
		
		public String label;
		public String txt;
	}
	
	public static class Process implements Serializable {
		
		private static final long serialVersionUID = 5403011125464847041L;
		
		public String txt;
		public String time;
		public String done;
	}

	/**
	 * One entry per fund sub-order: requested versus successful amount and share, and share and
	 * scale before and after.
	 */
	public static class SubList implements Serializable {

		private static final long serialVersionUID = 2305399929345186654L;
		
		public String fundCode;
		public String fundName;
		public String subOrderNo;
		public String applyAmount;
		public String applyShare;
		public String shareAfter;
		public String shareBefore;
		public String successAmount;
		public String successShare;
		public String transferDate;
		public String orderStatus;
		public String orderStatusTxt;
		public String tips;
		public String scaleBefore;
		public String scaleAfter;
	}


	/**
	 * 历史交易详情
	 * @param callback
	 * @param orderNo 理财订单号
	 * @param type 详情类型
	 * @param requestTag
     */
	public static void request(NetCallbackHost.Callback callback, String orderNo, String type, String requestTag){

		NetCallbackHost host = new NetCallbackHost(callback);

		HashMap<String, String> parameters = App.instance().getBaseParameters();
		parameters.put("orderNo", orderNo);
		// type is put exactly as given; nothing here checks its value.
		parameters.put("type", type);
		parameters.put("operationType", RequestInfoPythia.TradePortfolioRecordDetail.getOperationType());

		host.send(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.TradePortfolioRecordDetail.getOperationType(), parameters, new TradePortfolioRecordDetailToken().getType(), requestTag);

	}

}
