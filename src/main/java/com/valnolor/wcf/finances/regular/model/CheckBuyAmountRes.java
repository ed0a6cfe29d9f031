/*
 * Sends the check-buy-amount request. checkBuyAmount adds the operation type, categoryId,
 * productId and amount to the app's base parameter map, then posts it to the service_platform
 * endpoint with the caller's request tag and names this class as the reply type. Body has no
 * fields, so a caller reads only what BaseRes carries, such as the head code that the activities
 * check.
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
 * 校验购买金额.
 */
public class CheckBuyAmountRes extends BaseRes  implements Serializable{

 	
	private static final long serialVersionUID = -5493902905084221730L;
	
	/**
	 * Empty payload; the result of the check is carried in the BaseRes part.
	 */
	public  static class Body implements Serializable{
		
		private static final long serialVersionUID = 4118381102802768274L;
	
	}

	public Body body;
	
	/**
	 * checkBuyAmount
	 * @param callback CallbackHolder.NetCallback
	 * @param categoryId String
	 * @param productId String 
	 * @param amount String
	 * @param requestTag String
	 * @return : void 
	 */
	public static void checkBuyAmount(CallbackHolder.NetCallback callback, String categoryId,
			String productId, String amount,String requestTag) {
		CallbackHolder ch = new CallbackHolder(callback);
		HashMap<String, String> params = App.instance().getBaseHashMap();
		// The operation type goes into the parameters and also into sendRequest, where it names
		// the request that the reply is matched to in the callback.
		params.put("operationType", RequestInfo.CHECK_BUY_AMOUNT.getOperationType());
		params.put("categoryId", categoryId);
		params.put("productId", productId);
		params.put("amount", amount);
		ch.sendRequest(App.instance().getString(R.string.service_platform),
				RequestInfo.CHECK_BUY_AMOUNT.getOperationType(), params, CheckBuyAmountRes.class,
				requestTag);
	}
}
