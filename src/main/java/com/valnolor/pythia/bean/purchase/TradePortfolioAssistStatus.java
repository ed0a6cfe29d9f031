/*
 * Holds an account's flags for a portfolio (whether it can redeem, adjust or buy) plus a
 * cannotAdjustReason text, and requests them by poCode via a NetCallbackHost parsing into
 * TradePortfolioAssistStatusType.
 */
package com.valnolor.pythia.bean.purchase;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetCallbackHost;
import unnamed.TradePortfolioAssistStatusType;

public class TradePortfolioAssistStatus implements Serializable {
	private static final long serialVersionUID = 7376275569004345140L;
	/**
	 * These flags are strings, not booleans, so readers compare text, and a flag that was never
	 * set is null rather than false.
	 */
	public String canRedeem;
	public String canAdjust;
	public String cannotAdjustReason;
	public String canBuy;

	/**
	 * 理财师账户状态查询
	 * 
	 * @param callback
	 * @param poCode
	 */
	public static void request(NetCallbackHost.Callback callback, String poCode, String tag) {
		NetCallbackHost host = new NetCallbackHost(callback);
		HashMap<String, String> params = App.instance().getBaseParameters();
		params.put("poCode", poCode);
		params.put("operationType", RequestInfoPythia.TradePortfolioAssistStatus.getOperationType());
		host.execute(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.TradePortfolioAssistStatus.getOperationType(), params, new TradePortfolioAssistStatusType().getType(), tag);
	}
}
