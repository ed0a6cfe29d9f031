/*
 * Response model for the "about" request. It carries the newest version, whether the app is
 * already current, a support phone number and a help-center link. `getLogout` sends the logout
 * request and parses its answer into this same class. Both methods start from the app's base
 * parameter map, add the operation type and send to the `service_platform` address with an empty
 * `flowId`. Their results arrive through the given callback.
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
 * 检查更新
 *
 */
public class AboutWcf extends BaseRes {

    private static final long serialVersionUID = 415800686821788638L;
    public Body body;

    public static void getAboutWcf(final CallbackHolder.NetCallback mNetCallback) {
        final CallbackHolder holder = new CallbackHolder(mNetCallback);
        final HashMap<String, String> parm = App.instance().getBaseHashMap();
        parm.put("operationType", RequestInfo.ABOUT_WCF.getOperationType());
        holder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.ABOUT_WCF.getOperationType(), parm, AboutWcf.class, "");
    }

    // 退出登陆
    public static void getLogout(final CallbackHolder.NetCallback mNetCallback) {
        final CallbackHolder holder = new CallbackHolder(mNetCallback);
        final HashMap<String, String> parm = App.instance().getBaseHashMap();
        parm.put("operationType", RequestInfo.LOG_OUT.getOperationType());
        holder.request(App.instance().getString(R.string.service_platform),
                RequestInfo.LOG_OUT.getOperationType(), parm, AboutWcf.class, "");
    }

    /**
     * Every field is a string, including `isNewestVersion`, so callers compare its text rather
     * than a boolean.
     */
    public class Body implements Serializable {
        private static final long serialVersionUID = 1960264728788840514L;
        public String newestVersion;// 最新版本号
        public String isNewestVersion;// 是否最新版本
        public String supportTel;// 服务电话
        public String helpCenterURL;// 帮助中心链接
    }
}
