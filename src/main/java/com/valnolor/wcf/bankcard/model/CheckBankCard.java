/*
 * Sends a bank card number to the platform for checking and defines the shape of the reply.
 * checkBankCard adds the operation type and card number to App's base map and gives it to a
 * CallbackHolder, which reads the reply into a CheckBankCard and reports to the callback. In that
 * reply, body carries the card's bank info, the check result and the withdraw flag.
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

/**
 * 银行卡验卡
 */
public class CheckBankCard extends BaseRes {

    private static final long serialVersionUID = 5450034396295086555L;

    public Body body;

    public class CheckResult implements Serializable {

        private static final long serialVersionUID = 8403622616722486170L;
        /**
         * 错误编号
         */
        public String errorCode;
        /**
         * 错误信息
         */
        public String errorMsg;
    }

    public static class Body implements Serializable{

        private static final long serialVersionUID = -8461500987507114864L;
        /**
         * Reuses the Bank type from GetBankList, so a change to that class changes what this reply
         * can hold.
         */
        public GetBankList.Bank bankCardBaseInfo;
        public CheckResult checkResult;
        public String isWithdrawCard; //是否支持取现0:不支持，1支持
    }

    public static void checkBankCard(String cardNo, NetCallback callback, String tag) {
        CallbackHolder callbackHolder = new CallbackHolder(callback);

        HashMap<String, String> baseHashMap = App.instance().getBaseHashMap();
        baseHashMap.put("operationType", RequestInfo.CHECK_BANKCARD.getOperationType());
        baseHashMap.put("cardNo", cardNo);

        callbackHolder.request(App.instance().getString(R.string.service_platform), RequestInfo.CHECK_BANKCARD
                .getOperationType(), baseHashMap, CheckBankCard.class, tag);
    }
}
