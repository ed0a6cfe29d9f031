/*
 * Asks whether the user has finished real-name verification and parses the answer into
 * `CheckRealNameVerify`. The request carries only the base parameters and its operation type, is
 * sent to the `service_platform` address with the caller's `flowId`, and reports back through the
 * given callback. The answer is a single `yesNo` string in `Body`.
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
 * 是否完成实名验证
 *
 */
public class CheckRealNameVerify extends BaseRes {

    private static final long serialVersionUID = 1987072395111579644L;
    public Body body;

    public static void checkRealNameVerify(final CallbackHolder.NetCallback mNetCallback, final String flowId) {
        final CallbackHolder holder = new CallbackHolder(mNetCallback);
        final HashMap<String, String> parm = App.instance().getBaseHashMap();
        parm.put("operationType",
                RequestInfo.CHECK_REAL_NAME_VERIFY.getOperationType());
        holder.request(App.instance().getString(R.string.service_platform), RequestInfo
                .CHECK_REAL_NAME_VERIFY.getOperationType(), parm, CheckRealNameVerify.class, flowId);
    }

    public static class Body implements Serializable {
        private static final long serialVersionUID = 165887132758258542L;

        /**
         * A string flag, not a boolean, so callers compare its text.
         */
        public String yesNo;
    }
}
