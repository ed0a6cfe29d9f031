/*
 * Shows an authorization prompt screen that counts the visit for analytics and, when the authorize
 * button is tapped, hands the URL it was launched with to the in-app web page.
 */
package com.valnolor.wcf.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;

import unnamed.RequestHelper;

/**
 * 立即授权页
 */
public class CreditScoreActivity extends BaseActivity implements RequestHelper.RequestCallback {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wealth_creditscore_activity);
		// 统计授权点击次数
		GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_MY_CREDIT);
		initView();
	}

	@Override
	public void initView() {
		super.initView();
		findViewById(R.id.authorization).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openAuthorizationPage();
			}
		});
	}

	@Override
	public void netFinishOk(String operType, BaseRes res, String token, boolean isCache) {
		
	}

	/**
	 * 打开立即授权页面
	 */
	private void openAuthorizationPage() {
		// The URL must arrive as the "URL" extra of the launching intent; without it only a
		// failure toast is shown. On success this screen finishes, so going back from the web page
		// skips it.
		String authorizationUrl = getIntent().getStringExtra("URL");
		if (authorizationUrl != null) {
			Intent intent = new Intent(this, WebViewH5Activity.class);
			intent.putExtra("URL", authorizationUrl);
			intent.putExtra("isHideTitleRightBtn", true);
			startActivity(intent);
			finish();
		} else {
			showToast("授权失败");
		}
	}
}
