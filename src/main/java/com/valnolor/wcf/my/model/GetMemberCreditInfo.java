/*
 * Asks whether the member has bound a micro-credit account and carries the answer as two strings:
 * the bind flag and a micro-credit URL. The request takes only the caller's listener and goes
 * through Downloads.request with the true flag and an empty tag.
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
 * 会员微贷信息
 */
public class GetMemberCreditInfo implements Serializable {
    private static final long serialVersionUID = -8194935278584117088L;

    /**
     * The flag is a String, so it is read by comparing text, with no boolean conversion here.
     */
    public String isBindMiniCredit;
    public String miniCreditUrl;

    /**
     * 获取会员微贷绑定信息
     */
    public static void getMemberCreditInfo(Downloads.DownloadCallback listener) {
        Downloads mTask = new Downloads(listener);
        HashMap<String, String> mParams = NetworkClient.getInstance().createBaseParams();
        mParams.put("operationType", RequestInfo.GET_MEMBER_CREDIT_INFO.getOperationType());

        Type mType = new TypeToken<BaseRes<GetMemberCreditInfo>>() {
        }.getType();
        mTask.request(App.instance().getString(R.string.service_platform), RequestInfo.GET_MEMBER_CREDIT_INFO.getOperationType(), mParams, mType, "", true);
    }

}
