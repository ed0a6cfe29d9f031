/*
 * Sends the request that ends registration and describes the reply it is parsed into: a code, a
 * message and a member ID. The static method takes the shared base parameters, adds the operation
 * type, and hands everything to RequestHelper. RequestHelper reports the reply through the
 * caller's callback, parsed as BaseRes wrapping this class.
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
 * 用户注册结束
 * 
 */
public class CompleteRegister implements Serializable
{
	private static final long serialVersionUID = -5874797196521992998L;
	public String code;
	public String msg;
	public String memberId;  //  会员Id
	
	/**
	 * 注册结束 
	 */
	public static void completeRegister(RequestCallback callback)
	{
		RequestHelper requestHelper = new RequestHelper(callback);
		HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
		params.put("operationType", RequestInfo.COMPLETE_REGISTER.getOperationType());
		// The operation type goes into the map and is also passed as its own argument. Unlike most
		// calls in this package, this method takes no tag from the caller, so a fixed value is
		// passed.
		requestHelper.get2(App.instance().getString(R.string.service_platform), RequestInfo.COMPLETE_REGISTER.getOperationType(),
				params, new TypeToken<BaseRes<CompleteRegister>>()
				{
				}.getType(), "");
	}
}
