/*
 * Sends the request that binds a Wtx address to the account and reads the reply into
 * BaseRes<BindingWtxAddress>. The request carries the address together with a signature the caller
 * has already produced. NetworkClient's base parameters are extended with operationType, address
 * and signature before dispatch through RequestHelper.request.
 */
package com.valnolor.wcf.account.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

public class BindingWtxAddress implements Serializable {

    private static final long serialVersionUID = -5853002743220430190L;

    /**
     * Both result fields are Strings taken from the reply, so success is text, not a boolean.
     */
    public String message;   //结果描述信息
    public String success;    //状态描述

    /**
     * 绑定Wtx地址
     * @param aCallback
     */
    public static void bindingWtxAddress(RequestCallback aCallback,String aAddress,String aSignature,String aTag) {

        RequestHelper aRequestHelper = new RequestHelper(aCallback);
        HashMap<String, String> sData = NetworkClient.getInstance().createBaseParams();
        sData.put("operationType", RequestInfo.BindingWtxAddress.getOperationType());
        sData.put("address", aAddress);
        sData.put("signature", aSignature);
        // Uses request with a trailing true rather than get2. The caller's tag is passed through
        // unchanged.
        aRequestHelper.request(App.instance().getString(R.string.service_platform), RequestInfo.BindingWtxAddress.getOperationType(), sData, new TypeToken<BaseRes<BindingWtxAddress>>() {
        }.getType(), aTag, true);
    }
}
