/*
 * Submits the SMS code entered during card binding for verification, as a single request whose
 * reply is read as a CheckBindBankCardSmsCode.
 */
package com.valnolor.wcf.bankcard.model;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.util.HashMap;

import unnamed.CallbackHolder;
import unnamed.CallbackHolder.NetCallback;

/**
 * 绑卡短信校验
 */
public class CheckBindBankCardSmsCode extends BaseRes {
    private static final long serialVersionUID = -6040160312149057784L;

    /**
     * Sends no card or phone number, only the operation type and the code on top of App's base
     * map. The tag is forwarded unchanged to request.
     */
    public static void checkBindBankCardSmsCode(String smsCode, NetCallback callback, String tag) {
        CallbackHolder callbackHolder = new CallbackHolder(callback);

        HashMap<String, String> baseHashMap = App.instance().getBaseHashMap();
        baseHashMap.put("operationType", RequestInfo.CHECK_BINGBANKCARD_SMSCODE.getOperationType());
        baseHashMap.put("smsCode", smsCode);

        callbackHolder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.CHECK_BINGBANKCARD_SMSCODE.getOperationType(), baseHashMap,
                CheckBindBankCardSmsCode.class, tag);
    }
}
