/*
 * Checks the SMS code entered by a new Weibo user under flow "10". A correct code moves the user
 * on to setting the password; any other answer shows the server's message.
 */
package com.valnolor.wcf.login.weibo;

import android.content.Intent;
import android.os.Bundle;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.login.VerifyCodeBaseActivity;
import com.valnolor.wcf.login.model.ValidateSmsCode;

/**
 * 微博新用户校验验证码
 */
public class WeiboNewUserVerifyCodeActivity extends VerifyCodeBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}



	@Override
	protected void onCodeComplete() {
		showWaitDialog("");
		// Surrounding spaces are trimmed from the code before it is sent.
		ValidateSmsCode.validate("10", codeInput.getText().trim(), this, null);
	}

	@Override
	public void netFinishOk(String operationType, BaseRes baseRes, String tag) {
		if (RequestInfo.VALIDATE_SMS_CODE.getOperationType().equals(operationType)) {
			hideWaitDialog();
			ValidateSmsCode obj = (ValidateSmsCode) baseRes;
			// Only a "1" answer goes on to set the password. Any other answer closes the wait
			// dialog and shows the server's message.
			if ("1".equals(obj.body.correct)) {
				// No flowId is passed because WeiboNewUserSetPwdActivity always sends flow "10"
				// itself.
				Intent intent = new Intent(WeiboNewUserVerifyCodeActivity.this, WeiboNewUserSetPwdActivity.class);
				startActivity(intent);
			} else {
				showNoteDialog(obj.body.msg);
			}
		}

		
	}
}
