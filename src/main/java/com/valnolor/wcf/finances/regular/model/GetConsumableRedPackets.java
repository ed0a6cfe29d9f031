/*
 * Lists the red packets that can be applied to a purchase. getConsumableRedPackets sends the
 * product id, category id and amount, and the page of CouponInfo records comes back to the
 * caller's callback wrapped in BaseRes. The caller's tag is forwarded to the helper along with the
 * request.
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

public class GetConsumableRedPackets implements Serializable {


    private static final long serialVersionUID = -224952309392495061L;
    public String currentPage;
    public ArrayList<CouponInfo> records;
    public String isShow;

    /**
     * Each coupon keeps its numeric and time values, such as amount, minConsume and beginTime, as
     * text, so a caller must parse them before comparing or doing arithmetic.
     */
    public static class CouponInfo implements Serializable {

        private static final long serialVersionUID = 67720265540607525L;
        public String status;
        public String usedTime;
        public String amount;
        public String endTime;
        public String consumeRuleDesc;
        public String goodsName;
        public String redpacketName;
        public String goodsId;
        public String isShow;
        public String currentPage;
        public String remark;
        public String minConsume;
        public String isConsumable;
        public String validPeriod;
        public String redpacketId;
        public String beginTime;
    }

    /**
     * 可用的优惠券列表
     */
    public static void getConsumableRedPackets(RequestHelper.RequestCallback callback,
                                               String productId, String categoryId, String amount, String tag) {

        RequestHelper helper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_CONSUMABLE_RED_PACKETS.getOperationType());
        params.put("productId", productId);
        params.put("categoryId", categoryId);
        // The amount is sent as the text it was given; HashMap accepts null values, so a null
        // amount is stored as a null value rather than rejected here.
        params.put("amount", amount);
        Type type = new TypeToken<BaseRes<GetConsumableRedPackets>>() {
        }.getType();
        helper.request(
                App.instance().getString(R.string.service_platform),
                RequestInfo.GET_CONSUMABLE_RED_PACKETS.getOperationType(), params, type, tag, true);
    }
}
