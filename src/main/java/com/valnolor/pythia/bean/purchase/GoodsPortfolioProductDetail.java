/*
 * Describes a portfolio's detail as shown when buying, and fetches that detail. Most top-level
 * fields are plain strings. poCodeInfo nests the Composition (fund entries plus a share-type
 * breakdown) and the AdjustInfo record list, and investServe is a name and url pair. The static
 * request starts from the app's base parameters, adds productId, poCode and operationType, and
 * hands the map to a NetCallbackHost wrapping the caller's callback. With the map it passes the
 * service name from resources and the type to parse into. The method returns nothing, so the
 * callback passed in is the only route back to the caller.
 */
package com.valnolor.pythia.bean.purchase;

import com.valnolor.pythia.bean.rebalance.GoodsPortfolioProductPortfolioRecord;
import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.GoodsPortfolioProductDetailType;
import unnamed.NetCallbackHost;

public class GoodsPortfolioProductDetail implements Serializable {
	private static final long serialVersionUID = -75161337413711416L;
	public String oreUrl;
	public String agreementUrl;
	public String moreUrl;
	public String riskDispaly;
	public String riskDesc;
	public String strategyDesc;
	public String overRisk;
	public String riskTip;
	public String hasRiskLevel;
	public String channelCode;
	public String purchaseFeeDesc;
	public String banlanceDesc;
	public String displayName;
	public PoCodeInfo poCodeInfo;
	public InvestServe investServe;

	/**
	 * Groups the per-fund entries with the share-type breakdown; both lists stay null unless
	 * something assigns them.
	 */
	public static class Composition implements Serializable {
		private static final long serialVersionUID = -6708166971159386002L;
		public List<CompositionCopy> composition;
		public List<ShareType> shareType;

	}
	
	/**
	 * One slice of the share-type breakdown; scale is kept as text, so any numeric use has to
	 * parse it first.
	 */
	public static class ShareType implements Serializable {
		private static final long serialVersionUID = 4566025194577754617L;
		public String color;
		public String name;
		public String scale;
	}
	
	/**
	 * One fund in the portfolio; percent and color are strings, so any arithmetic or color parsing
	 * happens wherever these fields are read.
	 */
	public static class CompositionCopy implements Serializable {
		private static final long serialVersionUID = -4088293014473267698L;
		public String fundCode;
		public String fundName;
		public String percent;
		public String fundTypeName;
		public String fundType;
		public String color;

	}
	
	/**
	 * Rebalancing summary whose list reuses GoodsPortfolioProductPortfolioRecord.RecordList, so
	 * changing that type changes what this bean can hold.
	 */
	public static class AdjustInfo implements Serializable {
		private static final long serialVersionUID = -9180292206048394876L;
		public String minInterval;
		public String recordTimes;
		public List<GoodsPortfolioProductPortfolioRecord.RecordList> list;
	}
	
	public static class AdjustInfoList implements Serializable {
		private static final long serialVersionUID = -3083931010936886240L;
		public String comment;
		public String adjustedDate;
		public String adjustmentId;
	}
	
	/**
	 * Portfolio-level block reached through poCodeInfo; it carries two risk-level strings,
	 * riskLevel and poRiskLevel, alongside the composition and adjustment data.
	 */
	public static class PoCodeInfo implements Serializable {
		private static final long serialVersionUID = -1331507457959867929L;
		public String riskLevel;
		public Composition composition;
		public AdjustInfo adjustInfo;
		public String poRiskLevel;
		public String poCode;
		public String portfolioName;
		public String selectDesc;
	}
	
	public static class InvestServe implements Serializable {
		private static final long serialVersionUID = -4105886312570249762L;
		public String name;
		public String url;

	}
	
	
	
	/**
	 * 查询理财组合详情（购买时）
	 *
	 * @param callback
	 * @param productId
	 * @param poCode
	 */
	public static void request(NetCallbackHost.Callback callback, String productId, String poCode, String tag) {
		// A new host wraps the caller's callback for this one call.
		NetCallbackHost host = new NetCallbackHost(callback);
		// The puts below add to the map this call returns, so all of them must come before
		// execute, which receives the map.
		HashMap<String, String> params = App.instance().getBaseParameters();
		params.put("productId", productId);
		params.put("poCode", poCode);
		// The operation type goes into the map here and again below as its own argument to
		// execute; both come from the same RequestInfoPythia getter, so they stay in step if that
		// entry changes.
		params.put("operationType", RequestInfoPythia.GoodsPortfolioProductDetail.getOperationType());
		// The service name comes from a string resource and the parse target from
		// GoodsPortfolioProductDetailType; tag is handed on as given.
		host.execute(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.GoodsPortfolioProductDetail.getOperationType(), params, new GoodsPortfolioProductDetailType().getType(), tag);
	}
}
