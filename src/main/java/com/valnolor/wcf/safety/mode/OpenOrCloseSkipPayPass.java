/*
 * Turns small-amount password-free payment on or off and parses the answer into
 * `OpenOrCloseSkipPayPass`. The switch status, password and amount are added to the base
 * parameters with the operation type, and sent to the `service_platform` address with an empty
 * `flowId`. The answer's `Body` carries the error code and message directly, not inside a nested
 * result object.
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
 * 开启或关闭小额支付
 *
 */
public class OpenOrCloseSkipPayPass extends BaseRes {

    private static final long serialVersionUID = 8979374495579987713L;
    public Body body;

    /**
     * The password is put in the map exactly as passed; no encryption happens in this method.
     */
    public static void getOpenOrCloseSkipPayPass(final CallbackHolder.NetCallback mNetCallback,
                                                 final String switchStatus, final String payPwd, final String skipPayPassAmount) {
        final CallbackHolder holder = new CallbackHolder(mNetCallback);
        final HashMap<String, String> parm = App.instance().getBaseHashMap();
        parm.put("operationType",
                RequestInfo.OPEN_OR_CLOSE_SKIP_PAY_PASS.getOperationType());
        parm.put("switchStatus", switchStatus);
        parm.put("payPwd", payPwd);
        parm.put("skipPayPassAmount", skipPayPassAmount);
        holder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.OPEN_OR_CLOSE_SKIP_PAY_PASS.getOperationType(), parm,
                OpenOrCloseSkipPayPass.class, "");
    }

    public class Body implements Serializable {
        private static final long serialVersionUID = -6448499555688302413L;

        public String errorCode;
        public String errorMsg;
    }
}
