/*
 * Holds one insurance product's detail fields: the yield rate with its label, sale status, a
 * detail page address and Describe rows. getInsuranceDetail fetches them by productId and passes
 * the parsed BaseRes<GetInsuranceDetail> to the callback rather than returning it.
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
 * 获取保险详情
 */
public class GetInsuranceDetail implements Serializable {
    private static final long serialVersionUID = -7259527473141677395L;

    public String productId;
    public String productName;
    public String yieldRate;
    public String yieldRateDesc;
    public String saleStatus;
    public String detailUrl;
    public ArrayList<Describe> array;

    /**
     * Same request shape as GetInsuranceBuyInfo, sent to the same service_platform address. Only
     * the operation type and the reply type differ.
     */
    public static void getInsuranceDetail(RequestHelper.RequestCallback mRequestCallback, String productId) {
        RequestHelper helper = new RequestHelper(mRequestCallback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_INSURANCE_DETAIL.getOperationType());
        params.put("productId", productId);

        helper.get2(
                App.instance().getString(R.string.service_platform),
                RequestInfo.GET_INSURANCE_DETAIL.getOperationType(),
                params,
                new TypeToken<BaseRes<GetInsuranceDetail>>() {}.getType(),
                ""
        );
    }

}
