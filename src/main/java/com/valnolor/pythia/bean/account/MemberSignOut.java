/*
 * Sign-out result with a single success field, kept as a String. The static request sends the
 * MemberSignOut operation with only the base parameters and the operation type. It delivers the
 * result to the callback through MemberSignOutTypeToken's type.
 */
package com.valnolor.pythia.bean.account;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.MemberSignOutTypeToken;
import unnamed.NetCallbackHost;

public class MemberSignOut implements Serializable {

    private static final long serialVersionUID = 36100322235966124L;

    public String success;

    /**
     * 网络请求
     */
    public static void request(NetCallbackHost.NetCallback callback, String type) {
        // A new host wraps the callback for this request only.
        NetCallbackHost host = new NetCallbackHost(callback);
        HashMap<String, String> params = App.instance().getBaseParameters();
        // Apart from the base parameters, the operation type is the only parameter this request
        // adds.
        params.put("operationType", RequestInfoPythia.MemberSignOut.getOperationType());
        host.request(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.MemberSignOut
                .getOperationType(), params, new MemberSignOutTypeToken().getType(), type);
    }
}
