/*
 * Sends the two requests of the flow that unbinds the current mobile and binds another: one sends
 * a code to a number, the other submits the entered code. Both methods copy NetworkClient's base
 * parameters, set operationType from the matching RequestInfo entry, and add one field. They then
 * dispatch through get2 with a RequestHelper that owns the caller's callback. Replies are parsed
 * into BaseRes<UnbindAndBindingMobile>, whose only data field is checkResult.
 */
package com.valnolor.wcf.account.mobile.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.trade.model.CheckResult;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**
 * 解绑并重新绑定手机的短信验证码请求
 */
public class UnbindAndBindingMobile implements Serializable {

    private static final long serialVersionUID = -8169233490181282812L;

    // 校验用户是否可以绑定的结果
    public CheckResult checkResult;

    /**
     * 发送解绑定手机短信
     * @param aCallback
     * @param aMobile
     * @param aTag
     */
    public static void sendUnbindAndBindingMobileSmsCode(RequestCallback aCallback, String aMobile, String aTag) {
        RequestHelper aRequestHelper = new RequestHelper(aCallback);
        HashMap<String, String> sData = NetworkClient.getInstance().createBaseParams();
        sData.put("operationType", RequestInfo.SendUnbindAndBindingMobileSmsCode.getOperationType());
        sData.put("mobile", aMobile);
        // operationType appears both in the map and as the second argument, so changing one
        // without the other would send a mismatched request.
        aRequestHelper.get2(App.instance().getString(R.string.service_platform), RequestInfo.SendUnbindAndBindingMobileSmsCode.getOperationType(), sData, new TypeToken<BaseRes<UnbindAndBindingMobile>>() {}.getType(), aTag);
    }

    /**
     * 校验解绑定短信验证码
     * @param aCallback
     * @param aSMSCode
     * @param aTag
     */
    public static void checkUnbindAndBindingMobileSmsCode(RequestCallback aCallback, String aSMSCode, String aTag) {
        RequestHelper aRequestHelper = new RequestHelper(aCallback);
        HashMap<String, String> sData = NetworkClient.getInstance().createBaseParams();
        sData.put("operationType", RequestInfo.CheckUnbindAndBindingMobileSmsCode.getOperationType());
        // Only the SMS code goes with this request. The mobile number from the send step is not
        // repeated.
        sData.put("smsCode", aSMSCode);
        aRequestHelper.get2(App.instance().getString(R.string.service_platform), RequestInfo.CheckUnbindAndBindingMobileSmsCode.getOperationType(), sData, new TypeToken<BaseRes<UnbindAndBindingMobile>>() {
        }.getType(), aTag);
    }

}
