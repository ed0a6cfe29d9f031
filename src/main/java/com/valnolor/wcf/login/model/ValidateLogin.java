/*
 * Verifies an SMS code for login and describes what the server returns: whether the member has
 * registered and passed name authentication, the member ID, mobile number, salt, identity card
 * binding and a check result. Besides the operation type, the only value added to the base
 * parameters is the code itself.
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
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**
 * 校验短信登录
 * 
 */
public class ValidateLogin implements Serializable
{
	private static final long serialVersionUID = 7669575187418753927L;

	public String hasNameAuth;      // 是否已实名认证  
	public String hasRegister;      // 是否已注册  
	public String memberId; 		// 会员ID
	public String mobile;   		// 手机号码
	public String salt;             // 加密盐 
	public IdentityCardBindInfo identityCardBindInfo;
	public CheckResult checkResult;
	
	/**
	 * Its fields repeat those of LoginRes.IdentityCardBindInfo, but the two are distinct types, so
	 * a value of one cannot be assigned to the other.
	 */
	public class IdentityCardBindInfo implements Serializable
	{
		private static final long serialVersionUID = 5386767556653095772L;
		public String identifyCard; 	// 身份证号
		public String realName;    		// 姓名
		public String yesNo;       		// 是否绑卡
	}


	/**
	 * 验证码登录验证
	 */
	public static void validateLogin(RequestCallback callback, String smsCode, String tag)
	{
		RequestHelper requestHelper = new RequestHelper(callback);
		HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
		// HashMap keeps no insertion order, so putting smsCode before operationType has no effect
		// on the request.
		params.put("smsCode", smsCode);
		params.put("operationType", RequestInfo.VALIDATE_LOGIN.getOperationType());
		requestHelper.get2(App.instance().getString(R.string.service_platform), RequestInfo.VALIDATE_LOGIN.getOperationType(), params, new TypeToken<BaseRes<ValidateLogin>>()
		{

		}.getType(), tag);
	}
}
