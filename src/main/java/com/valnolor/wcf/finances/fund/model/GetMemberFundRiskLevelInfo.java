/*
 * Fetches the member's fund risk-questionnaire result and holds it as a MemberRiskLevel with
 * level, flag and description strings. The class is marked @Deprecated, so the compiler warns
 * wherever it is used. getMemberFundRiskLevelInfo sends only the base parameters plus the
 * operation type through Downloads.get2 with an empty tag.
 */
package com.valnolor.wcf.finances.fund.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

@Deprecated
public class GetMemberFundRiskLevelInfo implements Serializable {

    private static final long serialVersionUID = -5036015766758344069L;

    public MemberRiskLevel memberRiskLevel;// 用户风险问卷结果信息

    public static void getMemberFundRiskLevelInfo(Downloads.DownloadCallback listener) {
        Downloads request = new Downloads(listener);
        HashMap<String, String> map = NetworkClient.getInstance().createBaseParams();
        map.put("operationType", RequestInfo.GET_MEMBER_FUND_RISK_LEVEL_INFO.getOperationType());
        request.get2(App.instance().getString(R.string.service_platform), RequestInfo.GET_MEMBER_FUND_RISK_LEVEL_INFO.getOperationType(), map, new TypeToken<BaseRes<GetMemberFundRiskLevelInfo>>() {
        }.getType(), "");
    }

    public static class MemberRiskLevel implements Serializable {
        private static final long serialVersionUID = 7744687011944626164L;
        /**
         * riskLevel and hasRiskLevel are strings, so "0" must be compared as text; a null from a
         * missing key matches neither "0" nor any level.
         */
        public String riskLevel;// String  0未填写问卷。1.厌恶风险2.消极型3.保守型4.稳健型5.平衡型6进取型7.激进型
        public String memberId;// String  用户注册时生成的Id
        public String hasRiskLevel;// String  0:未填写风险问卷；1:填写了风险问卷
        public String recommend;//String  描述
        public String levelDesc;//String  风险等级描述文字
        public String riskLevelName;//String  风险等级名称

    }

}
