/*
 * Checks a payment password for a given flow. checkPayPwd encrypts the password with CryptoHelper
 * using the caller's uuid, adds it and the flowId to App's base map, and sends the request. The
 * reply's body.checkResult.errorCode is then matched against the ErrorCode values.
 */
package com.valnolor.wcf.bankcard.model;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;
import unnamed.CallbackHolder.NetCallback;
import unnamed.CryptoHelper;

/**
 * 校验支付密码
 */
public class CheckPayPwd extends BaseRes {

    private static final long serialVersionUID = -3825389059285603088L;

    public Body body;

    /**
     * 支付密码错误类型
     */
    public static enum ErrorCode {
        /**
         * Compare errorCode with these value strings, not with ordinal(), because declaration
         * order and codes differ: SUCCESS has ordinal 0 but value "1", and FAILE has ordinal 1 but
         * value "3".
         */
        SUCCESS("1"), FAILE("3"), LOCK("2");

        public String value;

        ErrorCode(String value) {
            this.value = value;
        }
    }

    public static class Body implements Serializable {

        private static final long serialVersionUID = 4278406308314833319L;
        public CheckResult checkResult;
    }

    public static class CheckResult implements Serializable {

        private static final long serialVersionUID = 4226974015552656415L;

        /**
         * @see ErrorCode
         */
        public String errorCode;
        /**
         * 错误信息
         */
        public String errorMsg;
    }

    public static void checkPayPwd(String flowId, String payPwd, String uuid, NetCallback callback, String tag) {
        CallbackHolder callbackHolder = new CallbackHolder(callback);

        HashMap<String, String> baseHashMap = App.instance().getBaseHashMap();
        baseHashMap.put("operationType", RequestInfo.CHECK_PAYPWD.getOperationType());
        baseHashMap.put("flowId", flowId);
        // Only the output of CryptoHelper.encrypt for this uuid is sent; payPwd itself never goes
        // into the map.
        baseHashMap.put("payPwd", CryptoHelper.encrypt(payPwd, uuid));

        callbackHolder.request(App.instance().getString(R.string.service_platform), RequestInfo.CHECK_PAYPWD
                .getOperationType(), baseHashMap, CheckPayPwd.class, tag);
    }
}
