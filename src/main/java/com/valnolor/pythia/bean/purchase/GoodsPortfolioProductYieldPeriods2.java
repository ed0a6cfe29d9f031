/*
 * Lists periods for a portfolio chart, each able to carry two ChartData series, and requests them
 * by portfolioName through a NetCallbackHost, with GoodsPortfolioProductYieldPeriods2Type as the
 * parse target.
 */
package com.valnolor.pythia.bean.purchase;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.GoodsPortfolioProductYieldPeriods2Type;
import unnamed.NetCallbackHost;

public class GoodsPortfolioProductYieldPeriods2 implements Serializable {
	private static final long serialVersionUID = -58145025079749640L;
	public ArrayList<Periods> periods;

	/**
	 * Unlike GoodsPortfolioProductYieldPeriods.Periods this has no pType; it holds daysPrevious
	 * instead. Its chartDataAnaloy and chartDataBenchmark stay null until something fills them,
	 * and isDefault is a string flag.
	 */
	public static class Periods implements Serializable {
		private static final long serialVersionUID = -606700352995837702L;
		public ChartData chartDataAnaloy;
		public ChartData chartDataBenchmark;
		public String txt;
		public String isDefault;
		public String daysPrevious;
	}

	/**
	 * 查询理财组合详情周期
	 *
	 * @param portfolioName
	 */
	public static void request(NetCallbackHost.Callback callback, String portfolioName, String tag) {
		NetCallbackHost host = new NetCallbackHost(callback);
		HashMap<String, String> params = App.instance().getBaseParameters();
		params.put("portfolioName", portfolioName);
		params.put("operationType", RequestInfoPythia.GoodsPortfolioProductYieldPeriods2.getOperationType());
		host.execute(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.GoodsPortfolioProductYieldPeriods2.getOperationType(), params, new GoodsPortfolioProductYieldPeriods2Type().getType(), tag);
	}

}
