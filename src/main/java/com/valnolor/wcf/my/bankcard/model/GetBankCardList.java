/*
 * Fetches the user's bound bank cards and holds the reply as a list of BankCard entries with
 * limit, bank, type, display and safe-card details. The three getBankCardList overloads chain into
 * one: without a tag the tag is empty, and without a flag no loading indicator is requested. The
 * last overload calls RequestHelper.request instead of get2 so that the showLoading flag can be
 * passed.
 */
package com.valnolor.wcf.my.bankcard.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

public class GetBankCardList implements Serializable {

    private static final long serialVersionUID = 7857319420373543621L;

    /**
     * Filled by Gson from the reply key of the same name; it stays null when the reply lacks that
     * key.
     */
    public ArrayList<BankCard> bankCardFullInfoList;

    public static class BankCard implements Serializable {

        private static final long serialVersionUID = 476597824822020668L;
        /**
         * 单笔限额
         */
        public String onceLimit;
        /**
         * 单日限额
         */
        public String dayLimit;
        /**
         * 限额描述
         */
        public String limitDesc;
        /**
         * 主键ID
         */
        public String bankcardId;
        /**
         * 银行编码
         */
        public String bankCode;
        /**
         * 银行名称
         */
        public String bankName;
        /**
         * 银行卡后4位
         */
        public String last;
        /**
         * 银行卡类型的名称
         */
        public String cardTypeName;
        /**
         * 银行卡类型
         */
        public String cardType;
        /**
         * 银行卡信息
         */
        public String cardInfo;
        /**
         * 银行卡Logo
         */
        public String bankLogo;
        /**
         * 银行卡颜色
         */
        public String cardColor;
        public String usage;
        /**
         * 银行水印Logo
         */
        public String watermarkLogo;
        /**
         * 是否安全卡
         */
        public String isSafeCard;

    }

    /**
     * 获取银行卡列表
     */
    public static void getBankCardList(RequestCallback callback) {

        // Same as calling with tag "" and showLoading false.
        getBankCardList(callback, "");
    }

    /**
     * 获取银行卡列表
     *
     * @param tag 标志 用以区分请求和回调响应
     */
    public static void getBankCardList(RequestCallback callback, String tag) {

        getBankCardList(callback, tag, false);
    }

    /**
     * 获取银行卡列表
     *
     * @param tag 标志 用以区分请求和回调响应
     */
    public static void getBankCardList(RequestCallback callback, String tag,
                                       boolean showLoading) {

        // Besides the base parameters, only operationType is sent.
        RequestHelper helper = new RequestHelper(callback);

        HashMap<String, String> commonMap = NetworkClient.getInstance().createBaseParams();
        commonMap.put("operationType", RequestInfo.GET_BANKCARD_LIST.getOperationType());

        helper.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_BANKCARD_LIST.getOperationType(), commonMap,

                new TypeToken<BaseRes<GetBankCardList>>() {
                }.getType(), tag, showLoading);
    }

}
