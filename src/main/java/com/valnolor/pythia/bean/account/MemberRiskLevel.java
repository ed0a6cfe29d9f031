/*
 * Serializable data object for a member's risk assessment: a description, the risk tolerance level
 * and hasRiskLevel. Its static request sends the MemberRiskLevel operation to the pythia service
 * platform with the base parameters. It delivers the result to the callback through
 * MemberRiskLevelTypeToken's type.
 */
package com.valnolor.pythia.bean.account;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.MemberRiskLevelTypeToken;
import unnamed.NetCallbackHost;

public class MemberRiskLevel implements Serializable {

    private static final long serialVersionUID = 8981813763353197725L;

    /**描述*/
    public String desc;
    /**风险承受能力*/
    public String riskLevel;
    /**
     * Kept as a String, like the other fields.
     */
    public String hasRiskLevel	;

    /**
     * 网络请求
     */
    public static void request(NetCallbackHost.NetCallback callback, String type) {
        // A new host is made per call; nothing is kept between requests.
        NetCallbackHost host = new NetCallbackHost(callback);
        HashMap<String, String> params = App.instance().getBaseParameters();
        params.put("operationType", RequestInfoPythia.MemberRiskLevel.getOperationType());
        // The type argument is passed through as the request's label for the callback.
        host.request(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.MemberRiskLevel
                .getOperationType(), params, new MemberRiskLevelTypeToken().getType(), type);
    }
}
