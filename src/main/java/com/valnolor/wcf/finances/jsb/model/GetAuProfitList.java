/*
 * Fetches one page of profit entries, each a time and a bean amount kept as strings, together with
 * an integer display flag. getAuProfitList sends the page number with the base parameters through
 * RequestHelper.request, and the reply arrives as BaseRes<GetAuProfitList>.
 */
package com.valnolor.wcf.finances.jsb.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**
 * 聚宝单收益明细
 */
public class GetAuProfitList implements Serializable {
    private static final long serialVersionUID = -8928167590377150307L;
    public ArrayList<AuBean> array;
    /** 0=不显示，1=显示 */
    public int isShow;

    public static class AuBean implements Serializable {
        private static final long serialVersionUID = -2901678205947503385L;
        public String time;
        public String auBean;
    }

    /**
     * The page is passed as a string under "currentPage" without checking, so the caller owns the
     * numbering and the range.
     */
    public static void getAuProfitList(RequestCallback callback, String page) {
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance()
                .createBaseParams();
        params.put("operationType", RequestInfo.GET_AU_PROFIT_LIST
                .getOperationType());
        params.put("currentPage", page);
        requestHelper.request(
                App.instance().getString(R.string.service_platform),
                RequestInfo.GET_AU_PROFIT_LIST.getOperationType(), params,
                new TypeToken<BaseRes<GetAuProfitList>>() {
                }.getType(), "",true);
    }
}
