/*
 * Asks the service platform whether an upgrade exists for a given client version and holds the
 * reply: status, type, platform, target version, release notes, an image URL and a download URL.
 * All fields are strings, and none of them is checked in this class.
 */
package com.valnolor.wcf.finances.fundmao.launcher.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.Downloads.DownloadCallback;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

/**
 * 检测升级
 */
public class SupportConfUpgrade implements Serializable {

    private static final long serialVersionUID = -2337513712774370125L;

    public String status;

    public String type;

    public String platform;

    public String version;

    /**
     * 暂不使用
     * */
    public String safeCode;

    public String releaseNotes;

    public String imgUrl;

    public String url;
    
    /**
     * version is sent as the caller passes it. Comparing it with the returned version is left to
     * whoever handles the callback.
     */
    public static void request(DownloadCallback callback, String version, String tag, boolean showProgress) {
        Downloads downloads = new Downloads(callback);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("version", version);
        map.put("operationType", RequestInfoPythia.SupportConfUpgrade.getOperationType());
        downloads.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.SupportConfUpgrade.getOperationType(), map,
                new TypeToken<BaseRes<SupportConfUpgrade>>() {
                }.getType(), tag, showProgress);
    }
}
