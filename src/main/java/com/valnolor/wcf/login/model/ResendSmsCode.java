/*
 * Sends the SMS-code requests to the service platform. Each static method wraps the caller's
 * callback in a CallbackHolder, starts from the app's base parameter map, adds its operation type
 * and fields, and asks for the reply to be parsed as ResendSmsCode. The two methods differ only in
 * their operation type and in whether flowId and mobile are sent.
 */
package com.valnolor.wcf.login.model;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * 发送手机短信
 */
public class ResendSmsCode extends BaseRes {
    
    private static final long serialVersionUID = -579326874703751091L;
    
    /**
     * Sends only the base parameters and the resend operation type, with no flowId or mobile.
     */
    public static void resendSmsCode(CallbackHolder.NetCallback callback, String tag) {
        CallbackHolder holder = new CallbackHolder(callback);
        HashMap<String, String> params = App.instance().getBaseHashMap();
        params.put("operationType", RequestInfo.RESEND_SMS_CODE.getOperationType());
        holder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.RESEND_SMS_CODE.getOperationType(), params,
                ResendSmsCode.class, tag);
    }
    
    public static void sendSmsCode(String flowId, String mobile, CallbackHolder.NetCallback callback, String tag) {
        CallbackHolder holder = new CallbackHolder(callback);
        HashMap<String, String> params = App.instance().getBaseHashMap();
        params.put("operationType", RequestInfo.SEND_SMS_CODE.getOperationType());
        params.put("flowId", flowId);
        params.put("mobile", mobile);
        holder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.SEND_SMS_CODE.getOperationType(), params,
                ResendSmsCode.class, tag);
    }

}
