/*
 * Checks the pay password and creates the savings-pot redemption in a single request.
 * SavePotOutCheckPwdActivity calls it with the password already encrypted with a freshly fetched
 * salt. On success, resultCode 1 comes with a successInfo list. Otherwise checkResult, errorTitle
 * and failReason describe the failure.
 */
package com.valnolor.wcf.finances.savepot.modle;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.mode.CheckResult;
import com.valnolor.wcf.checkstand.mode.RollOutSuccessInfo;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * 支付密码校验（校验密码，创建存钱罐赎回）
 */

public class ValidatePayPwdAndReedeem extends BaseRes {

    private static final long serialVersionUID = 3415093886475690176L;

    public Body body;

    public static class Body implements Serializable {

        private static final long serialVersionUID = -2612477815227100137L;
        public CheckResult checkResult;
        public String errorTitle;
        public int resultCode;
        public String failReason;
        public ArrayList<RollOutSuccessInfo> successInfo;
        
    }

    /**
     * payPwd is sent exactly as given, under the VALIDATE_PAY_PWD_AND_REDEEM operation type, with
     * this class as the response type.
     */
    public static void validatePayPwdAndRedeem(String payPwd, CallbackHolder.NetCallback callback) {
        CallbackHolder holder = new CallbackHolder(callback);

        HashMap<String, String> params = App.instance().getBaseHashMap();
        params.put("operationType", RequestInfo.VALIDATE_PAY_PWD_AND_REDEEM.getOperationType());
        params.put("payPwd", payPwd);
        holder.request(App.instance().getString(R.string.service_platform), RequestInfo.VALIDATE_PAY_PWD_AND_REDEEM.getOperationType(), params, ValidatePayPwdAndReedeem.class, null);
    }
}
