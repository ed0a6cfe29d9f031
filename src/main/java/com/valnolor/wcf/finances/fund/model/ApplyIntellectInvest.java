/*
 * Applies for intelligent investment and is also the Gson type for the reply's payload, which
 * fills code, msg and checkResult. applyIntellectInvest starts from NetworkClient's base
 * parameters and adds every argument as given. For some types it also adds two risk flags read
 * from RiskDialogHelper. It then hands the map to a Downloads object bound to the caller's
 * listener, which sends it through get2.
 */
package com.valnolor.wcf.finances.fund.model;

import android.text.TextUtils;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.trade.model.CheckResult;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.NetworkClient;
import unnamed.RiskDialogHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 申请智能投资
 */
public class ApplyIntellectInvest implements Serializable {

    private static final long serialVersionUID = -8823650975427465979L;

    public String code;

    public String msg;

    public CheckResult checkResult;

    public static void applyIntellectInvest(Downloads.DownloadCallback listener, String intellectType, String fundCode,
            String paymentMethod, String cardId, String amount, String durationType, String date, String modify,
            String configId, String payPwd) {
        Downloads request = new Downloads(listener);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("intellectType", intellectType);
        map.put("fundCode", fundCode);
        map.put("paymentMethod", paymentMethod);
        map.put("cardId", cardId);
        map.put("amount", amount);
        map.put("durationType", durationType);
        map.put("date", date);
        map.put("modify", modify);
        map.put("configId", configId);
        map.put("payPwd", payPwd);
        // TextUtils.equals is null-safe, so a null intellectType counts as not SAVINGPOT and the
        // two flags are still added; only the exact string SAVINGPOT skips them.
        if (!TextUtils.equals(intellectType, "SAVINGPOT")) {
            // 存钱罐以外的类型需带上风险确认结果
            map.put("isRiskConfirmAgain", RiskDialogHelper.getA1Flag());
            map.put("isRiskConfirmHigh", RiskDialogHelper.getA2Flag());
        }
        map.put("operationType", RequestInfo.APPLY_INTELLECT_INVEST.getOperationType());

        // The anonymous TypeToken subclass keeps BaseRes<ApplyIntellectInvest> past type erasure
        // so Gson can parse into it; the trailing empty string sits where other calls pass a
        // request tag.
        request.get2(App.instance().getString(R.string.service_platform), RequestInfo.APPLY_INTELLECT_INVEST.getOperationType(), map, new TypeToken<BaseRes<ApplyIntellectInvest>>() {
        }.getType(), "");
    }
}
