/*
 * Fetches the current gold price and a ratio against yesterday, both kept as strings as the server
 * sends them. getAuCurrentPrice sends the base parameters plus the operation type and returns
 * BaseRes<GetAuCurrentPrice> to the callback.
 */
package com.valnolor.wcf.finances.jsb.model;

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
 * 获取当前金价
 */
public class GetAuCurrentPrice implements Serializable {
    private static final long serialVersionUID = -4838979240321176100L;

    public String currentPrice;
    /**
     * The field name must match the reply's JSON key letter for letter for Gson to fill it, so it
     * cannot be renamed without a serialized-name mapping.
     */
    public String yeterdayGoldRatio;

    public static void getAuCurrentPrice(RequestCallback callback) {
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance()
                .createBaseParams();
        params.put("operationType", RequestInfo.GET_AU_CURRENT_PRICE
                .getOperationType());
        requestHelper.get2(
                App.instance().getString(R.string.service_platform),
                RequestInfo.GET_AU_CURRENT_PRICE.getOperationType(), params,
                new TypeToken<BaseRes<GetAuCurrentPrice>>() {
                }.getType(), "");
    }
}
