/*
 * Sends a real-name check of a name and identity card number to the service platform through a
 * RequestHelper built on the caller's callback. The same class is the response body type, which
 * Gson fills inside BaseRes<RealNameVerify> through the TypeToken passed below.
 */
package com.valnolor.wcf.account.realname.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.model.MemberInfo;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

public class RealNameVerify implements Serializable {
    private static final long serialVersionUID = 6312057830755277742L;

    /**
     * The name and id go into the base params next to the REAL_NAME_VERIFY operation type. The
     * same operation type is also passed to get2 on its own, beside the params.
     */
    public static void getRealNameVerify(RequestHelper.RequestCallback callback,
                                         String name, String id) {
        RequestHelper helper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.REAL_NAME_VERIFY.getOperationType());
        params.put("realName", name);
        params.put("identityCard", id);

        helper.get2(App.instance().getString(R.string.service_platform),
                RequestInfo.REAL_NAME_VERIFY.getOperationType(), params,
                new TypeToken<BaseRes<RealNameVerify>>() {
                }.getType(), "");
    }

    /**
     * Identity card binding details from the verify response, filled by Gson.
     */
    public MemberInfo.IdentityCardBindInfo identityCardBindInfo;

}
