/*
 * Fetches a salt value from the service platform. request adds only the operation type to the base
 * params, and the reply body is parsed into this class's single salt string.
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

public class MemberSrvSalt implements Serializable {
    private static final long serialVersionUID = 6863400510470004696L;
    /**
     * Null if the reply has no salt field.
     */
    public String salt;

    public static void request(DownloadCallback callback, String tag, boolean showProgress) {
        Downloads downloads = new Downloads(callback);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("operationType", RequestInfoPythia.MemberSrvSalt.getOperationType());
        downloads.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.MemberSrvSalt.getOperationType(), map,
                new TypeToken<BaseRes<MemberSrvSalt>>() {
                }.getType(), tag, showProgress);
    }
}
