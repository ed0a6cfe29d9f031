/*
 * Validates an SMS code and binds the mobile number in one request, parsing the reply into
 * ValidateSmsCodeAndBindMobile. Its body holds the correctness flag, the bound account's profile
 * and social-account fields, and a message. The static method adds the flow id and code to the
 * app's base parameter map and sends them through a CallbackHolder wrapping the caller's callback.
 * The Weibo binding code screen uses correct, bindUid, memberId and the profile fields from this
 * body.
 */
package com.valnolor.wcf.login.model;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 *  校验短信验证码并绑定手机号
 */
public class ValidateSmsCodeAndBindMobile extends BaseRes {

    public Body body;
    
    public class Body implements Serializable {

        /** 验证码是否正确,1:是 */
        public String correct;
        /** 微信昵称 */
        public String weChatName;
        /** 是否已绑定微信 */
        public String weChatBinded;
        /** 用户手机号 */
        public String mobile;
        /** 成员ID */
        public String memberId;
        /** 实名 */
        public String realName;
        /** 头像 */
        public String headIcon;
        /** 微博昵称 */
        public String wbNickName;
        /** 绑定的UID */
        public String bindUid;
        /** 返回信息 */
        public String msg;
        
    }
    
    public static void validateSmsCodeAndBindMobile(String flowId, String smsCode, 
            CallbackHolder.NetCallback callback, String tag) {
        CallbackHolder holder = new CallbackHolder(callback);
        HashMap<String, String> params = App.instance().getBaseHashMap();
        params.put("operationType", RequestInfo.VALIDATE_SMS_CODE_BIND.getOperationType());
        params.put("flowId", flowId);
        params.put("smsCode", smsCode);
        
        holder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.VALIDATE_SMS_CODE_BIND  .getOperationType(), params,
                ValidateSmsCodeAndBindMobile.class, tag);
    }
    
}
