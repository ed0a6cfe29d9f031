/*
 * Carries the outcome of submitting a portfolio rebalance and sends that submission. request posts
 * the portfolio code, password and check type, together with two risk-confirmation flags read from
 * RiskDialogHelper at call time. The response body parses into this class. The result screen
 * treats success "1" as success and shows content as one row per entry, each with a label and
 * text.
 */
package com.valnolor.wcf.finances.fundmao.rebalance.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RiskDialogHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 资产组合调整
 *
 */
public class TradePortfolioAdjustDo implements Serializable {
    private static final long serialVersionUID = -1056712743597199151L;
    public String success;//调仓结果 成功:1 失败:其他
    public ArrayList<Content> content;//调仓结果内容
    public String orderNo;//订单号

    /**
     * A non-static inner class, so each instance belongs to an enclosing TradePortfolioAdjustDo.
     */
    public class Content implements Serializable {

        private static final long serialVersionUID = -986005743366077982L;
        public String label;
        public String txt;
    }

    /**
     * 提交调仓
     */
    public static void request(RequestHelper.RequestCallback callback, String poCode, String pwd, String checkType, String tag, boolean showloading) {
        RequestHelper network = new RequestHelper(callback);

        HashMap<String, String> replaceme = NetworkClient.getInstance().createBaseParams();
        replaceme.put("poCode", poCode);
        replaceme.put("pwd", pwd);
        replaceme.put("checkType", checkType);
        // Both flags are read when request runs, so they reflect whatever RiskDialogHelper holds
        // at that moment.
        replaceme.put("isRiskConfirmAgain", RiskDialogHelper.getA1Flag());
        replaceme.put("isRiskConfirmHigh", RiskDialogHelper.getA2Flag());
        replaceme.put("operationType", RequestInfoPythia.TradePortfolioAdjustDo.getOperationType());

        // Follows the same post path as the other portfolio requests; the TypeToken makes the body
        // parse into this class.
        network.post(App.instance().getString(R.string.service_platform_pythia)
                , RequestInfoPythia.TradePortfolioAdjustDo.getOperationType(), replaceme//post
                , new TypeToken<BaseRes<TradePortfolioAdjustDo>>() {
                }.getType()
                , tag, showloading);
    }
}
