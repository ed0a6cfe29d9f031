/*
 * Models the summary shown before a rebalance: start date, total fee, tip texts, each fund's share
 * before and after, and a reason when a rebalance cannot be started. request posts only the
 * portfolio code with this class's operation type, and the response body parses into this class
 * for the callback.
 */
package com.valnolor.wcf.finances.fundmao.rebalance.model;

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
 * 获取组合信息&调仓信息
 *
 */
public class TradePortfolioAdjustSummary implements Serializable {
    private static final long serialVersionUID = -8842397753527413198L;

    public String endDate;//发起调仓日期
    public String totalFee;//总手续费
    public String viewFloatTips;
    public String confirmTips;
    public List<ShareChangeList> shareChangeList;//调仓前后对比
    /**
     * Filled when a rebalance cannot be started, giving the reason to show.
     */
    public String cannotDoReason;//无法发起调仓的原因提示

    /**
     * 组合信息&资产组合调整
     */
    public static void request(RequestHelper.RequestCallback callback, String poCode, String tag, boolean showloading) {
        RequestHelper network = new RequestHelper(callback);

        HashMap<String, String> replaceme = NetworkClient.getInstance().createBaseParams();
        replaceme.put("poCode", poCode);
        // Only the portfolio code is added to the base parameters.
        replaceme.put("operationType", RequestInfoPythia.TradePortfolioAdjustSummary.getOperationType());

        network.post(App.instance().getString(R.string.service_platform_pythia)
                , RequestInfoPythia.TradePortfolioAdjustSummary.getOperationType(), replaceme//post
                , new TypeToken<BaseRes<TradePortfolioAdjustSummary>>() {
                }.getType()
                , tag, showloading);
    }

    //调仓前后对比
    public static class ShareChangeList implements Serializable {
        private static final long serialVersionUID = 4160452900316834578L;
        public String fundCode;//基金代码
        public String fundName;//基金名称
        /**
         * Percentages stay strings, exactly as parsed from the response.
         */
        public String prePercent;//调整前占比
        public String endPercent;//调整后占比
    }
}
