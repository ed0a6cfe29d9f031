/*
 * Sends the open-account request to the service platform with the base parameters plus the
 * operation type. The reply is parsed as OpenAccount, which declares no fields beyond those of
 * BaseRes, and is delivered to the supplied callback.
 */
package com.valnolor.wcf.jsb.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.util.HashMap;

import unnamed.CallbackHolder;

public class OpenAccount extends BaseRes {

    private static final long serialVersionUID = -8876998962766464333L;

    public static void openAccount(CallbackHolder.NetCallback nc) {
        App app = App.instance();
        CallbackHolder holder = new CallbackHolder(nc);

        HashMap<String, String> map = app.getBaseHashMap();

        map.put("operationType", RequestInfo.OPEN_ACCOUNT.getOperationType());


        holder.request(app.getString(R.string.service_platform),
                RequestInfo.OPEN_ACCOUNT.getOperationType(), map, OpenAccount.class, "");
    }

}
