/*
 * Holds the previous trading day's share net values for products, plus a disclaimer, and fetches
 * them from the service platform. request posts only the base params and the operation type, and
 * the reply body is parsed into this class through BaseRes and handed to the callback.
 */
package com.valnolor.wcf.finances.fundmao.launcher.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.Downloads;
import unnamed.Downloads.DownloadCallback;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

/**
 * 产品前一交易日份额净值
 */
public class GoodsPortfolioProductDailyReport implements Serializable {
    private static final long serialVersionUID = -3763380544911145125L;

    /**
     * 免责说明
     */
    public String tips;

    /**
     * Each entry's date and value arrive as strings, so callers must parse them before sorting or
     * doing arithmetic.
     */
    public List<Daily> daily;

    public static class Daily implements Serializable {
        private static final long serialVersionUID = -4316851386887220518L;

        /**
         * 时间，yyyyMMdd
         */
        public String date;

        /**
         * 对象名称
         */
        public String poName;

        /**
         * 份额净值
         */
        public String value;

    }

    public static void request(DownloadCallback callback, String tag, boolean showProgress) {
        Downloads downloads = new Downloads(callback);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("operationType", RequestInfoPythia.GoodsPortfolioProductDailyReport.getOperationType());
        // The anonymous TypeToken subclass keeps the generic
        // BaseRes<GoodsPortfolioProductDailyReport> type at runtime so Gson can parse the body
        // into it. The operation type goes both into the map and in as its own argument.
        downloads.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.GoodsPortfolioProductDailyReport.getOperationType(), map,
                new TypeToken<BaseRes<GoodsPortfolioProductDailyReport>>() {
                }.getType(), tag, showProgress);
    }
}
