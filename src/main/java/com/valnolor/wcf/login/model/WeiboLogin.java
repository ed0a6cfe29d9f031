/*
 * Logs in with a Weibo uid and token and parses the reply into WeiboLogin. Its body reports
 * activation and login status, the member id, whether a payment password is set, and nested mobile
 * and identity-card binding info. weiboLogin adds uid and token to the app's base parameter map
 * and sends them through a CallbackHolder wrapping the caller's callback, which gets the parsed
 * object back with the given tag.
 */
package com.valnolor.wcf.login.model;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**	 新浪微博登录 */
public class WeiboLogin extends BaseRes {

  private static final long serialVersionUID = 8859442183960990328L;

  public Body body;

  public class Body implements Serializable {
    private static final long serialVersionUID = -6771169632965118618L;
    /** 是否已激活 */
    public String active;

    /**
     * Each nested info object keeps its own yesNo flag, so mobile binding and identity-card
     * binding are reported separately.
     */
    public MobileBindInfo mobileBindInfo;

    public class MobileBindInfo implements Serializable {
      private static final long serialVersionUID = 169198591511285748L;
      /** 手机号是否已绑定 */
      public String yesNo;
      /** 用户手机号 */
      public String mobile;
    }

    public IdentityCardBindInfo identityCardBindInfo;

    public class IdentityCardBindInfo implements Serializable {
      /** 是否已绑定 */
      public String yesNo;
      /** 真实姓名 */
      public String realName;
      /** 用户身份证 */
      public String identifyCard;
    }
    /**	 是否已登录 */
    public String isLogin;

    /** 成员ID  */
    public String memberId;

    /** 是否设置支付密码 */
    public String isPayPwdSet;
  }

  public static void weiboLogin(
      String uid, String token, CallbackHolder.NetCallback serviceCallback, String tag) {
    CallbackHolder holder = new CallbackHolder(serviceCallback);
    HashMap<String, String> params = App.instance().getBaseHashMap();
    params.put("operationType", RequestInfo.WEIBO_LOGIN.getOperationType());
    params.put("uid", uid);
    params.put("token", token);

    holder.request(
        App.instance().getString(R.string.service_platform),
        RequestInfo.WEIBO_LOGIN.getOperationType(),
        params,
        WeiboLogin.class,
        tag);
  }
}
