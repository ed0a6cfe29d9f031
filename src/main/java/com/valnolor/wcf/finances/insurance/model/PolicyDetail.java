/*
 * Holds a purchased policy's details: a policy block, an applicant block, insured and beneficiary
 * blocks reused from ConfirmPolicyInfo, and int flags isCancel and isShowButton. policyDetail
 * fetches it by order number rather than product id, adding orderNo and the operation type to
 * App's base parameters. Because the insured and beneficiary types are shared, changing
 * ConfirmConfirmPolicyInfo's nested classes also changes this reply's shape. The outer class has
 * no explicit serialVersionUID, unlike its nested classes.
 */
package com.valnolor.wcf.finances.insurance.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.PolicyDetailType;
import unnamed.NetCallbackHost;

//保单详情
public class PolicyDetail implements Serializable {


    /**
     * This is PolicyDetail.PolicyInfo, a different class from ConfirmPolicyInfo.PolicyInfo with
     * other fields.
     */
    public PolicyInfo policyInfo;


    /**
     * Unlike ConfirmPolicyInfo.ConfirmApplicant, this applicant block has no certificate-validity,
     * area or occupation fields.
     */
    public ApplicantInfo applicantInfo;
    /**
     * insuredRelation : wrgw
     * insuredRelationDesc : 345
     * isShow : 1
     */

    public ConfirmPolicyInfo.ConfirmInsured insuredInfo;
    /**
     * beneficiaryRelation : dfef
     * beneficiaryRelationDesc : 345
     * isShow : 1
     */

    public ConfirmPolicyInfo.ConfirmBeneficiary beneficiary;

    /**
     * 是否转发退保地址
     */
    public int isCancel;

    /**
     * 是否显示底部按钮
     */
    public int isShowButton;

    /**
     * The only key is the order number; no productId is sent.
     */
    public static void policyDetail(NetCallbackHost.NetCallback callback, String orderNo) {
        NetCallbackHost netCallbackHost = new NetCallbackHost(callback);
        HashMap<String, String> params = App.instance().getBaseParameters();
        params.put("operationType", RequestInfo.POLICY_DETAIL.getOperationType());
        params.put("orderNo", orderNo);
        netCallbackHost.request(App.instance().getString(R.string.service_platform), RequestInfo.POLICY_DETAIL.getOperationType(), params, new PolicyDetailType().getType(), "");
    }

    /**
     * 保单信息
     */
    public static class PolicyInfo implements Serializable {

        /**
         * 订单号
         */
        public String orderNo;
        /**
         * 产品名称
         */
        public String productName;

        /**
         * 状态#针对产品而言
         */
        public String policyStatus;

        /**
         * 状态码#针对产品而言
         */
        public String policyStatusCode;

        /**
         * 金额#针对产品而言
         */
        public String orderAmount;

        /**
         * 支付日期#支付平台获取
         */
        public String payDate;

        /**
         * 保单号
         */
        public String policyNo;


        /**
         * 保单状态描述
         */
        public String policyStatusDesc;
        /**
         * 保险价值描述
         */
        public String policyValueDesc;

        /**
         * 产品名称
         */
        public String productNameDesc;

        /**
         * 订单创建日期描述
         */
        public String orderCreateDateDesc;

        /**
         * 订单号描述
         */
        public String orderNoDesc;
        /**
         * 是否显示
         */
        public int isShow;


        /**
         * 订单金额描述
         */
        public String orderAmountDesc;

        /**
         * 支付日期描述
         */
        public String payDateDesc;


        /**
         * 保单号描述
         */
        public String policyNoDesc;

        /**
         * 保险价值
         */
        public String policyValue;

        /**
         * 订单创建时间
         */
        public String orderCreate;



        /**
         * policyStatus and policyStatusCode are both strings. A status code compared as a number
         * must be parsed first.
         */
        private static final long serialVersionUID = -111574867835625204L;
    }

    //投保人信息

    /**
     * 投保人信息
     */
    public static class ApplicantInfo implements Serializable {


        /**
         * 关键字+业务逻辑：#保险定义*******
         * <p/>
         * applicantAddress: 投保人地址
         * applicantBirthday: 出生日期
         * applicantEMail: 邮箱
         * applicantMobile: 电话
         * applicantName: 姓名
         * applicantCerNo: 证件账户
         * isShow: 是否有投保记录---->>>>后端取（有，无）
         * <p/>
         * ########
         * <p/>
         * key+Desc :   显示   key 这个值====  isShow (=1)
         * <p/>
         */
        /**
         * 是否有投保记录---->>>>后端取（有，无）
         */
        public int isShow;

        /**
         * 证件账户
         */
        public String applicantCerNo;
        /**
         * 证件账户  显示文字
         */
        public String applicantCerNoDesc;

        /**
         * 电话 显示文字
         */
        public String applicantMobileDesc;

        /**
         * 邮箱 显示文字
         */
        public String applicantEMailDesc;

        /**
         * 出生日期 显示文字
         */
        public String applicantBirthdayDesc;
        /**
         * 投保人地址 显示文字
         */
        public String applicantAddressDesc;
        /**
         * 投保人地址
         */
        public String applicantAddress;
        /**
         * 邮编
         */
        public String applicantZipCode;
        /**
         * 邮编  显示文字
         */
        public String applicantZipCodeDesc;
        /**
         * 电话
         */
        public String applicantMobile;

        /**
         * 邮箱
         */
        public String applicantEMail;

        /**
         * 出生日期
         */
        public String applicantBirthday;
        /**
         * 姓名  显示文字
         */
        public String applicantNameDesc;
        /**
         * 姓名
         */
        public String applicantName;


        /**
         * The Desc fields are labels and the plain fields are their values, matched by name. For
         * example, applicantZipCodeDesc labels applicantZipCode.
         */
        private static final long serialVersionUID = -8933809990951859339L;
    }
}
