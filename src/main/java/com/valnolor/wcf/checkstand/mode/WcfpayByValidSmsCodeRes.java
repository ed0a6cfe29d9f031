/*
 * Sends the two SMS steps of a payment, checking a code and asking for a new one, and describes
 * the payment reply. Both static methods start from the app's base parameters, set their own
 * operationType and go through a fresh CallbackHolder bound to the caller's callback. Both name
 * WcfpayByValidSmsCodeRes as the reply type, so one callback handler can read either answer.
 */
package com.valnolor.wcf.checkstand.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class WcfpayByValidSmsCodeRes extends BaseRes implements Serializable {

    private static final long serialVersionUID = 7561023333575328908L;

    public Body body;

    /**
     * smsCode and appUniqueId are stored as given; the result reaches the caller only through
     * netCallback.
     */
    public static void getWcfpayByValidSmsCode(CallbackHolder.NetCallback netCallback, String smsCode, String appUniqueId) {
        CallbackHolder holder = new CallbackHolder(netCallback);
        HashMap<String, String> hashMap = App.instance().getBaseHashMap();
        //操作类型
        hashMap.put("operationType", RequestInfo.WCF_PAY_BY_VALIDSMSCODE.getOperationType());
        //方法参数
        hashMap.put("smsCode", smsCode);
        hashMap.put("appUniqueId", appUniqueId);
        //调用接口
        holder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.WCF_PAY_BY_VALIDSMSCODE.getOperationType(),
                hashMap, WcfpayByValidSmsCodeRes.class, "");
    }
    
    /**
     * Sends no arguments beyond the base map and operationType.
     */
    public static void sendSmsCode(CallbackHolder.NetCallback netCallback) {
        CallbackHolder holder = new CallbackHolder(netCallback);
        HashMap<String, String> hashMap = App.instance().getBaseHashMap();
        //操作类型
        hashMap.put("operationType", RequestInfo.RESEND_SMS_CODE.getOperationType());
        //调用接口
        holder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.RESEND_SMS_CODE.getOperationType(),
                hashMap, WcfpayByValidSmsCodeRes.class, "");
    }

    public static class Body implements Serializable {

        private static final long serialVersionUID = -7452377602257687278L;
        public PayRes payResp;
        /**
         * Body and PayRes each have their own showType field, and each is filled separately.
         */
        public String showType;

    }

    public static class PayRes implements Serializable {

        private static final long serialVersionUID = 397976053760522489L;

        public String financeOrderId;
        public String payResult;
        public String payMode;
        public String failReason;
        public String tradeTime;
        public String businessName;
        public String showType;
        public String errorTitle;
        /**
         * Declared in C style, so this is a String array.
         */
        public String extension[];

    }
}
