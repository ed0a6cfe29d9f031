/*
 * Requests the policy confirmation data for one product and models the reply. confirmPolicyInfo
 * starts from the app's base map and adds the CONFIRM_POLICY_INFO operation type and the product
 * id. It sends the map to the service_platform address with an empty tag, naming ConfirmPolicyInfo
 * as the response class. The reply's Body groups policy, beneficiary, applicant and insured
 * sections with agreement text and two URL/description pairs. Each section carries its own isShow
 * flag.
 */
package com.valnolor.wcf.insurance.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;
import unnamed.CallbackHolder.NetCallback;

public class ConfirmPolicyInfo extends BaseRes{

    private static final long serialVersionUID = 3189178894886130559L;

    public Body body;

    public static void confirmPolicyInfo(String productId, NetCallback callback) {
        // A new CallbackHolder wraps the callback on every call, so separate requests never share
        // a holder.
        CallbackHolder hodler = new CallbackHolder(callback);
        HashMap<String, String> map = App.instance().getBaseHashMap();
        map.put("operationType", RequestInfo.CONFIRM_POLICY_INFO.getOperationType());
        map.put("productId", productId);
        // The operation type goes both into the map and into send's second argument, and both come
        // from the same RequestInfo entry.
        hodler.send(App.instance().getString(R.string.service_platform), RequestInfo.CONFIRM_POLICY_INFO.getOperationType(), map, ConfirmPolicyInfo.class, "");
    }

    /**
     * Serializable, so the whole body can travel in an Intent extra, as the surrender confirm
     * screen does with its own body type.
     */
    public static class Body implements Serializable{

        private static final long serialVersionUID = -8019659147469082235L;

        public PolicyInfo policyInfo;
        public ConfirmBeneficiary beneficiary;
        public ConfirmApplicant applicantInfo;
        public ConfirmInsured insuredInfo;

        public String agreementDesc;
        public String fixedText;

        public String informedNoticesUrl;

        public String informedNoticesUrlDesc;

        public String serviceUrl;

        public String serviceUrlDesc;

    }

    /**
     * Most fields pair a value with a ...Desc companion. This is the same shape the confirm screen
     * binds as value and label.
     */
    public static class PolicyInfo implements Serializable{
        private static final long serialVersionUID = -8990899971635197346L;

        public String insuranceProfile;

        public String insuranceProfileDesc;

        public String effectiveTime;

        public String effectiveTimeDesc;

        public String orderAmount;

        public String orderAmountDesc;

        public String productName;

        public String productNameDesc;

        public int isShow;
    }

    public static class ConfirmBeneficiary implements Serializable{
        private static final long serialVersionUID = 714249922624761734L;

        public String beneficiaryRelation;

        public String beneficiaryRelationDesc;

        public int isShow;

    }

    public static class ConfirmInsured implements Serializable{
        private static final long serialVersionUID = 4079624127017483320L;

        public String insuredRelation;

        public String insuredRelationDesc;

        public int isShow;

    }

    /**
     * Repeats insuranceProfile and effectiveTime from PolicyInfo and adds the applicant's name,
     * contact, address, certificate and occupation data. certValidityCode has no Desc partner.
     * Occupation uses a text/value pair plus a Desc.
     */
    public static class ConfirmApplicant implements Serializable{
        private static final long serialVersionUID = -2950351470832756882L;

        public String insuranceProfile;

        public String insuranceProfileDesc;

        public String effectiveTime;

        public String effectiveTimeDesc;

        public String applicantAddress;

        public String applicantAddressDesc;

        public String applicantArea;

        public String applicantAreaDesc;

        public String applicantBirthday;

        public String applicantBirthdayDesc;

        public String applicantCerNo;

        public String applicantCerNoDesc;

        public String certValidityBegin;

        public String certValidityBeginDesc;

        public String certValidityCode;

        public String certValidityEnd;

        public String certValidityEndDesc;

        public String certValidityTypeDesc;

        public String applicantEMail;

        public String applicantEMailDesc;

        public String applicantMobile;

        public String applicantMobileDesc;

        public String applicantName;

        public String applicantNameDesc;

        public String applicantZipCode;

        public String applicantZipCodeDesc;

        public String occupationDesc;

        public String occupationText;

        public String occupationValue;

        public int isShow;

    }
}
