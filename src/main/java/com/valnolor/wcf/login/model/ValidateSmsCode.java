/*
 * Sends an SMS verification code for a flow to the service platform and parses the reply into
 * ValidateSmsCode, whose body says whether the code was correct, whether an identity card is
 * bound, and a message. validate adds the flow id and code to the app's base parameter map and
 * passes them to a CallbackHolder wrapping the caller's callback. The registration code screen
 * reads body.correct and body.msg from the result.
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
 * 校验短信验证码是否正确
 */
public class ValidateSmsCode extends BaseRes {

    private static final long serialVersionUID = -3285672354609891914L;
    
    public Body body;
    
    public class Body implements Serializable {
        
        private static final long serialVersionUID = 1807839462843096983L;
        /** 验证码是否正确,1:是 */
        public String correct;
        /** 是否绑定身份证 */
        public String identityCardBinded;
        /**  返回信息*/
        public String msg;
    }
    
    public static void validate(String flowId, String smsCode, 
            CallbackHolder.NetCallback serviceCallback, String tag) {
        CallbackHolder holder = new CallbackHolder(serviceCallback);
        HashMap<String, String> params = App.instance().getBaseHashMap();
        params.put("operationType", RequestInfo.VALIDATE_SMS_CODE.getOperationType());
        params.put("flowId", flowId);
        params.put("smsCode", smsCode);
        
        holder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.VALIDATE_SMS_CODE  .getOperationType(), params,
                ValidateSmsCode.class, tag);
    }
}
