/*
 * Models the list of selectable yield periods, each with a label, a pType string and an isDefault
 * flag string, and fetches it for one portfolio. The static request sends the portfolio code as
 * portfolioName with the operation type and returns the result through the callback.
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

public class GoodsPortfolioProductYieldPeriods implements Serializable {

    private static final long serialVersionUID = -7572981256390775463L;
    public ArrayList<Periods> periods;

    public static class Periods implements Serializable {

        private static final long serialVersionUID = 7052586709502700313L;

        public String txt;
        /**
         * A string, the same type that GoodsPortfolioProductYieldCurve.request takes for its pType
         * argument, so the value can be passed there without conversion.
         */
        public String pType;
        /**
         * A string flag, so readers compare its text rather than test a boolean.
         */
        public String isDefault;
    }

    public static void request(RequestCallback callback, final String poCode, final String instanceId,
            boolean showLoading) {
        RequestHelper helper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("portfolioName", poCode);
        params.put("operationType", RequestInfoPythia.GoodsPortfolioProductYieldPeriods.getOperationType());
        Type type = new TypeToken<BaseRes<GoodsPortfolioProductYieldPeriods>>() {
        }.getType();
        helper.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.GoodsPortfolioProductYieldPeriods.getOperationType(), params, type, instanceId,
                showLoading);
    }
}
