/*
 * Models a portfolio's yield-curve response for one period and requests it. The top level holds
 * two series, benchmark and analogy, each with a yearly return, a max drawdown and a list of
 * DayYield points. It also holds the fund they are compared against and an accumulated-return
 * summary whose own analogy and benchmark are only txt and value pairs. The request keys the call
 * by portfolioName and pType and sends it through a NetCallbackHost with
 * GoodsPortfolioProductYieldCurveType as the parse target.
 */
package com.valnolor.pythia.bean.purchase;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.GoodsPortfolioProductYieldCurveType;
import unnamed.NetCallbackHost;

public class GoodsPortfolioProductYieldCurve implements Serializable {
	private static final long serialVersionUID = -959308123512508613L;
	public Benchmark benchmark;
	public AccumulativeReturnRateInfo accumulativeReturnRateInfo;
	public CompareFund compareFund;
	public Analogy analogy;
	public String profitDesc;
	public String beginDate;
	public String yUnit;

	/**
	 * Both members here are Data, so each is just a label and a value, not a list of points like
	 * the top-level series.
	 */
	public static class AccumulativeReturnRateInfo implements Serializable {
		private static final long serialVersionUID = -8058458291299272621L;
		public String title;
		public String titleTips;
		public Data analogy;
		public Data benchmark;
	}

	public static class Benchmark implements Serializable {
		private static final long serialVersionUID = 3666199477279448635L;
		public String yearReturn;
		public String maxDrawDown;
		public List<DayYield> dayYield;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = 213204947150260563L;
		public String txt;
		public String value;
	}

	public static class CompareFund implements Serializable {
		private static final long serialVersionUID = 8395468667023739065L;
		public String code;
		public String name;
	}

	public static class Analogy implements Serializable {
		private static final long serialVersionUID = 4178664345595449513L;
		public String yearReturn;
		public String maxDrawDown;
		public List<DayYield> dayYield;
	}

	/**
	 * One curve point with every field as a string; Benchmark and Analogy share this type, so a
	 * change here affects both series.
	 */
	public static class DayYield implements Serializable {
		private static final long serialVersionUID = -262834838156466422L;
		public String date;
		public String nav;
		public String value;
	}

	/**
	 * 查询理财组合详情（详情收益率）
	 *
	 * @param callback
	 * @param portfolioName
	 * @param pType
	 * @param tag
	 */
	public static void request(NetCallbackHost.Callback callback, String portfolioName, String pType, String tag) {
		NetCallbackHost host = new NetCallbackHost(callback);
		HashMap<String, String> params = App.instance().getBaseParameters();
		params.put("portfolioName", portfolioName);
		// pType shares its name with the field in GoodsPortfolioProductYieldPeriods.Periods and is
		// sent as given, with no check on its value.
		params.put("pType", pType);
		params.put("operationType", RequestInfoPythia.GoodsPortfolioProductYieldCurve.getOperationType());
		host.execute(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.GoodsPortfolioProductYieldCurve.getOperationType(), params, new GoodsPortfolioProductYieldCurveType().getType(), tag);
	}

}
