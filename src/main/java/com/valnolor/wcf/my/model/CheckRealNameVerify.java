/*
 * Requests the member's real-name verification status and holds it in the single yesNo field. That
 * field is a String, so callers compare text rather than a boolean. The request follows the shared
 * pattern of base parameters plus operationType, passed to Downloads.get2.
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
 * 检查实名认证结果
 */
@Deprecated
public class CheckRealNameVerify implements Serializable {
    private static final long serialVersionUID = 4302142275452707536L;

    //    是否认证通过
    public String yesNo;

    public static void checkRealNameVerify(Downloads.DownloadCallback listener, String tag) {
        Downloads task = new Downloads(listener);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.CHECK_REAL_NAME_VERIFY.getOperationType());
        Type type = new TypeToken<BaseRes<CheckRealNameVerify>>() {
        }.getType();
        // Forwards the caller's tag instead of the empty string that the other get2 callers pass.
        task.get2(App.instance().getString(R.string.service_platform), RequestInfo.CHECK_REAL_NAME_VERIFY.getOperationType(), params, type, tag);
    }
}
