/*
 * Asks the server which policy fields to show for a planned purchase and holds the answer. The
 * request carries productId together with buyPortion and buyAmount, all as strings. The reply has
 * applicant, insured and beneficiary sections with label strings and int isShow values. The
 * applicant section also lists Occupation text/value choices and the province, city and region
 * values.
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
 * 获取保单字段是否显示
 */
public class PolicyShowField implements Serializable {
    private static final long serialVersionUID = 7913630085837560954L;
    public ApplicantInfo applicantInfo;
    public InsuredInfo insuredInfo;
    public Beneficiary beneficiary;

    public static class ApplicantInfo implements Serializable {
        private static final long serialVersionUID = 7407080876491976700L;
        public String applicantName;
        public String applicantNameDesc;
        public int isShow;
        /**
         * Occupation choices as text/value pairs. They have the same shape as Describe but are
         * their own type.
         */
        public ArrayList<Occupation> array;
        public String occupationDesc;
        public String certValidityCode;
        public String certValidityTypeDesc;
        public String applicantCerNo;
        public String applicantCerNoDesc;
        public String certValidityBegin;
        public String certValidityBeginDesc;
        public String certValidityEnd;
        public String certValidityEndDesc;
        public String applicantMobile;
        public String applicantMobileDesc;
        public String applicantEMail;
        public String applicantEMailDesc;
        /**
         * Only the province value has a Desc label; city and region come without one.
         */
        public String applicantPro;
        public String applicantProDesc;
        public String applicantCity;
        public String applicantRegion;
        public String applicantAddress;
        public String applicantAddressDesc;
        public String applicantZipCode;
        public String applicantZipCodeDesc;
        public String applicantArea;
        public String applicantAreaDesc;
    }

    public static class Occupation implements Serializable {
        private static final long serialVersionUID = 5205840329196047212L;
        public String text;
        public String value;
    }

    /**
     * Has the same fields as ConfirmPolicyInfo.ConfirmInsured but is declared separately, so an
     * object of one type cannot be assigned to a field of the other.
     */
    public static class InsuredInfo implements Serializable {

        private static final long serialVersionUID = -7224770619986092942L;
        public String insuredRelation;
        public String insuredRelationDesc;
        public int isShow;
    }

    /**
     * Mirrors ConfirmPolicyInfo.ConfirmBeneficiary field for field, but as a distinct type.
     */
    public static class Beneficiary implements Serializable {
        private static final long serialVersionUID = 7628279569482877465L;
        public String beneficiaryRelation;
        public String beneficiaryRelationDesc;
        public int isShow;
    }

    /**
     * buyPortion and buyAmount are sent exactly as given, so the caller formats them. The reply
     * reaches mRequestCallback, and the request uses an empty request key.
     */
    public static void policyShowField(RequestHelper.RequestCallback mRequestCallback, String productId, String buyPortion, String buyAmount) {
        RequestHelper helper = new RequestHelper(mRequestCallback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.POLICY_SHOW_FIELD.getOperationType());
        params.put("productId", productId);
        params.put("buyPortion", buyPortion);
        params.put("buyAmount", buyAmount);

        helper.get2(
                App.instance().getString(R.string.service_platform),
                RequestInfo.POLICY_SHOW_FIELD.getOperationType(),
                params,
                new TypeToken<BaseRes<PolicyShowField>>() {}.getType(),
                ""
        );
    }
}
