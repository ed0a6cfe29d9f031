/*
 * Holds one page of a fund's history and issues the query for it. A response can carry three
 * series: unit and cumulative net values by date, an index closing-price series, and a seven-day
 * annualized yield series, plus endTime, the cursor for the next page. queryFundNetHistory always
 * sends fundCode and adds endTime and startTime only when they are non-empty, so the first page is
 * requested without a cursor.
 */
package com.valnolor.wcf.finances.myfunds.model;

import android.text.TextUtils;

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
 * 历史净值查询
 */
public class QueryFundNetHistory implements Serializable {

    private static final long serialVersionUID = -1316240266739925789L;

    /**
     * One row of net-value history; all values stay strings, exactly as the server sent them.
     */
    public static class FundNetHistoryList implements Serializable {

        private static final long serialVersionUID = -1773262119548361908L;
        /**
         * 单位净值
         */
        public String net;

        /**
         * 累计净值
         */
        public String netCumulative;

        /**
         * 净值日期
         */
        public String netDate;

    }

    /**
     * One point of the index trend, a closing price and a date.
     */
    public static class FundStockHistoryList implements Serializable {

        private static final long serialVersionUID = -1040756101402932461L;

        /**
         * 收盘价格
         */
        public String closePrice;

        /**
         * 日期
         */
        public String currDate;

    }

    /**
     * One point of the seven-day annualized yield, which is used for monetary funds.
     */
    public static class FundPercentSevenDaysList implements Serializable {

        private static final long serialVersionUID = -9034765291586872930L;

        /**
         * 7日年化
         */
        public String percentSevenDays;

        /**
         * 日期
         */
        public String netDate;

    }

    /**
     * 下一页请求所用的截止时间
     */
    public String endTime;

    /**
     * 基金净值
     */
    public ArrayList<FundNetHistoryList> fundNetHistoryList;

    /**
     * 指数走势
     */
    public ArrayList<FundStockHistoryList> fundStockHistoryList;

    /**
     * 货币基金7日年化
     */
    public ArrayList<FundPercentSevenDaysList> fundPercentSevenDaysList;

    /**
     * 获取历史净值，endTime 与 startTime 为空时不传
     */
    public static void queryFundNetHistory(RequestHelper.RequestCallback callback, String fundCode, String endTime, String startTime) {
        // fundCode is put even when null, while the two time bounds are optional.
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.QUERY_FUND_NET_HISTORY.getOperationType());
        params.put("fundCode", fundCode);
        // TextUtils.isEmpty treats null and "" alike. For example, a first call with endTime null
        // and startTime null sends only the base parameters, operationType and fundCode.
        if (!TextUtils.isEmpty(endTime)) {
            params.put("endTime", endTime);
        }
        if (!TextUtils.isEmpty(startTime)) {
            params.put("startTime", startTime);
        }
        Type type = new TypeToken<BaseRes<QueryFundNetHistory>>() {
        }.getType();
        // The parsed response goes to the callback under QUERY_FUND_NET_HISTORY, and the caller
        // reads the returned endTime to ask for the next page.
        requestHelper.request(App.instance().getString(R.string.service_platform),
                RequestInfo.QUERY_FUND_NET_HISTORY.getOperationType(), params, type, "", true);
    }
}
