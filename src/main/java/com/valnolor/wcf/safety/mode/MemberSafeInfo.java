/*
 * Account-safety requests that all parse into `MemberSafeInfo`: reading the safety summary,
 * checking an identity card number, sending and checking a reset SMS code, and setting a new
 * payment password. Each starts from the app's base parameter map, adds its operation type and
 * fields, and sends to the `service_platform` address. Results arrive through the given callback.
 * The reset steps share the caller's `flowId`, and `setRestPayPwd` needs a salt from a prior salt
 * request to encrypt the new password.
 */
package com.valnolor.wcf.safety.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;
import unnamed.CryptoHelper;

/**
 * 用户安全信息
 *
 */
public class MemberSafeInfo extends BaseRes {

    private static final long serialVersionUID = 1118856105804089432L;
    public Body body;

    /**
     * Takes no `flowId`, so an empty string is sent in its place.
     */
    public static void getMemberSafeInfo(final CallbackHolder.NetCallback mNetCallback) {
        final CallbackHolder holder = new CallbackHolder(mNetCallback);
        final HashMap<String, String> parm = App.instance().getBaseHashMap();
        parm.put("operationType", RequestInfo.GET_MEMBER_SAFE_INFO.getOperationType());
        holder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.GET_MEMBER_SAFE_INFO.getOperationType(), parm, MemberSafeInfo.class, "");
    }

    public static void setCheckIdentityCard(final CallbackHolder.NetCallback mNetCallback,
                                            final String identityCard, final String flowId) {
        final CallbackHolder holder = new CallbackHolder(mNetCallback);
        final HashMap<String, String> parm = App.instance().getBaseHashMap();
        parm.put("operationType", RequestInfo.CHECK_IDENTITY_CARD.getOperationType());
        parm.put("identityCard", identityCard);
        holder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.CHECK_IDENTITY_CARD.getOperationType(), parm, MemberSafeInfo.class,
                flowId);
    }

    /**
     * Sends an SMS code for resetting the payment password to the given number. The code is
     * checked afterwards with `setCheckRestPayPwdSmsCode`.
     */
    public static void setSendRestPayPwdSmsCode(final CallbackHolder.NetCallback mNetCallback,
                                                final String mobile, final String flowId) {
        final CallbackHolder holder = new CallbackHolder(mNetCallback);
        final HashMap<String, String> parm = App.instance().getBaseHashMap();
        parm.put("operationType",
                RequestInfo.SEND_REST_PAYPWD_SMS_CODE.getOperationType());
        parm.put("mobile", mobile);
        holder.request(App.instance().getString(R.string.service_platform), RequestInfo
                .SEND_REST_PAYPWD_SMS_CODE.getOperationType(), parm, MemberSafeInfo.class, flowId);
    }

    public static void setCheckRestPayPwdSmsCode(final CallbackHolder.NetCallback mNetCallback,
                                                 final String smsCode, final String flowId) {
        final CallbackHolder holder = new CallbackHolder(mNetCallback);
        final HashMap<String, String> parm = App.instance().getBaseHashMap();
        parm.put("operationType",
                RequestInfo.CHECK_REST_PAY_PWD_SMS_CODE.getOperationType());
        parm.put("smsCode", smsCode);
        holder.request(App.instance().getString(R.string.service_platform), RequestInfo
                .CHECK_REST_PAY_PWD_SMS_CODE.getOperationType(), parm, MemberSafeInfo.class, flowId);
    }

    /**
     * The new password is encrypted by `CryptoHelper` with the caller's salt before it is put in
     * the map. Only the encrypted value is sent.
     */
    public static void setRestPayPwd(final CallbackHolder.NetCallback mNetCallback, final String salt,
                                     final String payPwd, final String flowId) {
        final CallbackHolder holder = new CallbackHolder(mNetCallback);
        final HashMap<String, String> parm = App.instance().getBaseHashMap();
        parm.put("operationType", RequestInfo.REST_PAY_PWD.getOperationType());
        parm.put("payPwd", CryptoHelper.encrypt(payPwd, salt));
        holder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.REST_PAY_PWD.getOperationType(), parm, MemberSafeInfo.class, flowId);
    }

    /**
     * `isRealName` and `skipPayPass` arrive as strings. `checkResult` reuses the bank-card check
     * result type for error code and message.
     */
    public class Body implements Serializable {
        private static final long serialVersionUID = -2400344474093070658L;

        public String mobile;
        public String isRealName;
        public String skipPayPass;
        public String skipPayPassAmount;
        public CheckBankCard.CheckResult checkResult;
    }
}
