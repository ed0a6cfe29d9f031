/*
 * Models the purchase-confirmation response, made of label/text content rows, a success string and
 * an order number, and submits the purchase. The static request sends the strategy code, amount,
 * password and pay method, along with two risk-confirmation flags read from RiskDialogHelper when
 * it runs. The result comes back through the callback.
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
import unnamed.RiskDialogHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 买入确认
 */
public class TradePortfolioPurchaseConfirm implements Serializable {

    private static final long serialVersionUID = 1352055482930097357L;

    public List<Content> content;
    public String success;
    /**
     * A string, the same type as the orderNo argument of
     * TradePortfolioPurchaseLoopOrderStatus.request.
     */
    public String orderNo;

    public static class Content implements Serializable {
        private static final long serialVersionUID = 7370382759860919586L;
        public String label;
        public String txt;
    }

    /**
     * 买入确认请求
     */
    public static void request(RequestCallback callback, final String poCode, final String tradeAmount,
            final String pwd, final String payMethod, final String instanceId, boolean showLoading) {
        RequestHelper helper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("poCode", poCode);
        params.put("tradeAmount", tradeAmount);
        params.put("pwd", pwd);
        params.put("payMethod", payMethod);
        // Both risk flags are read from static helper state at call time, so whatever that state
        // holds when request runs is what gets sent.
        params.put("isRiskConfirmAgain", RiskDialogHelper.getA1Flag());
        params.put("isRiskConfirmHigh", RiskDialogHelper.getA2Flag());
        params.put("operationType", RequestInfoPythia.TradePortfolioPurchaseConfirm.getOperationType());
        // The anonymous TypeToken subclass keeps BaseRes<TradePortfolioPurchaseConfirm> available
        // as a runtime type.
        Type type = new TypeToken<BaseRes<TradePortfolioPurchaseConfirm>>() {
        }.getType();
        helper.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.TradePortfolioPurchaseConfirm.getOperationType(), params, type, instanceId,
                showLoading);
    }
}
