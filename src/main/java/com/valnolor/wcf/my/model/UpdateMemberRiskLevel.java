/*
 * Submits risk-assessment answers and receives the member's updated risk level, nested in
 * memberRiskLevel. That object holds the id, a has-level flag, the level code and its name, a
 * description and a recommendation, all as strings. The answers go as one pre-built string that
 * this code neither formats nor checks.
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
 * 风险评测，更新用户风险等级信息
 */
public class UpdateMemberRiskLevel implements Serializable {
    private static final long serialVersionUID = 2165894129443957867L;

    public MemberRiskLevel memberRiskLevel;

    public static class MemberRiskLevel implements Serializable {
        private static final long serialVersionUID = -6217227316564552112L;
        public String memberId;
        public String hasRiskLevel;
        public String riskLevel;
        public String levelDesc;
        public String riskLevelName;
        public String recommend;
    }

    /**
     * 更新风险等级
     */
    public static void updateMemberRiskLevel(Downloads.DownloadCallback listener, String answers) {
        Downloads mTask = new Downloads(listener);
        HashMap<String, String> mParams = NetworkClient.getInstance().createBaseParams();
        // Putting answers before operationType has no effect on the result, since HashMap keeps no
        // insertion order and each key holds one value.
        mParams.put("answers", answers);
        mParams.put("operationType", RequestInfo.UPDATE_MEMBER_RISK_LEVEL.getOperationType());

        Type mType = new TypeToken<BaseRes<UpdateMemberRiskLevel>>() {
        }.getType();
        mTask.get2(App.instance().getString(R.string.service_platform), RequestInfo.UPDATE_MEMBER_RISK_LEVEL.getOperationType(), mParams, mType, "");
    }
}
