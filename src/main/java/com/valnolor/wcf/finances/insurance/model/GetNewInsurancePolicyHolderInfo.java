/*
 * Fetches the policyholder and the list of insured people for the selection screen. The static
 * method sends only the base parameters and the operation type through RequestHelper.request, and
 * the reply is read as BaseRes<GetNewInsurancePolicyHolderInfo>. Policyholder holds the
 * applicant's details. Each InsuredList entry holds one insured person, whose insureIdentity is
 * the same key the delete request sends. isSelect is a plain boolean, so it is false for any entry
 * the reply leaves it out of.
 */
package com.valnolor.wcf.finances.insurance.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/** 籍登保险-获取投保人列表及信息---投保选择人界面--无需给服务器传参数
 */
public class GetNewInsurancePolicyHolderInfo implements Serializable {
    private static final long serialVersionUID = -7131224652434551667L;

    /** 用户界面资产信息---总资产 */
    public String savingPotTotalAsset;
    /** 被保险人列表 */
    public List<InsuredList> insuredList;
    /** 投保人 */
    public Policyholder policyholder;

    /**
     * This is declared static and void, so it is an ordinary method that shares the class name,
     * not a constructor. Call it as
     * GetNewInsurancePolicyHolderInfo.GetNewInsurancePolicyHolderInfo(callback).
     */
    public static void GetNewInsurancePolicyHolderInfo(RequestCallback callback){
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GetNewInsurancePolicyHolderInfo.getOperationType());
        requestHelper.request(App.instance().getString(R.string.service_platform),
                RequestInfo.GetNewInsurancePolicyHolderInfo.getOperationType(),
                params, new TypeToken<BaseRes<GetNewInsurancePolicyHolderInfo>>() {}.getType(),"",true);
    }


    /**籍登保险---投保人*/
    public static class  Policyholder implements Serializable{
        /**
         * The fixed serialVersionUID keeps serialized Policyholder objects loadable while their
         * fields stay compatible. Being static nested, the class needs no outer instance.
         */
        private static final long serialVersionUID = 8465435650648460148L;

        /**籍登保险---性别 */
        public String applySex;
        /**籍登保险---身份证号 */
        public String applyIdentity;
        /**籍登保险---出生日期 */
        public String applyBirth;
        /**籍登保险---姓名 */
        public String applyName;
        /**籍登保险---手机号 */
        public String applyPhone;
        /**籍登保险---证件类型 */
        public String applyIdentityType;
        /**籍登保险---地址 */
        public String applyAddr;
        /**籍登保险---邮箱 */
        public String applyEmail;
    }

    /**籍登保险---被保险人列表*/
    public static class  InsuredList implements Serializable{
        /**
         * Every field except isSelect is a String, so dates such as insureBegTime and insureBirth
         * arrive as text and are not parsed here.
         */
        private static final long serialVersionUID = -6468881463173120787L;

        /**籍登保险---证件号 */
        public String insureIdentity;
        /**籍登保险---开始时间 */
        public String insureBegTime;
        /**籍登保险---结束时间 */
        public String insureEndTime;
        /**籍登保险---姓名 */
        public String insureName;
        /**籍登保险---是否选中 */
        public boolean isSelect;
        /**籍登保险---证件类型 */
        public String insureIdentityType;
        /**籍登保险---地址 */
        public String insureAddr;
        /**籍登保险---性别 */
        public String insureSex;
        /**籍登保险---手机号 */
        public String insurePhone;
        /**籍登保险---邮箱 */
        public String insureEmail;
        /**籍登保险---生日 */
        public String insureBirth;


    }

}
