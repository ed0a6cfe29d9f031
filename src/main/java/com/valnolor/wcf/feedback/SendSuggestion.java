/*
 * Builds the send-suggestion request: it takes the app's base parameter map, adds the operation
 * type and the suggestion text, and hands the map to a CallbackHolder that reports the parsed
 * SendSuggestion response to the given callback.
 */
package com.valnolor.wcf.feedback;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.util.HashMap;

import unnamed.CallbackHolder;

public class SendSuggestion extends BaseRes {
	

	private static final long serialVersionUID = -6040160312149057784L;
	
	public static void sendSuggestion(String suggestion, CallbackHolder.NetCallback callback) {
		CallbackHolder holder = new CallbackHolder(callback);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		map.put("operationType", RequestInfo.SEND_SUGGESTION.getOperationType());
		map.put("suggestion", suggestion);
		holder.request(App.instance().getString(R.string.service_platform),
				RequestInfo.SEND_SUGGESTION.getOperationType(), map, SendSuggestion.class, "");
	}
}
