/*
 * Models the initial data for the simulated-versus-benchmark yield chart: a list of periods, each
 * with its label, a daysPrevious string, a default flag, a type and two ChartData series. The
 * static request sends the portfolio code as portfolioName with the operation type on top of the
 * base parameters and delivers the result through the callback.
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

public class GoodsPortfolioProductYieldPeriods2 implements Serializable {
    private static final long serialVersionUID = -58145025079749640L;

    public ArrayList<Periods> periods;

    public static class Periods implements Serializable {

        private static final long serialVersionUID = -606700352995837702L;

        public String txt;
        /**
         * A string, so any day-count arithmetic needs parsing first.
         */
        public String daysPrevious;
        public String isDefault;
        public String type;
        /**
         * Each period embeds a ChartData for both series, so the chart points and y-axis bounds
         * for every period come in this one response.
         */
        public ChartData chartDataAnaloy;
        public ChartData chartDataBenchmark;
    }

    /**
     * 收益走势模拟对比组合初始化
     */

    public static void request(RequestCallback callback, final String poCode, final String instanceId,
            boolean showLoading) {
        RequestHelper helper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("portfolioName", poCode);
        params.put("operationType", RequestInfoPythia.GoodsPortfolioProductYieldPeriods2.getOperationType());
        Type type = new TypeToken<BaseRes<GoodsPortfolioProductYieldPeriods2>>() {
        }.getType();
        helper.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.GoodsPortfolioProductYieldPeriods2.getOperationType(), params, type, instanceId,
                showLoading);
    }
}
