/*
 * Checks the SMS code for binding an existing user under flow "8". A correct code opens identity
 * verification if an ID card is bound, or password setting if not.
 */
package com.valnolor.wcf.login.weibo;

import android.content.Intent;
import android.os.Bundle;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.login.VerifyCodeBaseActivity;
import com.valnolor.wcf.login.model.ValidateSmsCode;

/**
 * 微博为绑定旧用户校验验证码
 */
public class WeiboOlderBindVerifyCodeActivity extends VerifyCodeBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}



	@Override
	protected void onCodeComplete() {
		showWaitDialog("");
		// Surrounding spaces are trimmed from the code before it is sent.
		ValidateSmsCode.validate("8", codeInput.getText().trim(), this, null);
	}

	@Override
	public void netFinishOk(String operationType, BaseRes baseRes, String tag) {
		if (RequestInfo.VALIDATE_SMS_CODE.getOperationType().equals(operationType)) {
			hideWaitDialog();
			ValidateSmsCode obj = (ValidateSmsCode) baseRes;
			// Any answer other than "1" shows the server's message after the wait dialog closes.
			if ("1".equals(obj.body.correct)) {
				// 已绑定身份证时先验证身份
				if ("1".equals(obj.body.identityCardBinded)) {
					Intent intent = new Intent(WeiboOlderBindVerifyCodeActivity.this, WeiboVerifyIdentityActivity.class);
					// WeiboVerifyIdentityActivity passes this "8" on to WeiboSetPwdActivity.
					intent.putExtra("flowId", "8");
					startActivity(intent);
				} else {
					Intent intent = new Intent(WeiboOlderBindVerifyCodeActivity.this, WeiboSetPwdActivity.class);
					// WeiboSetPwdActivity sends this flowId in its set-password request.
					intent.putExtra("flowId", "8");
					startActivity(intent);
				}
			} else {
				showNoteDialog(obj.body.msg);
			}
		}

		
	}
}
