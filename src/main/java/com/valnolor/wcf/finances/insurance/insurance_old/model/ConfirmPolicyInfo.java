/*
 * Holds the server's policy confirmation data for one product and fetches it. The reply splits
 * into policy, applicant, insured and beneficiary sections, plus link and text fields. Most values
 * come paired with a ...Desc string, and each section carries an int isShow. confirmPolicyInfo
 * sends the request through RequestHelper, and the result goes to the caller's callback. The class
 * and every nested section implement Serializable, so Java serialization of the whole tree does
 * not fail on a section type.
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
 * 确认保单信息
 */
public class ConfirmPolicyInfo implements Serializable {
    /**
     * A fixed version id keeps serialized instances readable across builds as long as the fields
     * stay compatible.
     */
    private static final long serialVersionUID = 5540609835386016958L;
    public PolicyInfo policyInfo;
    public ConfirmApplicant applicantInfo;
    public ConfirmInsured insuredInfo;
    public ConfirmBeneficiary beneficiary;
    public String fixedText;
    /**
     * Each link and its display text come as separate fields. serviceUrl pairs with serviceUrlDesc
     * in the same way.
     */
    public String informedNoticesUrl;
    public String informedNoticesUrlDesc;
    public String serviceUrl;
    public String serviceUrlDesc;
    public String agreementDesc;

    public static class PolicyInfo implements Serializable {
        private static final long serialVersionUID = 7163801781287358799L;
        public String productName;
        public String productNameDesc;
        public String orderAmount;
        public String orderAmountDesc;
        public String effectiveTime;
        public String effectiveTimeDesc;
        public String insuranceProfile;
        public String insuranceProfileDesc;
        /**
         * isShow is an int from the server, and this class does not interpret it.
         */
        public int isShow;
    }

    public static class ConfirmApplicant implements Serializable {
        private static final long serialVersionUID = -1398878036382344943L;
        public String applicantName;
        public String applicantNameDesc;
        public String occupationText;
        public String occupationValue;
        public String occupationDesc;
        public String certValidityCode;
        public String certValidityTypeDesc;
        public String applicantCerNo;
        public String applicantCerNoDesc;
        public String certValidityBegin;
        public String certValidityBeginDesc;
        public String certValidityEnd;
        public String certValidityEndDesc;
        public String applicantBirthday;
        public String applicantBirthdayDesc;
        public String applicantMobile;
        public String applicantMobileDesc;
        public String applicantEMail;
        public String applicantEMailDesc;
        public String applicantArea;
        public String applicantAreaDesc;
        public String applicantAddress;
        public String applicantAddressDesc;
        public String applicantZipCode;
        public String applicantZipCodeDesc;
        public String effectiveTime;
        public String effectiveTimeDesc;
        public String insuranceProfile;
        public String insuranceProfileDesc;
        public int isShow;
    }

    /**
     * PolicyDetail reuses this section type for its insured info, so changing these fields changes
     * how both replies are parsed.
     */
    public static class ConfirmInsured implements Serializable {
        private static final long serialVersionUID = 2343304553279518387L;
        public String insuredRelation;
        public String insuredRelationDesc;
        public int isShow;
    }

    /**
     * PolicyDetail also reuses this section type, for its beneficiary.
     */
    public static class ConfirmBeneficiary implements Serializable {
        private static final long serialVersionUID = -1816018018680788250L;
        public String beneficiaryRelation;
        public String beneficiaryRelationDesc;
        public int isShow;
    }

    /**
     * Builds the shared base parameters, adds the operation type and productId, and issues the
     * request. The reply is delivered to mRequestCallback rather than returned.
     */
    public static void confirmPolicyInfo(RequestHelper.RequestCallback mRequestCallback, String productId) {
        RequestHelper helper = new RequestHelper(mRequestCallback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        // The operation type goes into the query parameters and is also passed to get2 as its own
        // argument.
        params.put("operationType", RequestInfo.CONFIRM_POLICY_INFO.getOperationType());
        params.put("productId", productId);

        // get2 receives the platform address from the service_platform string resource, the
        // operation type, the params, the reply type and an empty request key. The anonymous
        // TypeToken subclass keeps the full generic type BaseRes<ConfirmPolicyInfo>, which type
        // erasure would otherwise drop.
        helper.get2(
                App.instance().getString(R.string.service_platform),
                RequestInfo.CONFIRM_POLICY_INFO.getOperationType(),
                params,
                new TypeToken<BaseRes<ConfirmPolicyInfo>>() {}.getType(),
                ""
        );
    }
}
