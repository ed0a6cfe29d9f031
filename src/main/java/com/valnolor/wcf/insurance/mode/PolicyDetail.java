/*
 * Fetches the detail of one policy by order number and models the reply. policyDetail adds the
 * operation type and order number to the app's base parameter map and passes it, with the service
 * platform address string, to a CallbackHolder wrapping the caller's callback, naming
 * PolicyDetail.class as the reply type. The reply body groups policy, applicant, insured and
 * beneficiary sections plus two int flags. In PolicyInfo and ApplicantInfo most values come as a
 * raw field paired with a matching Desc label field, and each of those sections has an isShow
 * switch of 0 or 1.
 */
package com.valnolor.wcf.insurance.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * 查看保单
 */
public class PolicyDetail extends BaseRes{

    /**
     * 保单详情
     */
    public static void policyDetail(String orderNo, CallbackHolder.NetCallback netCallback){
        CallbackHolder holder = new CallbackHolder(netCallback);
        HashMap<String,String> hashMap = App.instance().getBaseHashMap();
        // The operation type goes into the parameters here and is also passed as the second
        // argument of request; both read the same RequestInfo entry, so they stay in step.
        hashMap.put("operationType", RequestInfo.POLICY_DETAIL.getOperationType());
        // orderNo is put exactly as given; nothing here checks it for null or empty text.
        hashMap.put("orderNo", orderNo);
        holder.request(
                App.instance().getString(R.string.service_platform),
                RequestInfo.POLICY_DETAIL.getOperationType(),
                hashMap,
                PolicyDetail.class,
                "");
    }

    private static final long serialVersionUID = 8893223635098093751L;

    public Body body;

    /**
     * insuredInfo and beneficiary reuse nested types of ConfirmPolicyInfo instead of types
     * declared in this file, so changing those classes also changes the shape of this reply.
     */
    public static class Body implements Serializable{
        private static final long serialVersionUID = -8331973406330894162L;

        /**
         * 保单字段信息
         */
        public PolicyInfo policyInfo;
        /**
         * 投保人字段信息
         */
        public ApplicantInfo applicantInfo;
        /**
         * 被保人字段信息
         */
        public ConfirmPolicyInfo.ConfirmInsured insuredInfo;
        /**
         * 受益人信息
         */
        public ConfirmPolicyInfo.ConfirmBeneficiary beneficiary;
        /**
         * 是否显示按钮 1 展示 0 不展示
         */
        public int isShowButton;
        public int isCancel;
    }

    /**
     * Policy section: each shown value comes with a Desc field holding its label, and the whole
     * section is switched by isShow; policyStatusCode is the one value here without a Desc
     * partner.
     */
    public static class PolicyInfo implements Serializable{
        private static final long serialVersionUID = 3510863726131008675L;

        /**
         * 是否展示    0 不展示  1展示
         */
        public int isShow;
        /**
         * 保单号
         */
        public String policyNo;
        /**
         * 保单号描述
         */
        public String policyNoDesc;
        /**
         * 保单状态
         */
        public String policyStatus;
        /**
         * 保单状态描述
         */
        public String policyStatusDesc;
        /**
         * 保单类型
         */
        public String productName;
        /**
         * 保单类型描述
         */
        public String productNameDesc;
        /**
         * 保单金额
         */
        public String orderAmount;
        /**
         * 保单金额描述
         */
        public String orderAmountDesc;
        /**
         * 保单时间
         */
        public String orderCreate;
        /**
         * 保单时间描述
         */
        public String orderCreateDateDesc;
        /**
         * 支付时间
         */
        public String payDate;
        /**
         * 支付时间描述
         */
        public String payDateDesc;
        /**
         * 商户订单号
         */
        public String orderNo;
        /**
         * 商户订单号描述
         */
        public String orderNoDesc;
        /**
         * 保单现值
         */
        public String policyValue;
        /**
         * 保单现值描述
         */
        public String policyValueDesc;
        /**
         * 保单状态
         */
        public String policyStatusCode;
    }

    /**
     * Applicant section, laid out the same way: an isShow switch, then value and label pairs for
     * name, certificate number, mobile, email, address, zip code and birthday.
     */
    public static class ApplicantInfo implements Serializable{
        private static final long serialVersionUID = 9134062961193372764L;

        /**
         * 0 不展示
         * 1 展示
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
         * 证件号码描述
         */
        public String applicantCerNoDesc;
        /**
         * 手机号
         */
        public String applicantMobile;
        /**
         * 手机号描述
         */
        public String applicantMobileDesc;
        /**
         * 联系邮箱
         */
        public String applicantEMail;
        /**
         * 联系邮箱描述
         */
        public String applicantEMailDesc;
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
         * 投保人生日
         */
        public String applicantBirthday;
        /**
         * 投保人生日描述
         */
        public String applicantBirthdayDesc;
    }

}
