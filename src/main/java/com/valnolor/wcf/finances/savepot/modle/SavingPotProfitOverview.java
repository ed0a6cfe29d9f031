/*
 * Holds the savings-pot profit overview, plus the request that fetches it. The request sends only
 * the base parameter map and the GET_SAVING_POTPROFIT_OVERVIEW operation type. The body returns
 * total asset, total, yesterday's and last month's profit, the profit rate, ten-thousand profit,
 * the next profit time text, and the productId and categoryId.
 */
package com.valnolor.wcf.finances.savepot.modle;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * 获取收益总览
 */
public class SavingPotProfitOverview extends BaseRes {
    private static final long serialVersionUID = -3629222158803741650L;
    public Body body;

    /**
     * Every value is a string, figures included, so callers must parse them before doing any
     * arithmetic.
     */
    public static class Body implements Serializable {

        private static final long serialVersionUID = -5640410273967451905L;
        public String lastMonthProfit;
        public String nextProfitTimeDesc;
        public String profitRate;
        public String tenThousandProfit;
        public String totalAsset;
        public String totalProfit;
        public String yesterdayProfit;
        public String productId;
        public String categoryId;
    }

    public static void getSavingPotProfitOverview(CallbackHolder.NetCallback callback) {
        CallbackHolder holder = new CallbackHolder(callback);

        HashMap<String, String> params = App.instance().getBaseHashMap();
        params.put("operationType",
                RequestInfo.GET_SAVING_POTPROFIT_OVERVIEW.getOperationType());

        holder.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_SAVING_POTPROFIT_OVERVIEW.getOperationType(), params, SavingPotProfitOverview.class, null);
    }
}
