/*
 * Asks the service for an estimate of redemption fees for a portfolio code and amount. The reply
 * holds per-fund lines and a total. The fund lines reuse TradePortfolioRedeemSummary.Composition,
 * so summary and estimate replies share the same fundName/share shape.
 */
package com.valnolor.wcf.finances.fundmao.redeem.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * @Purpose:赎回费用预估
 */
public class TradePortfolioRedeemEstimateFee implements Serializable{

    private static final long serialVersionUID = 6154908146907076427L;

    /**
     * Parsed as the Composition type of the summary model; both replies fill the same kind of
     * list.
     */
    public List<TradePortfolioRedeemSummary.Composition> composition;   //赎回预估费用
    /**
     * Kept as the service's string; no arithmetic on it is done here.
     */
    public String totalEstimatedFee;   //赎回总费用

    /**
     * 赎回费用预估
     */
    public static void request(RequestHelper.RequestCallback callback, String mPoCode, String amount, String tag, boolean isShowLoading) {
        RequestHelper requestHelp = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("poCode", mPoCode);
        // The amount is passed through as given; no parsing or range check happens here.
        params.put("redeemAmount", amount);
        params.put("operationType", RequestInfoPythia.TradePortfolioRedeemEstimateFee.getOperationType());
        requestHelp.post(App.instance().getString(R.string.service_platform_pythia), RequestInfoPythia.TradePortfolioRedeemEstimateFee.getOperationType(), params, new TypeToken<BaseRes<TradePortfolioRedeemEstimateFee>>() {
        }.getType(), tag, isShowLoading);
    }



}
