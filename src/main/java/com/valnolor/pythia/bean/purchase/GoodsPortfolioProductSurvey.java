/*
 * Holds the investment overview for a product: a strategy description, a link, and a list of
 * SurveyInfo entries with return, risk and drawdown figures as strings. The static request adds
 * productId, beginDate and the operation type to the base parameters and sends them through a
 * NetCallbackHost, naming GoodsPortfolioProductSurveyType as the result type.
 */
package com.valnolor.pythia.bean.purchase;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.GoodsPortfolioProductSurveyType;
import unnamed.NetCallbackHost;

public class GoodsPortfolioProductSurvey implements Serializable {
	private static final long serialVersionUID = 3458385460846969813L;
	public String strategyDesc;
	public List<SurveyInfo> surveyInfo;
	public String moreUrl;

	/**
	 * Every figure in an entry is text, so any numeric use must parse it first.
	 */
	public static class SurveyInfo implements Serializable {
		private static final long serialVersionUID = -9117779062755538194L;
		public String poCode;
		public String returnPeriod;
		public String riskLevel;
		public String yearReturn;
		public String lossPeriod;
		public String maxDrawDown;
		public String portfolioName;
	}
	
	/**
	 * 查询理财组合详情（投资概况）
	 *
	 * @param callback
	 * @param productId
	 * @param beginDate
	 * @param tag
	 */
	public static void request(NetCallbackHost.Callback callback, String productId, String beginDate, String tag) {
		NetCallbackHost host = new NetCallbackHost(callback);
		HashMap<String, String> params = App.instance().getBaseParameters();
		params.put("productId", productId);
		// beginDate is put as given; nothing here checks its format, so a null or malformed date
		// goes into the request unchanged.
		params.put("beginDate", beginDate);
		params.put("operationType", RequestInfoPythia.GoodsPortfolioProductSurvey.getOperationType());
		host.execute(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.GoodsPortfolioProductSurvey.getOperationType(), params, new GoodsPortfolioProductSurveyType().getType(), tag);
	}
}
