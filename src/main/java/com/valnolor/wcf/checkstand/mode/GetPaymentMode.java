/*
 * Asks the service platform for the payment modes of a category and defines the Body that the
 * reply carries. getPaymentMode builds the request map on top of the app's base parameters and
 * hands it to a CallbackHolder, which reports to the given callback.
 */
package com.valnolor.wcf.checkstand.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class GetPaymentMode extends BaseRes implements Serializable {
	private static final long serialVersionUID = -4321725484185752971L;

	public Body body;

	/**
	 * Returns without waiting; the result arrives through netCallback. The operationType goes both
	 * into the map and into a separate argument to request.
	 */
	public static void getPaymentMode(CallbackHolder.NetCallback netCallback, String categoryId) {
		CallbackHolder holder = new CallbackHolder(netCallback);
		HashMap<String, String> hashMap = App.instance().getBaseHashMap();
		// 操作类型
		hashMap.put("operationType", RequestInfo.GET_PAYMENT_MODE
				.getOperationType());
		// 方法参数
		hashMap.put("categoryId", categoryId);

		holder.request(App.instance().getString(R.string.service_platform),
				RequestInfo.GET_PAYMENT_MODE.getOperationType(),
				hashMap, GetPaymentMode.class, "");
	}

	public static class Body implements Serializable {
		private static final long serialVersionUID = -6780263643163777990L;

		public String savingPotBalance;
		public String isShowSavingPotPay;
		public String isShowValnoLor;

	}

}
