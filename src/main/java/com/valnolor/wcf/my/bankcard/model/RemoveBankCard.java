/*
 * Sends the request that unbinds a card and holds its reply: removeCard, a CheckResult and an
 * error message. The payPwd argument goes out exactly as given, so the caller must pass it already
 * encrypted. UnbindingCheckPwdActivity does this with a freshly fetched salt before calling.
 */
package com.valnolor.wcf.my.bankcard.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.trade.model.CheckResult;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

public class RemoveBankCard implements Serializable {

    private static final long serialVersionUID = -6487301611013379224L;

    /**
     * true-解绑成功
     */
    public String removeCard;

    /**
     * UnbindingCheckPwdActivity reads checkResult.errorCode, falling back to errorMsg, whenever
     * removeCard is not "true".
     */
    public CheckResult checkResult;
    public String errorMsg;

    /**
     * 银行卡解绑
     *
     * @param bankcardId 平台主键
     * @param payPwd     支付密码
     */
    public static void removeBankCard(RequestCallback callback, String bankcardId, String payPwd) {
        RequestHelper helper = new RequestHelper(callback);

        HashMap<String, String> commonMap = NetworkClient.getInstance().createBaseParams();
        commonMap.put("operationType", RequestInfo.REMOVE_BANK_CARD.getOperationType());
        commonMap.put("bankcardId", bankcardId);
        commonMap.put("payPwd", payPwd);

        // An empty tag is used, so replies are told apart only by the REMOVE_BANK_CARD operation
        // type.
        helper.get2(App.instance().getString(R.string.service_platform), RequestInfo.REMOVE_BANK_CARD.getOperationType(), commonMap, new
                TypeToken<BaseRes<RemoveBankCard>>() {
                }.getType(), "");
    }

}
