/*
 * Holds the reply to a reservation cancellation and sends that request. The static method adds the
 * reservation, category, template and password fields, plus the operation type, to the base
 * parameters and posts them to the service platform. The reply is parsed as a BaseRes wrapping
 * this class and is handed to the callback.
 */
package com.valnolor.wcf.finances.appointment.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.trade.model.CheckResult;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

/**
 * Reply of CANCEL_RESERVE: checkResult tells a refused pay password, operateResult the outcome of
 * the cancellation.
 */
public class CancelReserveRes implements Serializable {
	private static final long serialVersionUID = 2238874161760135893L;

	public CheckResult checkResult;
	/**
	 * operateResult carries the code and message of the cancellation itself.
	 */
	public OperateResult operateResult;

	public static class OperateResult implements Serializable {
		private static final long serialVersionUID = -3558907265719035420L;
		public String errorCode;
		public String errorMsg;
	}

	/**
	 * Closes the reservation reserveId; payPwd is the salted, encrypted pay password.
	 */
	public static void applyReserve(RequestHelper.RequestCallback requestCallback, String reserveId,
			String categoryId, String templateId, String payPwd) {
		// The callback passed in receives the parsed reply.
		RequestHelper requestHelper = new RequestHelper(requestCallback);
		HashMap<String, String> requestParams = NetworkClient.getInstance().createBaseParams();
		requestParams.put("reserveId", reserveId);
		requestParams.put("categoryId", categoryId);
		requestParams.put("templateId", templateId);
		requestParams.put("payPwd", payPwd);
		// The operation type is sent both as a parameter and as the request's tag for the
		// callback.
		requestParams.put("operationType", RequestInfo.CANCEL_RESERVE.getOperationType());

		// The TypeToken carries the generic BaseRes<CancelReserveRes> shape, which erasure would
		// otherwise hide from the parser.
		requestHelper.request(App.instance().getString(R.string.service_platform), RequestInfo.CANCEL_RESERVE.getOperationType(),
				requestParams, new TypeToken<BaseRes<CancelReserveRes>>() {
				}.getType(), "", true);
	}
}
