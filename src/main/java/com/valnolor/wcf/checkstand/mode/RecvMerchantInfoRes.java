/*
 * Fetches checkout data for a token and describes the nested reply. Body wraps a RecvOrderResp
 * that holds the order amount, payment options and flags, and each Payment in its list carries
 * balances and a UserCard. getRecvMerchantInfo puts token and invokeLogic over the app's base
 * parameters and sends them through a CallbackHolder bound to the caller's callback.
 */
package com.valnolor.wcf.checkstand.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class RecvMerchantInfoRes extends BaseRes implements Serializable {

	private static final long serialVersionUID = -1603874684604274028L;
	
	public Body body;
	
	/**
	 * Both arguments go into the map as given; the reply reaches netCallback, typed by
	 * RecvMerchantInfoRes.class.
	 */
	public static void getRecvMerchantInfo(CallbackHolder.NetCallback netCallback, String token, String invokeLogic) {
		CallbackHolder holder = new CallbackHolder(netCallback);
		HashMap<String, String> hashMap = App.instance().getBaseHashMap();
	    //操作类型
	    hashMap.put("operationType", RequestInfo.RECVMERCHANTINFO.getOperationType());
	    //方法参数
	    hashMap.put("token", token);
	    hashMap.put("invokeLogic", invokeLogic);
	    //调用接口
	    holder.request(App.instance().getString(R.string.service_platform),
	    		RequestInfo.RECVMERCHANTINFO.getOperationType(),
	            hashMap, RecvMerchantInfoRes.class, "");
	}
	
	public static class Body implements Serializable {

		private static final long serialVersionUID = -4874934510657536090L;
		
		public RecvOrderResp recvOrderResp;
		
	}
	
	public static class RecvOrderResp implements Serializable {

		private static final long serialVersionUID = 5709405539548914883L;
		
		public ArrayList<Payment> paymentList;
		/**
		 * The amount and the flags are all strings, so the caller must parse any numeric or
		 * boolean meaning.
		 */
		public String orderAmount;
		public String defaultPayment;
		public String canAddBankCard;
		public String selectedBankCardId;
		public String canSkipPayPwd;
		public String showSkipPayPwd;
		
	}
	
	public static class Payment implements Serializable {
		
		private static final long serialVersionUID = -3461084745372589256L;
		
		public String caiFuBalance;
		public String walletBalance;
		public UserCard userCard;
		
	}
	
	public static class UserCard implements Serializable {
		
		private static final long serialVersionUID = 4152812744506194207L;
		
		public String bankcardId;
		public String bankCode;
		public String cardInfo;
		
	}

}
