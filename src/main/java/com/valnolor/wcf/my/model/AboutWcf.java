/*
 * Holds the about-page reply fields and sends two requests that share one pattern: take
 * NetworkClient's base parameter map, set operationType from a RequestInfo constant, capture a
 * BaseRes<AboutWcf> type and hand it all to a new Downloads task bound to the caller's listener.
 * Both methods are void, so replies reach only that listener.
 */
package com.valnolor.wcf.my.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

/**
 * 关于我们的实体
 */
public class AboutWcf implements Serializable {
    private static final long serialVersionUID = 4485924151703047153L;
    public String helpCenterURL;
    public String supportTel;
    public String newestVersion;
    public String isNewestVersion;

    /**
     * 关于我们
     */
    public static void getAboutWcf(Downloads.DownloadCallback listener) {
        Downloads mTask = new Downloads(listener);
        HashMap<String, String> mParams = NetworkClient.getInstance().createBaseParams();
        mParams.put("operationType", RequestInfo.ABOUT_WCF.getOperationType());

        // The anonymous TypeToken subclass keeps the generic argument at runtime, so the task gets
        // BaseRes<AboutWcf> rather than a bare BaseRes.
        Type mType = new TypeToken<BaseRes<AboutWcf>>() {
        }.getType();
        mTask.get2(App.instance().getString(R.string.service_platform), RequestInfo.ABOUT_WCF.getOperationType(), mParams, mType, "");
    }

    /**
     * 退出登录
     */
    public static void getLogout(Downloads.DownloadCallback listener) {
        Downloads mTask = new Downloads(listener);
        HashMap<String, String> mParams = NetworkClient.getInstance().createBaseParams();
        mParams.put("operationType", RequestInfo.LOG_OUT.getOperationType());

        Type mType = new TypeToken<BaseRes<AboutWcf>>() {
        }.getType();
        // Unlike getAboutWcf, this goes through request with an extra true flag, still with an
        // empty tag.
        mTask.request(App.instance().getString(R.string.service_platform), RequestInfo.LOG_OUT.getOperationType(), mParams, mType, "", true);
    }
}
