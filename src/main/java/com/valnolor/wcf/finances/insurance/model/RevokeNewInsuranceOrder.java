/*
 * Revokes an insurance order. revokeNewInsuranceOrder sends the order number and pay password with
 * the operation type through RequestHelper.get2, and the reply is read as
 * BaseRes<RevokeNewInsuranceOrder>. success is a String here, not a boolean, and the reply may
 * also carry a CheckResult and a revokePayOrderNo.
 */
package com.valnolor.wcf.finances.insurance.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.trade.model.CheckResult;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/** 籍登保险-撤销订单
 * @ClassName: RevokeNewInsuranceOrder
 */
public class RevokeNewInsuranceOrder implements Serializable {
    private static final long serialVersionUID = -8012709545866065210L;

    public CheckResult checkResult;
    public String revokePayOrderNo;
    /**是否申请成功*/
    public String success;

    public static void revokeNewInsuranceOrder(RequestCallback callback, String orderno,  String payPwd){  //订单号

        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("orderNo", orderno);
        // The pay password goes into the parameter map as given, next to the order number, so the
        // caller supplies it for each revoke.
        params.put("payPwd", payPwd);
        params.put("operationType", RequestInfo.RevokeNewInsuranceOrder.getOperationType());
        requestHelper.get2(App.instance().getString(R.string.service_platform),
                RequestInfo.RevokeNewInsuranceOrder.getOperationType(),
                params,new TypeToken<BaseRes<RevokeNewInsuranceOrder>>() {}.getType(),"");
    }
}
