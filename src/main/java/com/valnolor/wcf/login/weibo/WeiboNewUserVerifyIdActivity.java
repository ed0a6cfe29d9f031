/*
 * Once identity is verified, opens RegisterActivity and passes flowId "1".
 */
package com.valnolor.wcf.login.weibo;

import android.content.Intent;

import com.valnolor.wcf.login.VerifyIdBaseActivity;
import com.valnolor.wcf.login.register.RegisterActivity;

/**
 * 微博新用户验证身份
 */
public class WeiboNewUserVerifyIdActivity extends VerifyIdBaseActivity {


	
	@Override
	protected void onIdentityVerified() {
		Intent intent = new Intent(WeiboNewUserVerifyIdActivity.this, RegisterActivity.class);
		intent.putExtra("flowId", "1");
		startActivity(intent);
	}
}
