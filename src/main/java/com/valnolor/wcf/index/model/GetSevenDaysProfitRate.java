/*
 * Holds the seven-day annualized rate figures of one product and sends the request for them.
 * getSevenDaysProfitRate sends only the base parameters and the operation type through get2 with
 * an empty tag. Gson then fills productId, categoryId, times and profitRate from the reply.
 */
package com.valnolor.wcf.index.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**
 * 获取7日年化收益率（存钱罐）
 */
public class GetSevenDaysProfitRate implements Serializable {
    private static final long serialVersionUID = -3291111457252648594L;

    public String productId;
    public String categoryId;
    public String times;
    /**
     * The rate stays text, so a caller must parse it before doing arithmetic.
     */
    public String profitRate;

    public static void getSevenDaysProfitRate(RequestCallback callback) {
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_SEVEN_DAYS_PROFIT_RATE.getOperationType());
        requestHelper.get2(App.instance().getString(R.string.service_platform),
                RequestInfo.GET_SEVEN_DAYS_PROFIT_RATE.getOperationType(), params,
                new TypeToken<BaseRes<GetSevenDaysProfitRate>>() {
                }.getType(), "");
    }
}
