/*
 * Holds the server's verdict on a check string and sends that check. getsafeCheck adds the verify
 * string and the operation type to the base parameters and sends them via get2. The reply is
 * parsed into checkResult, whose errorCode and errorMsg carry the result.
 */
package com.valnolor.wcf.index.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 安全校验: the server checks the app's signature string; errorCode "1" means it passed.
 */
public class SafeCheckRes implements Serializable {

    private static final long serialVersionUID = -8160419254381339172L;

    /**
     * Gson leaves this null when the reply has no checkResult object, so check it before reading
     * errorCode.
     */
    public CheckResult checkResult;

    public static class CheckResult implements Serializable {
        private static final long serialVersionUID = 1862373005846522931L;
        public String errorCode;
        public String errorMsg;
    }

    /**
     * @param verify the check string, encrypted with the salt of getSalt
     */
    public static void getsafeCheck(RequestHelper.RequestCallback callback, String verify) {
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.SAFE_CHECK.getOperationType());
        // verify is added unchanged, so the caller must encrypt it before the call.
        params.put("verify", verify);
        Type type = new TypeToken<BaseRes<SafeCheckRes>>() {
        }.getType();
        new RequestHelper(callback).get2(App.instance().getString(R.string.service_platform),
                RequestInfo.SAFE_CHECK.getOperationType(), params, type, "");
    }
}
