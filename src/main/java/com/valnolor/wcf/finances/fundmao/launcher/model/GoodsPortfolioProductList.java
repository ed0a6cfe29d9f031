/*
 * Describes the product cards of a list, together with share data, and requests that list from the
 * service platform. Every card field is a string, including return and drawdown ranges, codes and
 * ranks, so display code must parse or format them itself. request adds only the operation type to
 * the base params, and the reply is parsed as BaseRes of this class for the callback.
 */
package com.valnolor.wcf.finances.fundmao.launcher.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.bean.Share;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.Downloads;
import unnamed.Downloads.DownloadCallback;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

public class GoodsPortfolioProductList implements Serializable {
    private static final long serialVersionUID = 942930312468396224L;
    public Share share;

    public List<CardList> cardList;

    /**
     * Min and max pairs such as yearlyReturnMin and yearlyReturnMax form one range shown on the
     * card. screenType and riskCorrelation are code strings whose meanings are listed in their own
     * comments.
     */
    public static class CardList implements Serializable {
        /**
         * Nothing in this class checks that tips holds three labels; code that indexes it should
         * check the length first.
         */
        private static final long serialVersionUID = 1870229535855179110L;

        /**
         * 标签1.对象展示名称2.1月收益3.年化收益范围
         */
        public String[] tips;

        /**
         * 主标题
         */
        public String displayName;

        /**
         * 年化收益最小值
         */
        public String yearlyReturnMin;

        /**
         * 年化收益最大值
         */
        public String yearlyReturnMax;

        /**
         * 最大回撤最小
         */
        public String yearlyLossMin;

        /**
         * 最大回撤最大
         */
        public String yearlyLossMax;

        /**
         * 对象代码
         */
        public String poCode;

        /**
         * 副标题
         */
        public String viceTitle;

        /**
         * 屏幕类型 1代表窄 2代表宽
         */
        public String screenType;

        /**
         * 风险相关度文字显示, 1、低度相关，2、中度相关，3、较高相关，4、高度相关,
         */
        public String riskCorrelation;

        /**
         * 产品代码
         */
        public String productId;

        /**
         * 排行
         */
        public String rank;

        /**
         * 最大回撤时长, 最长不能够超过4年，最短为0
         */
        public String lossPeriod;

        /**
         * 年化收益最大回撤期,时间 日 周 月 年 ,最长不能够超过4年，最短为0
         */
        public String returnPeriod;

        /**
         * 对象名称
         */
        public String portfolioName;

        /**
         * 描述
         */
        public String desc;
    }

    public static void request(DownloadCallback callback, String tag, boolean showProgress) {
        Downloads downloads = new Downloads(callback);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("operationType", RequestInfoPythia.GoodsPortfolioProductList.getOperationType());
        // Has the same shape as the other model requests: the base params, the operation type, and
        // a TypeToken so the body becomes a GoodsPortfolioProductList. The tag and the progress
        // flag are handed to Downloads unchanged.
        downloads.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.GoodsPortfolioProductList.getOperationType(), map, new TypeToken<BaseRes<GoodsPortfolioProductList>>() {
                }.getType(), tag, showProgress);
    }
}
