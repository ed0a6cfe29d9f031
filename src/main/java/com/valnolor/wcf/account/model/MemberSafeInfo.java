/*
 * Groups the requests of the forgotten-pay-password flow and serves as the reply type for all of
 * them. The requests cover checking an identity card, sending an SMS code to a mobile, checking
 * that code, and sending a new pay password encrypted with a salt. Each method builds a map from
 * NetworkClient's base parameters, adds operationType and one field, and dispatches through get2
 * with the caller's tag. Replies fill mobile, isRealName, the merchant skip-pay-password settings
 * and checkResult.
 */
package com.valnolor.wcf.account.model;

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

/**
 * 忘记支付密码相关请求
 */
public class MemberSafeInfo implements Serializable {

	private static final long serialVersionUID = 3219689985070022104L;

	public String mobile;

	/*
	 * 用户是否进行实名验证 0：没有 1|：有
	 */
	public String isRealName;

	public String skipPayPass;// 商家支付时是否需要支付验密的开关

	/**
	 * This amount limit is carried as a String, so any numeric comparison needs the caller to
	 * parse it first.
	 */
	public String skipPayPassAmount;// 商家支付时是否需要支付验密的金额界限

	// 校验用户是否可以绑定的结果
	public CheckResult checkResult;

	/**
	 * 校验身份证
	 * 
	 * @param callback
	 * @param identityCard
	 * @param tag
	 */
	public static void setCheckIdentityCard(RequestCallback callback,
			String identityCard, String tag) {
		RequestHelper requestHelper = new RequestHelper(callback);
		HashMap<String, String> requestMap = NetworkClient.getInstance()
				.createBaseParams();
		requestMap.put("operationType",
				RequestInfo.CHECK_IDENTITY_CARD.getOperationType());
		// The identity card number is sent as given, with no format check in this method.
		requestMap.put("identityCard", identityCard);
		requestHelper.get2(App.instance()
				.getString(R.string.service_platform), RequestInfo.CHECK_IDENTITY_CARD
				.getOperationType(), requestMap, new TypeToken<BaseRes<MemberSafeInfo>>() {

		}.getType(), tag);
	}

	/**
	 * 发送重置支付密码短信验证码接口
	 * 
	 * @param callback
	 * @param mobile
	 * @param tag
	 */
	public static void setSendRestPayPwdSmsCode(RequestCallback callback,
			String mobile, String tag) {
		RequestHelper requestHelper = new RequestHelper(callback);
		HashMap<String, String> requestMap = NetworkClient.getInstance()
				.createBaseParams();
		requestMap.put("operationType",
				RequestInfo.SEND_REST_PAY_PWD_SMS_CODE.getOperationType());
		// The number given here is where the reset code is sent. setCheckRestPayPwdSmsCode then
		// submits only the code, without this number.
		requestMap.put("mobile", mobile);
		requestHelper.get2(App.instance()
				.getString(R.string.service_platform), RequestInfo.SEND_REST_PAY_PWD_SMS_CODE
				.getOperationType(), requestMap, new TypeToken<BaseRes<MemberSafeInfo>>() {

		}.getType(), tag);
	}

	/**
	 * 校验重置密码短信验证码
	 * 
	 * @param callback
	 * @param smsCode
	 * @param tag
	 */
	public static void setCheckRestPayPwdSmsCode(RequestCallback callback,
			String smsCode, String tag) {
		RequestHelper requestHelper = new RequestHelper(callback);
		HashMap<String, String> requestMap = NetworkClient.getInstance()
				.createBaseParams();
		requestMap.put("operationType",
				RequestInfo.CHECK_REST_PAY_PWD_SMS_CODE.getOperationType());
		// Only the SMS code is sent. The mobile number from the send step is not repeated.
		requestMap.put("smsCode", smsCode);
		requestHelper.get2(App.instance()
				.getString(R.string.service_platform), RequestInfo.CHECK_REST_PAY_PWD_SMS_CODE
				.getOperationType(), requestMap, new TypeToken<BaseRes<MemberSafeInfo>>() {

		}.getType(), tag);
	}

	/**
	 * 重置支付密码
	 * 
	 * @param callback
	 * @param payPwd
	 * @param tag
	 */
	public static void setRestPayPwd(RequestCallback callback, String salt,
			String payPwd, String tag) {
		RequestHelper requestHelper = new RequestHelper(callback);
		HashMap<String, String> requestMap = NetworkClient.getInstance()
				.createBaseParams();
		requestMap.put("operationType", RequestInfo.REST_PAY_PWD
				.getOperationType());
		// The plain password is replaced by PasswordEncryptor.encrypt(payPwd, salt) before it goes
		// into the map, so only the encrypted form is sent. The salt itself is not sent; it comes
		// from the caller, and this method does not fetch it.
		payPwd = PasswordEncryptor.encrypt(payPwd, salt);
		requestMap.put("payPwd", payPwd);
		requestHelper.get2(App.instance()
				.getString(R.string.service_platform), RequestInfo.REST_PAY_PWD
				.getOperationType(), requestMap, new TypeToken<BaseRes<MemberSafeInfo>>() {

		}.getType(), tag);
	}

}
