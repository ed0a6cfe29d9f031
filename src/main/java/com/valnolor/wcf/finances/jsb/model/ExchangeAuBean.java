/*
 * Redeems an exchange code and holds the server's reply: the result, a message on failure, and a
 * bean count on success. exchangeAuBean adds the code to the base parameters, and the reply
 * reaches the callback as BaseRes<ExchangeAuBean>.
 */
package com.valnolor.wcf.finances.jsb.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**
 *兑换爱鑫宝（爱分）
 */
public class ExchangeAuBean implements Serializable {
    /** 兑换失败时返回的提示 */
    public String message;
    /** 兑换结果 */
    public String exchangeResult;
    /** 兑换成功返回 */
    public int bean;
    /**
     * The bean count is a primitive int, so it reads 0 when a failed exchange omits it; check
     * exchangeResult rather than relying on bean.
     */
    private static final long serialVersionUID = -3987086706900218111L;
    
    public static void exchangeAuBean(RequestCallback callback, String exchangeCode) {
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put(
                "operationType",
                RequestInfo.EXCHANGE_AU_BEAN
                        .getOperationType());
        // Inserted after operationType, but the order of entries in a HashMap carries no meaning.
        params.put("exchangeCode", exchangeCode);
        requestHelper
                .get2(App.instance().getString(R.string.service_platform),
                        RequestInfo.EXCHANGE_AU_BEAN
                                .getOperationType(),
                        params, new TypeToken<BaseRes<ExchangeAuBean>>() {
                        }.getType(), "");
    }
}
