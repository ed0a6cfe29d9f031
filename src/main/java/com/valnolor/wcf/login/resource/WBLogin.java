/*
 * Drives single sign-on through the Weibo SDK and turns a successful authorization into an app
 * login. startSina builds the auth info and an SsoHandler and starts authorization. The owning
 * activity must pass its activity results to onResult so the handler can finish the exchange.
 * AuthListener.onComplete then parses the returned bundle into a token and hands the uid and token
 * to loginSina, which shows a wait dialog and sends the login request with the activity as
 * callback target.
 */
package com.valnolor.wcf.login.resource;

import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.valnolor.wcf.login.LoginActivity;
import com.valnolor.wcf.login.model.WeiboLogin;

import unnamed.FocusHelper;
import unnamed.WeiboAccessToken;
import unnamed.WeiboAuthCallback;
import unnamed.WeiboAuthInfo;

public class WBLogin
{
	private LoginActivity activity;

	private final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";// 替换为开发者的appkey

	private final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";


	/** 授权返回的 Access Token */
	private WeiboAccessToken mAccessToken;

	/** 新浪微博认证的相关信息 */
	private WeiboAuthInfo mAuthInfo;

	/** SSO 授权句柄 */
	private SsoHandler mSsoHandler;

	private String uid;

	public WBLogin(LoginActivity activity)
	{
		this.activity = activity;
	}

	public void startSina()
	{
		// Rebuilt on every call, so each attempt starts with fresh auth info and a new handler.
		mAuthInfo = new WeiboAuthInfo(activity, CONSUMER_KEY, REDIRECT_URL, null);
		mSsoHandler = new SsoHandler(activity, mAuthInfo);
		if (mSsoHandler != null)
		{
			mSsoHandler.authorize(new AuthListener());
		}
	}

	public void loginSina(String uid, String access_token)
	{
		activity.showWaitDialog("");
		WeiboLogin.weiboLogin(uid, access_token, activity, "");
		FocusHelper.log("LoginFragment", "loginSina");
	}

	public void onResult(int requestCode, int resultCode, Intent data)
	{
		FocusHelper.log("LoginFragment", "requestCode:" + requestCode + " resultCode:" + resultCode);
		if (mSsoHandler != null)
		{
			// Until startSina has run, mSsoHandler is null and results are only logged.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	class AuthListener implements WeiboAuthCallback
	{
		@Override
		public void onComplete(Bundle values)
		{
			mAccessToken = WeiboAccessToken.parse(values);
			uid = mAccessToken.getUid();
			String accessToken = mAccessToken.getToken();
			loginSina(uid, accessToken);
		}

		@Override
		public void onWeiboException(WeiboException e)
		{

		}

		@Override
		public void onCancel()
		{

		}
	}
}
