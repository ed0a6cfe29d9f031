/*
 * Holds the detail of one existing policy, looked up by order number, and fetches it. The reply
 * has policy info (status, amounts, dates, order and policy numbers, each with a ...Desc label)
 * and applicant info. It also has insured and beneficiary sections whose types are shared with
 * ConfirmPolicyInfo. isShowButton and isCancel are int values from the server that this class
 * carries without reading.
 */
package com.valnolor.wcf.finances.insurance.insurance_old.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 保单详情
 */
public class PolicyDetail implements Serializable {
    private static final long serialVersionUID = 7421464352762929273L;
    public PolicyInfo policyInfo;
    public ApplicantInfo applicantInfo;
    /**
     * Because these section types are shared with ConfirmPolicyInfo, a field change there also
     * changes how this reply is parsed.
     */
    public ConfirmPolicyInfo.ConfirmInsured insuredInfo;
    public ConfirmPolicyInfo.ConfirmBeneficiary beneficiary;
    public int isShowButton;
    public int isCancel;

    public static class PolicyInfo implements Serializable {
        private static final long serialVersionUID = -111574867835625204L;
        /**
         * Status arrives in three forms: a status, a code and a description. Which one is shown is
         * up to the code that reads this object.
         */
        public String policyStatus;
        public String policyStatusCode;
        public String policyStatusDesc;
        public String productName;
        public String productNameDesc;
        public String orderAmount;
        public String orderAmountDesc;
        public String orderCreate;
        public String orderCreateDateDesc;
        public String orderNo;
        public String orderNoDesc;
        public String payDate;
        public String payDateDesc;
        public String policyValue;
        public String policyValueDesc;
        public String policyNo;
        public String policyNoDesc;
        public int isShow;
    }

    /**
     * A narrower applicant section than ConfirmPolicyInfo.ConfirmApplicant. It has no occupation,
     * certificate validity or area fields, so the two are separate types.
     */
    public static class ApplicantInfo implements Serializable {
        private static final long serialVersionUID = -8933809990951859339L;
        public String applicantName;
        public String applicantNameDesc;
        public String applicantCerNo;
        public String applicantCerNoDesc;
        public String applicantBirthday;
        public String applicantBirthdayDesc;
        public String applicantMobile;
        public String applicantMobileDesc;
        public String applicantEMail;
        public String applicantEMailDesc;
        public String applicantAddress;
        public String applicantAddressDesc;
        public String applicantZipCode;
        public String applicantZipCodeDesc;
        public int isShow;
    }

    /**
     * Keyed by orderNo rather than productId, unlike the product lookups in this package. The
     * parsed BaseRes<PolicyDetail> goes to the callback, and the request uses an empty request
     * key.
     */
    public static void policyDetail(RequestHelper.RequestCallback mRequestCallback, String orderNo) {
        RequestHelper helper = new RequestHelper(mRequestCallback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.POLICY_DETAIL.getOperationType());
        params.put("orderNo", orderNo);

        helper.get2(
                App.instance().getString(R.string.service_platform),
                RequestInfo.POLICY_DETAIL.getOperationType(),
                params,
                new TypeToken<BaseRes<PolicyDetail>>() {}.getType(),
                ""
        );
    }
}
