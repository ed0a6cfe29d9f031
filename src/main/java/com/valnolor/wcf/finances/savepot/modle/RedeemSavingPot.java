/*
 * Holds the reply for moving money out of the savings pot, plus the request that sends it. The
 * caller supplies flowId, redeemType, bankcardId and amount, which go into the base parameter map
 * under REDEEM_SAVING_POT. The reply body holds only showType.
 */
package com.valnolor.wcf.finances.savepot.modle;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * 存钱罐-转出
 */
public class RedeemSavingPot extends BaseRes {
    private static final long serialVersionUID = 3248446420458194466L;
    public Body body;

    public static class Body implements Serializable {

        private static final long serialVersionUID = -1144664399632154249L;
        public String showType;
    }

    /**
     * All four arguments are put in unchecked, since HashMap accepts null values, so a null
     * argument is sent as a null entry.
     */
    public static void redeemSavingPot(String flowId, String redeemType, String bankcardId, String amount, CallbackHolder.NetCallback callback) {
        CallbackHolder holder = new CallbackHolder(callback);

        HashMap<String, String> params = App.instance().getBaseHashMap();
        params.put("operationType",
                RequestInfo.REDEEM_SAVING_POT.getOperationType());
        params.put("flowId", flowId);
        params.put("redeemType", redeemType);
        params.put("bankcardId", bankcardId);
        params.put("amount", amount);
        holder.request(App.instance().getString(R.string.service_platform), RequestInfo.REDEEM_SAVING_POT.getOperationType(), params, RedeemSavingPot.class, null);
    }
}
