/*
 * Shows a product description web page with a native action layout stacked into its container, and
 * routes the action button to the pay-in screen. onCreate reads productId, categoryId and the
 * isBack flag from the launching intent. When that flag is false, onEarnMoney sends a logged-out
 * user to login with request 1003, or opens SavePotInActivity with both ids. onActivityResult then
 * repeats that last step once the login screen returns with a user logged in.
 */
package com.valnolor.wcf.finances.savepot;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.prefs.UserPrefs;

import unnamed.WindowHelper;

/**
 * 存钱罐 理财说明 页面
 * 
 */
public class SavePotDescribeActivity extends WebViewH5Activity {

	private String productId;
	private String categoryId;
	private boolean backOnly;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The secure flag and status bar style are applied only when the isMMA boolean resource is
		// true.
		if (getResources().getBoolean(R.bool.isMMA)) {
			WindowHelper.setSecureFlag(this);
			WindowHelper.setStatusBarStyle(this);
		}
		productId = getIntent().getStringExtra("productId");
		// With isBack true the action button closes this page instead of starting a purchase; a
		// missing extra counts as false.
		backOnly = getIntent().getBooleanExtra("isBack", false);
		categoryId = getIntent().getStringExtra("categoryId");
		addDescribeView();
	}

	@Override
	protected void loadWebView() {
		// Reserves webview_bottom_height pixels below the web view so the inflated action layout
		// is not covered; the cast requires the web view's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) webView
				.getLayoutParams();
		params.bottomMargin = this.getResources().getDimensionPixelSize(
				R.dimen.webview_bottom_height);
		webView.setLayoutParams(params);
		rootUrl = GetH5Url.instance().productFund();
		webView.loadUrl(rootUrl);
	}

	/**
	 * Inflates save_pot_describe_activity with attach set to true, so its views are added straight
	 * into webviewcontainer.
	 */
	private void addDescribeView() {
		LayoutInflater inflater = (LayoutInflater) getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.save_pot_describe_activity,
				webviewcontainer, true);
	}

	// 赚钱
	public void onEarnMoney(View v) {
		if (backOnly) {
			finish();
		} else {
			// An empty current user from UserPrefs counts as logged out.
			if ("".equals(UserPrefs.get(this).getCurrent())) {

				// 判断用户是否登录
				Intent loginIntent = new Intent(this, LoginEntryActivity.class);
				startActivityForResult(loginIntent, 1003);
			} else {
				Intent loginIntent = new Intent(this, SavePotInActivity.class);
				loginIntent.putExtra("productId", productId);
				loginIntent.putExtra("categoryId", categoryId);
				startActivity(loginIntent);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Opens the pay-in page after request 1003 only when a user is now logged in.
		case 1003:
			if ("".equals(UserPrefs.get(this).getCurrent())) {
				break;
			}
			Intent loginIntent = new Intent(this, SavePotInActivity.class);
			loginIntent.putExtra("productId", productId);
			loginIntent.putExtra("categoryId", categoryId);
			startActivity(loginIntent);
			break;
		default:
			break;
		}
	}

	/**
	 * Does nothing with any network result.
	 */
	@Override
	public void netFinishOk(String operationType, BaseRes res, String err_msg) {

	}

}
