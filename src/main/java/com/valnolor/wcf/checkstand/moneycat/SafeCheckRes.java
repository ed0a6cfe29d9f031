/*
 * Sends an app safety code for checking and describes the reply, whose Body holds a single result
 * with an error code and message. getsafeCheck adds appSafeCode to the app's base parameters and
 * hands the map to a CallbackHolder that reports to the given callback.
 */
package com.valnolor.wcf.checkstand.moneycat;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class SafeCheckRes extends BaseRes implements Serializable {


	private static final long	serialVersionUID	= -8473268502454702226L;


	public Body	body;


	/**
	 * 获得安全验证结果
	 * @param netCallback
	 * @param appSafeCode app安全码
	 */
	public static void getsafeCheck(CallbackHolder.NetCallback netCallback,
			String appSafeCode) {
		CallbackHolder holder = new CallbackHolder(netCallback);
		HashMap<String, String> hashMap = App.instance().getBaseHashMap();
		// 操作类型
		hashMap.put("operationType", RequestInfo.SAFE_CHECK.getOperationType());
		// 方法参数
		hashMap.put("appSafeCode", appSafeCode);

		// 调用接口
		holder.request(App.instance().getString(R.string.service_platform),
				RequestInfo.SAFE_CHECK.getOperationType(),
				hashMap, SafeCheckRes.class, "");
	}


	public static class Body implements Serializable {

		private static final long	serialVersionUID	= -687375985103209769L;


		public CheckResult	checkResult;


	}


	/**
	 * This nested type shadows com.valnolor.wcf.checkstand.mode.CheckResult inside SafeCheckRes, so
	 * unqualified uses here refer to this one.
	 */
	public static class CheckResult implements Serializable {

		private static final long	serialVersionUID	= -6551970431216603438L;


		public String	errorCode;


		public String	errorMsg;


	}

}
