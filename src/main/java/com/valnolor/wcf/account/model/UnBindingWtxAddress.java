/*
 * Sends the request that removes the account's Wtx address binding, carrying the pay password. The
 * reply is read into message, success and checkResult. Unlike the binding request, it dispatches
 * through request with a final false.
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
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

public class UnBindingWtxAddress implements Serializable {

	private static final long serialVersionUID = -5853002743220430190L;

	public String message; // 结果描述信息
	public String success; // 状态描述
	// 检查结果
	public CheckResult checkResult;

	/**
	 * 解绑定Wtx地址
	 * 
	 * @param aCallback
	 */
	public static void unBindingWtxAddress(RequestCallback aCallback,
			String aPayPwd, String aTag) {

		RequestHelper aRequestHelper = new RequestHelper(aCallback);
		HashMap<String, String> sData = NetworkClient.getInstance()
				.createBaseParams();
		sData.put("operationType",
				RequestInfo.UnBindingWtxAddress.getOperationType());
		// The pay password goes under the key payPwd exactly as it was passed in.
		sData.put("payPwd", aPayPwd);

		// The final argument is false here, whereas BindingWtxAddress passes true. What the flag
		// controls lives in RequestHelper.
		aRequestHelper.request(App.instance()
				.getString(R.string.service_platform), RequestInfo.UnBindingWtxAddress
				.getOperationType(), sData, new TypeToken<BaseRes<UnBindingWtxAddress>>() {
		}.getType(), aTag, false);
	}
}
