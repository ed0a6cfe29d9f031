/*
 * Checks a Weibo user's phone number under type "2". A valid number with yesNo "0" goes to SMS
 * code entry; a valid number otherwise brings up a dialog offering to change the bound phone or
 * log in. Any other result shows the server's error message.
 */
package com.valnolor.wcf.login.weibo;

import android.content.Intent;
import android.os.Bundle;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.login.PhoneBaseActivity;
import com.valnolor.wcf.login.model.ValidateMobile;

import unnamed.BoundDialogClickListener;

/**
 * 微博新用户校验手机号
 */
public class WeiboUserPhoneActivity extends PhoneBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onBack() {
		finish();
	}

	@Override
	public void onPhoneValid() {
		showWaitDialog("");
		// Spaces are removed so a formatted entry is sent as digits only.
		ValidateMobile.validateMobile("2", phoneInput.getText().replaceAll(" ", ""), this, "");
	}

	@Override
	public void netFinishOk(String operationType, BaseRes baseRes, String tag) {
		if (RequestInfo.VALIDATE_MOBILE.getOperationType().equals(operationType)) {
			hideWaitDialog();
			ValidateMobile validateMobile = (ValidateMobile) baseRes;
			// An errorCode of "1" means the check passed; only then does yesNo decide which path
			// to take.
			if ("1".equals(validateMobile.body.checkResult.errorCode)) {
				if ("0".equals(validateMobile.body.yesNo)) {
					
					Intent intent = new Intent(WeiboUserPhoneActivity.this, WeiboNewUserVerifyCodeActivity.class);
					// The mobile extra is the raw text, with any spaces, unlike the value sent in
					// the request.
					intent.putExtra("mobile", phoneInput.getText());
					startActivity(intent);
				} else {
					showBoundPhoneDialog();
				}
			} else {
				showNoteDialog(validateMobile.body.checkResult.errorMsg);
			}
		}
	}
	
	/**
	 * 弹出框
	 */
	private void showBoundPhoneDialog() {
		CDialog dialog = new CDialog(this);
		dialog.setBtnOkTxt(getString(R.string.change_bind_phone));
		dialog.setBtnCancelTxt(getString(R.string.go_login));
		// The message includes the number without spaces, matching what was validated.
		dialog.setMsg(getString(R.string.hold_card_phone_txt) + phoneInput.getText().replaceAll(" ", "")
				+ getString(R.string.login_with_binded_phone));
		// Button handling is left to BoundDialogClickListener, which gets this activity.
		dialog.setClickDialogListener(new BoundDialogClickListener(this));
		dialog.show();
	}
}
