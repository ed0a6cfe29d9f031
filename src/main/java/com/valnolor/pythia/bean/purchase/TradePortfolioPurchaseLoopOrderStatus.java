/*
 * Queries a purchase order by orderNo and holds its result and failReason strings; the request
 * goes through a NetCallbackHost with TradePortfolioPurchaseLoopOrderStatusType as the parse
 * target.
 */
package com.valnolor.pythia.bean.purchase;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetCallbackHost;
import unnamed.TradePortfolioPurchaseLoopOrderStatusType;

public class TradePortfolioPurchaseLoopOrderStatus implements Serializable {
	private static final long serialVersionUID = -6269812089010703566L;
	public String failReason;
	public String result;

	/**
	 * 组合购买循环订单状态查询
	 */
	public static void request(NetCallbackHost.Callback callback, String orderNo, String tag) {
		NetCallbackHost host = new NetCallbackHost(callback);
		HashMap<String, String> params = App.instance().getBaseParameters();
		// Each call makes one query; any repeating until the result settles has to be driven by
		// the caller.
		params.put("orderNo", orderNo);
		params.put("operationType", RequestInfoPythia.TradePortfolioPurchaseLoopOrderStatus.getOperationType());
		host.execute(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.TradePortfolioPurchaseLoopOrderStatus.getOperationType(), params, new TradePortfolioPurchaseLoopOrderStatusType().getType(), tag);
	}
}
