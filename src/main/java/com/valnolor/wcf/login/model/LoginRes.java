/*
 * Holds the login reply and the two requests that produce it: a mobile-number login and an account
 * time-out check. Both take the base parameters, add their operation type, and ask RequestHelper
 * to parse the answer as BaseRes<LoginRes>, so the time-out check fills the same fields as a
 * login. The reply includes the member's identity card binding, a salt and a check result from the
 * trade model.
 */
package com.valnolor.wcf.login.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.trade.model.CheckResult;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.PasswordEncryptor;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

public class LoginRes implements Serializable
{

	private static final long serialVersionUID = 5885683625104767680L;

	public String bindUid; // 缺失认证是否绑定支付宝 yes-已绑定 no-未绑定
	public String headIcon; // 缺失认证头像
	public IdentityCardBindInfo identityCardBindInfo;
	public String memberId; // 会员ID
	public String mobile; // 手机号码
	public String salt; // 加密盐
	public String weChatBinded; // 缺失认证微信号是否绑定 yes-已绑定 no-未绑定
	public CheckResult checkResult;
	

	/**
	 * 手机号码登录
	 */
	public static void mobileLogin(RequestCallback callback, String mobile, String passWord, String salt, String tag)
	{
		RequestHelper requestHelper = new RequestHelper(callback);
		HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
		params.put("operationType", RequestInfo.MOBILE_LOGIN.getOperationType());
		// The password is not put into the map as typed. It goes through
		// PasswordEncryptor.encryptWithSalt with the caller's salt, while SetPayPwd uses
		// PasswordEncryptor.encrypt for the same payPwd key.
		params.put("payPwd", PasswordEncryptor.encryptWithSalt(passWord, salt));
		params.put("mobile", mobile);
		requestHelper.get2(App.instance().getString(R.string.service_platform), RequestInfo.MOBILE_LOGIN.getOperationType(), params, new TypeToken<BaseRes<LoginRes>>() {}.getType(), tag);
	}

	/**
	 * 检查用户账户是否超时 
	 */
	public static void checkAccountTimeOut(RequestCallback callback)
	{
		RequestHelper requestHelper = new RequestHelper(callback);
		HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
		params.put("operationType", RequestInfo.CHECK_ACCOUNT_TIME_OUT.getOperationType());
		// This method has no tag argument, so a fixed value is passed in its place.
		requestHelper.get2(App.instance().getString(R.string.service_platform), RequestInfo.CHECK_ACCOUNT_TIME_OUT.getOperationType(), params, new TypeToken<BaseRes<LoginRes>>() {}.getType(), "");
	}
	
	
	public class IdentityCardBindInfo implements Serializable
	{
		private static final long serialVersionUID = -4243088532191493016L;
		public String identifyCard; // 身份证号
		public String realName; // 姓名
		public String yesNo; // 是否绑卡
	}


}
