/*
 * Switches a member privilege on or off and carries the server's answer. request sends the
 * privilege name as type and "1" or "0" as setting. VipActivity then treats success "1" as
 * accepted, shows msg when it is not empty, and flips its switch back on any other result.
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
 * 设置修改
 * setting	string
 * 会员特权的开/关状态可用取值如下：
 * 0：关闭
 * 1：开启
 * */
public class MemberPrivilegeChange implements Serializable {
    private static final long serialVersionUID = -702063927112219305L;

    /**
     * Callers compare this with "1"; in VipActivity any other value, including null, counts as a
     * rejection.
     */
    public String success;
    public String msg;

    public static void request(DownloadCallback callback, String type, String setting, String tag, boolean showProgress) {
        Downloads downloads = new Downloads(callback);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        // type is the VipService name chosen by the caller, and setting takes the 0 and 1 values
        // listed above; VipActivity sends "1" for on.
        map.put("type", type);
        map.put("setting", setting);
        map.put("operationType", RequestInfoPythia.MemberPrivilegeChange.getOperationType());
        downloads.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.MemberPrivilegeChange.getOperationType(), map,
                new TypeToken<BaseRes<MemberPrivilegeChange>>() {
                }.getType(), tag, showProgress);
    }
}
