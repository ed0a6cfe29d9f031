/*
 * Lists the selectable periods for a portfolio's yield display and fetches them by portfolioName
 * through a NetCallbackHost, parsing into GoodsPortfolioProductYieldPeriodsType.
 */
package com.valnolor.pythia.bean.purchase;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.GoodsPortfolioProductYieldPeriodsType;
import unnamed.NetCallbackHost;

public class GoodsPortfolioProductYieldPeriods implements Serializable {
	private static final long serialVersionUID = -7572981256390775463L;
	public ArrayList<Periods> periods;

	/**
	 * Each period has a txt label, an isDefault flag held as a string and a pType code. pType
	 * shares its name with the parameter that GoodsPortfolioProductYieldCurve.request sends.
	 * Because isDefault is text, testing it takes a string comparison, not a boolean check.
	 */
	public static class Periods implements Serializable {
		private static final long serialVersionUID = 7052586709502700313L;
		public String txt;
		public String isDefault;
		public String pType;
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
		params.put("operationType", RequestInfoPythia.GoodsPortfolioProductYieldPeriods.getOperationType());
		host.execute(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.GoodsPortfolioProductYieldPeriods.getOperationType(), params, new GoodsPortfolioProductYieldPeriodsType().getType(), tag);
	}

}
