/*
 * Carries the instructions shown before buying a saving pot and fetches them.
 * getBuySavingPotInstruction puts the operation type into the base parameters from NetworkClient
 * and passes them to RequestHelper with the type BaseRes<BuySavingPotInstruction>, so the reply is
 * parsed into this class and handed to the caller's callback. The int flags use 1 and 0 as
 * described on each field.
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

/**
 * <Pre>
 * <p/>
 * 购买攒点说明实体
 * <p/>
 *
 */
public class BuySavingPotInstruction implements Serializable {

    /**
     * Fixed serialization id; changing it stops instances serialized under the old id from being
     * read back.
     */
    private static final long serialVersionUID = -2959408961717876695L;

    // 收益描述
    public String profitDesc;
    // 攒点介绍
    public ArrayList<ProductInfo> productInfo;
    // 协议地址
    public String agreementUrl;
    // 收益规则地址
    public String profitRuleUrl;
    // 额度规则地址
    public String amountLimitUrl;
    // 额度描述
    public String amountLimitDesc;
    // 攒点额度
    public String amountLimit;
    // 是否显示有卡页面 1显示 0不显示
    public int isShowSavingPotPay;
    // 是否安全卡 1是 0不是
    public String safeCard;
    // 攒点产品categoryId
    public String categoryId;
    // 攒点产品名称
    public String productName;
    // 攒点产品productId
    public String productId;
    // 是否有安全卡 1是 0不是
    public int hasSafeCard;
    // 是否是首次购买攒点 1是 0不是
    public int isFirstTime;

    public static void getBuySavingPotInstruction(RequestHelper.RequestCallback callback) {
        RequestHelper requestHelper = new RequestHelper(callback);

        HashMap<String, String> data = NetworkClient.getInstance()
                .createBaseParams();
        data.put("operationType",
                RequestInfo.GET_BUY_SAVING_POT_INSTRUCTION.getOperationType());

        // The anonymous TypeToken subclass keeps the generic type
        // BaseRes<BuySavingPotInstruction>, which erasure would otherwise drop, so the response
        // body can be parsed as this class.
        requestHelper.request(App.instance().getString(R.string.service_platform),
                RequestInfo.GET_BUY_SAVING_POT_INSTRUCTION.getOperationType(),
                data, new TypeToken<BaseRes<BuySavingPotInstruction>>() {
                }.getType(), null, true);
    }

    public static class ProductInfo implements Serializable {

        private static final long serialVersionUID = -1702191205002357119L;
        public String title;
        public String value;
    }
}
