/*
 * Holds the reply for the request that loads the savings-pot purchase instruction page, plus a
 * static method that sends that request. The request carries only the app's base parameter map and
 * the operation type. The body brings the product name, amount limit with its description and
 * link, profit rule and agreement links, card info, integer flags and a title/value info list.
 */
package com.valnolor.wcf.finances.savepot.modle;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * 购买产品-获取购买存钱罐产品说明页面信息
 */
public class BuySavingPotInstruction extends BaseRes {
    private static final long serialVersionUID = -6532147442486313903L;
    public Body body;

    public static class Body implements Serializable {

        private static final long serialVersionUID = -7416858725069008356L;
        public String agreementUrl;
        public String amountLimit;
        public String amountLimitDesc;
        public String amountLimitUrl;
        public int hasSafeCard;
        public int isFirstTime;
        /**
         * A list of title/value pairs.
         */
        public ArrayList<ProductInfo> productInfo;
        public String productName;
        public String profitDesc;
        public String profitRuleUrl;
        public String safeCard;
        public int isShowSavingPotPay;

    }

    public static class ProductInfo implements Serializable {

        private static final long serialVersionUID = 3649330598958928256L;
        public String title;
        public String value;
    }

    /**
     * Starts from App's base map, adds operationType, and posts to the service_platform string
     * resource with this class as the response type.
     */
    public static void getBuySavingPotInstruction(CallbackHolder.NetCallback callback) {
        CallbackHolder holder = new CallbackHolder(callback);

        HashMap<String, String> params = App.instance().getBaseHashMap();
        params.put("operationType",
                RequestInfo.GET_BUY_SAVING_POT_INSTRUCTION.getOperationType());

        holder.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_BUY_SAVING_POT_INSTRUCTION.getOperationType(), params, BuySavingPotInstruction.class, null);
    }
}
