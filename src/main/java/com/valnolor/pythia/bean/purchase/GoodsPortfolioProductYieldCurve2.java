/*
 * Models a portfolio's return-curve response selected by a start date instead of a period code.
 * Its shape mirrors GoodsPortfolioProductYieldCurve, but every nested type is declared again here,
 * so an instance of one cannot be assigned to the other's fields. This Analogy adds a ctime
 * string, and the point lists are ArrayList. The request sends beginDate and portfolioName with
 * the base parameters and operation type through a NetCallbackHost, parsing into
 * GoodsPortfolioProductYieldCurve2Type.
 */
package com.valnolor.pythia.bean.purchase;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.GoodsPortfolioProductYieldCurve2Type;
import unnamed.NetCallbackHost;

public class GoodsPortfolioProductYieldCurve2 implements Serializable {
	private static final long serialVersionUID = -5613538230552767723L;
	public Benchmark benchmark;
	public AccumulativeReturnRateInfo accumulativeReturnRateInfo;
	public CompareFund compareFund;
	public Analogy analogy;
	public String profitDesc;
	public String yUnit;
	public String beginDate;

	/**
	 * Curve point shared by Benchmark and Analogy below; values stay strings until a reader parses
	 * them.
	 */
	public static class DayYield implements Serializable {
		private static final long serialVersionUID = -5126734153258790085L;
		public String date;
		public String nav;
		public String value;
	}

	public static class Benchmark implements Serializable {
		private static final long serialVersionUID = 310929058564740552L;
		public String yearReturn;
		public String maxDrawDown;
		public ArrayList<DayYield> dayYield;
	}

	/**
	 * Unlike Benchmark, this series also carries ctime.
	 */
	public static class Analogy implements Serializable {
		private static final long serialVersionUID = 7401196881881603965L;
		public String ctime;
		public String yearReturn;
		public String maxDrawDown;
		public ArrayList<DayYield> dayYield;
	}

	public static class CompareFund implements Serializable {
		private static final long serialVersionUID = -7495331185599170406L;
		public String name;
		public String code;
	}

	/**
	 * Summary labels for the two series; analogy and benchmark here are txt and value pairs, not
	 * the point-bearing classes of the same names above.
	 */
	public static class AccumulativeReturnRateInfo implements Serializable {
		private static final long serialVersionUID = -3792931432110504742L;
		public String title;
		public String titleTips;
		public Data analogy;
		public Data benchmark;
	}

	public static class Data implements Serializable {
		private static final long serialVersionUID = -2916928090998691415L;
		public String txt;
		public String value;
	}

	/**
	 * 查询理财组合详情（组合收益率曲线）
	 *  @param portfolioName
	 * @param beginDate
	 * @param tag
	 */
	public static void request(NetCallbackHost.Callback callback, String portfolioName, String beginDate, String tag) {
		NetCallbackHost host = new NetCallbackHost(callback);
		HashMap<String, String> params = App.instance().getBaseParameters();
		// Put order does not matter in a HashMap; what matters is that every put happens before
		// execute receives the map.
		params.put("beginDate", beginDate);
		params.put("portfolioName", portfolioName);
		params.put("operationType", RequestInfoPythia.GoodsPortfolioProductYieldCurve2.getOperationType());
		host.execute(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.GoodsPortfolioProductYieldCurve2.getOperationType(), params, new GoodsPortfolioProductYieldCurve2Type().getType(), tag);
	}

}
