/*
 * Fetches one page of the insurance investment list, filtered by investType, and holds the reply.
 * The reply has the page number, a list of Top text/value items and the record rows. Each
 * InsuranceRecord has its own Top list plus ids, status text, an end time and an extension string.
 * Unlike the single-product lookups, the caller supplies the request key.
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
 * 获取保险投资列表
 */
public class GetInsuranceInvestList implements Serializable {
    private static final long serialVersionUID = -713582826204886934L;
    public int currentPage;
    /**
     * Top is this class's own text/value pair. It has the same shape as Describe but is a separate
     * type, so the two are not interchangeable.
     */
    public ArrayList<Top> tops;
    public ArrayList<InsuranceRecord> record;

    public static class InsuranceRecord implements Serializable {
        private static final long serialVersionUID = 7907215769187171146L;
        public String productName;
        public String productId;
        public String businessId;
        public String statusDesc;
        public String endTime;
        public ArrayList<Top> array;
        public String extension;
    }

    public static class Top implements Serializable {
        private static final long serialVersionUID = -3919833507331649230L;
        public String text;
        public String value;
    }

    /**
     * 获取投资列表
     * @param investType 保险类型
     * @param currentPage 分页页数
     */
    public static void getInsuranceInvestList(RequestHelper.RequestCallback mRequestCallback, String investType, String currentPage, String requestKey) {
        RequestHelper helper = new RequestHelper(mRequestCallback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_INSURANCE_INVEST_LIST.getOperationType());
        params.put("investType", investType);
        // currentPage is passed through as given, so the caller formats the page number.
        // GetInsuranceList, by contrast, takes an int and converts it.
        params.put("currentPage", currentPage);

        // The caller's requestKey goes to get2 in place of the empty key used by the single-item
        // lookups.
        helper.get2(
                App.instance().getString(R.string.service_platform),
                RequestInfo.GET_INSURANCE_INVEST_LIST.getOperationType(),
                params,
                new TypeToken<BaseRes<GetInsuranceInvestList>>() {}.getType(),
                requestKey
        );
    }
}
