/*
 * Models the reply to the step that validates the pay password and completes a redemption. The
 * file also sends the matching request, and cancell sends a cancel request. Both methods encrypt
 * the plain password with the caller's key through JniEncryptI before it goes into the parameter
 * map. They post to the service platform and parse the reply into this same class for the
 * NetCallback.
 */
package com.valnolor.wcf.finances.fund.redemption.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.mode.CheckResult;
import com.valnolor.wcf.checkstand.mode.RollOutFailInfo;
import com.valnolor.wcf.checkstand.mode.RollOutSuccessInfo;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.weibopay.android.app.encrypt.JniEncryptI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;
import unnamed.CallbackHolder.NetCallback;

/**
 * 验证支付密码和赎回
 */
public class ValidatePayPwdAndRedeemFundRes extends BaseRes implements Serializable {
	private static final long serialVersionUID = 269925982013375980L;
	public Body body;

	public static class Body implements Serializable {
		private static final long serialVersionUID = 5707362822985493211L;

		public String resultCode;

		public String orderNo;

		public String orderStatus;
		/**
		 * 成功信息
		 */
		public ArrayList<RollOutSuccessInfo> successInfo;
		/**
		 * 失败信息
		 */
		public RollOutFailInfo failInfo;
		/**
		 * 安全认证结果
		 */
		public CheckResult checkResult;

	}

	/**
	 * Apart from the base map, sends only the operation type and the encrypted password.
	 */
	public static void validatePayPwdAndRedeemFund(NetCallback mNetCallback, String key,
			String payPwd) {
		CallbackHolder mHolder = new CallbackHolder(mNetCallback); // 回调函数获取类
		HashMap<String, String> mMap = App.instance().getBaseHashMap();// 获取基础数据集合
		mMap.put("operationType", RequestInfo.VALIDATE_PAYPWD_AND_REDEEMFUND.getOperationType());
		// The plain payPwd is never put in the map; only the result of encrypting it with key is
		// sent.
		mMap.put("payPwd", JniEncryptI.getInstance().encrypt(payPwd, key));

		// An empty string goes as the trailing argument here, whereas the other request builders
		// pass null.
		mHolder.request(App.instance().getString(R.string.service_platform),
				RequestInfo.VALIDATE_PAYPWD_AND_REDEEMFUND.getOperationType(), mMap,
				ValidatePayPwdAndRedeemFundRes.class, "");
	}

	/**
	 * Sends the business id, the status string and the encrypted password under the cancell
	 * operation type; the reply is parsed into the same class as the validation reply.
	 */
	public static void cancell(NetCallback mNetCallback, String businessId, String key,
			String payPwd, String status) {
		CallbackHolder mHolder = new CallbackHolder(mNetCallback); // 回调函数获取类
		HashMap<String, String> mMap = App.instance().getBaseHashMap();// 获取基础数据集合
		mMap.put("operationType", RequestInfo.cancell.getOperationType());
		mMap.put("businessId", businessId);
		mMap.put("status", status);
		mMap.put("payPwd", JniEncryptI.getInstance().encrypt(payPwd, key));

		mHolder.request(App.instance().getString(R.string.service_platform),
				RequestInfo.cancell.getOperationType(), mMap,
				ValidatePayPwdAndRedeemFundRes.class, "");
	}

}
