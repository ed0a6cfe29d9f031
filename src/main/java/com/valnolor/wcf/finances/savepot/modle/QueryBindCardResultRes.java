/*
 * Holds the reply for querying the result of binding a bank card, plus the request that fetches
 * it. The request sends only the base parameter map and the QUERY_BINDCARD_RESULT operation type.
 * The body returns a status, a title and a cue message, all as strings.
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
 * 查询绑卡结果
 */
public class QueryBindCardResultRes extends BaseRes {
    private static final long serialVersionUID = 3095922459374316134L;
    public Body body;

    public static class Body implements Serializable {

        private static final long serialVersionUID = -4371309511194017522L;
        public String cueMsg;
        public String status;
        public String title;
    }

    /**
     * Takes no input beyond the callback; the caller learns the outcome only through that
     * callback.
     */
    public static void getQueryBindCardResult(CallbackHolder.NetCallback callback) {
        CallbackHolder holder = new CallbackHolder(callback);

        HashMap<String, String> params = App.instance().getBaseHashMap();
        params.put("operationType",
                RequestInfo.QUERY_BINDCARD_RESULT.getOperationType());

        holder.request(App.instance().getString(R.string.service_platform), RequestInfo.QUERY_BINDCARD_RESULT.getOperationType(), params, QueryBindCardResultRes.class, "");
    }
}
