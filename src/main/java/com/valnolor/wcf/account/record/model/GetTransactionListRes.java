/*
 * Paged transaction list response: the page number returned by the server plus a list of
 * Transaction rows. Each row's businessId and detailType are the values
 * GetTransactionDetail.getTransactionDetail takes. The two static overloads build and send the
 * list request, and the shorter one forwards with an empty tag.
 */
package com.valnolor.wcf.account.record.model;

import android.text.TextUtils;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;

public class GetTransactionListRes implements Serializable {

	private static final long serialVersionUID = -4180938984233343442L;

	public String currentPage;
	public ArrayList<Transaction> transactionList;

	public static class Transaction implements Serializable {
		private static final long serialVersionUID = -4486913195794360369L;
		public String transactionId;
		public String transactionName;
		public String amount;
		public String status;
		public String time;
		public String businessId;
		public String detailType;
		public String showTime;
	}

	public static void getTransactionList(RequestHelper.RequestCallback callback, String businessId, String detailType,
			String endTime, String currentPage, String productId) {
		// Same request as the longer overload, with the tag set to "".
		getTransactionList(callback, businessId, detailType, endTime, currentPage, productId, "");
	}

	public static void getTransactionList(RequestHelper.RequestCallback callback, String businessId, String detailType,
			String endTime, String currentPage, String productId, String tag) {
		RequestHelper requestHelper = new RequestHelper(callback);
		HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
		params.put("operationType", RequestInfo.GET_TRANSACTION_LIST.getOperationType());
		// The server's parameter names differ from the Java ones here: businessId is sent as
		// "transactionId" and detailType as "type".
		params.put("transactionId", businessId);
		params.put("endTime", endTime);
		params.put("type", detailType);
		params.put("currentPage", currentPage);
		// productId is sent only when it is neither null nor empty. The other values are put even
		// when null.
		if (!TextUtils.isEmpty(productId)) {
			params.put("productId", productId);
		}
		requestHelper.request(App.instance().getString(R.string.service_platform),
				RequestInfo.GET_TRANSACTION_LIST.getOperationType(), params,
				new TypeToken<BaseRes<GetTransactionListRes>>() {
				}.getType(), tag, true);
	}
}
