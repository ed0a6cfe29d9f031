/*
 * Models a second yield-trend response and fetches it by portfolio and start date rather than by
 * period type. Its structure mirrors GoodsPortfolioProductYieldCurve, but its series are declared
 * as ArrayList and its Analogy also carries a ctime string. Its nested classes are separate types
 * from that class's, so objects from the two cannot be mixed. The static request adds beginDate,
 * the portfolio code and the operation type to the base parameters and delivers the
 * BaseRes-wrapped result through the callback.
 */
package com.valnolor.wcf.finances.fundmao.purchase.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**
 * 收益走势(模拟对比组合,基金对比)
 */
public class GoodsPortfolioProductYieldCurve2 implements Serializable {

    private static final long serialVersionUID = -5613538230552767723L;

    public String beginDate; // 基金对比起始时间
    public String yUnit; // y轴单位
    public String profitDesc; // 收益明细提示

    public AccumulativeReturnRateInfo accumulativeReturnRateInfo;
    public CompareFund compareFund;
    public Benchmark benchmark;
    public Analogy analogy;

    public static class AccumulativeReturnRateInfo implements Serializable {

        private static final long serialVersionUID = -3792931432110504742L;

        public String title;
        public String titleTips;
        public Data analogy;
        public Data benchmark;

    }

    public static class CompareFund implements Serializable {
        private static final long serialVersionUID = -7495331185599170406L;

        public String code;
        public String name;

    }

    public static class Data implements Serializable {
        private static final long serialVersionUID = -2916928090998691415L;

        public String txt;
        public String value;
    }

    public static class Benchmark implements Serializable {
        private static final long serialVersionUID = 310929058564740552L;

        public String yearReturn; // 年化收益
        public String maxDrawDown; // 最大回撤
        /**
         * Declared as ArrayList rather than List, so code assigning this field must supply an
         * ArrayList instance.
         */
        public ArrayList<DayYield> dayYield;
    }

    public static class Analogy implements Serializable {
        private static final long serialVersionUID = 7401196881881603965L;
        /**
         * Only Analogy in this class has ctime; Benchmark has no such field.
         */
        public String ctime;
        public String yearReturn; // 年化收益
        public String maxDrawDown; // 最大回撤
        public ArrayList<DayYield> dayYield;
    }

    public static class DayYield implements Serializable {
        private static final long serialVersionUID = -5126734153258790085L;

        public String nav;
        public String date;
        public String value;
    }

    /**
     * 收益走势(模拟对比组合,基金对比)
     */
    public static void request(RequestCallback callback, final String poCode, final String beginDate,
            final String instanceId, boolean showLoading) {
        RequestHelper helper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        // The order of these puts has no effect, because a HashMap is keyed and not positional.
        params.put("beginDate", beginDate);
        // poCode is sent under the key portfolioName.
        params.put("portfolioName", poCode);
        params.put("operationType", RequestInfoPythia.GoodsPortfolioProductYieldCurve2.getOperationType());
        // Captures BaseRes<GoodsPortfolioProductYieldCurve2> as a runtime type through an
        // anonymous TypeToken subclass.
        Type type = new TypeToken<BaseRes<GoodsPortfolioProductYieldCurve2>>() {
        }.getType();
        helper.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.GoodsPortfolioProductYieldCurve2.getOperationType(), params, type, instanceId,
                showLoading);
    }

}
