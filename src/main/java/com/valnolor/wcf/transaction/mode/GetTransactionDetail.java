/*
 * Describes the reply to a single-transaction detail query and sends that query.
 * getTransactionDetail wraps the caller's callback in a CallbackHolder, adds the operation type,
 * businessId and detailType to the app's base parameter map, and passes GetTransactionDetail.class
 * to request as the type for the reply. The result therefore reaches the caller through the
 * callback, not through a return value. Every Body field is a String, so amounts and times come
 * back as unparsed text.
 */
package com.valnolor.wcf.transaction.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class GetTransactionDetail extends BaseRes implements Serializable {
	
	/**
	 * Same value as in GetTransactionListRes; changing it makes earlier serialized copies of this
	 * class fail to deserialize.
	 */
	private static final long serialVersionUID = -6323256412408083614L;
	
	public Body body;
	
	public static class Body implements Serializable {
		private static final long serialVersionUID = -2691953220865202916L;
		
		public String transactionName;
		public String typeName;
		public String tradVolume;
		public String time;
		public String portionAmount;
		public String amount;
		public String fee;
		public String theMoney;
		public String receiver;
		public String subType;
		public String status;
		public String isCanCancell;
		/**
		 * 交易号
		 */
		public String number;
		public String cancellTime;
		/**
		 * 创建时间
		 */
		public String createTime;
		public String tradeTime;
		/**
		 * 付款时间
		 */
		public String payTime;
		/**
		 * 到账时间
		 */
		public String toAccountTime;
		/**
		 * 确认时间
		 */
		public String confirmTime;
		/**
		 * 备注
		 */
		public String comment;
		/**
		 * 商家名称
		 */
		public String merchantName;
		public String businessId;
	}

	/**
	 * detailType comes before businessId here; both are Strings, so swapped arguments still
	 * compile.
	 */
	public static void getTransactionDetail(CallbackHolder.NetCallback mCallback,
											String detailType, String businessId
	) {
		CallbackHolder cbh = new CallbackHolder(mCallback);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		
		// The map entry and the second argument to request both come from the same enum constant,
		// so they cannot drift apart.
		map.put("operationType",
				RequestInfo.GET_TRANSACTION_DETAIL.getOperationType());
		map.put("businessId", businessId);
		map.put("detailType", detailType);
		
		cbh.request(
				App.instance().getString(R.string.service_platform),
				RequestInfo.GET_TRANSACTION_DETAIL.getOperationType(),
				map, GetTransactionDetail.class, "");
	}
}
