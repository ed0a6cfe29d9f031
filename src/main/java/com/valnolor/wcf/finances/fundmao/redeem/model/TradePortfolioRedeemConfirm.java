/*
 * Submits a portfolio redemption and models the reply: a trade number, a success flag and a list
 * of label/txt lines. The parsed reply is what RedeemResultActivity reads from its Intent to
 * choose and fill its success or failure panel.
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
 * @Purpose: 组合赎回提交
 */
public class TradePortfolioRedeemConfirm implements Serializable {

    private static final long serialVersionUID = -1738254789715122017L;

    /**
     * RedeemResultActivity uses items 0 to 2 on success and item 0 on failure, so the reply must
     * hold that many.
     */
    public List<Content> content; // 文案描述集合

    public String orderNo; // 交易号

    /**
     * Compared to "1" on the result screen; any other value is treated as failure.
     */
    public String success; // 交易是否成功

    /**
     * One display line on the result screen: label in one text view, txt in the one beside it.
     */
    public static class Content implements Serializable {
        private static final long serialVersionUID = -5507334398517836588L;

        public String label;
        public String txt;

    }

    /**
     * 组合赎回提交
     */
    public static void request(RequestHelper.RequestCallback callback, String redeemAmount, String poCode, String pwd, String tag, boolean isShowLoading) {
        RequestHelper requestHelp = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        // The amount, portfolio code and password are all sent as strings, unchanged, in the same
        // map as the base parameters.
        params.put("redeemAmount", redeemAmount);
        params.put("poCode", poCode);
        params.put("pwd", pwd);
        params.put("operationType", RequestInfoPythia.TradePortfolioRedeemConfirm.getOperationType());
        requestHelp.post(App.instance().getString(R.string.service_platform_pythia), RequestInfoPythia.TradePortfolioRedeemConfirm.getOperationType(), params, new TypeToken<BaseRes<TradePortfolioRedeemConfirm>>() {
        }.getType(), tag, isShowLoading);
    }

}
