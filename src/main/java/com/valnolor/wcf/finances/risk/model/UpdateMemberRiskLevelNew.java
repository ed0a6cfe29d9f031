/*
 * Carries the level the server assigns after a questionnaire is submitted, and builds the submit
 * request for either backend. Both methods send the comma-joined selections, the question count
 * and the survey id with the base parameters and an operation type. Both parse the reply as
 * BaseRes wrapping this class. request goes to service_platform. requestPythia posts to
 * service_platform_pythia under MemberRiskEvaluate, which the result screen dispatches on.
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
 * 更新用户风险等级
 */
public class UpdateMemberRiskLevelNew implements Serializable {

    private static final long serialVersionUID = -8819409038046977855L;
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
     * 提交测评答案
     */
    public static void request(final RequestHelper.RequestCallback callback, String answerSum, String questions,
                               String SurveyId, String tag, boolean needLoading) {
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> maps = NetworkClient.getInstance().createBaseParams();
        // answerSum is the joined answer list, such as "A,B,D", and questions is its count as
        // text, "3" in that example; both are sent exactly as given.
        maps.put("selections", answerSum);// 测评选项
        maps.put("questionCount", questions); // 问题数量
        maps.put("surveyId", SurveyId);//问卷id
        maps.put("operationType", RequestInfo.UpdateMemberRiskLevelNew.getOperationType());
        // The result screen treats a reply whose hasRiskLevel is "1" as a successful rating and
        // anything else as a failure.
        requestHelper.request(App.instance().getString(R.string.service_platform),
                RequestInfo.UpdateMemberRiskLevelNew.getOperationType(), maps,
                new TypeToken<BaseRes<UpdateMemberRiskLevelNew>>() {
                }.getType(), tag, needLoading);
    }

    /**
     * 提交测评答案
     */
    public static void requestPythia(final RequestHelper.RequestCallback callback, String answerSum, String questions,
                                     String SurveyId, String tag, boolean needLoading) {
        RequestHelper requestHelper = new RequestHelper(callback);
        HashMap<String, String> maps = NetworkClient.getInstance().createBaseParams();
        maps.put("selections", answerSum);// 测评选项
        maps.put("questionCount", questions); // 问题数量
        maps.put("surveyId", SurveyId);//问卷id
        // Only the operation type, platform and HTTP method differ from request; the parameter
        // names are the same.
        maps.put("operationType", RequestInfoPythia.MemberRiskEvaluate.getOperationType());
        requestHelper.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.MemberRiskEvaluate.getOperationType(), maps,
                new TypeToken<BaseRes<UpdateMemberRiskLevelNew>>() {
                }.getType(), tag, needLoading);
    }
}
