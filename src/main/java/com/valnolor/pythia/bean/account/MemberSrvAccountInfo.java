/*
 * Serializable account summary: a nested MemberInfo plus login and first-trade flags. Every flag
 * here is a String, not a boolean. The static request sends the MemberSrvAccountInfo operation to
 * the pythia service platform. The response is parsed into this structure through
 * MemberSrvAccountInfoTypeToken and passed to the callback under the type label.
 */
package com.valnolor.pythia.bean.account;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.MemberSrvAccountInfoTypeToken;
import unnamed.NetCallbackHost;

public class MemberSrvAccountInfo implements Serializable {

    private static final long serialVersionUID = 7842314943141694092L;

    /**
     * Nested object holding the member's identity, card and payment settings.
     */
    public MemberInfo memberInfo;
    public String isLogin; // 是否已登录
    public String firstTrade; // 是否存在交易记录

    /**
     * Static nested class that implements Serializable, so it can be serialized along with the
     * outer object.
     */
    public static class MemberInfo implements Serializable {
        private static final long serialVersionUID = 4357557169712017577L;

        public String pythiaMemberId;//	资金账户id
        public String mobile;//	手机号码
        public String memberInfo;//	用户编号
        public String cardBind;//	银行卡状态
        public String realName;// 真实名字
        public String nameAuth;//	是否实名
        public String certNo;//	开户证件号
        public String payIsSet;//	是否设置支付密码
        public String riskLevel;//	是否进行风险评级
        public String payIsLock;//	支付密码是否锁定
    }

    /**
     * 网络请求
     */
    public static void request(NetCallbackHost.NetCallback callback, String type) {
        // Each call builds its own host around the callback.
        NetCallbackHost host = new NetCallbackHost(callback);
        HashMap<String, String> params = App.instance().getBaseParameters();
        // Only the operation type is added to the base parameters.
        params.put("operationType", RequestInfoPythia.MemberSrvAccountInfo.getOperationType());
        host.request(App.instance().getString(R.string.pythia_service_platform), RequestInfoPythia.MemberSrvAccountInfo
                .getOperationType(), params, new MemberSrvAccountInfoTypeToken().getType(), type);
    }
}
