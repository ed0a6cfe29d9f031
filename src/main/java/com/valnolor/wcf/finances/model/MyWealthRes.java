/*
 * Holds the wealth overview shown to the user and issues the three requests that fill it.
 * getAssetOverview and queryAuHoldings go through RequestHelper.request to service_platform, while
 * assetPortfolioInfo posts to service_platform_pythia. All three type their reply as
 * BaseRes<MyWealthRes>, so each response fills only the fields it carries. getLoginOutData builds
 * a local placeholder with zero totals for the logged-out state, without any request.
 */
package com.valnolor.wcf.finances.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 实体类 - 我的理财
 */
public class MyWealthRes implements Serializable {

	private static final long serialVersionUID = -4578108371672022871L;

	/**
	 * 显示资产
	 */
	public boolean isShowMoney = true;
	
	/**
	 * 总资产
	 */
	public String totalValue;
	
	/**
	 * 理财产品持有数
	 */
	public String investProductCount;
	
	/**
	 * 数米资产说明
	 */
	public String totalDesc;

	/**
	 * 是否有数米资产，1： 有 0：没有
	 */
	public String hasShumiAsset;
	
	/**
	 * 资产列表
	 */
	public ArrayList<Asset> assetList;

	/**
	 * One row of the asset list; names, descriptions and amounts are kept as strings in the form
	 * they arrive.
	 */
	public static class Asset implements Serializable {

		private static final long serialVersionUID = -6405134050656682962L;
		public String profitDesc;
		public String screenName;
		public String screenType;
		public String assetDesc;
		/**
		 * 累计收益
		 */
		public String profit;
		/**
		 * 总资产
		 */
		public String asset;
		/**
		 * 百分比,范围[0,1]
		 */
		public double rank;
		/**
		 * 扩展字段
		 */
		public String extension;
		/**
		 * 调整提示文案
		 */
		public String adjustTip;
	}

	/**
	 * 获取资产总览
	 * @param callBack 回调
	 * @param tag 请求标记
	 * @param showProgress 是否显示进度
	 */
	public static void getAssetOverview(RequestHelper.RequestCallback callBack, String tag,
			boolean showProgress) {
		RequestHelper helper = new RequestHelper(callBack);
		HashMap<String, String> params = NetworkClient.getInstance()
				.createBaseParams();
		params.put("operationType", RequestInfo.GET_ASSET_OVERVIEW.getOperationType());
		Type type = new TypeToken<BaseRes<MyWealthRes>>() {
		}.getType();
		helper.request(App.instance().getString(R.string.service_platform),
				RequestInfo.GET_ASSET_OVERVIEW.getOperationType(), params, type, tag,
				showProgress);
	}

	/**
	 * 数米资产总览
	 * @param callBack 回调
	 * @param tag 请求标记
	 * @param showProgress 是否显示进度
	 */
	public static void assetPortfolioInfo(RequestHelper.RequestCallback callBack, String tag,
			boolean showProgress) {
		RequestHelper helper = new RequestHelper(callBack);
		HashMap<String, String> params = NetworkClient.getInstance()
				.createBaseParams();
		params.put("operationType", RequestInfo.AssetPortfolioInfo.getOperationType());
		// Uses the same response type as getAssetOverview, but it is sent with post, to a
		// different endpoint and with a different operation type.
		Type type = new TypeToken<BaseRes<MyWealthRes>>() {
		}.getType();
		helper.post(App.instance().getString(R.string.service_platform_pythia),
				RequestInfo.AssetPortfolioInfo.getOperationType(), params, type, tag, showProgress);
	}
	
	
	/**
	 * 查询用户持金的资产情况
	 * @param callBack 回调
	 * @param tag 请求标记
	 * @param showProgress 是否显示进度
	 */
	public static void queryAuHoldings(RequestHelper.RequestCallback callBack, String tag,
			boolean showProgress) {
		RequestHelper helper = new RequestHelper(callBack);
		HashMap<String, String> params = NetworkClient.getInstance()
				.createBaseParams();
		params.put("operationType", RequestInfo.QUERY_AU_HOLDINGS.getOperationType());
		// queryAuHoldings also reuses MyWealthRes as its body type, so holding data must arrive in
		// these same fields.
		Type type = new TypeToken<BaseRes<MyWealthRes>>() {
		}.getType();
		helper.request(App.instance().getString(R.string.service_platform),
				RequestInfo.QUERY_AU_HOLDINGS.getOperationType(), params, type, tag,
				showProgress);
	}

	/**
	 * 登出时返回数据
	 * 
	 * @return 登出状态下的默认资产数据
	 */
	public static MyWealthRes getLoginOutData(){
		// Example result: totalValue is "0.00", with one asset of type SAVING_POT whose profit and
		// asset are "0.00"; investProductCount, totalDesc and hasShumiAsset stay null.
		MyWealthRes s = new MyWealthRes();
		s.totalValue = "0.00";
		ArrayList<MyWealthRes.Asset> assetList = new ArrayList<>();
		MyWealthRes.Asset a = new MyWealthRes.Asset();
		a.profitDesc = "累计收益（元）";
		a.screenName = "存钱罐";
		a.screenType = "SAVING_POT";
		a.assetDesc = "总资产（元）";
		a.profit = "0.00";
		a.asset = "0.00";
		assetList.add(a);
		s.assetList = assetList;
		return s;
	}
}
