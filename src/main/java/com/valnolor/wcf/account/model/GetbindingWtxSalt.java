/*
 * Requests the salt needed for binding a Wtx address, sending the pay password along with
 * NetworkClient's base parameters. The reply is read into BaseRes<GetbindingWtxSalt>, which yields
 * both the salt and a checkResult.
 */
package com.valnolor.wcf.account.model;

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

/**
 * 获取绑定Wtx地址所需的salt
 */
public class GetbindingWtxSalt implements Serializable {


    private static final long serialVersionUID = 7045639357557730321L;

    public String salt;     //salt
    /**
     * Arrives in the same reply as salt, so a caller gets the server's check result without a
     * second request.
     */
    public CheckResult checkResult; //检查结果

    /**
     * 获取绑定Wtx地址所需的salt
     *
     * @param aCallback
     */
    public static void getbindingWtxSalt(RequestCallback aCallback, String aPayPass) {
        RequestHelper aRequestHelper = new RequestHelper(aCallback);
        HashMap<String, String> sData = NetworkClient.getInstance().createBaseParams();
        sData.put("operationType", RequestInfo.GetbindingWtxSalt.getOperationType());
        // The pay password is put under the key payPwd exactly as it was passed in.
        sData.put("payPwd", aPayPass);
        // The tag is always the empty string, since the method takes none, and the final flag is
        // true.
        aRequestHelper.request(App.instance().getString(R.string.service_platform), RequestInfo.GetbindingWtxSalt.getOperationType(), sData, new TypeToken<BaseRes<GetbindingWtxSalt>>() {
        }.getType(), "", true);
    }


}
