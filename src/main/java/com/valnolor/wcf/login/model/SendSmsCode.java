/*
 * Sends SMS verification codes through the service platform. sendSmsCode adds a flow ID and a
 * mobile number to the base parameters, while resendSmsCode adds only the operation type. Both
 * parse the reply as a raw BaseRes, so callers receive only its common fields.
 */
package com.valnolor.wcf.login.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

public class SendSmsCode
{

	/**
	 * 重新发送短信
	 */
	public static void resendSmsCode(RequestCallback callback, String tag)
	{
		RequestHelper requestHelper = new RequestHelper(callback);
		HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
		params.put("operationType", RequestInfo.RESEND_SMS_CODE.getOperationType());
		// The resend request carries neither the mobile number nor the flow ID that sendSmsCode
		// sends.
		requestHelper.get2(App.instance().getString(R.string.service_platform), RequestInfo.RESEND_SMS_CODE.getOperationType(), params, new TypeToken<BaseRes>()
		{
		}.getType(), tag);
	}

	/**
	 * 发送短信验证码
	 */
	public static void sendSmsCode(RequestCallback callback, String flowId, String mobile, String tag)
	{
		RequestHelper requestHelper = new RequestHelper(callback);
		HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
		params.put("operationType", RequestInfo.SEND_SMS_CODE.getOperationType());
		// SetPayPwd sends a value under this same flowId key.
		params.put("flowId", flowId);
		params.put("mobile", mobile);
		requestHelper.get2(App.instance().getString(R.string.service_platform), RequestInfo.SEND_SMS_CODE.getOperationType(), params, new TypeToken<BaseRes>() {}.getType(), tag);
	}

}
