/*
 * Submits a change of a fund's dividend method and holds the result. modifyRevidentMethod sends
 * productId, the chosen method and the pay password with the base parameters through get2. In the
 * shown caller, the password has already been encrypted with a freshly fetched salt, and only
 * modifyResult equal to "1" counts as success.
 */
package com.valnolor.wcf.finances.myfunds.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.trade.model.CheckResult;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

public class ModifyRevidentMethod implements Serializable {

    private static final long serialVersionUID = 6368049754177018908L;

    /**
     * 修改结果
     */
    public String modifyResult;


    /**
     * 校验结果
     */
    public CheckResult checkResult;
    
    /**
     * 失败原因
     */
    public String failReason;

    /**
     * payPwd is placed in the map exactly as given, so the caller must pass the already-encrypted
     * form.
     */
    public static void modifyRevidentMethod(RequestHelper.RequestCallback callback, String productId, String applyMethod, String payPwd) {
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.MODIFY_REVIDENT_METHOD.getOperationType());
        params.put("productId", productId);
        params.put("applyMethod", applyMethod);
        params.put("payPwd", payPwd);
        Type type = new TypeToken<BaseRes<ModifyRevidentMethod>>() {
        }.getType();
        // The parsed BaseRes<ModifyRevidentMethod> goes to the callback under the
        // MODIFY_REVIDENT_METHOD operation type.
        requestHelper.get2(App.instance().getString(R.string.service_platform), RequestInfo.MODIFY_REVIDENT_METHOD.getOperationType(),
                params, type, "");
    }
}
