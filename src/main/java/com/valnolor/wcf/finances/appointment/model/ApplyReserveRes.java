/*
 * Response model for a reservation application, together with the request that asks for it.
 * applyReserve adds the amount, category, template, payment password and per values to
 * NetworkClient's base parameters. It then sends them through RequestHelper.get2 to the
 * service_platform endpoint and asks for the reply to be parsed as BaseRes<ApplyReserveRes> and
 * handed to the callback.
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

public class ApplyReserveRes implements Serializable{

	private static final long serialVersionUID = -5764234277938252252L;
	/**
	 * Carries the server's errorCode and errorMsg for the operation; checkResult is a separate
	 * result type from the trade package.
	 */
	public OperateResult operateResult;
	public CheckResult checkResult;

	public static class OperateResult implements Serializable {
		private static final long serialVersionUID = 8509062366943250331L;
		public String errorCode;
		public String errorMsg;
	}

	
	public static void applyReserve(RequestHelper.RequestCallback requestCallback,
			String amount, String categoryId, String templateId,
			String payPwd, String per){
		RequestHelper requestHelper = new RequestHelper(requestCallback);
		HashMap<String, String> requestParams = NetworkClient
				.getInstance().createBaseParams();
		requestParams.put("amount", amount);
		requestParams.put("categoryId", categoryId);
		requestParams.put("templateId", templateId);
		requestParams.put("payPwd", payPwd);
		requestParams.put("per", per);
		// operationType goes both into the parameters and into the operation argument of get2,
		// taken from the same RequestInfo entry.
		requestParams.put("operationType", RequestInfo.APPLY_RESERVE.getOperationType());

		requestHelper.get2(App.instance().getString(R.string.service_platform), RequestInfo.APPLY_RESERVE.getOperationType(),
				requestParams, new TypeToken<BaseRes<ApplyReserveRes>>() {
				}.getType(), "");
	}
	
	
}
