/*
 * Builds and sends the two requests of the bind-mobile SMS flow: one asks the service platform to
 * send a code to a number, the other submits the code the user entered. Each method starts from
 * NetworkClient's base parameters, adds the operation type and its one field, and hands the map to
 * a new RequestHelper that wraps the caller's callback. Both replies are parsed into
 * BaseRes<SendSmsCode>, so this class is both the request builder and the response body.
 */
package com.valnolor.wcf.account.mobile.model;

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
 * 发送短信验证码
 */
public class SendSmsCode implements Serializable {

	private static final long serialVersionUID = 248332099009206836L;

	/**
	 * Kept as a String, so callers compare it against the server's text rather than test a
	 * boolean.
	 */
	public String isChangeMobile;

	// 校验用户是否可以绑定的结果
	public CheckResult checkResult;

	/**
	 * 请求发送绑定手机短信验证码接口
	 * 
	 * @param callback
	 * @param mobile
	 * @param tag
	 */
	public static void sendBindMobileSmsCode(RequestCallback callback,
			String mobile, String tag) {
		RequestHelper requestHelper = new RequestHelper(callback);
		HashMap<String, String> requestMap = NetworkClient.getInstance()
				.createBaseParams();
		// The operation type goes into the map and is also the second argument to get2, so both
		// must name the same RequestInfo entry.
		requestMap.put("operationType",
				RequestInfo.SEND_BIND_MOBILE_SMS_CODE.getOperationType());
		requestMap.put("mobile", mobile);
		requestHelper.get2(App.instance()
				.getString(R.string.service_platform), RequestInfo.SEND_BIND_MOBILE_SMS_CODE
				.getOperationType(), requestMap, new TypeToken<BaseRes<SendSmsCode>>() {

		}.getType(), tag);
	}

	/**
	 * 请求校验绑定短信验证码接口
	 * 
	 * @param callback
	 * @param smsCode
	 * @param tag
	 */
	public static void checkBindMobileSmsCode(RequestCallback callback,
			String smsCode, String tag) {
		RequestHelper requestHelper = new RequestHelper(callback);
		HashMap<String, String> requestMap = NetworkClient.getInstance()
				.createBaseParams();
		// Only the code is sent here. The mobile number from sendBindMobileSmsCode is not repeated
		// in this request.
		requestMap.put("operationType",
				RequestInfo.CHECK_BIND_MOBILE_SMS_CODE.getOperationType());
		requestMap.put("smsCode", smsCode);
		requestHelper.get2(App.instance()
				.getString(R.string.service_platform), RequestInfo.CHECK_BIND_MOBILE_SMS_CODE
				.getOperationType(), requestMap, new TypeToken<BaseRes<SendSmsCode>>() {

		}.getType(), tag);
	}

}
