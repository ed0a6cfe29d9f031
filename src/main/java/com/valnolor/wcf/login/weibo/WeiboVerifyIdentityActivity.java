/*
 * Once identity is verified, opens WeiboSetPwdActivity and passes on the flowId this screen
 * received.
 */
package com.valnolor.wcf.login.weibo;

import android.content.Intent;

import com.valnolor.wcf.login.VerifyIdBaseActivity;

/**
 * 微博老用户身份验证页面
 */
public class WeiboVerifyIdentityActivity extends VerifyIdBaseActivity {


	
	@Override
	protected void onIdentityVerified() {
		Intent intent = new Intent(WeiboVerifyIdentityActivity.this, WeiboSetPwdActivity.class);
		intent.putExtra("flowId", getIntent().getStringExtra("flowId"));
		startActivity(intent);
	}
}
