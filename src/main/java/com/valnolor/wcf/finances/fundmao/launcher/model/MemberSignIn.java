/*
 * Submits a mobile number, a password and an SMS code to the service platform, and holds the
 * result: a success flag plus a code and message pair in content. The three inputs go into the map
 * next to the base params, and the body is parsed as BaseRes of this class for the callback.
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

public class MemberSignIn implements Serializable {
    private static final long serialVersionUID = 973790929998024666L;

    /**
     * 注册是否成功
     * 1: 是
     * 0: 不是
     */
    public String success;

    /**
     * Holds the server's extra code and msg; it is null when the reply carries no content.
     */
    public Content content;

    public static class Content implements Serializable {
        private static final long serialVersionUID = -205813058543899920L;

        public String code;
        public String msg;
    }

    /**
     * The parameters come in the order mobile, pwd, smsCode. All three are plain strings, so
     * swapping two of them still compiles.
     */
    public static void request(DownloadCallback callback, String mobile,
                               String pwd, String smsCode, String tag, boolean showProgress) {
        Downloads downloads = new Downloads(callback);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("mobile", mobile);
        map.put("pwd", pwd);
        map.put("smsCode", smsCode);
        map.put("operationType", RequestInfoPythia.MemberSignIn.getOperationType());
        downloads.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.MemberSignIn.getOperationType(), map,
                new TypeToken<BaseRes<MemberSignIn>>() {
                }.getType(), tag, showProgress);
    }
}
