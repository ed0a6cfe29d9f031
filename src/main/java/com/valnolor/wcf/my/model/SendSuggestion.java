/*
 * Submits the user's feedback text through the shared request pattern. Unlike the classes around
 * it, it has no fields and does not implement Serializable; it only sends and holds no reply data.
 */
package com.valnolor.wcf.my.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.lang.reflect.Type;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

/**
 * 意见反馈
 */
public class SendSuggestion {


    /**
     * 意见反馈的发送请求
     */
    public static void sendSuggestion(Downloads.DownloadCallback listener, String suggestion) {
        Downloads mTask = new Downloads(listener);
        HashMap<String, String> mParams = NetworkClient.getInstance().createBaseParams();
        mParams.put("operationType", RequestInfo.SEND_SUGGESTION.getOperationType());
        mParams.put("suggestion", suggestion);

        // The raw BaseRes has no type argument, so the task is given no payload class for the
        // reply.
        Type mType = new TypeToken<BaseRes>() {
        }.getType();
        mTask.get2(App.instance().getString(R.string.service_platform), RequestInfo.SEND_SUGGESTION.getOperationType(), mParams, mType, "");
    }
}
