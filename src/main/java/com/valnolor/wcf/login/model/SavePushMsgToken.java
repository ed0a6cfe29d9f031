/*
 * Registers the device's push token with the service platform. The token joins the base parameters
 * under the key token. The reply type is the raw BaseRes, so no fields specific to this request
 * are parsed, and the class keeps no state of its own.
 */
package com.valnolor.wcf.login.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**
 * 保存设备推送ID
 * 
 */
public class SavePushMsgToken
{

	
	/**
	 * 保存设备推送ID
	 */
	public static void saveDeviceToken(RequestCallback callback, String tag, String token)
	{
		RequestHelper requestHelper = new RequestHelper(callback);
		HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
		params.put("operationType", RequestInfo.SAVE_DEVICE_TOKEN.getOperationType());
		params.put("token", token);
		requestHelper.get2(App.instance().getString(R.string.service_platform), RequestInfo.SAVE_DEVICE_TOKEN.getOperationType(), params, new TypeToken<BaseRes>()
		{
		}.getType(), tag);
	}
}
