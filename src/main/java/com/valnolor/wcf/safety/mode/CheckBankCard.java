/*
 * Bank-card and bound-mobile checks that all share one response shape: a `Body` wrapping a
 * `CheckResult` with an error code and message. Each request starts from the app's base parameter
 * map, adds its operation type and one or more fields, and sends to the `service_platform` address
 * with `CheckBankCard` as the parse type. `setOpenOrCloseSkipPayPass` encrypts the password with a
 * salt the caller must already hold, so a salt request has to be answered first. `CheckResultCode`
 * names the two string values the error code takes.
 */
package com.valnolor.wcf.safety.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.weibopay.android.app.encrypt.JniEncryptI;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * 校验银行卡信息
 *
 */
public class CheckBankCard extends BaseRes {

    private static final long serialVersionUID = -813538881008454842L;
    public Body body;

    /**
     * Sends the `useBankMoible` value under that exact key, with the caller's `flowId` passed on
     * to the request.
     */
    public static void bindWithBankMobile(final CallbackHolder.NetCallback mNetCallback,
                                          final String useBankMoible, final String flowId) {
        final CallbackHolder holder = new CallbackHolder(mNetCallback);
        final HashMap<String, String> parm = App.instance().getBaseHashMap();
        parm.put("operationType", RequestInfo.BIND_WITH_BANK_MOBILE.getOperationType());
        parm.put("useBankMoible", useBankMoible);
        holder.request(App.instance().getString(R.string.service_platform), RequestInfo
                .BIND_WITH_BANK_MOBILE.getOperationType(), parm, CheckBankCard.class, flowId);
    }

    /**
     * Sends the card number as given. Any formatting or length check is left to the caller or the
     * server.
     */
    public static void getCheckBankCardNo(final CallbackHolder.NetCallback mNetCallback, final String cardNo,
                                          final String flowId) {
        final CallbackHolder holder = new CallbackHolder(mNetCallback);
        final HashMap<String, String> parm = App.instance().getBaseHashMap();
        parm.put("operationType", RequestInfo.CHECK_BANK_CARD_NO.getOperationType());
        parm.put("cardNo", cardNo);
        holder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.CHECK_BANK_CARD_NO.getOperationType(), parm, CheckBankCard.class,
                flowId);
    }

    /**
     * Asks for an SMS code to be sent to the given mobile number. The code is later checked with
     * `setCheckBindMobileSmsCode` under the same flow.
     */
    public static void setSendBindMobileSmsCode(final CallbackHolder.NetCallback mNetCallback,
                                                final String mobile, final String flowId) {
        final CallbackHolder holder = new CallbackHolder(mNetCallback);
        final HashMap<String, String> parm = App.instance().getBaseHashMap();
        parm.put("operationType",
                RequestInfo.SEND_BIND_MOBILE_SMS_CODE.getOperationType());
        parm.put("mobile", mobile);
        holder.request(App.instance().getString(R.string.service_platform), RequestInfo
                .SEND_BIND_MOBILE_SMS_CODE.getOperationType(), parm, CheckBankCard.class, flowId);
    }

    /**
     * Second half of the SMS step: sends the code the user typed for the number passed to
     * `setSendBindMobileSmsCode`.
     */
    public static void setCheckBindMobileSmsCode(final CallbackHolder.NetCallback mNetCallback,
                                                 final String smsCode, final String flowId) {
        final CallbackHolder holder = new CallbackHolder(mNetCallback);
        final HashMap<String, String> parm = App.instance().getBaseHashMap();
        parm.put("operationType",
                RequestInfo.CHECK_BIND_MOBILE_SMS_CODE.getOperationType());
        parm.put("smsCode", smsCode);
        holder.request(App.instance().getString(R.string.service_platform), RequestInfo
                .CHECK_BIND_MOBILE_SMS_CODE.getOperationType(), parm, CheckBankCard.class, flowId);
    }

    /**
     * The password is encrypted with the caller's salt by `JniEncryptI` before it goes into the
     * map. `switchStatus` and `skipPayPassAmount` are sent as given, and `flowId` is always empty
     * here.
     */
    public static void setOpenOrCloseSkipPayPass(final CallbackHolder.NetCallback mNetCallback,
                                                 final String switchStatus, final String payPwd, final String salt, final String skipPayPassAmount) {
        final CallbackHolder holder = new CallbackHolder(mNetCallback);
        final HashMap<String, String> parm = App.instance().getBaseHashMap();
        parm.put("operationType",
                RequestInfo.OPEAN_OR_CLOSE_SKIP_PAY_PASS.getOperationType());
        parm.put("switchStatus", switchStatus);
        parm.put("payPwd", JniEncryptI.getInstance().encrypt(payPwd, salt));
        parm.put("skipPayPassAmount", skipPayPassAmount);
        holder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.OPEAN_OR_CLOSE_SKIP_PAY_PASS.getOperationType(), parm,
                CheckBankCard.class, "");
    }

    public class Body implements Serializable {
        private static final long serialVersionUID = 4321377517486162890L;

        public CheckResult checkResult;
    }

    /**
     * `MemberSafeInfo.Body` reuses this class, so a change here affects both responses.
     */
    public class CheckResult implements Serializable {
        private static final long serialVersionUID = -1595181991905526621L;

        public String errorCode;

        public String errorMsg;
    }

    /**
     * Maps the names to the wire values: `ALERT` is `"1"` and `NOTALERT` is `"0"`.
     */
    public static enum CheckResultCode {
        ALERT("1"), NOTALERT("0");

        public String value;

        CheckResultCode(String value) {
            this.value = value;
        }
    }
}
