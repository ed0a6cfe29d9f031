/*
 * Models the return-simulator display response, which holds a simulation summary with yearly
 * return and maximum drawdown as txt/value pairs, a score with description lines and score
 * details, and a remark. The static request needs only the portfolio code, sent as portfolioName,
 * plus the operation type on top of the base parameters. The result comes back through the
 * callback.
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

public class GoodsPortfolioProductYieldDisplay implements Serializable {
    private static final long serialVersionUID = 5865287425857766472L;

    public SimulationInfo simulationInfo;
    public Score score;
    public String vpRemark;

    public static class SimulationInfo implements Serializable {
        private static final long serialVersionUID = -3573329010379078668L;

        public String title;
        public Data yearReturn;
        public Data maxDrawDown;

    }

    public static class Score implements Serializable {

        private static final long serialVersionUID = -7999365204091243843L;

        public String title; // 标题
        /**
         * A plain array, unlike the list fields elsewhere; it stays null if the response omits it,
         * so guard before iterating.
         */
        public String[] desc; // 描述信息
        /**
         * Each score detail reuses the txt/value Data pair, so scores arrive as strings.
         */
        public ArrayList<Data> scoreDetails; // 分数

    }

    public static class Data implements Serializable {

        private static final long serialVersionUID = -8382246035901771467L;

        public String txt;
        public String value;
    }

    /**
     * 投资组合收益模拟器页面展示
     */

    public static void request(RequestCallback callback, final String poCode, final String instanceId,
            boolean showLoading) {
        RequestHelper helper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        // poCode goes under the key portfolioName, as in the yield-curve requests.
        params.put("portfolioName", poCode);
        params.put("operationType", RequestInfoPythia.GoodsPortfolioProductYieldDisplay.getOperationType());
        Type type = new TypeToken<BaseRes<GoodsPortfolioProductYieldDisplay>>() {
        }.getType();
        helper.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.GoodsPortfolioProductYieldDisplay.getOperationType(), params, type, instanceId,
                showLoading);
    }
}
