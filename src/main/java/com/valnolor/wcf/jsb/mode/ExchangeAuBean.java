/*
 * Response model and request helper for redeeming an exchange code for gold beans. The reply gives
 * the bean count, a result code from 0 (success) to 3 (expired), and a message to show.
 */
package com.valnolor.wcf.jsb.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class ExchangeAuBean extends BaseRes {

	private static final long serialVersionUID = 7541983173258675194L;
	public Body body;
	
	public static class Body implements Serializable{

		private static final long serialVersionUID = -6796577309797390394L;
		/**
		 * 金豆数
		 */
		public int bean;
		/**
		 * <pre>
		 * 兑换结果
		 * 0-成功。
		 * 1-兑换码错误。
		 * 2-兑换码被使用。
		 * 3-兑换码过期。
		 * </pre>
		 */
		public String exchangeResult;
		
		/**
		 * 提示信息。如“今天你已经领取了一次金豆！”
		 */
		public String message;
	}
	
	/**
	 * 兑换金豆
	 */
	public static void exchangeAuBean(CallbackHolder.NetCallback callback, String exchangeCode) {
		CallbackHolder calBackHolder = new CallbackHolder(callback);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		map.put("operationType", RequestInfo.EXCHANGEAUBEAN.getOperationType());
		// The code is put into the map exactly as given, with no trimming or empty check.
		map.put("exchangeCode", exchangeCode);
		calBackHolder.request(App.instance().getString(R.string.service_platform),
				RequestInfo.EXCHANGEAUBEAN.getOperationType(), map, ExchangeAuBean.class, "");
	}
}
