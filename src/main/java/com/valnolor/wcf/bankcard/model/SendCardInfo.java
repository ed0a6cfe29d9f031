/*
 * Submits the details of a bank card being added. sendCardInfo copies fields of a BankCardInfo
 * into App's base map, adding some only when the card type or name calls for them. It then sends
 * the map with the caller's tag.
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
 * 提交银行卡信息
 */
public class SendCardInfo extends BaseRes {
    private static final long serialVersionUID = 8753959862792419526L;

    public static class BankCardInfo implements Serializable {

        private static final long serialVersionUID = -2708338085630006007L;
        public String bankCode;
        public String cardType;
        public String validDate;
        public String cvv2;
        public String mobile;
        public String realName;
        public String identityCard;
    }

    public static void sendCardInfo(BankCardInfo info, NetCallback callback, String tag) {
        CallbackHolder callbackHolder = new CallbackHolder(callback);

        HashMap<String, String> baseHashMap = App.instance().getBaseHashMap();
        baseHashMap.put("operationType", RequestInfo.SEND_CARDINFO.getOperationType());
        baseHashMap.put("bankCode", info.bankCode);
        baseHashMap.put("cardType", info.cardType);

        // Only card type "2" (credit, per the card type codes) sends validDate and cvv2. For "1"
        // they are left out even if set. info and info.cardType must be non-null, or this line
        // throws a NullPointerException.
        if (info.cardType.equals("2")) {
            baseHashMap.put("validDate", info.validDate);
            baseHashMap.put("cvv2", info.cvv2);
        }

        baseHashMap.put("mobile", info.mobile);

        // 姓名不为"null"时带上姓名和身份证号
        if (!"null".equals(info.realName)) {
            baseHashMap.put("realName", info.realName);
            baseHashMap.put("identityCard", info.identityCard);
        }

        callbackHolder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.SEND_CARDINFO.getOperationType(), baseHashMap, SendCardInfo.class, tag);
    }
}
