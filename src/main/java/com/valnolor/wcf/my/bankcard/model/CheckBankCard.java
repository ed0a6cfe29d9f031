/*
 * Checks a card number on the server and holds the reply: whether the card can be used for
 * withdrawal, a CheckResult, and bank details in two nested objects. checkBankCard sends the
 * number with the base parameters. It passes the caller's tag through, so a screen that issues
 * several requests can tell this reply apart.
 */
package com.valnolor.wcf.my.bankcard.model;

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
 * 银行卡检测
 */
public class CheckBankCard implements Serializable {

    private static final long serialVersionUID = 2452949476796697744L;

    /**
     * 是否可提现卡
     */
    public String isWithdrawCard;
    /**
     * Shares CheckResult with the trade code; readers such as UnbindingCheckPwdActivity take its
     * errorCode and errorMsg as strings.
     */
    public CheckResult checkResult;
    /**
     * Bank and BankInfo declare identical fields but are filled from different reply keys,
     * bankCardBaseInfo and bankInfo. Gson matches by field name, so renaming either field leaves
     * it null.
     */
    public Bank bankCardBaseInfo;
    public BankInfo bankInfo;

    public static class Bank implements Serializable {

        private static final long serialVersionUID = 2314825165689415574L;
        public String bankName;
        public String onceLimit;
        public String dayLimit;
        public String limitDesc;
        public String cardTypeName;
        public String cardType;
        public String bankLogo;
        public String cardColor;
        public String bankCode;
        public String watermarkLogo;
    }

    public static class BankInfo implements Serializable {

        private static final long serialVersionUID = 8198382430008693563L;
        public String bankName;
        public String onceLimit;
        public String dayLimit;
        public String limitDesc;
        public String cardTypeName;
        public String cardType;
        public String bankLogo;
        public String cardColor;
        public String bankCode;
        public String watermarkLogo;

    }

    /**
     * @param cardNo 银行卡no
     */
    public static void checkBankCard(RequestCallback callback, String cardNo, String tag) {
        RequestHelper helper = new RequestHelper(callback);

        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("operationType", RequestInfo.CHECK_BANK_CARD.getOperationType());
        map.put("cardNo", cardNo);

        // The tag argument goes to RequestHelper unchanged, unlike the empty tag used by most
        // requests here.
        helper.get2(App.instance().getString(R.string.service_platform), RequestInfo.CHECK_BANK_CARD.getOperationType(), map,

                new TypeToken<BaseRes<CheckBankCard>>() {
                }.getType(), tag);
    }
}
