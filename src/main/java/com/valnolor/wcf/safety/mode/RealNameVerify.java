/*
 * Sends a real-name check for the current user, with the given name and ID card number, to the
 * service platform and parses the reply into this class. The caller's callback is wrapped in a
 * CallbackHolder, which posts the request and hands back the parsed response, whose body carries
 * the identity-card binding info.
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
 * 实名验证
 */

public class RealNameVerify extends BaseRes {

	private static final long serialVersionUID = 190635992896721095L;
	public Body body;

	public class Body implements Serializable {
		private static final long serialVersionUID = 5925594820046273918L;
		public MemberInfo.IdentityCardBindInfo identityCardBindInfo;
	}

	/**
	 * 实名验证
	 * 
	 * @param callback
	 * @param name
	 * @param idcard
	 */
	public static void getRealNameVerify(CallbackHolder.NetCallback callback, String name, String idcard) {
		CallbackHolder holder = new CallbackHolder(callback);
		HashMap<String, String> map = App.instance().getBaseHashMap();
		map.put("operationType", RequestInfo.REAL_NAME_VERIFY.getOperationType());
		map.put("realName", name);
		map.put("identityCard", idcard);
		// Passing RealNameVerify.class makes the reply parse into this class and its Body.
		holder.request(App.instance().getString(R.string.service_platform), RequestInfo.REAL_NAME_VERIFY.getOperationType(), map,
                RealNameVerify.class, "");
	}

}
