/*
 * Holds the data behind the withdrawal instruction page, plus the request that loads it. The
 * request sends only the base map and the GET_REDEEM_SAVING_POT_INSTRUCTION operation type. The
 * body gives the arrival time, available, minimum and maximum amounts, surplus descriptions, a
 * bound-card flag, the bank card and a product info list.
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
 * 转出 - 获取转出说明页面信息
 */
public class RedeemSavingPotInstruction extends BaseRes {
    private static final long serialVersionUID = -997169911154541153L;
    public Body body;

    public static class Body implements Serializable {
        /**
         * Every amount here is a string, so callers must parse it before doing any arithmetic.
         */
        public String arrivalTime;
        public String availableAmount;
        public BankCard bankCard;
        public int bindedCard;
        public String gtSurplusAmountDesc;
        public String ltSurplusAmountDesc;
        public String maxAmount;
        public String minAmount;
        public ArrayList<ProductInfo> productInfo;
        public String productName;
        public String t0SurplusAmount;
        private static final long serialVersionUID = -7456447923188581858L;

    }


    /**
     * A separate nested type from BuySavingPotInstruction.ProductInfo, even though it has the same
     * fields and serialVersionUID; objects of one cannot be assigned to the other.
     */
    public static class ProductInfo implements Serializable {

        private static final long serialVersionUID = 3649330598958928256L;
        public String title;
        public String value;
    }

    /**
     * The card is described by code, logo, name, id and the field named last.
     */
    public static class BankCard implements Serializable {

        public String bankCode;
        public String bankLogo;
        public String bankName;
        public String bankcardId;
        public String last;
        private static final long serialVersionUID = -4052564510991905783L;

    }

    public static void getRedeemSavingPotInstruction(CallbackHolder.NetCallback callback) {
        CallbackHolder holder = new CallbackHolder(callback);

        HashMap<String, String> params = App.instance().getBaseHashMap();
        params.put("operationType",
                RequestInfo.GET_REDEEM_SAVING_POT_INSTRUCTION.getOperationType());

        holder.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_REDEEM_SAVING_POT_INSTRUCTION.getOperationType(), params, RedeemSavingPotInstruction.class, null);
    }

}
