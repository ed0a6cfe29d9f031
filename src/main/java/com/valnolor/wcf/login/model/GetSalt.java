/*
 * Fetches a salt from the service platform and keeps it in the reply's only field. The request
 * carries the base parameters plus the operation type, and the reply reaches the callback as
 * BaseRes wrapping this class.
 */
package com.valnolor.wcf.login.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**
 * 获取Salt
 * 
 */
public class GetSalt implements Serializable
{
	private static final long serialVersionUID = -4607739903840931573L;

	public String salt; // Salt
	
	/**
	 * 获取Salt
	 */
	public static void getSalt(RequestCallback callback, String tag)
	{
		RequestHelper requestHelper = new RequestHelper(callback);
		HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
		params.put("operationType", RequestInfo.GET_SALT.getOperationType());
		// The anonymous TypeToken subclass keeps the generic type BaseRes<GetSalt> at runtime,
		// which a plain class literal would lose to erasure.
		requestHelper.get2(App.instance().getString(R.string.service_platform), RequestInfo.GET_SALT.getOperationType(), params, new TypeToken<BaseRes<GetSalt>>() {}.getType(), tag);
	}
	
}
