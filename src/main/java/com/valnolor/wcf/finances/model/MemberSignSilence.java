/*
 * Asks the server to sign the member into the silent environment and reads back a success field.
 * The request posts the base parameters, plus the session id and the operation type, to the
 * service_platform_pythia endpoint and types the reply as BaseRes<MemberSignSilence>.
 */
package com.valnolor.wcf.finances.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import com.google.gson.reflect.TypeToken;
import unnamed.UserPrefs;

/**
 * 实体类 - 签约到静默环境
 */
public class MemberSignSilence implements Serializable {

	private static final long serialVersionUID = -8406576336397237017L;

	public String success;

	
	/**
	 * 签约到静默环境
	 * @param callBack 回调
	 * @param tag 请求标记
	 * @param showProgress 是否显示进度
	 */
	public static void memberSignSilence(RequestHelper.RequestCallback callBack, String tag,
			boolean showProgress) {
		RequestHelper helper = new RequestHelper(callBack);
		HashMap<String, String> params = NetworkClient.getInstance()
				.createBaseParams();
		// The session id is looked up under the service_platform key, not under the pythia key
		// used as the destination below.
		params.put("sid", UserPrefs.getInstance(App.instance())
				.getSessionItem(
						App.instance().getString(R.string.service_platform)));
		params.put("operationType", RequestInfo.MemberSignSilence.getOperationType());
		Type type = new TypeToken<BaseRes<MemberSignSilence>>() {
		}.getType();
		helper.post(App.instance().getString(R.string.service_platform_pythia),
				RequestInfo.MemberSignSilence.getOperationType(), params, type, tag, showProgress);
	}
}
