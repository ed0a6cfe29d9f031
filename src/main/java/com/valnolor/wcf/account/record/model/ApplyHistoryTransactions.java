/*
 * Response model for the apply-history-transactions call, holding the returned code and msg. Its
 * static method builds the request and sends it.
 */
package com.valnolor.wcf.account.record.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

public class ApplyHistoryTransactions implements Serializable {

	private static final long serialVersionUID = 4508024463081645761L;
	public String code;
	public String msg;
	
	public static void applyHistoryTransactions(RequestHelper.RequestCallback callback,HashMap<String,String> data){
		RequestHelper requestHelper = new RequestHelper(callback);
		HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
		params.put("operationType", RequestInfo.APPLY_HISTORY_TRANSACTIONS.getOperationType());
		// The caller's entries are copied in last, so any key in data, including operationType,
		// replaces the base or preset value. The response is parsed as BaseRes of this class and
		// sent with an empty tag.
		params.putAll(data);
		requestHelper.get2(App.instance().getString(R.string.service_platform),
				RequestInfo.APPLY_HISTORY_TRANSACTIONS.getOperationType(), params,
				new TypeToken<BaseRes<ApplyHistoryTransactions>>() {
				}.getType(), "");
	}
	
}
