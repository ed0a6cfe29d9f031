/*
 * Holds a product's disclosure page URL. getRevealUrl fetches it by productId with App's base
 * parameters, the operation type, the RevealUrlType Type and an empty last argument.
 */
package com.valnolor.wcf.finances.insurance.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.RevealUrlType;
import unnamed.NetCallbackHost;

/**
 * <p/>
 * 获取信息披露页面URL
 */
public class GetRevealUrl implements Serializable {


    /**
     * url : 56
     */
    public String url;


    private static final long serialVersionUID = -4219671901951189675L;

    public static void getRevealUrl(NetCallbackHost.NetCallback callback, String productId) {
        NetCallbackHost netCallbackHost = new NetCallbackHost(callback);
        HashMap<String, String> params = App.instance().getBaseParameters();
        params.put("operationType", RequestInfo.GET_REVEAL_URL.getOperationType());
        params.put("productId", productId);
        netCallbackHost.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_REVEAL_URL.getOperationType(), params, new RevealUrlType().getType(), "");
    }

}
