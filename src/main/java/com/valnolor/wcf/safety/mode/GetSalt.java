/*
 * Requests a fresh salt and parses the answer into `GetSalt`, whose `Body` holds the salt string.
 * The request carries only the base parameters and its operation type, and is sent to the
 * `service_platform` address with the caller's `flowId`. Password screens call this first and pass
 * the returned salt to their encrypting or checking request.
 */
package com.valnolor.wcf.safety.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * 获取盐值
 *
 */
public class GetSalt extends BaseRes {

    private static final long serialVersionUID = 2911945316722529586L;
    public Body body;

    public static void getGetSalt(final CallbackHolder.NetCallback mNetCallback, final String flowId) {
        final CallbackHolder holder = new CallbackHolder(mNetCallback);
        final HashMap<String, String> parm = App.instance().getBaseHashMap();
        parm.put("operationType", RequestInfo.GET_SALT.getOperationType());
        holder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.GET_SALT.getOperationType(), parm, GetSalt.class, flowId);
    }

    public static class Body implements Serializable {
        private static final long serialVersionUID = -3637279534802011313L;
        /**
         * Used as received as the second input to password encryption or checking.
         */
        public String salt;
    }
}
