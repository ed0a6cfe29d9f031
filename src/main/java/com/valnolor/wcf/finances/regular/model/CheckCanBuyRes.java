/*
 * Sends the can-buy check for a product and types its reply. checkCanBuy builds the parameters
 * from the app's base map plus the operation type, productId, categoryId and, when given,
 * extension. It then posts them to service_platform with the caller's tag. The reply Body carries
 * an int errorCode and a message at the top level, account-related fields, and a nested
 * CheckResult.
 */
package com.valnolor.wcf.finances.regular.model;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * 校验是否可以购买.
 */
public class CheckCanBuyRes extends BaseRes  implements Serializable{

 
	private static final long serialVersionUID = 5222654436741288822L;
	
	public  static class Body implements Serializable{
		
		private static final long serialVersionUID = -687375985103209769L;
		
		public int errorCode;
		public String errorMsg;
		public String bindUid;
		public CheckResult checkResult;
		public String needUid;
		public String isLogin;
	
	}
	
	/**
	 * Nested result of the check; its errorCode is a String, unlike the int errorCode of Body.
	 */
	public static class CheckResult implements Serializable{

		private static final long serialVersionUID = -6551970431216603438L;
		
		public String errorCode;
		public String errorMsg;
		
	}

	public Body body;
	
	/**
	 * checkCanBuy
	 * @param callback CallbackHolder.NetCallback
	 * @param productId String
	 * @param categoryId String 
	 * @param extension String
	 * @param requestTag String 
	 * @return : void 
	 */
	public static void checkCanBuy(CallbackHolder.NetCallback callback, String productId,
			String categoryId, String extension,String requestTag) {
		CallbackHolder ch = new CallbackHolder(callback);
		HashMap<String, String> params = App.instance().getBaseHashMap();
		params.put("operationType", RequestInfo.CHECK_CAN_BUY.getOperationType());
		params.put("productId", productId);
		params.put("categoryId", categoryId);
		// Both null and empty strings leave the extension key out of the request entirely instead
		// of sending an empty value.
		if(extension != null && !"".equals(extension)){
			params.put("extension", extension);
		}
		ch.sendRequest(App.instance().getString(R.string.service_platform), RequestInfo.CHECK_CAN_BUY.getOperationType(),
				params, CheckCanBuyRes.class,requestTag);
	}
}
