/*
 * Models the status of one trade order and sends the query that fetches it. queryTradeStatus sends
 * the order id, the base parameters and the status operation type to the service-platform address
 * through a Downloads bound to the caller's callback, and asks for a BaseRes<QueryTradeStatus>
 * reply. The order's outcome is in orderStatus. Failure details go in failInfo, and success lines
 * go in the successInfo list. Amounts, prices and flags are all kept as strings, exactly as
 * received.
 */
package com.valnolor.wcf.finances.trade.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

public class QueryTradeStatus implements Serializable {

    private static final long serialVersionUID = 241126581390795080L;

    public String applygrams;

    public String isToWithdraw;

    public String newPrice;

    public String oldPrice;

    public String amount;

    public String factorage;

    public String orderNo;
    /**
     * 订单处理状态
     */
    public String orderStatus;

    /**
     * 失败信息
     */
    public FailInfo failInfo;

    /**
     * 成功信息
     */
    public ArrayList<SuccessInfo> successInfo;

    public String productId;

    /**
     * 产品分类ID
     */
    public String categoryId;

    /**
     * Failure details nested in the status reply; here isReason is a string flag, while
     * RollOutFailInfo keeps the same flag as an int.
     */
    public static class FailInfo implements Serializable {

        private static final long serialVersionUID = -6959231185829727303L;
        /**
         * 标题
         */
        public String errorTitle;
        /**
         * 是否显示
         */
        public String isReason;
        /**
         * 高价提示
         */
        public String text1;
        /**
         * 划价额度
         */
        public String text2;
        /**
         * 失败原因
         */
        public String text3;
    }

    /**
     * One entry of the success list: two lines of text, plus a link text and the address it points
     * to.
     */
    public static class SuccessInfo implements Serializable {

        private static final long serialVersionUID = 630891339411065844L;

        /**
         * 折合某克单价
         */
        public String text1;
        /**
         * 金额
         */
        public String text2;
        /**
         * 点击文字
         */
        public String linkText;
        /**
         * 点击地址
         */
        public String url;
    }

    /**
     * orderId is stored as given, with no check; a null id would still go into the map, since
     * HashMap accepts null values.
     */
    public static void queryTradeStatus(Downloads.DownloadCallback listener, String orderId) {
        Downloads downloader = new Downloads(listener);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.QUERY_TRADE_STATUS.getOperationType());
        params.put("orderId", orderId);
        downloader.get2(App.instance().getString(R.string.service_platform), RequestInfo.QUERY_TRADE_STATUS.getOperationType(), params, new TypeToken<BaseRes<QueryTradeStatus>>() {
        }.getType(), "");
    }
}
