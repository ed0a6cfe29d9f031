/*
 * Holds the response model of the version-check request and sends that request. getversionCheck
 * posts the operation type with the app's base parameters, and the callback receives a
 * VersionCheckRes whose Body SoftwareUpdate reads.
 */
package com.valnolor.wcf.versionCheck;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.CallbackHolder;

public class VersionCheckRes extends BaseRes implements Serializable {

	private static final long serialVersionUID = -6485552403119632155L;
	/**
	 * Filled from the response; SoftwareUpdate receives it serialized as an Intent extra, hence
	 * Serializable.
	 */
	public Body body;

	public static class Body implements Serializable {

		private static final long serialVersionUID = -7452377602257687278L;

		public String updateMsg1;
		public String updateMsg2;
		public String newestVersion; // 最新版本号
		public String type;
		public String url; // 更新地址
		public String releaseNotes; // 升级的具体说明
		public String imgURL1;
		public String imgURL2;
	}

	public static void getversionCheck(CallbackHolder.NetCallback callback) {
		CallbackHolder callbackHolder = new CallbackHolder(callback);
		HashMap<String, String> params = App.instance().getBaseHashMap();
		params.put("operationType", RequestInfo.VERSION_CHECK.getOperationType());
		// VersionCheckRes.class tells the sender which type to parse the reply into before handing
		// it to the callback.
		callbackHolder.send(App.instance().getString(R.string.service_platform),RequestInfo.VERSION_CHECK.getOperationType(), params,VersionCheckRes.class, "");
	}
}
