/*
 * Fetches one page of the insurance product list and holds it. The reply has a page number and
 * Insurance rows, each with an id, name, sale status and Describe text/value items. The request
 * takes an int page and a caller-chosen request key, and the parsed BaseRes<GetInsuranceList> goes
 * to the callback.
 */
package com.valnolor.wcf.finances.insurance.insurance_old.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 获取保险列表
 */
public class GetInsuranceList implements Serializable {
    private static final long serialVersionUID = -2470027699141064916L;
    public int currenPage;
    public ArrayList<Insurance> insuranceList;

    public static class Insurance implements Serializable {
        private static final long serialVersionUID = -4708668511990309824L;

        public String productId;
        public String productName;
        public String saleStatus;
        public ArrayList<Describe> array;
    }

    /**
     * 获取保险列表
     * @param currentPage 分页页数
     */
    public static void getInsuranceList(RequestHelper.RequestCallback mRequestCallback, int currentPage, String requestKey) {
        RequestHelper helper = new RequestHelper(mRequestCallback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_INSURANCE_LIST.getOperationType());
        // The int page is turned into text for the parameter map; for example, page 2 becomes "2".
        params.put("currentPage", String.valueOf(currentPage));

        // requestKey is handed to get2 unchanged, so the caller decides how this page request is
        // keyed.
        helper.get2(
                App.instance().getString(R.string.service_platform),
                RequestInfo.GET_INSURANCE_LIST.getOperationType(),
                params,
                new TypeToken<BaseRes<GetInsuranceList>>() {}.getType(),
                requestKey
        );
    }


}
