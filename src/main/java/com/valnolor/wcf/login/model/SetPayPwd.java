/*
 * Sets a pay password and describes the member profile returned afterwards, such as the member ID,
 * mobile number, real name and binding flags. The request sends a flow ID and the password after
 * PasswordEncryptor.encrypt has applied the given salt. The reply is parsed as BaseRes<SetPayPwd>.
 */
package com.valnolor.wcf.login.model;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.network.RequestInfo;

import java.io.Serializable;
import java.util.HashMap;

import unnamed.NetworkClient;
import unnamed.PasswordEncryptor;
import unnamed.RequestHelper;
import unnamed.RequestHelper.RequestCallback;
import com.google.gson.reflect.TypeToken;

/**
 * 设置支付密码
 * 
 */
public class SetPayPwd implements Serializable
{
	private static final long serialVersionUID = 6399557478761710784L;


	public String bindUid; // 缺失认证是否绑定支付宝 yes-已绑定 no-未绑定
	public String headIcon; // 缺失认证头像
	public String memberId; // 会员ID
	public String mobile; // 手机号码
	public String realName; // 缺失认证真实姓名
	public String weChatBinded; // 缺失认证微信号是否绑定 yes-已绑定 no-未绑定
	
	/**
	 * 设置支付密码
	 */
	public static void setPayPwd(RequestCallback callback, String flowId, String payPwd, String salt, String tag)
	{
		RequestHelper requestHelper = new RequestHelper(callback);
		HashMap<String, String> params = NetworkClient.getInstance().createBaseParams();
		params.put("operationType", RequestInfo.SET_PAY_PWD.getOperationType());
		params.put("flowId", flowId);
		// The map key is payPwd, the same key mobileLogin uses, but the value comes from encrypt
		// rather than encryptWithSalt, so changing one method does not change the other.
		params.put("payPwd", PasswordEncryptor.encrypt(payPwd, salt));
		requestHelper.get2(App.instance().getString(R.string.service_platform), RequestInfo.SET_PAY_PWD.getOperationType(), params, new TypeToken<BaseRes<SetPayPwd>>()
		{
		}.getType(), tag);
	}
}
