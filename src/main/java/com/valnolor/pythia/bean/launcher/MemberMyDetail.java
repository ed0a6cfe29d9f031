/*
 * Requests the detail of one member portfolio, selected by poCode, and holds the reply. request
 * adds poCode and the operation type to the base parameters. It passes them, a Type object from
 * MemberMyDetailType and the tag to a NetCallbackHost built on the callback. canBuy, canRedeem and
 * canAdjust are primitive booleans, so they stay false unless the reply sets them.
 */
package com.valnolor.pythia.bean.launcher;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.MemberMyDetailType;
import unnamed.NetCallbackHost;

/**
 * 会员中心－我的投资组合详情
 * 
 */
public class MemberMyDetail implements Serializable
{
	private static final long serialVersionUID = 7846647564495376863L;

	public static void request(NetCallbackHost.Callback callback, String poCode, String tag)
	{
		NetCallbackHost hostHandler = new NetCallbackHost(callback);
		HashMap<String, String> hashMap = App.instance().getBaseParameters();
		// MemberMyPoCurve.request uses the same poCode key.
		hashMap.put("poCode", poCode);
		hashMap.put("operationType", RequestInfoPythia.MemberMyDetail.getOperationType());
		hostHandler.request(App.instance().getString(R.string.pythia_service_platform),
				RequestInfoPythia.MemberMyDetail.getOperationType(), hashMap, new MemberMyDetailType().getType(), tag);
	}

	/** 页面标题 */
	public String title;
	/** 投资组合名称 */
	public String portfolioName;
	/** 产品Id */
	public String productId;
	/** 渠道号 */
	public String channelCode;
	/** 风险等级 */
	public String poRiskLevel;
	/** 资产信息 */
	public ArrayList<Info> assetInfo;
	/** 投资信息 */
	public ArrayList<Info> investInfo;
	/** 按钮状态 */
	/** 是否能买入 */
	public boolean canBuy;
	/** 是否能赎回 */
	public boolean canRedeem;
	/** 是否能调仓 */
	public boolean canAdjust;
	/** 调仓按钮 */
	public String adjustBtn;
	/** 交易中 */
	public ProcessingTip processingTip;

	/**
	 * One label and its text, used by both assetInfo and investInfo.
	 */
	public static class Info implements Serializable
	{
		private static final long serialVersionUID = 7124986120086441485L;

		/** label */
		public String label;
		/** txt */
		public String txt;
	}

	/**
	 * This is not the same type as MemberMyMain.ProcessingTip: here the pending trades come as a
	 * list of text lines.
	 */
	public static class ProcessingTip implements Serializable
	{
		private static final long serialVersionUID = -1122910259438646019L;

		/** 交易中 */
		public String confirmingCount;
		/** 交易中信息 */
		public ArrayList<String> tradeInfo;
	}
}
