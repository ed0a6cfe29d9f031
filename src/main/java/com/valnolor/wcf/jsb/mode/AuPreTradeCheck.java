/*
 * Response model and request helper for the pre-trade check. auPreTradeCheck sends an
 * AU_PRE_TRADE_CHECK request whose reply is parsed into this class. Body carries one of the status
 * codes listed below, where 1001 means trading is allowed, plus a matching message.
 */
package com.valnolor.wcf.jsb.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class AuPreTradeCheck extends BaseRes {

	private static final long serialVersionUID = 2290208033101218781L;

	public Body body;

	public static class Body implements Serializable {

		private static final long serialVersionUID = -4416465217691143988L;

		/**
		 * <pre>
		 * 状态码
		 * 1001 系统正常 允许交易
		 * 1002 系统超时
		 * 1003 非交易时间，暂停交易
		 * 1004 已达到当日积攒金账户容量，无法继续积攒
		 * 1005 当月积攒金的购买克数已达到当月的积攒金购买上限
		 * 1006 当笔积攒金的购买克数已达到单笔购买的上限
		 * 1007 当笔积攒金的购买克数未达到单笔购买的下线
		 * 1008 当笔积攒金的贡卖出克数超过变现上限
		 * </pre>
		 */
		public int code;

		/**
		 * <pre>
		 * 1001 系统正常 允许交易
		 * 1002 系统超时，请稍后再试
		 * 1003 非交易时间，暂停交易
		 * 1004 积攒金购买日累计金额超
		 * 1005 月累计购买金额超上限
		 * 1006 当笔可用购买额大于购买上限
		 * 1007 当笔可入购买额小于1元或当笔可用额小于购买下限，请补充购买额
		 * 1008 当笔积攒金的可用售卖克数  小于售卖限额
		 * </pre>
		 */
		public String msg;
	}

	/**
	 * Adds only operationType to the map from getBaseHashMap and sends it under the
	 * service_platform string, with AuPreTradeCheck as the type to parse the reply into. The reply
	 * reaches callback through the CallbackHolder.
	 */
	public static void auPreTradeCheck(CallbackHolder.NetCallback callback) {
		CallbackHolder callBackHolder = new CallbackHolder(callback);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		map.put("operationType", RequestInfo.AU_PRE_TRADE_CHECK.getOperationType());
		callBackHolder.request(App.instance().getString(R.string.service_platform),
				RequestInfo.AU_PRE_TRADE_CHECK.getOperationType(), map, AuPreTradeCheck.class, "");
	}

}
