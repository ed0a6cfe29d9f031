/*
 * Checks an existing Weibo user's SMS code under flow "7". A correct code opens
 * WeiboIdentityPwdActivity with flowId "7"; any other answer shows the server's message.
 */
package com.valnolor.wcf.login.weibo;

import android.content.Intent;
import android.os.Bundle;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.login.VerifyCodeBaseActivity;
import com.valnolor.wcf.login.model.ValidateSmsCode;

/**
 * 微博返回时校验老用户Activity
 */
public class WeiboVerifySmsCodeActivity extends VerifyCodeBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	@Override
	protected void onCodeComplete() {
		showWaitDialog("");
		// Surrounding spaces are trimmed from the code before it is sent.
		ValidateSmsCode.validate("7", codeInput.getText().trim(), this, null);
	}

	@Override
	public void netFinishOk(String operationType, BaseRes baseRes, String tag) {
		if (RequestInfo.VALIDATE_SMS_CODE.getOperationType().equals(operationType)) {
			hideWaitDialog();
			ValidateSmsCode obj = (ValidateSmsCode) baseRes;
			// Only a "1" answer opens WeiboIdentityPwdActivity. Any other answer shows the
			// server's message after the wait dialog closes.
			if ("1".equals(obj.body.correct)) {
				Intent intent = new Intent(WeiboVerifySmsCodeActivity.this, WeiboIdentityPwdActivity.class);
				// Carries the same flow "7" forward to the next screen.
				intent.putExtra("flowId", "7");
				startActivity(intent);
			} else {
				showNoteDialog(obj.body.msg);
			}
		}
	}
}
