/*
 * Requests the member's fund risk level and describes the reply. getMemberFundRiskLevelInfo sends
 * operationType plus whatever App.instance().getBaseHashMap() supplies through a CallbackHolder,
 * naming this class as the response type. Body wraps a single MemberRiskLevel holding memberId,
 * riskLevel, hasRiskLevel and levelDesc, all as strings.
 */
package com.valnolor.wcf.finances.fund.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;
import unnamed.CallbackHolder.NetCallback;

/**
 * <p>
 * 用户基金风险等级信息
 * </p>
 */
public class GetMemberFundRiskLevelInfo extends BaseRes {

    private static final long serialVersionUID = 8405843128764847122L;

    public Body body;

    /**
     * 获取用户风险等级
     */
    public static void getMemberFundRiskLevelInfo(NetCallback callback) {
        CallbackHolder holder = new CallbackHolder(callback);
        RequestInfo info = RequestInfo.GET_MEMBERFUND_RISKLEVEINFO;
        HashMap<String, String> param = App.instance().getBaseHashMap();
        param.put("operationType", info.getOperationType());
        holder.request(App.instance().getString(R.string.service_platform), info.getOperationType(), param, GetMemberFundRiskLevelInfo.class, "");
    }

    public static class Body implements Serializable {

        private static final long serialVersionUID = -45984359132503727L;
        public MemberRiskLevel memberRiskLevel;
    }


    public static class MemberRiskLevel implements Serializable {

        private static final long serialVersionUID = 2419582382842070871L;
        public String memberId;
        public String riskLevel; // 风险等级
        public String hasRiskLevel; //是否存在风险等级评测
        public String levelDesc;
    }

}
