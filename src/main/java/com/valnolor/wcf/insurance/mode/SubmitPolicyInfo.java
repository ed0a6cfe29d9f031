/*
 * Submits the applicant details entered on the insurance purchase form and models the server's
 * reply. submitPolicyInfo copies every argument except the callback into the app's base parameter
 * map under a key equal to the argument's name, then sends the map through a CallbackHolder
 * wrapping the caller's callback, naming SubmitPolicyInfo.class as the reply type. The reply body
 * holds a result code and a message.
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
 * 用于保险投保时字段提交
 */
public class SubmitPolicyInfo extends BaseRes{

    private static final long serialVersionUID = -535124409371618156L;

    public Body body;

    public static void submitPolicyInfo(String certValidityBegin, String certValidityEnd,
            String applicantArea, String applicantPro, String applicantCity, String applicantRegion,
            String applicantAddress, String applicantZipCode, String applicantEMail, String productId,
            int certValidityCode, String occupationValue, String occupationText, CallbackHolder.NetCallback callback)
    {
        CallbackHolder holder = new CallbackHolder(callback);
        // Every value is put as passed, so a null argument becomes a null entry in the map, which
        // HashMap accepts.
        HashMap<String, String> hashMap = App.instance().getBaseHashMap();
        hashMap.put("operationType",RequestInfo.SUBMIT_POLICY_INFO.getOperationType());
        hashMap.put("certValidityBegin",certValidityBegin);
        hashMap.put("certValidityEnd",certValidityEnd);
        hashMap.put("applicantArea",applicantArea);
        hashMap.put("applicantPro",applicantPro);
        hashMap.put("applicantCity",applicantCity);
        hashMap.put("applicantRegion",applicantRegion);
        hashMap.put("applicantAddress",applicantAddress);
        hashMap.put("applicantZipCode",applicantZipCode);
        hashMap.put("applicantEMail",applicantEMail);

        hashMap.put("productId",productId);
        // certValidityCode is the only int argument; Integer.toString turns it into text, so 2 is
        // sent as "2" and a negative code keeps its minus sign.
        hashMap.put("certValidityCode", Integer.toString(certValidityCode));
        hashMap.put("occupationValue", occupationValue);
        hashMap.put("occupationText", occupationText);

        holder.request(
                App.instance().getString(R.string.service_platform),
                RequestInfo.SUBMIT_POLICY_INFO.getOperationType(),
                hashMap,
                SubmitPolicyInfo.class,
                "");
    }
    public static class Body implements Serializable{

        private static final long serialVersionUID = 2474317415162849694L;

        /**
         * 交易结果
         */
        public int code;
        /**
         * 描述交易结果
         */
        public String msg;
    }

}
