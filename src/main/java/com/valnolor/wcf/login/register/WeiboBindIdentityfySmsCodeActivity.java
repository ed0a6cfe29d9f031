/*
 * Checks the SMS code the user typed. Once entry completes, it shows a wait dialog and sends the
 * trimmed code for validation. A correct answer opens the password-setting screen, and that
 * screen's result is passed straight back to this screen's caller.
 */
package com.valnolor.wcf.login.register;

import android.content.Intent;
import android.os.Bundle;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.login.VerifyCodeBaseActivity;
import com.valnolor.wcf.login.model.ValidateSmsCode;

/**
 * 短信验证码的验证
 * @Description: 验证短信验证码
 */
public class WeiboBindIdentityfySmsCodeActivity extends VerifyCodeBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the one used for WeiboRegisterSetPwdActivity below, so its result code
		// and data are forwarded unchanged and this screen closes.
		if (requestCode == 1) {
			setResult(resultCode, data);
			finish();
		}
	}
	
	
	@Override
	public void netFinishOk(String operateType, BaseRes data, String xmlData) {
		if (RequestInfo.VALIDATE_SMS_CODE.getOperationType().equals(operateType)) {
			this.hideWaitDialog();
			ValidateSmsCode validSSCRes = (ValidateSmsCode) data;
			if ("1".equals(validSSCRes.body.correct)) {
				Intent intent  = new Intent(WeiboBindIdentityfySmsCodeActivity.this, WeiboRegisterSetPwdActivity.class);
				startActivityForResult(intent, 1);
			} else {
				showNoteDialog(validSSCRes.body.msg);
			}
		}
	}
	
	@Override
	protected void onCodeComplete() {
		this.showWaitDialog("");
		ValidateSmsCode.validate("2",codeInput.getText().trim(),this,"");
	}
	
}
