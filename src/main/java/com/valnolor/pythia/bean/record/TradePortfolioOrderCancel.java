/*
 * Cancels an order and holds the outcome. request sends the order number and payment password,
 * with the cancel operation type, through a NetCallbackHost wrapping the caller's callback. The
 * reply gives a string success flag, the cancelled-on time, a failure reason and tips.
 */
package com.valnolor.pythia.bean.record;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetCallbackHost;
import unnamed.TradePortfolioOrderCancelToken;

/**
 * 订单取消
 */
public class TradePortfolioOrderCancel implements Serializable {
	private static final long serialVersionUID = 4819831960793562802L;

	public String tips;
	public String orderCancelledOn;
	public String failReason;
	public String orderNo;
	/**
	 * A string flag, not a boolean, so compare it as text.
	 */
	public String success;


	/**
	 * 订单取消
	 * @param callback
	 * @param orderNo 订单编号
	 * @param pwd 支付密码
	 * @param requestTag
	 */
	public static void request(NetCallbackHost.Callback callback, String orderNo, String pwd, String requestTag){

		NetCallbackHost host = new NetCallbackHost(callback);

		HashMap<String, String> parameters = App.instance().getBaseParameters();
		// Keyed by order number, unlike the requests here that are keyed by poCode.
		parameters.put("orderNo", orderNo);
		parameters.put("pwd", pwd);
		parameters.put("operationType", RequestInfoPythia.TradePortfolioOrderCancel.getOperationType());

		host.send(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.TradePortfolioOrderCancel.getOperationType(), parameters, new TradePortfolioOrderCancelToken().getType(), requestTag);

	}

}
