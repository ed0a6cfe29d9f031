/*
 * Holds the boot image address returned by the server and sends the request for it. getBootPage
 * adds the operation type and the imgSize string to the base parameters from NetworkClient and
 * sends them with get2 through a new RequestHelper. A TypeToken of BaseRes over this class lets
 * the reply be parsed into imgURL for the callback.
 */
package com.valnolor.wcf.index.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 获取引导页: the boot image of the splash screen for this screen size.
 */
public class GetBootPage implements Serializable {

    private static final long serialVersionUID = -6485552403119632156L;

    public String imgURL;

    /**
     * @param imgSize screen size such as "720*1280"
     */
    public static void getBootPage(RequestHelper.RequestCallback callback, String imgSize) {
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_BOOT_PAGE.getOperationType());
        params.put("imgSize", imgSize);
        Type type = new TypeToken<BaseRes<GetBootPage>>() {
        }.getType();
        new RequestHelper(callback).get2(App.instance().getString(R.string.service_platform),
                RequestInfo.GET_BOOT_PAGE.getOperationType(), params, type, "");
    }
}
