/*
 * Models the member account response, with the member's identity, payment-password and risk fields
 * nested in MemberInfo, and sends the request that fetches it. Instances are Serializable because
 * screens pass them in Intent extras, as SettingsActivity does for AccountInfoActivity. The
 * settings screen reads a cached copy from FinanceJsonCache to decide the login and risk flows.
 */
package com.valnolor.wcf.finances.fundmao.account.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfoPythia;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.Downloads;
import unnamed.NetworkClient;
import com.google.gson.reflect.TypeToken;

/**
 * 会员信息（账户信息）
 *
 * @see RequestInfoPythia.MemberSrvAccountInfo
 */

public class MemberSrvAccountInfo implements Serializable {
    private static final long serialVersionUID = 7842314943141694092L;

    /**
     * All fields are strings, flags included; settings treats a null or empty riskLevel as no
     * assessment taken, and AccountInfoActivity shows realName, mobile and certNo.
     */
    public static class MemberInfo implements Serializable {

        private static final long serialVersionUID = -7552876357532603898L;
        /**
         * 会员Id
         */
        public String memberId;

        /**
         * pythia用户id
         */
        public String pythiaMemberId;

        /**
         * 用户姓名
         */
        public String realName;

        /**
         * 证件号
         */
        public String certNo;

        /**
         * 手机号
         */
        public String mobile;

        /**
         * 是否已设置支付密码
         */
        public String payIsSet;

        /**
         * 是否以锁 0默认值 1已锁
         */
        public String payIsLock;

        /**
         * 风险等级 0保守型 1稳健型 2平衡型 3成长性 4进取型
         */
        public String riskLevel;

        public String nameAuth;
    }

    /**
     * 会员信息
     */
    public MemberInfo memberInfo;

    /**
     * 0 不是第一次购买
     * 1 第一次购买
     */
    public String firstTrade;

    /**
     * 0 未登陆
     * 1 已登陆
     */
    public String isLogin;

    public static void request(Downloads.DownloadCallback callback, String requestID, boolean isShowHUD) {
        Downloads downloads = new Downloads(callback);
        final HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();

        // operationType is put last, so it overrides any same key from createBaseParams; the
        // result is parsed as BaseRes<MemberSrvAccountInfo>.
        params.put("operationType", RequestInfoPythia.MemberSrvAccountInfo.getOperationType());

        downloads.post(App.instance().getString(R.string.service_platform_pythia),
                RequestInfoPythia.MemberSrvAccountInfo.getOperationType(), params,
                new TypeToken<BaseRes<MemberSrvAccountInfo>>() {
                }.getType(), requestID, isShowHUD);
    }
}
