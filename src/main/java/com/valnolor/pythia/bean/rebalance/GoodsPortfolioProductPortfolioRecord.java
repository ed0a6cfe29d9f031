/*
 * Holds one page of a portfolio's adjustment history and fetches it. request starts from the app's
 * base parameters, adds the portfolio code, page number, page size and operation type, and hands
 * them to a NetCallbackHost wrapping the caller's callback. Each RecordList entry groups one
 * adjustment with its per-fund AdjustIngredient changes. Every value, percentages included, is
 * held as a string.
 */
package com.valnolor.pythia.bean.rebalance;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.GoodsPortfolioProductPortfolioRecordToken;
import unnamed.NetCallbackHost;

/**
 * 计划渐进历史记录列表
 */
public class GoodsPortfolioProductPortfolioRecord implements Serializable {

	private static final long serialVersionUID = -8618638869082419455L;

	/**
	 * Total number of pages; a caller can compare it with the page it passed to request to know
	 * when to stop paging.
	 */
	public int totalPages;
	public List<RecordList> list;
	
	public static class RecordList implements Serializable {

		private static final long serialVersionUID = 1582946679080255902L;
		
		public String adjustedDate;
		public String adjustmentId;
		public String comment;
		public List<AdjustIngredient> adjustIngredient;
	}
	
	public static class AdjustIngredient implements Serializable {
		
		private static final long serialVersionUID = 1402261022367047491L;
		public String adjustDate;
		public String fundCode;
		public String fundName;
		/**
		 * Fund weight before and after the adjustment, kept as text exactly as received, so parse
		 * it before any arithmetic.
		 */
		public String fromPercent;
		public String toPercent;
		public String comment;
	}
	

	/**
	 * 计划渐进历史记录列表
	 * @param callback
	 * @param poCode 基金产品组合码
	 * @param page 页号
	 * @param size 页大小
	 * @param requestTag
	 */
	public static void request(NetCallbackHost.Callback callback, String poCode, String page, String size, String requestTag){

		NetCallbackHost host = new NetCallbackHost(callback);

		HashMap<String, String> parameters = App.instance().getBaseParameters();
		parameters.put("poCode", poCode);
		parameters.put("page", page);
		parameters.put("size", size);
		// operationType goes into the map and is also passed as its own argument to send below.
		// Both come from the same RequestInfoPythia entry, so they must stay in step.
		parameters.put("operationType", RequestInfoPythia.GoodsPortfolioProductPortfolioRecord.getOperationType());

		host.send(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.GoodsPortfolioProductPortfolioRecord.getOperationType(), parameters, new GoodsPortfolioProductPortfolioRecordToken().getType(), requestTag);

	}
	
}
