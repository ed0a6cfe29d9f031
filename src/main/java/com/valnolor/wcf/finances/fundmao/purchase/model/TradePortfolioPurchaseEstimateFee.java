/*
 * Models a fee estimate for buying a given amount of a strategy, made of a total fee, a
 * composition list and a cutDown string, and fetches it. The static request sends poCode and
 * tradeAmount with the operation type on top of the base parameters and returns the result through
 * the callback.
 */
package com.valnolor.wcf.finances.fundmao.purchase.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**
 * 交易费用试算
 */
public class TradePortfolioPurchaseEstimateFee implements Serializable {

    private static final long serialVersionUID = -4224441513178110467L;

    public String totalFee;
    /**
     * Element type is the Composition nested in TradePortfolioPurchaseSummary, not the one in
     * GoodsPortfolioProductDetail.
     */
    public List<TradePortfolioPurchaseSummary.Composition> composition;
    public String cutDown; // 后台倒计时

    /**
     * 交易费用试算请求
     */
    public static void request(RequestCallback callback, final String poCode, final String tradeAmount,
            final String instanceId, boolean showLoading) {
        RequestHelper helper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("poCode", poCode);
        // tradeAmount is sent as the string passed in, with no parsing or range check here.
        params.put("tradeAmount", tradeAmount);
        params.put("operationType", RequestInfoPythia.TradePortfolioPurchaseEstimateFee.getOperationType());
        Type type = new TypeToken<BaseRes<TradePortfolioPurchaseEstimateFee>>() {
        }.getType();
        helper.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.TradePortfolioPurchaseEstimateFee.getOperationType(), params, type, instanceId,
                showLoading);
    }
}
