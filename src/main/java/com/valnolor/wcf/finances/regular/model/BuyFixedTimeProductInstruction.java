/*
 * Holds the purchase terms of one fixed-term product and fetches them.
 * getBuyFixedTimeProductInstruction builds a parameter map from the client's base parameters plus
 * the operation type, product id and category id. It then hands the map to a RequestHelper bound
 * to the caller's callback, so the reply reaches the caller later through that callback rather
 * than as a return value. The expected reply type is BaseRes wrapping this class.
 */
package com.valnolor.wcf.finances.regular.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 购买定期理财产品说明
 */
public class BuyFixedTimeProductInstruction implements Serializable {

    /**
     * Fixed so that instances serialized earlier still deserialize; changing it makes those stored
     * forms unreadable.
     */
    private static final long serialVersionUID = -6615037395896933180L;
    public String predictProfitNeeded;
    public String amountLimitDesc;
    public String amountLimitUrl;
    public String moneyPerShare;
    public String savingPotBalance;
    public String profitPerRmb;
    public String maxAmount;
    public String agreementUrl;
    public String productName;
    public String surplusAmount;
    public String productId;
    public String categoryId;
    public String investUnit;
    public String limitType;
    public String minAmount;
    public String agreementConfirmed;
    public ArrayList<ProductInfo> productInfo;
    /**
     * The only scalar field typed int rather than String, so if nothing assigns it, it keeps
     * Java's default 0 instead of null.
     */
    public int isShowSavingPotPay;

    /**
     * Must stay Serializable because the productInfo list is serialized along with the outer
     * object.
     */
    public static final class ProductInfo implements Serializable {
        private static final long serialVersionUID = 5482505620141667191L;
        public String title;
        public String value;
    }

    /**
     * 获取定期理财购买说明
     */
    public static void getBuyFixedTimeProductInstruction(RequestHelper.RequestCallback callback,
                                                         String productId, String categoryId) {
        RequestHelper helper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_BUY_FIXED_TIME_PRODUCT_INSTRUTION.getOperationType());
        params.put("productId", productId);
        params.put("categoryId", categoryId);
        // The anonymous TypeToken subclass keeps the generic argument that erasure would otherwise
        // drop, so the full BaseRes<BuyFixedTimeProductInstruction> type reaches the helper.
        Type type = new TypeToken<BaseRes<BuyFixedTimeProductInstruction>>(){}.getType();
        helper.request(
                App.instance().getString(R.string.service_platform),
                RequestInfo.GET_BUY_FIXED_TIME_PRODUCT_INSTRUTION.getOperationType(), params, type, "", true);
    }
}
