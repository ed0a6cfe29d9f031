/*
 * Places a strategy rebalancing order for one portfolio and holds the result. request sends the
 * portfolio code and payment password, with the adjust operation type, through a NetCallbackHost
 * bound to the caller's callback. The reply has an order number, a success flag held as a string,
 * and label/text pairs in content.
 */
package com.valnolor.pythia.bean.rebalance;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetCallbackHost;
import unnamed.TradePortfolioAdjustDoToken;

/**
 * 购买策略调仓
 */
public class TradePortfolioAdjustDo implements Serializable {
	private static final long serialVersionUID = -1056712743597199151L;

	public ArrayList<Content> content;
	public String orderNo;
	/**
	 * A string, not a boolean, so checks must compare text.
	 */
	public String success;

	public class Content implements Serializable {
		
		private static final long serialVersionUID = -986005743366077982L;
		public String label;
		public String txt;
	}

	/**
	 * 购买策略调仓
	 * @param callback
	 * @param poCode 基金产品组合码
	 * @param pwd 支付密码
	 * @param requestTag
	 */
	public static void request(NetCallbackHost.Callback callback, String poCode, String pwd, String requestTag){

		NetCallbackHost host = new NetCallbackHost(callback);

		HashMap<String, String> parameters = App.instance().getBaseParameters();
		parameters.put("poCode", poCode);
		parameters.put("pwd", pwd);
		// Put after poCode and pwd; if the base map already holds a key of the same name,
		// HashMap.put replaces it.
		parameters.put("operationType", RequestInfoPythia.TradePortfolioAdjustDo.getOperationType());

		host.send(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.TradePortfolioAdjustDo.getOperationType(), parameters, new TradePortfolioAdjustDoToken().getType(), requestTag);

	}
	
}
