/*
 * Fetches the gold investment overview: a product identifier and two lists of description rows.
 * getAuInvestOverview sends the base parameters and the operation type through
 * RequestHelper.request with a trailing true. The callback receives BaseRes<GetAuInvestOverview>.
 */
package com.valnolor.wcf.finances.jsb.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.insurance_old.model.Describe;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**
 * 获取投资概况
 */
public class GetAuInvestOverview implements Serializable {
    private static final long serialVersionUID = -6962450549446739727L;
    /** 产品标识 */
    public String categoryId;
    /** 前三条信息 */
    public ArrayList<Describe> showInfo;
    /** 后三条信息 */
    public ArrayList<Describe> tops;

    /**
     * Takes no input beyond the callback, and the boolean flag is fixed rather than chosen by the
     * caller.
     */
    public static void getAuInvestOverview(RequestCallback callback) {
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance()
                .createBaseParams();
        params.put("operationType",
                RequestInfo.GET_AU_INVEST_OVER_VIEW.getOperationType());
        requestHelper.request(
                App.instance().getString(R.string.service_platform),
                RequestInfo.GET_AU_INVEST_OVER_VIEW.getOperationType(),
                params, new TypeToken<BaseRes<GetAuInvestOverview>>() {
                }.getType(), "", true);
    }
}
