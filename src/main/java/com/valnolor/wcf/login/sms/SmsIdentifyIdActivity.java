/*
 * Opens the password-setting screen once the base class reports that the identity check passed.
 */
package com.valnolor.wcf.login.sms;

import android.content.Intent;

import com.valnolor.wcf.login.VerifyIdBaseActivity;

public class SmsIdentifyIdActivity extends VerifyIdBaseActivity
{
	/**
	 * 身份信息认证完毕
	 */
	@Override
	protected void onIdentityVerified()
	{
	   startActivity(new Intent(this, SmsSetPwdActivity.class));
	}
}
