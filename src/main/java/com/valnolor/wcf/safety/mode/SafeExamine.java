/*
 * Asks the service platform for the current user's safety status and parses the reply into this
 * class, whose body holds the mobile number and flags for real-name, bank-card and weibo binding.
 * Only the base parameters and the operation type are sent; the callback is wrapped in a
 * CallbackHolder that posts the request and returns the parsed result.
 */
package com.valnolor.wcf.safety.mode;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

/**
 * 安站点进行安全自检 获取用户是否实名，是否邦定银行卡等
 */

public class SafeExamine extends BaseRes {

	private static final long serialVersionUID = -5627252043374398457L;
	public Body body;

	public class Body implements Serializable {

		/**
		 * The flags arrive as strings, so callers compare text rather than booleans.
		 */
		private static final long serialVersionUID = -7122393623838972119L;
		/**
		 * 手机
		 */
		public String mobile;
		/**
		 * 是否绑银行卡
		 */
		public String isBindCard;
		/**
		 * 是否绑定微博
		 */
		public String weiboBinded;
		/**
		 * 是否实名
		 */
		public String isRealName;

	}

	/**
	 * 获取是否实名，银行卡
	 * 
	 * @param callback
	 */
	public static void getSafeExamine(CallbackHolder.NetCallback callback) {
		CallbackHolder holder = new CallbackHolder(callback);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		map.put("operationType", RequestInfo.SAFE_EXAMINE.getOperationType());
		holder.request(App.instance().getString(R.string.service_platform),
				RequestInfo.SAFE_EXAMINE.getOperationType(), map,
                SafeExamine.class, "");
	}

}
