/*
 * Shows a product's intro page in the inherited web view, with a join button inflated below it.
 * Product ids and name come from the Intent; the join button, and at start-up a stored value of
 * 160 or more characters, trigger a CHECK_CAN_BUY request. Each reply goes to a fresh
 * CheckCanBuyHandler. A 1003 activity result re-runs the check, and a 1023 result opens
 * BuyActivity with the same three ids.
 */
package com.valnolor.wcf.navigation.comm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.finances.regular.model.CheckCanBuyRes;
import com.valnolor.wcf.message.ShareToSNS;
import com.valnolor.wcf.message.WebViewH5Activity;
import com.valnolor.wcf.prefs.UserPrefs;
import com.valnolor.wcf.wxapi.ShareWeiActivity;

import unnamed.CheckCanBuyCallback;
import unnamed.CheckCanBuyHandler;
import unnamed.WindowHelper;

/**
 * 理财产品简介页面
 *
 */
public class CommDetailActivity extends WebViewH5Activity {
	/**
	 * Kept so the getters and the 1023 branch can pass them to BuyActivity under the keys that its
	 * initData reads.
	 */
	private String productId, categoryId, extension;
	private String productName;
	private CheckCanBuyCallback checkCanBuyHandler;

	public String getProductId() {
		return productId;
	}

	public String getCategoryId() {
		return categoryId;
	}

	public String getExtension() {
		return extension;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WindowHelper.prepare(this);
		WindowHelper.apply(this); 
		productId = getIntent().getStringExtra("productId");
		categoryId = getIntent().getStringExtra("categoryId");
		extension = getIntent().getStringExtra("extension");
		productName = getIntent().getStringExtra("productName");

		cTitle.setLeftValue(productName);
		initSavePotDescribeView();
		// This check runs only when the stored current value is at least 160 characters long; it
		// sends the "isFrist" tag and disables the join button, which netErr enables again if the
		// request fails.
		if (UserPrefs.get(this).getCurrent().length() >= 160) {
			showWaitDialog("");
			CheckCanBuyRes.checkCanBuy(this, productId, categoryId, extension, "isFrist");
			findViewById(R.id.earnMoneyBtn).setEnabled(false);
		}
	}

	@Override
	public void loadWebView() {
		// Moves the web view's bottom edge up by webview_bottom_height before loading rootUrl.
		RelativeLayout.LayoutParams webViewContainerlayout = (RelativeLayout.LayoutParams) webView.getLayoutParams();
		webViewContainerlayout.bottomMargin = getResources().getDimensionPixelSize(R.dimen.webview_bottom_height);
		webView.setLayoutParams(webViewContainerlayout);
		webView.loadUrl(rootUrl);
	}

	/**
	 * 加载存钱罐定义
	 */
	private void initSavePotDescribeView() {
		LayoutInflater inflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching the layout to webviewcontainer puts earnMoneyBtn in the view tree, so
		// findViewById finds it on the next line and in onCreate.
		inflater.inflate(R.layout.save_pot_describe_activity, webviewcontainer, true);
		Button submit=(Button)findViewById(R.id.earnMoneyBtn);
		submit.setText(getString(R.string.join_now));
	}
	/**
	 * 立即加入
	 */
	public void onEarnMoney(View v) {
		showWaitDialog("");
		// The same check as at start-up, but with an empty tag.
		CheckCanBuyRes.checkCanBuy(this, productId, categoryId, extension, "");
	}

	@Override
	public void share() {
		ShareToSNS shareToSNS = new ShareToSNS();
		Intent shareIntent = new Intent(this, ShareWeiActivity.class);
		shareIntent.putExtra("imgPath", shareToSNS.sharePath());
		shareIntent.putExtra("title", getString(R.string.share_title));
		shareIntent.putExtra("content", getString(R.string.save_pot_share));
		shareIntent.putExtra("webUrl", GetH5Url.instance().downloadAndroid());
		startActivity(shareIntent);
	}

	@Override
	public void netFinishOk(String operationType, BaseRes response, String requestRawData) {
		// The wait dialog is hidden for any reply, not only CHECK_CAN_BUY.
		hideWaitDialog();
		if (RequestInfo.CHECK_CAN_BUY.getOperationType().equals(operationType)) {
			// A new handler is made for each CHECK_CAN_BUY reply, so checkCanBuyHandler is null
			// until the first reply arrives. The 1003 branch uses it only once it is set.
			checkCanBuyHandler = new CheckCanBuyHandler(this);
			checkCanBuyHandler.handleResponse(response, requestRawData);
		}
	}

	@Override
	public void netErr(String operationType, int errorType, String errString) {
		super.netErr(operationType, errorType, errString);
		if (RequestInfo.CHECK_CAN_BUY.getOperationType().equals(operationType)) {
			findViewById(R.id.earnMoneyBtn).setEnabled(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK for 1003 re-sends the check and tells the last handler, if one exists, that
		// a recheck is under way.
		if (requestCode == 1003) {
			if (resultCode == Activity.RESULT_OK) {
				showWaitDialog("");
				CheckCanBuyRes.checkCanBuy(this, productId, categoryId, extension, "");
				if (checkCanBuyHandler != null) {
					checkCanBuyHandler.onRecheck();
				}
			}
		} else if (requestCode == 1023) {
			// Opens the buy page whatever the result code was.
			Intent buyPageIntent = new Intent(this, BuyActivity.class);
			buyPageIntent.putExtra("productId", getProductId());
			buyPageIntent.putExtra("categoryId", getCategoryId());
			buyPageIntent.putExtra("extension", getExtension());
			startActivity(buyPageIntent);
		}

	}

}
