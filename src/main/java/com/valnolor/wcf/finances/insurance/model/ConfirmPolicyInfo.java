/*
 * Holds the server's reply for confirming a policy before purchase: applicant, policy, insured and
 * beneficiary blocks, plus notice and service link texts. confirmPolicyInfo extends App's base
 * parameters with the operation type and productId. It sends them to the service_platform string
 * resource, passing the Type from ConfirmPolicyInfoType and an empty last argument. Most data
 * comes as a value field paired with a Desc label field, and each block has an int isShow flag.
 * Every class here is Serializable, so the whole tree can pass through Java serialization, for
 * example as an Intent extra.
 */
package com.valnolor.wcf.finances.insurance.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.ConfirmPolicyInfoType;
import unnamed.NetCallbackHost;

/**
 * <p/>
 * 确认投保人信息
 */
public class ConfirmPolicyInfo implements Serializable {


    /**
     * A serialized copy can only be read back while this value stays the same; a mismatch raises
     * InvalidClassException.
     */
    private static final long serialVersionUID = 5540609835386016958L;

    public ConfirmApplicant applicantInfo;

    public PolicyInfo policyInfo;

    public ConfirmBeneficiary beneficiary;

    public ConfirmInsured insuredInfo;

    /**
     * The notice and service links each come with a separate Desc text for display. fixedText and
     * agreementDesc are plain texts.
     */
    public String fixedText;
    public String informedNoticesUrlDesc;
    public String informedNoticesUrl;
    public String serviceUrlDesc;
    public String serviceUrl;
    public String agreementDesc;


    /**
     * The operation type goes both into the map and into the request's own operation argument.
     * Unlike the list requests, no caller-supplied name is passed as the last argument.
     */
    public static void confirmPolicyInfo(NetCallbackHost.NetCallback callback, String productId) {
        NetCallbackHost netCallbackHost = new NetCallbackHost(callback);
        HashMap<String, String> params = App.instance().getBaseParameters();
        params.put("operationType", RequestInfo.CONFIRM_POLICY_INFO.getOperationType());
        params.put("productId", productId);
        netCallbackHost.request(App.instance().getString(R.string.service_platform), RequestInfo.CONFIRM_POLICY_INFO.getOperationType(), params, new ConfirmPolicyInfoType().getType(), "");
    }


    /**
     * 确认保单信息
     */
    public static class PolicyInfo implements Serializable {


        public String effectiveTime;

        public String effectiveTimeDesc;

        public String insuranceProfile;

        public String insuranceProfileDesc;

        public String productName;

        public String productNameDesc;

        public String orderAmount;

        public String orderAmountDesc;

        /**
         * An int rather than a boolean, so values other than 0 and 1 can be stored. The sample in
         * PolicyShowField shows 2.
         */
        public int isShow;


        private static final long serialVersionUID = 7163801781287358799L;
    }

    /**
     * 受益人信息
     */
    public static class ConfirmBeneficiary implements Serializable {


        public String beneficiaryRelation;

        public String beneficiaryRelationDesc;

        public int isShow;


        private static final long serialVersionUID = -1816018018680788250L;
    }

    /**
     * 被保险人信息
     */
    public static class ConfirmInsured implements Serializable {


        public String insuredRelation;

        public String insuredRelationDesc;

        public int isShow;


        private static final long serialVersionUID = 2343304553279518387L;
    }

    /**
     * 确认投保人信息
     */
    public static class ConfirmApplicant implements Serializable {


        /**
         * The applicant block also carries effectiveTime and insuranceProfile with their labels,
         * duplicating PolicyInfo.
         */
        public String applicantMobile;

        public String applicantArea;
        /**
         * 出生年月日
         */

        public String applicantBirthday;

        public String applicantAddressDesc;

        public String applicantEMailDesc;

        public String occupationDesc;

        public String applicantMobileDesc;

        public String applicantName;

        public String applicantAddress;
        /**
         * 姓名
         */

        public String applicantNameDesc;

        public String insuranceProfile;

        public String occupationText;

        /**
         * certValidityBegin, certValidityEnd and certValidityCode together describe the
         * certificate's validity. They are all strings here.
         */
        public String certValidityBegin;


        public String certValidityBeginDesc;
        /**
         * 出生日期
         */
        public String applicantBirthdayDesc;
        /**
         * 证件有效期
         */

        public String certValidityTypeDesc;

        public String occupationValue;

        public String applicantAreaDesc;

        public String certValidityCode;

        public String applicantZipCodeDesc;

        public String certValidityEnd;
        /**
         * 结束时间
         */

        public String certValidityEndDesc;

        public String applicantZipCode;

        public String effectiveTimeDesc;

        public String applicantCerNo;

        public String effectiveTime;
        /**
         * 提示概述描述
         */

        public String insuranceProfileDesc;

        public String applicantCerNoDesc;

        public String applicantEMail;

        public int isShow;


        private static final long serialVersionUID = -1398878036382344943L;
    }

}
