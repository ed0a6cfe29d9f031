/*
 * Holds the repayment details of a fixed-term product. Each RegularRepayDetail row gives a date,
 * interest, capital, status and explanation, alongside flags for showing insurance and protocol
 * and the interest start time. It requests these details by product and category id through a
 * RequestHelper bound to the caller's callback.
 */
package com.valnolor.wcf.finances.regular.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

public class GetRegularRepayDetail implements Serializable {

    private static final long serialVersionUID = -7756281075404493730L;
    public List<RegularRepayDetail> recordList;
    /**
     * showInsurance and showProtocol are strings, not booleans, so a caller has to compare their
     * text rather than test them directly.
     */
    public String showInsurance;
    public String interestBeginTime;
    public String showProtocol;


    public static class RegularRepayDetail implements Serializable {

        private static final long serialVersionUID = 914712108867739011L;
        public String date;
        public String interest;
        public String explanation;
        public String capital;
        public String status;

    }

    /**
     * 获取回款信息
     */
    public static void getRepayDetail(RequestHelper.RequestCallback callback,
                                      String productId, String categoryId) {
        RequestHelper helper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_REPAY_DETAIL.getOperationType());
        params.put("productId", productId);
        params.put("categoryId", categoryId);
        // Captures BaseRes<GetRegularRepayDetail> through an anonymous subclass so the generic
        // argument survives type erasure.
        Type type = new TypeToken<BaseRes<GetRegularRepayDetail>>() {
        }.getType();
        helper.request(
                App.instance().getString(R.string.service_platform),
                RequestInfo.GET_REPAY_DETAIL.getOperationType(), params, type, "", true);
    }
}
