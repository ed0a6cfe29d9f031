/*
 * Holds a product's detail page data: name, sale status, detail link, yield with its label, and
 * text/value rows. getInsuranceDetail fetches it by productId from App's base parameters plus the
 * operation type. It uses the InsuranceDetailType Type and an empty last argument.
 */
package com.valnolor.wcf.finances.insurance.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.InsuranceDetailType;
import unnamed.NetCallbackHost;

//保障详情页
public class GetInsuranceDetail implements Serializable {


    /**
     * productId : 777
     * productName : 的
     * saleStatus : 3
     * detailUrl : 55
     * yieldRateDesc : 688
     * yieldRate : 5.05
     * array : [{"text":"7","value":"777"},{"text":"789","value":"4566"},{"text":"23","value":"33455"},
     * {"text":"aaaa","value":"5o6666"},{"text":"48","value":"999"},{"text":"asoptoop","value":"asadsadjasmdsadsalasdl"}]
     */

    public String productId;
    public String productName;
    //保险状态 #运营定义
    public String saleStatus;
    public String detailUrl;
    public String yieldRateDesc;
    /**
     * A string, so the sample 5.05 stays text until parsed.
     */
    public String yieldRate;
    /**
     * text : 7
     * value : 777
     */

    public ArrayList<Describe> array;

    /**
     * 保障详情
     *
     * @param callback
     * @param productId
     */
    public static void getInsuranceDetail(NetCallbackHost.NetCallback callback, String productId) {
        NetCallbackHost netCallbackHost = new NetCallbackHost(callback);
        HashMap<String, String> params = App.instance().getBaseParameters();
        params.put("operationType", RequestInfo.GET_INSURANCE_DETAIL.getOperationType());
        params.put("productId", productId);
        netCallbackHost.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_INSURANCE_DETAIL.getOperationType(), params, new InsuranceDetailType().getType(), "");
    }


    /**
     * Declared after the method; its position in the class has no effect.
     */
    private static final long serialVersionUID = -7259527473141677395L;
}
