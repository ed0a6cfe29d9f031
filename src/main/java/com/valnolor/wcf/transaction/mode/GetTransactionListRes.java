/*
 * Describes the reply to a paged transaction-list query and sends that query. getTransactionList
 * builds its parameters the same way as GetTransactionDetail.getTransactionDetail, adding
 * transactionId, endTime, type and currentPage, and asks CallbackHolder to turn the reply into
 * GetTransactionListRes. Each Transaction entry carries businessId and detailType fields with the
 * same names as the parameters of getTransactionDetail.
 */
package com.valnolor.wcf.transaction.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class GetTransactionListRes extends BaseRes implements Serializable {
	
	private static final long serialVersionUID = -6323256412408083614L;
	
	public Body body;
	
	public static class Body implements Serializable {
		private static final long serialVersionUID = -2691953220865202916L;
		
		public ArrayList<Transaction> transactionList;
		/**
		 * Kept as a String, the same type as the currentPage argument sent in the request.
		 */
		public String currentPage;
	}
	
	public static class Transaction implements Serializable {
		private static final long serialVersionUID = -9073598015431748633L;
		
		public String transactionId;
		public String transactionName;
		public String amount;
		public String time;
		public String status;
		public String businessId;
		public String detailType;
		public String showTime;
	}

	/**
	 * All four parameters are Strings, so arguments passed in the wrong order still compile.
	 */
	public static void getTransactionList(CallbackHolder.NetCallback mCallback,
			String transactionId, String type, String endTime,
			String currentPage) {
		CallbackHolder cbh = new CallbackHolder(mCallback);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		
		map.put("operationType",
				RequestInfo.GET_TRANSACTION_LIST.getOperationType());
		
		// HashMap accepts null values, so a null argument is stored as a null entry rather than
		// rejected here.
		map.put("transactionId", transactionId);
		map.put("endTime", endTime);
		map.put("type", type);
		map.put("currentPage", currentPage);
		cbh.request(App.instance().getString(R.string.service_platform),
				RequestInfo.GET_TRANSACTION_LIST.getOperationType(),
				map, GetTransactionListRes.class, "");
	}
}
