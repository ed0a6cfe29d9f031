/*
 * Holds the response listing the dividend methods a fund offers, with the text shown above them,
 * and issues the request that fetches it. getDividentMethods sends only the base parameters plus
 * the operation type, and the parsed result goes to the given callback.
 */
package com.valnolor.wcf.finances.myfunds.model;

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
 * 获取基金分红方式
 */
public class GetDividentMethods implements Serializable {

    private static final long serialVersionUID = -4581068691058022793L;

    /**
     * 上方文案
     */
    public String memo;

    /**
     * 各种分红方式
     */
    public ArrayList<Methods> methods;

    /**
     * One selectable dividend option. method and desc are display text, and value is the field to
     * submit.
     */
    public static class Methods implements Serializable {

        private static final long serialVersionUID = 2036370769222112463L;

        public String method;

        public String desc;

        /**
         * 提交给服务器的参数
         */
        public String value;
    }

    /**
     * Sends a GET_DIVIDENT_METHODS request through get2 to the service_platform address. A
     * callback shared across requests has to match on this operation type.
     */
    public static void getDividentMethods(RequestHelper.RequestCallback callback) {
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
        params.put("operationType", RequestInfo.GET_DIVIDENT_METHODS.getOperationType());
        // The anonymous TypeToken subclass keeps the full generic type BaseRes<GetDividentMethods>
        // for Gson; a plain class literal would lose the body type.
        Type type = new TypeToken<BaseRes<GetDividentMethods>>() {
        }.getType();
        requestHelper.get2(App.instance().getString(R.string.service_platform), RequestInfo.GET_DIVIDENT_METHODS.getOperationType(),
                params, type, "");

    }
}
