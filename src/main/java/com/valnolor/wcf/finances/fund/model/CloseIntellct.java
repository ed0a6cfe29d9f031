/*
 * Closes an intelligent-investment configuration, identified by configId and sent along with
 * payPwd, and serves as the Gson type for the reply's code, msg and checkResult. The map starts
 * from NetworkClient's base parameters, and unlike applyIntellectInvest no risk flags are added.
 */
package com.valnolor.wcf.finances.fund.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.trade.model.CheckResult;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

/**
 * 关闭智能投资
 */
public class CloseIntellct implements Serializable {

    private static final long serialVersionUID = 2863668893202133248L;

    public String code;

    public String msg;

    public CheckResult checkResult;


    public static void closeIntellect(Downloads.DownloadCallback listener, String configId, String payPwd) {
        Downloads request = new Downloads(listener);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("configId", configId);
        map.put("payPwd", payPwd);
        map.put("operationType", RequestInfo.CLOSE_INTELLECT.getOperationType());

        // The operation type goes both into the map and as the second argument; the TypeToken
        // keeps BaseRes<CloseIntellct> for parsing.
        request.get2(App.instance().getString(R.string.service_platform), RequestInfo.CLOSE_INTELLECT.getOperationType(), map, new TypeToken<BaseRes<CloseIntellct>>() {
        }.getType(), "");
    }
}
