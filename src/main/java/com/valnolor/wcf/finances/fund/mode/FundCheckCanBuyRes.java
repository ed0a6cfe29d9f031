/*
 * Sends the check on whether a fund trade can go ahead and describes its reply. checkCanBuy starts
 * from the app's base parameter map, adds operationType, fundCode and categoryId, and hands the
 * request to a CallbackHolder wrapping the caller's callback. The service_platform string resource
 * and this class are passed as the target and the response type.
 */
package com.valnolor.wcf.finances.fund.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;
import unnamed.CallbackHolder.NetCallback;

/**
 * <p>
 * 判断基金交易能否进行接口
 * </p>
 */
public class FundCheckCanBuyRes extends BaseRes implements Serializable {

    private static final long serialVersionUID = -7157973033185835316L;

    public Body body;

    public static void checkCanBuy(NetCallback callback, String fundCode, String categoryId) {
        CallbackHolder holder = new CallbackHolder(callback);
        RequestInfo info = RequestInfo.FUND_CHECK_CAN_BUY;
        HashMap<String, String> param = App.instance().getBaseHashMap();
        param.put("operationType", info.getOperationType());
        param.put("fundCode", fundCode);
        param.put("categoryId", categoryId);
        holder.request(App.instance().getString(R.string.service_platform), info.getOperationType(), param, FundCheckCanBuyRes.class, "");
    }

    /**
     * Body carries categoryId and fundCode alongside isCanPurchase, all as strings, so callers
     * compare text rather than a boolean.
     */
    public static class Body implements Serializable {

        private static final long serialVersionUID = 3752423850896705973L;
        public String categoryId;
        public String fundCode;
        public String isCanPurchase;

    }
}
