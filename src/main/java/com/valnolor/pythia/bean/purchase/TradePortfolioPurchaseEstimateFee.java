/*
 * Estimates fees for buying a portfolio. It sends poCode and tradeAmount with the base parameters
 * through a NetCallbackHost and parses into TradePortfolioPurchaseEstimateFeeType, giving a
 * totalFee, a cutDown string and a per-fund composition.
 */
package com.valnolor.pythia.bean.purchase;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.NetCallbackHost;
import unnamed.TradePortfolioPurchaseEstimateFeeType;

public class TradePortfolioPurchaseEstimateFee implements Serializable {
	private static final long serialVersionUID = -4224441513178110467L;
	public String totalFee;
	public String cutDown;
	/**
	 * Reuses TradePortfolioPurchaseSummary.Composition, so each entry has fundName, amount and fee
	 * strings, and changing that class changes this response too.
	 */
	public List<TradePortfolioPurchaseSummary.Composition> composition;

	/**
	 * 理财组合购买交易费用估算
	 */
	public static void request(NetCallbackHost.Callback callback, String poCode, String tradeAmount, String tag) {
		NetCallbackHost host = new NetCallbackHost(callback);
		HashMap<String, String> params = App.instance().getBaseParameters();
		params.put("poCode", poCode);
		params.put("tradeAmount", tradeAmount);
		params.put("operationType", RequestInfoPythia.TradePortfolioPurchaseEstimateFee.getOperationType());
		host.execute(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.TradePortfolioPurchaseEstimateFee.getOperationType(), params, new TradePortfolioPurchaseEstimateFeeType().getType(), tag);
	}
}
