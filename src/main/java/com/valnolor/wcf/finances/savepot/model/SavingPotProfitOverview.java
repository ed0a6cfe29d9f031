/*
 * Holds the saving pot earnings summary and fetches it: getSavingPotProfitOverview adds the
 * GET_SAVING_POT_PROFIT_OVERVIEW operation type to the base parameters and has RequestHelper parse
 * the reply as BaseRes<SavingPotProfitOverview> before calling back.
 */
package com.valnolor.wcf.finances.savepot.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

public class SavingPotProfitOverview implements Serializable {
    private static final long serialVersionUID = -6636109779750971151L;

    /**
     * All figures, including rates and profits, are kept as the strings received; parse them
     * before computing with them.
     */
    public String totalAsset;
    public String profitRate;
    public String totalProfit;
    public String categoryId;
    public String tenThousandProfit; // 每万分收益
    public String lastMonthProfit;
    public String yesterdayProfit;
    public String nextProfitTimeDesc;
    public String productId;

    public static void getSavingPotProfitOverview(RequestHelper.RequestCallback callback) {
        RequestHelper requestHelper = new RequestHelper(callback);

        HashMap<String, String> data = NetworkClient.getInstance().createBaseParams();
        data.put("operationType",
                RequestInfo.GET_SAVING_POT_PROFIT_OVERVIEW.getOperationType());

        // The target is the service platform named by a string resource, so App.instance() must be
        // available when this runs.
        requestHelper.request(App.instance().getString(R.string.service_platform),
                RequestInfo.GET_SAVING_POT_PROFIT_OVERVIEW.getOperationType(), data,
                new TypeToken<BaseRes<SavingPotProfitOverview>>() {
                }.getType(), null, true);
    }
}
