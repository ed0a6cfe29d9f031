/*
 * Describes which applicant, insured and beneficiary fields a purchase form needs for a product at
 * a chosen portion and amount. policyShowField sends productId, buyPortion and buyAmount, all
 * strings, with App's base parameters and the operation type, and an empty last argument.
 * ApplicantInfo carries value/label pairs, certificate validity fields, province/city/region
 * codes, and an Occupation list of choices. The insured and beneficiary blocks mirror
 * ConfirmPolicyInfo's but are separate classes, so instances cannot be assigned across them.
 */
package com.valnolor.wcf.finances.insurance.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.PolicyShowFieldType;
import unnamed.NetCallbackHost;

/**
 * <p/>
 * 根据产品生成页面字段--保险
 */
public class PolicyShowField implements Serializable {


    /**
     * Many of these fields are what submitPolicyInfo later sends back, under the same names.
     */
    public ApplicantInfo applicantInfo;
    /**
     * insuredRelationDesc : 34563
     * insuredRelation : 456
     * isShow : 2
     */

    public InsuredInfo insuredInfo;
    /**
     * beneficiaryRelationDesc : 你的id
     * beneficiaryRelation : 456
     * isShow : 1
     */

    public Beneficiary beneficiary;


    private static final long serialVersionUID = 7913630085837560954L;

    /**
     * 根据产品生成页面字段
     *
     * @param callback    回调函数
     * @param productId   商品id
     * @param buyPortion  份额
     * @param buyAmount   价格
     */
    public static void policyShowField(NetCallbackHost.NetCallback callback, String productId, String buyPortion, String buyAmount) {
        NetCallbackHost netCallbackHost = new NetCallbackHost(callback);
        HashMap<String, String> params = App.instance().getBaseParameters();
        params.put("operationType", RequestInfo.POLICY_SHOW_FIELD.getOperationType());
        params.put("productId", productId);
        params.put("buyPortion", buyPortion);
        params.put("buyAmount", buyAmount);
        // buyPortion and buyAmount are sent as text, so the caller formats the numbers. For
        // example, a portion of 18 is passed as "18".
        netCallbackHost.request(App.instance().getString(R.string.service_platform), RequestInfo.POLICY_SHOW_FIELD.getOperationType(), params, new PolicyShowFieldType().getType(), "");
    }

    /**
     * 投保人信息
     */
    public static class ApplicantInfo implements Serializable {


        /**
         * applicantAddressDesc : xingingx
         * applicantEMailDesc : 457
         * applicantName : aaaa
         * applicantAddress : xingingx
         * applicantArea : 456
         * applicantNameDesc : 姓名
         * applicantAreaDesc :  #没用到
         * occupationDesc : dsgdf
         * applicantZipCodeDesc : d@cd
         * applicantCerNoDesc : s@sd
         * applicantCerNo : f@xdfx
         * applicantEMail : 457
         * certValidityBeginDesc[证件有效期为终身，则开始日期不显示]: s
         * certValidityEnd[证件有效期为终身，则结束日期不显示] : test
         * certValidityEndDesc[证件有效期为终身，则结束日期不显示] : D
         * certValidityTypeDesc: 证件有效期类型描述 #没用到
         * certValidityCode : [增加标记 0:固定  1:终身
         * 2:非法（参数为2，缺省值)]
         */

        public String applicantAddressDesc;
        public String applicantEMailDesc;
        public String applicantMobileDesc;
        public String applicantMobile;
        public String applicantName;
        public String applicantAddress;
        public String applicantArea;
        public String applicantNameDesc;
        public String applicantAreaDesc;
        public String occupationDesc;
        public String applicantZipCodeDesc;
        public String applicantCerNoDesc;
        public String applicantCerNo;
        public String applicantEMail;

        public String certValidityEnd;
        public String certValidityEndDesc;
        public String applicantZipCode;
        public String certValidityBeginDesc;
        public String certValidityTypeDesc;
        /**
         * A string here, but submitPolicyInfo takes an int. Converting with Integer.parseInt turns
         * "1" into 1 and throws NumberFormatException on non-numeric text.
         */
        public String certValidityCode;
        public String certValidityBegin;
        /**
         * 是否有投保记录---->>>>后端取（有，无）
         */
        public int isShow;


        /**
         * 区域编号---
         */
        public String applicantCity;
        /**
         * applicantPro, applicantCity and applicantRegion match submitPolicyInfo parameters of the
         * same names. applicantProDesc is the province's display text.
         */
        public String applicantPro;
        public String applicantProDesc;
        public String applicantRegion;

        /**
         * 职业码
         */
        public ArrayList<Occupation> array;

        private static final long serialVersionUID = 7407080876491976700L;
    }

    /**
     * One occupation choice. Its text and value correspond by name to the occupationText and
     * occupationValue parameters of submitPolicyInfo.
     */
    public static class Occupation implements Serializable {
        public String text;
        public String value;

        private static final long serialVersionUID = 5205840329196047212L;
    }

    /**
     * 被保险人
     */
    public static class InsuredInfo implements Serializable {


        /**
         * insuredRelationDesc : 34563
         * insuredRelation : 456
         * isShow : 2
         */

        public String insuredRelationDesc;
        public String insuredRelation;
        /**
         * An int flag; the sample above shows 2, so it is not limited to 0 and 1.
         */
        public int isShow;


        private static final long serialVersionUID = -7224770619986092942L;
    }

    /**
     * 受益人
     */
    public static class Beneficiary implements Serializable {


        /**
         * beneficiaryRelationDesc : 你的id
         * beneficiaryRelation : 456
         * isShow : 1
         */

        public String beneficiaryRelationDesc;
        public String beneficiaryRelation;
        /**
         * Same int flag as in InsuredInfo; the sample shows 1.
         */
        public int isShow;


        private static final long serialVersionUID = 7628279569482877465L;
    }
}
