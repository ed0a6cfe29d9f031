/*
 * Models the investor risk-assessment response, a risk preference plus a list of per-strategy
 * SurveyInfo entries, and fetches it. The static request adds productId, beginDate and the
 * operation type to the base parameters. It posts with a type token for BaseRes wrapping this
 * class, so the result reaches the caller only through the callback.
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
 * 投资者风险测评
 */
public class GoodsPortfolioProductSurvey implements Serializable {

    private static final long serialVersionUID = 3458385460846969813L;

    public String riskPreference;
    /**
     * One entry per strategy, each with its own risk level and its return, drawdown and period
     * figures as strings.
     */
    public List<SurveyInfo> surveyInfo;

    public static class SurveyInfo implements Serializable {
        private static final long serialVersionUID = -9117779062755538194L;

        public String poCode;
        public String portfolioName;
        public String riskLevel;
        public String yearReturn;
        public String returnPeriod;
        public String maxDrawDown;
        public String lossPeriod;
    }

    /**
     * 投资者风险测评
     */

    public static void request(RequestCallback callback, final String productId, final String beginDate,
            final String instanceId, boolean showLoading) {
        RequestHelper helper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("productId", productId);
        // beginDate is sent as given, with no format check here; a null value becomes a null map
        // entry.
        params.put("beginDate", beginDate);
        params.put("operationType", RequestInfoPythia.GoodsPortfolioProductSurvey.getOperationType());
        // The anonymous TypeToken subclass preserves the generic
        // BaseRes<GoodsPortfolioProductSurvey> type at runtime.
        Type type = new TypeToken<BaseRes<GoodsPortfolioProductSurvey>>() {
        }.getType();
        helper.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.GoodsPortfolioProductSurvey.getOperationType(), params, type, instanceId, showLoading);
    }

}
