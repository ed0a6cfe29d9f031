/*
 * Logs in with an address and a signature and describes the reply: member ID, mobile number,
 * nicknames, binding flags, identity card binding and a check result. The caller supplies the
 * address, the salt and the signature. All three go into the base parameters unchanged, along with
 * the operation type, and the reply is parsed as BaseRes<VerifyWtxAddressLogin>.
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
 * 链上地址登录
 * 
 */
public class VerifyWtxAddressLogin implements Serializable
{
	private static final long serialVersionUID = 7669575187418753927L;

	public String memberId; 		// 会员ID
	public String mobile;   		// 手机号码
	public String weChatName; 			// 微信/支付宝 昵称
	public String wbNickName;

	public String bindUid; // 缺失认证是否绑定支付宝 yes-已绑定 no-未绑定
	public IdentityCardBindInfo identityCardBindInfo;
	public String weChatBinded; // 缺失认证微信号是否绑定 yes-已绑定 no-未绑定
	public CheckResult checkResult;

	public class IdentityCardBindInfo implements Serializable
	{
		private static final long serialVersionUID = 5386767556653095772L;
		public String identifyCard; 	// 身份证号
		public String realName;    		// 姓名
		public String yesNo;       		// 是否绑卡
	}


	/**
	 * 地址签名登录验证
	 */
	public static void verifyWtxAddressLogin(RequestCallback callback, String address, String salt, String signature, String tag)
	{
		RequestHelper requestHelper = new RequestHelper(callback);
		HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
		params.put("address", address);
		// Unlike in mobileLogin, the salt is sent as a parameter itself instead of being used to
		// encrypt a password. No encryption happens in this method, so the signature must arrive
		// already computed by the caller.
		params.put("salt", salt);
		params.put("signature", signature);
		params.put("operationType", RequestInfo.VerifyWtxAddressLogin.getOperationType());
		requestHelper.get2(App.instance().getString(R.string.service_platform), RequestInfo.VerifyWtxAddressLogin.getOperationType(), params, new TypeToken<BaseRes<VerifyWtxAddressLogin>>() {}.getType(), tag);
	}
}
