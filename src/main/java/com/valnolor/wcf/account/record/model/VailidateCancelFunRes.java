/*
 * Result model and request for cancelling a transaction. The response gives either an error title
 * and failure reason, or a result code, a CheckResult and two lists of success text. cancell sends
 * the business id, status and the payment password after encrypting it.
 */
package com.valnolor.wcf.account.record.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.trade.model.CheckResult;
import com.valnolor.wcf.network.RequestInfo;
import com.weibopay.android.app.encrypt.JniEncryptI;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * 撤销交易
 */
public class VailidateCancelFunRes implements Serializable {

	private static final long serialVersionUID = 8259126786199586272L;
	public String errorTitle;
	public String failReason;
	public String resultCode;
	public CheckResult checkResult;
	public ArrayList<String> successInfo1;
	public ArrayList<String> successInfo2;
	
	public static void cancell(RequestHelper.RequestCallback callback, String businessId,
			String encryptKey, String payPwd,String status){
		RequestHelper requestHelper = new RequestHelper(callback);
		HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
		params.put("operationType", RequestInfo.cancell.getOperationType());
		params.put("businessId", businessId);
		params.put("status", status);
		// The password is passed through JniEncryptI with the caller's encryptKey before it goes
		// into params, so only the transformed value is sent.
		payPwd = JniEncryptI.a().b(payPwd, encryptKey);
		params.put("payPwd", payPwd);
		requestHelper.get2(App.instance().getString(R.string.service_platform),
				RequestInfo.cancell.getOperationType(), params,
				new TypeToken<BaseRes<VailidateCancelFunRes>>() {
				}.getType(), "");
	}
}
