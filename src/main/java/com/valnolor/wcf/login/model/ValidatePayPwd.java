/*
 * Checks a payment password against the service platform and maps the reply onto ValidatePayPwd,
 * whose body carries the account's profile fields and a nested check result. validate builds the
 * request from the app's base parameter map, adds the flow id and the password, and sends it
 * through a CallbackHolder wrapping the caller's callback, which receives the parsed object with
 * the given tag.
 */
package com.valnolor.wcf.login.model;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;
import unnamed.CryptoHelper;

/**
 * 校验支付密码
 */
public class ValidatePayPwd extends BaseRes {

    private static final long serialVersionUID = -5067660606582227357L;
    
    public Body body;
    
    public class Body implements Serializable {

        private static final long serialVersionUID = -7480197957251424141L;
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
        /** 绑定的UID */
        public String bindUid;
        
        public CheckResult checkResult;
        
        public class CheckResult implements Serializable {

            private static final long serialVersionUID = 46873218549539304L;
            public String errorCode;
            public String errorMsg;
        }
    }
    
    public static void validate(String flowId, String pwd, String salt, CallbackHolder.NetCallback serviceCallback, 
            String tag) {
        CallbackHolder holder = new CallbackHolder(serviceCallback);
        HashMap<String, String> params = App.instance().getBaseHashMap();
        params.put("operationType", RequestInfo.VALIDATE_PAY_PWD.getOperationType());
        params.put("flowId", flowId);
        // The raw password is not placed in the map; only what CryptoHelper.encrypt returns for
        // the caller-supplied salt is sent.
        params.put("payPwd", CryptoHelper.encrypt(pwd, salt));
        
        holder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.VALIDATE_PAY_PWD  .getOperationType(), params,
                ValidatePayPwd.class, tag);
    }
}
