/*
 * Holds the purchase limits and descriptive text/value rows for one insurance product.
 * getInsuranceBuyInfo fetches them by productId through RequestHelper, and the parsed
 * BaseRes<GetInsuranceBuyInfo> is delivered to the given callback.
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
 * 获取保险购买信息
 */
public class GetInsuranceBuyInfo implements Serializable {
    private static final long serialVersionUID = -4857234001779868762L;
    public String productId;
    public String productName;
    public ArrayList<Describe> array;
    /**
     * The buy portions and minimum amount arrive as strings while singleAmount is a double, so
     * comparing them needs a conversion first.
     */
    public String maxBuyPortion;
    public String minBuyPortion;
    public String minBuyAmount;
    public double singleAmount;

    public static void getInsuranceBuyInfo(RequestHelper.RequestCallback mRequestCallback, String productId) {
        RequestHelper helper = new RequestHelper(mRequestCallback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_INSURANCE_BUY_INFO.getOperationType());
        params.put("productId", productId);

        // Uses an empty request key, as the other single-product lookups in this package do.
        helper.get2(
                App.instance().getString(R.string.service_platform),
                RequestInfo.GET_INSURANCE_BUY_INFO.getOperationType(),
                params,
                new TypeToken<BaseRes<GetInsuranceBuyInfo>>() {}.getType(),
                ""
        );
    }
}
