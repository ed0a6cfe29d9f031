/*
 * Carries the payment options for one product category and sends the request that fetches them.
 * getPaymentMode starts from the shared base parameters, adds the operation type and the category
 * id, and hands them to a Downloads bound to the caller's callback. The reply is typed as
 * BaseRes<GetPaymentMode>, so these three string fields are the data the callback is meant to
 * receive.
 */
package com.valnolor.wcf.finances.trade.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

/**
 * 查询支付方式
 */
public class GetPaymentMode implements Serializable {

    private static final long serialVersionUID = -8414067301851849859L;

    public String isShowSavingPotPay; // 是否显示零钱付

    public String isShowValnoLor; // 是否显示新浪付

    public String savingPotBalance; // 零钱余额

    public static void getPaymentMode(Downloads.DownloadCallback listener,
            String categoryId) {
        Downloads downloader = new Downloads(listener);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();

        // The operation type goes both into the parameter map and in as get2's second argument,
        // and both come from the same enum value.
        params.put("operationType", RequestInfo.GET_PAYMENT_MODE.getOperationType());
        params.put("categoryId", categoryId);

        downloader.get2(App.instance().getString(R.string.service_platform),
                RequestInfo.GET_PAYMENT_MODE.getOperationType(), params, new TypeToken<BaseRes<GetPaymentMode>>() {
                }.getType(), "");
    }
}
