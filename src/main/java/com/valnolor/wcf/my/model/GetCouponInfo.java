/*
 * Fetches one page of the user's red-packet list, filtered by status, into a page wrapper whose
 * records are MyCouponInfo entries. Paging values travel as strings, both in the request and in
 * the reply's currentPage field, so no numeric checks happen here.
 */
package com.valnolor.wcf.my.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

/**
 * 查询优惠卷信息
 */
public class GetCouponInfo implements Serializable {
    private static final long serialVersionUID = 5316530878802620330L;
    public String currentPage;
    public String isShow;
    /**
     * Every MyCouponInfo field is a String, so any parsing of amounts, times or flags is left to
     * callers.
     */
    public ArrayList<MyCouponInfo> records;

    /**
     * 获取红包列表
     */
    public static void getRedPackets(Downloads.DownloadCallback listener, String status, String currentPage, String tag) {
        Downloads mTask = new Downloads(listener);
        HashMap<String, String> mParams = NetworkClient.getInstance().createBaseParams();
        mParams.put("operationType", RequestInfo.GET_COUPON_LIST.getOperationType());
        // Both values are put without checks. HashMap accepts null, so a null status or page is
        // handed to the task as a null entry.
        mParams.put("status", status);
        mParams.put("currentPage", currentPage);

        Type mType = new TypeToken<BaseRes<GetCouponInfo>>() {
        }.getType();
        mTask.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_COUPON_LIST.getOperationType(), mParams, mType, tag, true);
    }

    public static class MyCouponInfo implements Serializable {
        private static final long serialVersionUID = 5498583706042325347L;
        public String status;//红包状态
        public String amount;//红包金额
        public String redpacketId;//红包编号
        public String redpacketName;//红包名称
        public String consumeRuleDesc;//消费条件
        public String beginTime;//开始时间
        public String endTime;//结束时间
        public String isConsumable;//是否可在交易中使用
        public String validPeriod;//有效期
        public String usedTime;//使用时间
        public String goodsId;//商品代码
        public String goodsName;//商品名称
        public String minConsume;//最小消费额
        public String remark;//红包备注
    }
}
