/*
 * Carries the single url returned by the withholding request and sends that request. withHolding
 * builds the base parameters and adds the operation type and returnUrl. It then calls
 * RequestHelper.get2 so the reply is parsed as BaseRes<WithHolding> and handed to the callback.
 */
package com.valnolor.wcf.finances.fund.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 描述：代扣信息POJO文件
 */
public class WithHolding implements Serializable {
    private static final long serialVersionUID = -2137153432471897859L;
    public String url;

    /**
     * 请求代扣
     *
     * @param callback  回调
     * @param returnUrl 返回地址
     */
    public static void withHolding(RequestHelper.RequestCallback callback, String returnUrl) {
        RequestHelper requestHandler = new RequestHelper(callback);
        HashMap<String, String> map = NetworkClient.getInstance()
                .createBaseParams();
        map.put("operationType", RequestInfo
                .WITH_HOLDING.getOperationType());
        map.put("returnUrl", returnUrl);
        // The caller cannot choose a tag: get2 always receives the empty string.
        requestHandler.get2(App.instance().getString(R.string
                        .service_platform), RequestInfo.WITH_HOLDING
                        .getOperationType(), map,
                new TypeToken<BaseRes<WithHolding>>() {
                }.getType(), "");
    }
}
