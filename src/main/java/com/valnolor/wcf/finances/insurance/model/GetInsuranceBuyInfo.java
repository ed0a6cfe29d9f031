/*
 * Carries a product's purchase limits and description rows. getInsuranceBuyInfo fetches them by
 * product id, adding the operation type and productId to App's base parameters. The request goes
 * to the service_platform resource with the InsuranceBuyInfoType Type and an empty last argument.
 */
package com.valnolor.wcf.finances.insurance.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.InsuranceBuyInfoType;
import unnamed.NetCallbackHost;

/**
 * <p/>
 * 保险产品购买上下文接口
 * 功能: 获取产品购买信息
 */
public class GetInsuranceBuyInfo implements Serializable {

    /**
     * productId : 123456
     * productName : asdasdas
     * minBuyPortion : 18
     * maxBuyPortion : 888
     * array : [{"text":"asdsad1","value":"asd"},{"text":"asdsad2","value":"asd"}]
     * minBuyAmount : 2
     * singleAmount : 0.1
     */

    public String productId;
    public String productName;
    /**
     * Both portion limits and minBuyAmount are strings, so they must be parsed before any numeric
     * comparison.
     */
    public String minBuyPortion;
    public String maxBuyPortion;
    /**
     * text : asdsad1
     * value : asd
     */

    public ArrayList<Describe> array;
    public String minBuyAmount;
    /**
     * The only numeric field, held as a binary double. Arithmetic on such values can carry tiny
     * errors; for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    public double singleAmount;


    private static final long serialVersionUID = -4857234001779868762L;

    /**
     * 获取产品购买信息
     *
     * @param callback  回调函数
     * @param productId 产品id
     */
    public static void getInsuranceBuyInfo(NetCallbackHost.NetCallback callback, String productId) {
        NetCallbackHost netCallbackHost = new NetCallbackHost(callback);
        HashMap<String, String> params = App.instance().getBaseParameters();
        params.put("operationType", RequestInfo.GET_INSURANCE_BUY_INFO.getOperationType());
        params.put("productId", productId);
        netCallbackHost.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_INSURANCE_BUY_INFO.getOperationType(), params, new InsuranceBuyInfoType().getType(), "");
    }
}
