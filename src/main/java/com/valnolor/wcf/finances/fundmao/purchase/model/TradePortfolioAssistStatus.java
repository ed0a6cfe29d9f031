/*
 * Models the buy, adjust and redeem permission flags, plus a reason when adjusting is not allowed,
 * and fetches them through two requests. Both static methods send the same poCode on top of the
 * base parameters and parse the response into this same class. They differ only in the operation
 * type they put in the params and pass to post. Results reach the caller only through the
 * callback.
 */
package com.valnolor.wcf.finances.fundmao.purchase.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

public class TradePortfolioAssistStatus implements Serializable {

    private static final long serialVersionUID = 7376275569004345140L;

    /**
     * Each permission is a string, so callers compare text rather than test booleans.
     */
    public String canBuy;
    public String canAdjust;
    public String canRedeem;
    public String cannotAdjustReason;

    /**
     * 投资者是否开通买，调、赎回权限状态
     */
    public static void tradePortfolioAssistStatus(RequestCallback callback, final String poCode,
            final String instanceId, boolean showLoading) {
        RequestHelper helper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("poCode", poCode);
        params.put("operationType", RequestInfoPythia.TradePortfolioAssistStatus.getOperationType());
        Type type = new TypeToken<BaseRes<TradePortfolioAssistStatus>>() {
        }.getType();
        helper.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.TradePortfolioAssistStatus.getOperationType(), params, type, instanceId, showLoading);
    }

    /**
     * Same request shape as tradePortfolioAssistStatus but with the supply-status operation type;
     * the response is still read into TradePortfolioAssistStatus, so both calls fill the same
     * fields.
     */
    public static void tradePortfolioSupplyStatus(RequestCallback callback, final String poCode,
            final String instanceId, boolean showLoading) {
        RequestHelper helper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("poCode", poCode);
        params.put("operationType", RequestInfoPythia.TradePortfolioSupplyStatus.getOperationType());
        Type type = new TypeToken<BaseRes<TradePortfolioAssistStatus>>() {
        }.getType();
        helper.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.TradePortfolioSupplyStatus.getOperationType(), params, type, instanceId,
                showLoading);
    }
}
