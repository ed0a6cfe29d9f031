/*
 * Checks an identity card number with the service platform and holds the outcome: a yes/no result,
 * an error code and an error message. The caller's value is sent under the key identityCard, and
 * the reply reaches the callback as BaseRes<ValidateIdentityCard>.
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

public class ValidateIdentityCard implements Serializable
{
	private static final long serialVersionUID = 6862791244080564197L;
	
	public String yesNo;		//身份证校验结果
	public String errorCode;	//错误码
	public String errorMsg;		//失败原因

	/**
	 * 新身份证校验
	 */
	public static void validateIdentityCard(RequestCallback callback, String identifyCard, String tag)
	{
		RequestHelper requestHelper = new RequestHelper(callback);
		HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
		params.put("operationType", RequestInfo.VALIDATE_IDENTIFY_CARD.getOperationType());
		// The Java parameter is named identifyCard but the request key is identityCard. Renaming
		// the parameter must leave the key unchanged.
		params.put("identityCard", identifyCard);
		requestHelper.get2(App.instance().getString(R.string.service_platform), RequestInfo.VALIDATE_IDENTIFY_CARD.getOperationType(), params, new TypeToken<BaseRes<ValidateIdentityCard>>()
		{
		}.getType(), tag);
	}
}
