/*
 * Asks the server whether a gold trade may proceed and holds its reply: a numeric code, a message,
 * and optional texts for the upgrade and account-opening cases. auPreTradeCheck sends only the
 * base parameters plus the operation type.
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
 * 校验交易条件
 */
public class AuPreTradeCheck implements Serializable {
    private static final long serialVersionUID = -1939420713691473675L;
    public int code;
    public String msg;
    /** 升级的时候带此参数 */
    public String updateMsg;
    /** 开户的时候带此参数 */
    public String openAccountMsg;
    
    public static void auPreTradeCheck(RequestCallback callback) {
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put(
                "operationType",
                RequestInfo.AU_PRE_TRADE_CHECK
                        .getOperationType());
        // The operation type goes both into the parameter map and as a separate argument to get2.
        // The reply is parsed into BaseRes<AuPreTradeCheck> for the callback.
        requestHelper
                .get2(App.instance().getString(R.string.service_platform),
                        RequestInfo.AU_PRE_TRADE_CHECK
                                .getOperationType(),
                        params, new TypeToken<BaseRes<AuPreTradeCheck>>() {
                        }.getType(), "");
    }
}
