/*
 * Requests one page of the user's red packets (coupons), filtered by status, and parses the answer
 * into `GetCouponInfo`. Both status and page number are sent as strings, together with the
 * operation type and base parameters, to the `service_platform` address with the caller's
 * `flowId`. The parsed page arrives through the given callback, not as the method's return value.
 * Its `Body` holds a display flag, the current page and the list of coupon records.
 */
package com.valnolor.wcf.safety.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * 获取我的红包
 *
 */
public class GetCouponInfo extends BaseRes implements Serializable {

    private static final long serialVersionUID = -3313271709330056497L;
    public Body body;

    /**
     * Starts the request and returns at once. The page data is delivered only to `mNetCallback`.
     */
    public static GetCouponInfo getRedPackets(final String status, final String currentPage,
                                              final CallbackHolder.NetCallback mNetCallback, final String flowId) {
        final CallbackHolder holder = new CallbackHolder(mNetCallback);
        final HashMap<String, String> parm = App.instance().getBaseHashMap();
        parm.put("operationType", RequestInfo.GET_COUPON_LIST.getOperationType());
        parm.put("status", status);
        parm.put("currentPage", currentPage);
        holder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.GET_COUPON_LIST.getOperationType(), parm, GetCouponInfo.class, flowId);

        return null;
    }

    public static class Body implements Serializable {
        private static final long serialVersionUID = 5160397646035459548L;
        public String isShow;
        public String currentPage;
        /**
         * The list elements use the `MyCouponInfo` class from the `my.model` package, not the
         * nested class below.
         */
        public ArrayList<com.valnolor.wcf.my.model.GetCouponInfo.MyCouponInfo> records;
    }

    /**
     * One coupon record. All fields, including the amounts and the times, are kept as strings
     * exactly as received.
     */
    public static class MyCouponInfo implements Serializable {
        private static final long serialVersionUID = 5498583706042325347L;
        public String amount;
        public String remark;
        public String redpacketName;
        public String usedTime;
        public String isConsumable;
        public String status;
        public String consumeRuleDesc;
        public String goodsName;
        public String minConsume;
        public String beginTime;
        public String endTime;
        public String goodsId;
        public String redpacketId;
        public String validPeriod;
    }
}
