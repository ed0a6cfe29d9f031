/*
 * Models the sign-out response and sends the sign-out request; SettingsActivity calls it from its
 * logout dialog and reacts to the operation type in netFinishOk.
 */
package com.valnolor.wcf.finances.fundmao.account.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

/**
 * 退出登录
 * @see com.valnolor.wcf.network.RequestInfoPythia.MemberSignOut
 */

public class MemberSignOut implements Serializable {
    private static final long serialVersionUID = 36100322235966124L;

    /**
     * 退出信息（true退出，false退出失败）
     */
    public String success;

    public static void request(Downloads.DownloadCallback callback, String requestID, boolean isShowHUD) {
        Downloads downloads = new Downloads(callback);
        final HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfoPythia.MemberSignOut.getOperationType());

        // Posts to the pythia service address read from resources; isShowHUD is passed straight on
        // as the loading flag.
        downloads.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.MemberSignOut.getOperationType(), params,
                new TypeToken<BaseRes<MemberSignOut>>() {
                }.getType(), requestID, isShowHUD);
    }
}
