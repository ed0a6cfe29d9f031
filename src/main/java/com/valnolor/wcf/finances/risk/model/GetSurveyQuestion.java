/*
 * Models the risk questionnaire, a survey id plus a list of questions each with its choice texts,
 * and builds the request that loads it from either backend. request calls service_platform.
 * requestPythia posts to service_platform_pythia under the MemberRiskSubject operation type. Gson
 * parses both replies into this class through the TypeToken, and the callback receives the result.
 */
package com.valnolor.wcf.finances.risk.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 风险测评问卷接口
 */
public class GetSurveyQuestion implements Serializable {

    private static final long serialVersionUID = 6811277556029382411L;

    /**
     * Identifier of this questionnaire; the submit calls in UpdateMemberRiskLevelNew send a survey
     * id together with the answers.
     */
    public String surveyId;
    /**
     * One entry per question, filled by Gson from the reply.
     */
    public List<Survey> survey;

    public static class Survey implements Serializable {

        private static final long serialVersionUID = -8441232956023448644L;

        public String text;// 题目

        /**
         * Choice texts for one question, as the server sends them.
         */
        public String[] choices; // 选项
    }

    /**
     * 风险评估问卷
     */
    public static void request(final RequestHelper.RequestCallback callback,
                               String tag, boolean needLoading) {
        // Besides the base parameters, only the operation type is sent; tag and needLoading go to
        // RequestHelper unchanged.
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> maps = NetworkClient.getInstance().createBaseParams();
        maps.put("operationType", RequestInfo.GetSurveyQuestion.getOperationType());
        requestHelper.request(App.instance().getString(R.string.service_platform),
                RequestInfo.GetSurveyQuestion.getOperationType(), maps,
                new TypeToken<BaseRes<GetSurveyQuestion>>() {
                }.getType(), tag, needLoading);
    }

    /**
     * 风险评估问卷
     */
    public static void requestPythia(final RequestHelper.RequestCallback callback,
                                     String tag, boolean needLoading) {
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> maps = NetworkClient.getInstance().createBaseParams();
        // The Pythia backend names this call MemberRiskSubject instead of GetSurveyQuestion.
        maps.put("operationType", RequestInfoPythia.MemberRiskSubject.getOperationType());
        requestHelper.post(
                App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.MemberRiskSubject.getOperationType(),
                maps, new TypeToken<BaseRes<GetSurveyQuestion>>() {
                }.getType(), tag, needLoading);
    }
}
