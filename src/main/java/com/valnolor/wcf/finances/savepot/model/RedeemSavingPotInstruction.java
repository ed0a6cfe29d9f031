/*
 * Carries what the redeem screen needs and fetches it. getRedeemSavingPotInstruction sends the
 * GET_REDEEM_SAVING_POT_INSTRUCTION operation type with the base parameters and asks RequestHelper
 * to parse the reply as BaseRes<RedeemSavingPotInstruction> for the callback. The nested BankCard
 * and ProductInfo objects are filled along with the flat fields.
 */
package com.valnolor.wcf.finances.savepot.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

public class RedeemSavingPotInstruction implements Serializable {
    private static final long serialVersionUID = -3037932474824123986L;

    /**
     * Amounts and limits arrive as strings, so any comparison or arithmetic needs them parsed
     * first.
     */
    public String availableAmount;
    public String productName;
    public BankCard bankCard;
    public String arrivalTime;
    public int bindedCard;
    public String gtSurplusAmountDesc;
    public String ltSurplusAmountDesc;
    public String t0SurplusAmount;
    public String t0PublicSurplusAmount;
    public String maxAmount;
    public String minAmount;
    public String floatLayerTips;
    public ArrayList<ProductInfo> productInfo;

    public static void getRedeemSavingPotInstruction(RequestHelper.RequestCallback callback) {
        RequestHelper requestHelper = new RequestHelper(callback);

        HashMap<String, String> data = NetworkClient.getInstance().createBaseParams();
        data.put("operationType", RequestInfo.GET_REDEEM_SAVING_POT_INSTRUCTION.getOperationType());

        requestHelper.request(App.instance().getString(R.string.service_platform),
                RequestInfo.GET_REDEEM_SAVING_POT_INSTRUCTION.getOperationType(), data,
                new TypeToken<BaseRes<RedeemSavingPotInstruction>>() {
                }.getType(), null, true);
    }

    /**
     * Card data nested in the redeem reply; isSafeCard is an int flag here, unlike the string
     * safeCard on the buy side.
     */
    public static class BankCard implements Serializable {
        private static final long serialVersionUID = -4608742813525135722L;
        public String bankCode;
        public String last;
        public String bankcardId;
        public String bankName;
        public String bankLogo;
        public int isSafeCard;
    }

    /**
     * Same shape as BuySavingPotInstruction.ProductInfo but a separate type, so a list of one
     * cannot be assigned to a field of the other.
     */
    public static class ProductInfo implements Serializable {
        private static final long serialVersionUID = 5404722256942547877L;
        public String title;
        public String value;
    }

}
