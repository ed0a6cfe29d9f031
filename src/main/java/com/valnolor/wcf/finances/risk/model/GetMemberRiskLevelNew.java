/*
 * Carries the member's stored risk level and builds the request that fetches it from either
 * backend. request uses service_platform through RequestHelper.request, while requestPythia posts
 * to service_platform_pythia under its own operation type. Both parse the reply as BaseRes
 * wrapping this class and report through the callback. The result screen reads hasRiskLevel,
 * riskLevel and desc from the reply.
 */
package com.valnolor.wcf.finances.risk.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 用户是否测评
 */
public class GetMemberRiskLevelNew implements Serializable {

    private static final long serialVersionUID = -4777215873586866702L;
    /**
     * 风险偏好等级
     */
    public String levelNumber;
    /**
     * 风险等级说明
     */
    public String desc;
    /**
     * 风险等级
     */
    public String riskLevel;
    /**
     * 用户是否已做风测问卷，1是
     */
    public String hasRiskLevel;

    /**
     * 获取会员风险等级
     */
    public static void request(final RequestHelper.RequestCallback callback, String tag, boolean needLoading) {
        // Only the base parameters and the operation type are sent; tag and needLoading go to
        // RequestHelper unchanged.
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> maps = NetworkClient.getInstance().createBaseParams();
        maps.put("operationType",
                RequestInfo.GetMemberRiskLevelNew.getOperationType());
        requestHelper.request(
                App.instance().getString(R.string.service_platform),
                RequestInfo.GetMemberRiskLevelNew.getOperationType(), maps,
                new TypeToken<BaseRes<GetMemberRiskLevelNew>>() {
                }.getType(), tag, needLoading);
    }


    /**
     * 获取会员风险等级
     */
    public static void requestPythia(final RequestHelper.RequestCallback callback, String tag, boolean needLoading) {
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> maps = NetworkClient.getInstance().createBaseParams();
        // The Pythia backend names this call MemberRiskLevel, not GetMemberRiskLevelNew, so
        // replies to the two calls carry different operation types.
        maps.put("operationType",
                RequestInfoPythia.MemberRiskLevel.getOperationType());
        requestHelper.post(
                App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.MemberRiskLevel.getOperationType(), maps,
                new TypeToken<BaseRes<GetMemberRiskLevelNew>>() {
                }.getType(), tag, needLoading);
    }
}
