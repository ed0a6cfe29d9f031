/*
 * Asks the server which applicant, insured and beneficiary fields to show on the insurance
 * purchase form for a given product and quantity, and models that reply. policyShowField adds the
 * operation type, product id, portion and amount to the app's base parameter map and sends them
 * through a CallbackHolder wrapping the caller's callback, naming PolicyShowField.class as the
 * reply type. Each section of the reply has an isShow switch of 0 or 1; the applicant section also
 * carries certificate validity fields, region fields and a list of occupation choices.
 */
package com.valnolor.wcf.insurance.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * 用于保险投保时字段展示
 */
public class PolicyShowField extends BaseRes{

    public static void policyShowField(String productId, String buyPortion, String buyAmount,CallbackHolder.NetCallback callback){
        CallbackHolder holder = new CallbackHolder(callback);
        HashMap<String, String> hashmap = App.instance().getBaseHashMap();
        hashmap.put("operationType",RequestInfo.POLICY_SHOW_FIELD.getOperationType());
        hashmap.put("productId",productId);
        // buyPortion and buyAmount are both sent as strings exactly as passed; nothing here checks
        // that they are numeric or that only one of them is set.
        hashmap.put("buyPortion",buyPortion);
        hashmap.put("buyAmount",buyAmount);
        holder.request(App.instance().getString(R.string.service_platform),RequestInfo.POLICY_SHOW_FIELD.getOperationType(),hashmap,PolicyShowField.class,"");
    }

    private static final long serialVersionUID = 6810231935863587843L;

    public Body body;

    public static class Body implements Serializable{
        private static final long serialVersionUID = -5625946896411911287L;

        /**
         *投保人字段信息
         */
        public ApplicantInfo applicantInfo;
        /**
         *  被保人字段信息
         */
        public InsuredInfo insuredInfo;
        /**
         * 受益人信息
         */
        public Beneficiary beneficiary;

    }

    /**
     * certValidityCode arrives as a String here, while SubmitPolicyInfo.submitPolicyInfo takes it
     * as an int, so a caller moving it from this reply into that request has to parse it. Of
     * applicantCity, applicantRegion and applicantArea, none has its own Desc field;
     * applicantAreaDesc is the only label among the region fields.
     */
    public static class ApplicantInfo implements Serializable{
        private static final long serialVersionUID = 8041460071043854L;

        /**
         * 0 不展示  1展示
         */
        public int isShow;
        /**
         * 姓名
         */
        public String applicantName;
        /**
         * 姓名描述
         */
        public String applicantNameDesc;
        /**
         * 证件号
         */
        public String applicantCerNo;
        /**
         * 证件号描述
         */
        public String applicantCerNoDesc;
        /**
         * 证件类型
         */
        public String certValidityCode;
        /**
         * 证件类型描述
         */
        public String certValidityTypeDesc;
        /***
         * 证件校验开始时间
         */
        public String certValidityBegin;
        /**
         * 证件校验开始时间描述
         */
        public String certValidityBeginDesc;
        /**
         * 证件校验结束时间
         */
        public String certValidityEnd;
        /**
         * 证件校验结束时间描述
         */
        public String certValidityEndDesc;
        /**
         * 手机号
         */
        public String applicantMobile;
        /**
         * 手机号描述
         */
        public String applicantMobileDesc;
        /**
         * 邮箱
         */
        public String applicantEMail;
        /**
         * 邮箱描述
         */
        public String applicantEMailDesc;
        /**
         * 省份
         */
        public String applicantPro;
        /**
         * 省份描述
         */
        public String applicantProDesc;
        /**
         * 市区
         */
        public String applicantCity;
        /**
         * 县
         */
        public String applicantRegion;
        /**
         * 地区
         */
        public String applicantArea;
        /**
         * 联系地址
         */
        public String applicantAddress;
        /**
         * 联系地址描述
         */
        public String applicantAddressDesc;
        /**
         * 联系邮编
         */
        public String applicantZipCode;
        /**
         * 联系邮编描述
         */
        public String applicantZipCodeDesc;
        /**
         * 地区描述
         */
        public String applicantAreaDesc;
        /**
         * 职业选项
         */
        public ArrayList<Occupation> array;
        /**
         * 职业描述
         */
        public String occupationDesc;

    }

    /**
     * One occupation option; its text and value fields match by name the occupationText and
     * occupationValue parameters of SubmitPolicyInfo.submitPolicyInfo.
     */
    public static class Occupation implements Serializable{
        private static final long serialVersionUID = 9135929222289452920L;

        public String text;
        public String value;
    }

    /**
     * Insured section: only a show switch and the relation to the insured, with its label.
     */
    public static class InsuredInfo implements Serializable{
        private static final long serialVersionUID = 7618725280098528267L;

        /**
         * 被保人字段信息展示 0 不展示 1 展示
         */
        public int isShow;
        /**
         * 与被保人关系
         */
        public String insuredRelation;
        /**
         * 与被保人关系描述
         */
        public String insuredRelationDesc;
    }

    /**
     * Beneficiary section, shaped like InsuredInfo: a show switch and one relation value with its
     * label.
     */
    public static class Beneficiary implements Serializable{
        private static final long serialVersionUID = -2832116240842233509L;

        /**
         * 受益人是否需要展示 0 不展示 1 展示
         */
        public int isShow;
        /**
         * 受益人与被保人关系
         */
        public String beneficiaryRelation;
        /**
         * 受益人与被保人关系描述
         */
        public String beneficiaryRelationDesc;
    }

}
