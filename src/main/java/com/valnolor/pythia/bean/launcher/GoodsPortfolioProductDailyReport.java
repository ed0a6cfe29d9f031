/*
 * Requests a portfolio product's daily returns from the pythia service and holds the reply.
 * request builds a NetCallbackHost around the caller's callback and fills a parameter map. It
 * sends the map with a Type object from GoodsPortfolioProductDailyReportType and the caller's tag.
 * The fields below give the shape of that reply.
 */
package com.valnolor.pythia.bean.launcher;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.GoodsPortfolioProductDailyReportType;
import unnamed.NetCallbackHost;

/**
 * 调取产品回测报告
 * 
 */
public class GoodsPortfolioProductDailyReport implements Serializable
{
	private static final long serialVersionUID = -3763380544911145125L;

	public static void request(NetCallbackHost.Callback callback, String tag)
	{
		NetCallbackHost hostHandler = new NetCallbackHost(callback);
		HashMap<String, String> hashMap = App.instance().getBaseParameters();
		// The operation type is sent twice: once in the map under operationType and once as the
		// second request argument.
		hashMap.put("operationType", RequestInfoPythia.GoodsPortfolioProductDailyReport.getOperationType());
		hostHandler.request(App.instance().getString(R.string.pythia_service_platform),
				RequestInfoPythia.GoodsPortfolioProductDailyReport.getOperationType(), hashMap,
				new GoodsPortfolioProductDailyReportType().getType(), tag);
	}

	/** 日回报 */
	public List<Daily> daily;
	/** 备注 */
	public String tips;

	/** 日回报 */
	public static class Daily implements Serializable
	{
		private static final long serialVersionUID = -4316851386887220518L;

		/** 投资组合名称 */
		public String poName;
		/** 逐日收益 */
		public String value;
		/** 日期 */
		public String date;
	}
}
