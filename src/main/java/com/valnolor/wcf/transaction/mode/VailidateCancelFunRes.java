/*
 * Cancels a transaction and describes the reply. cancell encrypts the payment password with the
 * given key through JniEncryptI, adds it with businessId and status to the app's base parameter
 * map under the cancell operation type, and has CallbackHolder parse the reply into
 * VailidateCancelFunRes for the caller's callback. Body carries a result code, a failure reason
 * and title, two lists of success lines and a CheckResult.
 */
package com.valnolor.wcf.transaction.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.mode.CheckResult;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.weibopay.android.app.encrypt.JniEncryptI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class VailidateCancelFunRes extends BaseRes implements Serializable {
	
	private static final long serialVersionUID = -6465716159047180805L;
	
	public Body body;
	
	public static class Body implements Serializable {
		private static final long serialVersionUID = 8500128626415493315L;
		
		public String resultCode;
		public String failReason;// 失败原因
		public String errorTitle;
		public ArrayList<String> successInfo1;
		public ArrayList<String> successInfo2;
		/**
		 * Serializing a Body whose checkResult is set needs CheckResult itself to be Serializable.
		 */
		public CheckResult checkResult;
	}
	/**
	 * 取消交易
	 * @param mCallback
	 * @param businessId
	 * @param encryptKey
	 * @param payPassword
	 * @param status 状态
	 */
	public static void cancell(CallbackHolder.NetCallback mCallback, String businessId,
							   String encryptKey, String payPassword,
							   String status) {
		CallbackHolder cbh = new CallbackHolder(mCallback);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		
		map.put("operationType",
				RequestInfo.cancell.getOperationType());
		map.put("businessId", businessId);
		map.put("status", status);
		// Only the result of encrypt goes into the map; the plain password is never added.
		map.put("payPwd",
				JniEncryptI.getInstance().encrypt(payPassword, encryptKey));
		
		// Uses the same operation type that was put into the map above.
		cbh.request(
				App.instance().getString(R.string.service_platform),
				RequestInfo.cancell.getOperationType(),map, VailidateCancelFunRes.class, "");
	}
}
