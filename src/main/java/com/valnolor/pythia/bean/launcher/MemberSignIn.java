/*
 * Sends a mobile number, password and SMS code to the pythia service and holds the reply: a
 * success string, plus a message and error code in Content. The request goes through a
 * NetCallbackHost built on the callback, with a Type object from MemberSignInType and the tag.
 */
package com.valnolor.pythia.bean.launcher;

import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.MemberSignInType;
import unnamed.NetCallbackHost;

/**
 * 会员中心-注册
 * 
 */
public class MemberSignIn implements Serializable
{
	private static final long serialVersionUID = 973790929998024666L;

	public static void request(NetCallbackHost.Callback callback, String mobile, String pwd, String smsCode, String tag)
	{
		NetCallbackHost hostHandler = new NetCallbackHost(callback);
		HashMap<String, String> hashMap = App.instance().getBaseParameters();
		hashMap.put("mobile", mobile);
		hashMap.put("pwd", pwd);
		hashMap.put("smsCode", smsCode);
		hashMap.put("operationType", RequestInfoPythia.MemberSignIn.getOperationType());
		hostHandler.request(App.instance().getString(R.string.pythia_service_platform),
				RequestInfoPythia.MemberSignIn.getOperationType(), hashMap, new MemberSignInType().getType(), tag);
	}

	/** 是否开户成功 */
	public String success;
	/** 结果 */
	public Content content;

	/** 结果 */
	public static class Content implements Serializable
	{
		/**
		 * success is a string, not a boolean, so callers compare its text. code and msg sit one
		 * level down, in content.
		 */
		private static final long serialVersionUID = -205813058543899920L;

		/** 消息 */
		public String msg;
		/** 错误码 */
		public String code;
	}
}
