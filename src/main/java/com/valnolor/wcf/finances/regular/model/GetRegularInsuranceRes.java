/*
 * Holds the insurance information for a fixed-term product: applicant, insured name, clause,
 * content, amount, profit, protocol id and a list of question and answer pairs. It fetches that
 * information by product id and status. Unlike the other requests in this package, it goes through
 * the helper's get2 method, which takes no trailing flag, and passes an empty tag.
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

public class GetRegularInsuranceRes implements Serializable {
    private static final long serialVersionUID = 8156886840543476732L;
    public String applicantCertNo;
    public String applicantName;
    public String insurContent;
    public String amount;
    public String insureClause;
    /**
     * Declared as List rather than ArrayList, so serializing the outer object works only if the
     * list instance stored here is itself serializable.
     */
    public List<Questions> questions;
    public String productName;
    public String profit;
    public String insureName;
    public String protocolId;


    public static class Questions implements Serializable {
        private static final long serialVersionUID = 979197405109901957L;
        public String answer;
        public String question;
    }

    /**
     * 定期理财保险信息
     *
     * @param status 状态 
     */
    public static void getRegularInsuranceRes(RequestHelper.RequestCallback callback,
                                                    String productId, String status) {
        RequestHelper helper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_REGULAR_INSURANCE.getOperationType());
        params.put("productId", productId);
        params.put("status" , status);
        // Captures BaseRes<GetRegularInsuranceRes> through an anonymous subclass so the generic
        // argument survives type erasure.
        Type type = new TypeToken<BaseRes<GetRegularInsuranceRes>>() {
        }.getType();
        helper.get2(
                App.instance().getString(R.string.service_platform),
                RequestInfo.GET_REGULAR_INSURANCE.getOperationType(), params, type, "");
    }
}
