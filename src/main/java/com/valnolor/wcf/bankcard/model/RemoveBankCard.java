/*
 * Removes a bound bank card. removeBankCard sends the card id and payment password on App's base
 * map with an empty tag, and the reply's body.checkResult carries the error code and message.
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
 * 移除银行卡
 *
 */
public class RemoveBankCard extends BaseRes {

    private static final long serialVersionUID = -2846679618614172107L;

    public Body body;

    public static class CheckResult implements Serializable {

        private static final long serialVersionUID = -8715501935576379159L;
        /**
         * 错误编号
         */
        public String errorCode;
        /**
         * 错误信息
         */
        public String errorMsg;
    }

    public static class Body implements Serializable {

        private static final long serialVersionUID = -6414073795578629135L;
        public CheckResult checkResult;
    }

    public static void removeBankCard(String bankCardId, String payPwd, NetCallback callback) {
        CallbackHolder callbackHolder = new CallbackHolder(callback);

        HashMap<String, String> baseHashMap = App.instance().getBaseHashMap();
        baseHashMap.put("operationType", RequestInfo.REMOVE_BANK_CARD.getOperationType());
        // The key "bankcardId" matches BankCard.bankcardId in GetBankCardList, so an id taken from
        // that list can be passed straight in.
        baseHashMap.put("bankcardId", bankCardId);
        // The password is put into the map exactly as the caller passes it.
        baseHashMap.put("payPwd", payPwd);

        callbackHolder.request(App.instance().getString(R.string.service_platform), RequestInfo.REMOVE_BANK_CARD
                .getOperationType(), baseHashMap, RemoveBankCard.class, "");
    }
}
