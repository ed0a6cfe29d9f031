/*
 * Checks for a newer app version and holds the reply: the newest version, release notes, download
 * url, prompt type, two image URLs and two update messages. The two overloads build identical
 * requests through get2 and differ only in the tag, either an empty string or the caller's value.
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
 * 版本检测
 */
public class VersionCheckRes implements Serializable {
    /**
     * Fixed serialization ID; changing it makes instances serialized before the change fail to
     * deserialize.
     */
    private static final long serialVersionUID = -8761546448312378897L;
    public String newestVersion; //最新版本号
    public String releaseNotes; //发布说明
    public String url; //最新版本下载地址
    public String type; //更新版本提示类型

    public String imgURL1;
    public String imgURL2;
    public String updateMsg1;
    public String updateMsg2;

    /**
     * 版本检测
     */
    public static void getVersionCheck(Downloads.DownloadCallback listener) {
        Downloads task2 = new Downloads(listener);
        HashMap<String, String> params2 = NetworkClient.getInstance().createBaseParams();
        params2.put("operationType", RequestInfo.VERSION_CHECK.getOperationType());

        Type type2 = new TypeToken<BaseRes<VersionCheckRes>>() {
        }.getType();
        // Same as calling the tagged overload with an empty tag, so any change to one body needs
        // matching in the other.
        task2.get2(App.instance().getString(R.string.service_platform), RequestInfo.VERSION_CHECK.getOperationType(), params2, type2, "");
    }

    /**
     * 版本检测
     */
    public static void getVersionCheck(Downloads.DownloadCallback listener, String tag) {
        Downloads task2 = new Downloads(listener);
        HashMap<String, String> params2 = NetworkClient.getInstance().createBaseParams();
        params2.put("operationType", RequestInfo.VERSION_CHECK.getOperationType());

        Type type2 = new TypeToken<BaseRes<VersionCheckRes>>() {
        }.getType();
        task2.get2(App.instance().getString(R.string.service_platform), RequestInfo.VERSION_CHECK.getOperationType(), params2, type2, tag);
    }


}
