/*
 * Requests the member's portfolio summary from the pythia service and holds the reply as a tree.
 * The tree holds a welcome text and Assets, which splits into a pending-trade tip, Total figures
 * and Particulars with a list of Items. request sends only the base parameters and the operation
 * type. It sends them through a NetCallbackHost built on the callback, with a Type object from
 * MemberMyMainType and the tag.
 */
package com.valnolor.pythia.bean.launcher;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.MemberMyMainType;
import unnamed.NetCallbackHost;

/**
 * 会员中心－调取我的投资组合信息
 * 
 */
public class MemberMyMain implements Serializable
{
	private static final long serialVersionUID = -9060830684833613187L;

	public static void request(NetCallbackHost.Callback callback, String tag)
	{
		NetCallbackHost hostHandler = new NetCallbackHost(callback);
		HashMap<String, String> hashMap = App.instance().getBaseParameters();
		hashMap.put("operationType", RequestInfoPythia.MemberMyMain.getOperationType());
		hostHandler.request(App.instance().getString(R.string.pythia_service_platform),
				RequestInfoPythia.MemberMyMain.getOperationType(), hashMap, new MemberMyMainType().getType(), tag);
	}

	/** 欢迎语 */
	public String welcome;
	/** 我的资产 */
	public Assets assets;

	/** 我的资产 */
	public static class Assets implements Serializable
	{
		private static final long serialVersionUID = 5205599412907213259L;

		/** 正在交易 */
		public ProcessingTip processingTip;
		/** 总资产 */
		public Total total;
		/** 资产明细 */
		public Particulars particulars;
	}

	/** 交易中 */
	public static class ProcessingTip implements Serializable
	{
		/**
		 * This is distinct from MemberMyDetail.ProcessingTip, which carries a tradeInfo list
		 * instead of a single description string.
		 */
		private static final long serialVersionUID = -4772802624755822283L;

		/** 数量 */
		public String confirmingCount;
		/** 描述 */
		public String purachseUnconfirm;
	}

	/** 总资产 */
	public static class Total implements Serializable
	{
		/**
		 * Each of the three totals is its own txt and label pair. Amounts are kept as strings, not
		 * numbers, so any arithmetic needs parsing first.
		 */
		private static final long serialVersionUID = 3496825368991400091L;

		/** 资产数额 */
		public Amount amount;
		/** 昨收益 */
		public EarnYesterday earnYesterday;
		/** 累计收益 */
		public EarnTotal earnTotal;
	}

	/** 资产明细 */
	public static class Particulars implements Serializable
	{
		private static final long serialVersionUID = 9094833829265422022L;

		/** 标题 */
		public String title;
		/** ITEM */
		public ArrayList<Items> items;
	}

	/** 资产数额 */
	public static class Amount implements Serializable
	{
		/**
		 * Amount, EarnYesterday, EarnTotal and Accumulate share the same txt and label fields but
		 * are separate types, so one cannot be assigned to another.
		 */
		private static final long serialVersionUID = -8614057093628580671L;

		/** 数额 */
		public String txt;
		/** 标签 */
		public String label;
	}

	/** 昨收益 */
	public static class EarnYesterday implements Serializable
	{
		private static final long serialVersionUID = 3460698672819469243L;

		/** 数额 */
		public String txt;
		/** 标签 */
		public String label;
	}

	/** 累计收益 */
	public static class EarnTotal implements Serializable
	{
		private static final long serialVersionUID = 797418820532516058L;

		/** 数额 */
		public String txt;
		/** 标签 */
		public String label;
	}

	/** 总金额 */
	public static class Accumulate implements Serializable
	{
		private static final long serialVersionUID = 9001168333326944047L;

		/** 数额 */
		public String txt;
		/** 标签 */
		public String label;
	}

	/** item */
	public static class Items implements Serializable
	{
		/**
		 * Items reuses Amount and EarnYesterday from the totals. poCode shares its name with the
		 * parameter of MemberMyDetail.request and MemberMyPoCurve.request. needAdjust is a string,
		 * unlike the boolean canAdjust of MemberMyDetail.
		 */
		private static final long serialVersionUID = 6093452005496018711L;

		/** 金额 */
		public Amount amount;
		/** 总金额 */
		public Accumulate accumulate;
		/** 昨日收益 */
		public EarnYesterday earnYesterday;
		/** 名称 */
		public String name;
		/** 渠道号 */
		public String channelCode;
		/** pocode */
		public String poCode;
		/** 是否需要调仓 */
		public String needAdjust;
		/** 颜色 */
		public String color;
	}
}
