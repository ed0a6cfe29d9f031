/*
 * Requests the portfolio product list from the pythia service, and the fields here describe a
 * single product. The static request sends only the base parameters and the operation type. It
 * passes them, a Type object from GoodsPortfolioProductListType and the caller's tag through a
 * NetCallbackHost wrapped around the callback.
 */
package com.valnolor.pythia.bean.launcher;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.GoodsPortfolioProductListType;
import unnamed.NetCallbackHost;

/**
 * 调取产品列表
 * 
 */
public class GoodsPortfolioProductList implements Serializable
{
	private static final long serialVersionUID = 3544048784192694623L;

	public static void request(NetCallbackHost.Callback callback, String tag)
	{
		NetCallbackHost hostHandler = new NetCallbackHost(callback);
		// The base parameters come from App first, so the operation type put afterwards replaces
		// any operationType key they may already hold.
		HashMap<String, String> hashMap = App.instance().getBaseParameters();
		hashMap.put("operationType", RequestInfoPythia.GoodsPortfolioProductList.getOperationType());
		hostHandler.request(App.instance().getString(R.string.pythia_service_platform),
				RequestInfoPythia.GoodsPortfolioProductList.getOperationType(), hashMap,
				new GoodsPortfolioProductListType().getType(), tag);
	}

	/** 风险等级 */
	public String rank;
	/** 额外信息 */
	public String[] tips;
	/** 投资组合ID */
	public String productId;
	/** pocode */
	public String poCode;
	/** 投资组合展现层名 **/
	public String displayName;
	/** 投资组合名称 */
	public String portfolioName;
	/** 描述 */
	public String desc;
	/** 收益期限 */
	public String returnPeriod;
	/** 亏损区间最大值 */
	public String yearlyLossMax;
	/** 亏损区间最小值 */
	public String yearlyLossMin;
	/** 亏损期限 */
	public String lossPeriod;
	/** 收益区间最大值 */
	public String yearlyReturnMax;
	/** 收益区间最小值 */
	public String yearlyReturnMin;
	/** 风险关联度 */
	public String riskCorrelation;
	/** 辅助标题 */
	public String viceTitle;
}
