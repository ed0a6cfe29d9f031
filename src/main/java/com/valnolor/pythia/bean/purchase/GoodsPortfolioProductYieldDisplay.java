/*
 * Holds a portfolio's historical-return display. A SimulationInfo holds a title with year-return
 * and drawdown label and value pairs, and a Score holds a title, detail pairs and description
 * lines. The request needs only portfolioName besides the base parameters and operation type, and
 * hands them to a NetCallbackHost with GoodsPortfolioProductYieldDisplayType as the parse target.
 */
package com.valnolor.pythia.bean.purchase;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.GoodsPortfolioProductYieldDisplayType;
import unnamed.NetCallbackHost;

public class GoodsPortfolioProductYieldDisplay implements Serializable {
	private static final long serialVersionUID = -959308123512508613L;
	public SimulationInfo simulationInfo;
	public Score score;

	/**
	 * desc is a plain array and scoreDetails an ArrayList of Data; each is null until assigned.
	 */
	public static class Score implements Serializable {
		private static final long serialVersionUID = -7999365204091243843L;
		public String title;
		public ArrayList<Data> scoreDetails;
		public String[] desc;
	}

	/**
	 * Shared by Score and SimulationInfo: one text label with its value kept as a string.
	 */
	public static class Data implements Serializable {
		private static final long serialVersionUID = -8382246035901771467L;
		public String txt;
		public String value;
	}

	public static class SimulationInfo implements Serializable {
		private static final long serialVersionUID = -3573329010379078668L;
		public String title;
		public Data yearReturn;
		public Data maxDrawDown;
	}

	/**
	 * 查询理财组合详情(历史回报)
	 *
	 * @param portfolioName
	 * @param tag
	 */
	public static void request(NetCallbackHost.Callback callback, String portfolioName, String tag) {
		NetCallbackHost host = new NetCallbackHost(callback);
		HashMap<String, String> params = App.instance().getBaseParameters();
		params.put("portfolioName", portfolioName);
		params.put("operationType", RequestInfoPythia.GoodsPortfolioProductYieldDisplay.getOperationType());
		host.execute(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.GoodsPortfolioProductYieldDisplay.getOperationType(), params, new GoodsPortfolioProductYieldDisplayType().getType(), tag);
	}
}
