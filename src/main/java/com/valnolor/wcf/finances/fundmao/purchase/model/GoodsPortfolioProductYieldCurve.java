/*
 * Models a yield-trend response with an analogy series and a benchmark series, and fetches it.
 * Benchmark and Analogy have the same shape, a yearly return, a maximum drawdown and a DayYield
 * series, but are separate classes. AccumulativeReturnRateInfo holds one txt/value pair for each
 * side. The static request posts the portfolio code and period type with the base parameters and a
 * type token for BaseRes wrapping this class, and the result arrives through the callback. These
 * nested types are distinct from the same-named ones in GoodsPortfolioProductYieldCurve2, so
 * objects of the two cannot be mixed.
 */
package com.valnolor.wcf.finances.fundmao.purchase.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**
 * 收益走势(模拟对比组合,基金对比)
 */
public class GoodsPortfolioProductYieldCurve implements Serializable {

    private static final long serialVersionUID = -959308123512508613L;

    public String beginDate; // 基金对比起始时间
    public String yUnit; // y轴单位
    public String profitDesc; // 收益明细提示

    public AccumulativeReturnRateInfo accumulativeReturnRateInfo;
    public CompareFund compareFund;
    public Benchmark benchmark;
    public Analogy analogy;

    public static class AccumulativeReturnRateInfo implements Serializable {

        private static final long serialVersionUID = -8058458291299272621L;

        public String title;
        public String titleTips;
        /**
         * Each side is a txt/value pair of strings, so the value must be parsed before any
         * arithmetic.
         */
        public Data analogy;
        public Data benchmark;

    }

    public static class CompareFund implements Serializable {
        private static final long serialVersionUID = 8395468667023739065L;

        public String code;
        public String name;

    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = 213204947150260563L;

        public String txt;
        public String value;
    }

    public static class Benchmark implements Serializable {
        private static final long serialVersionUID = 3666199477279448635L;

        public String yearReturn; // 年化收益
        public String maxDrawDown; // 最大回撤
        /**
         * Each point holds nav, date and value as strings that charting code must parse; the list
         * stays null if the response omits it.
         */
        public List<DayYield> dayYield;
    }

    public static class Analogy implements Serializable {
        private static final long serialVersionUID = 4178664345595449513L;

        public String yearReturn; // 年化收益
        public String maxDrawDown; // 最大回撤
        public List<DayYield> dayYield;
    }

    public static class DayYield implements Serializable {
        private static final long serialVersionUID = -262834838156466422L;
        public String nav;
        public String date;
        public String value;
    }

    /**
     * 收益走势(模拟对比组合,基金对比)
     */
    public static void request(RequestCallback callback, final String poCode, final String pType,
            final String instanceId, boolean showLoading) {
        RequestHelper helper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        // The poCode argument is sent under the key portfolioName, so the Java parameter name and
        // the request key differ.
        params.put("portfolioName", poCode);
        params.put("pType", pType);
        params.put("operationType", RequestInfoPythia.GoodsPortfolioProductYieldCurve.getOperationType());
        // The anonymous subclass is needed so the generic BaseRes<GoodsPortfolioProductYieldCurve>
        // type survives erasure.
        Type type = new TypeToken<BaseRes<GoodsPortfolioProductYieldCurve>>() {
        }.getType();
        helper.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.GoodsPortfolioProductYieldCurve.getOperationType(), params, type, instanceId,
                showLoading);
    }

}
