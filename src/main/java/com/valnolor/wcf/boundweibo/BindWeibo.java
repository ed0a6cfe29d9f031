/*
 * Starts Weibo single sign-on as soon as the activity is created, then sends the returned uid and
 * token to the server to bind the account. AuthListener receives the authorization result and
 * starts the bind request. netFinishOk handles the reply: on success it saves any new head icon
 * and closes with RESULT_OK, otherwise it shows a non-cancelable dialog. onActivityResult forwards
 * results to the SsoHandler so the SSO flow can reach AuthListener.
 */
package com.valnolor.wcf.boundweibo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.navigation.model.GetUserInfo;

import unnamed.FocusHelper;
import unnamed.UserInfoSaver;
import unnamed.WeiboAuthInfo;
import unnamed.WeiboAuthListener;
import unnamed.WeiboToken;

public class BindWeibo extends BaseActivity {

	private final String CONSUMER_KEY = "YOUR_WEIBO_APP_KEY";
	private final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

	private WeiboAuthInfo mAuthInfo;
	private SsoHandler mSsoHandler;
	private WeiboToken mAccessToken;
	private String uid;
	public static final int bindWeiBoCode = 10000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startSina();
	}
	
	@Override
	public void netFinishOk(String operationType, BaseRes baseRes, String params) {
		hideWaitDialog();
		// The wait dialog is hidden for every reply, but only a successful BINDWEIBO reply is
		// acted on.
		if (RequestInfo.BINDWEIBO.getOperationType().equals(operationType)
				&& baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
			BindWeiBoRes bindWeiBo = (BindWeiBoRes) baseRes;
			// errorCode "1" means the bind worked: store the icon, return RESULT_OK and close. Any
			// other code shows the already-bound dialog.
			if (bindWeiBo.body.checkResult.errorCode.equals("1")) {
				updateAccountIcon(bindWeiBo.body.headIcon);
				setResult(RESULT_OK, null);
				finish();
			} else {
				showDialogTwov(this);
			}
		}
	}

	private void updateAccountIcon(String headIcon) {
		// An empty icon string leaves the stored user info untouched; otherwise the saved profile
		// is loaded, its headIcon replaced and the profile saved back.
		if (!"".equals(headIcon)) {
			UserInfoSaver infoSaver = new UserInfoSaver();
			GetUserInfo.Body mUserInfo = infoSaver.getUserInfo(this);
			mUserInfo.headIcon = headIcon;
			infoSaver.saveUserInfo(mUserInfo);
		}
	}
	

	public void showDialogTwov(Activity launcher) {
		CDialog dialog = new CDialog(launcher);
		dialog.setBtnOkTxt(getString(R.string.sure));
		dialog.setMsg("该微博账号已经被绑定，请尝试绑定其他微博账号");
		dialog.setClickDialogListener(new CDialog.ClickDialog() {

			@Override
			public void OkClick() {
				finish();
			}

			@Override
			public void CancelClick() {
			}
		});
		// Not cancelable, and CancelClick does nothing, so pressing OK, which finishes the
		// activity, is the way out.
		dialog.setCancelable(false);
		dialog.show();
		// Hides the dialog title so only the message and the OK button appear.
		View view = dialog.findViewById(R.id.dialogTitle);
		view.setVisibility(View.GONE);

	}

	public void onBoundWeiboClick(View view) {
		startSina();
	}

	/**
	 * Each call builds a new auth info and SsoHandler, replacing the handler that onActivityResult
	 * forwards to.
	 */
	private void startSina() {
		// 创建注册对像
		mAuthInfo = new WeiboAuthInfo(this, CONSUMER_KEY, REDIRECT_URL, null);
		mSsoHandler = new SsoHandler(this, mAuthInfo);

		if (mSsoHandler != null) {
			mSsoHandler.authorize(new AuthListener());
		}

	}

	class AuthListener implements WeiboAuthListener {

		@Override
		public void onComplete(Bundle values) {

			// 从 Bundle 中解析 Token
			mAccessToken = WeiboToken.parseAccessToken(values);
			// The uid is kept in a field; the uid and token go straight into the bind request, and
			// a wait dialog shows until netFinishOk hides it.
			uid = mAccessToken.getUid();
			String token = mAccessToken.getToken();
			showWaitDialog("");
			BindWeiBoRes.bindWeiBo(BindWeibo.this,uid,token);

		}

		@Override
		public void onCancel() {
			// Cancelling authorization closes the activity without setting a result.
			finish();
		}

		@Override
		public void onWeiboException(WeiboException e) {
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FocusHelper.log("Test", "requestCode:"+requestCode+" resultCode:"+resultCode);

		if (mSsoHandler != null) {
			// Forwarding here lets the SSO handler complete an authorization that returned through
			// another activity, which then calls AuthListener.
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}

		switch (requestCode) {
		// Request code 1 finishes the activity after logging.
		case 1:
			FocusHelper.log("Test", "Login finish");
			finish();
			break;

		default:
			break;
		}
	}
}
