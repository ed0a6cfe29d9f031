/*
 * Holds one security product's details and sends the request for them, keyed only by fundCode.
 * getSecurityDetail adds the operation type and fundCode to the client's base parameters and sends
 * them to the service-platform address through a RequestHelper tied to the callback. The reply is
 * parsed as a BaseRes wrapping this class. Rates, opening dates and description links arrive as
 * strings, and array holds extra text/value rows.
 */
package com.valnolor.wcf.finances.security.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.ResponseType;

/**
 * 获取证券产品信息
 */
public class GetSecurityDetail implements Serializable {


    private static final long serialVersionUID = -1984575029554307724L;
    public String categoryId;
    public String categoryName;
    public String productId;
    public String productName;
    public String status;
    public String statusDesc;
    public String yingmiDetailUrl;
    public String sellerDesc;
    public String introduceUrl;
    public String profitRate;
    public String profitRateDesc;
    public String expectedOpen;
    public String expectedOpenDate;
    public String fundCode;
    /**
     * Array is a static nested class, so its rows are created without an enclosing
     * GetSecurityDetail instance.
     */
    public List<Array> array;

    public static void getSecurityDetail(RequestHelper.RequestCallback callback, String fundCode) {
        RequestHelper request = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_SECURITY_DETAIL.getOperationType());
        params.put("fundCode", fundCode);
        request.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_SECURITY_DETAIL.getOperationType(), params,
                new ResponseType<BaseRes<GetSecurityDetail>>() {
                }.getType(), "", true);
    }

    public static class Array implements Serializable {
        private static final long serialVersionUID = -7341318456394436561L;
        public String text;
        public String value;
    }

}
