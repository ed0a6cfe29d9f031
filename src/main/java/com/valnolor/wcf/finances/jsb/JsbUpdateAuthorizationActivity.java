/*
 * Shows an agreement-update notice, passed in as updateMsg, and sends the update-protocol request
 * when the user taps next. On success it opens the gold purchase screen if the caller put
 * BUY_GOLD_PAY under the "GlobalConstant" extra; otherwise it returns RESULT_OK. When that
 * purchase screen returns, this screen closes too and passes a 100003 result up.
 */
package com.valnolor.wcf.finances.jsb;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CTitle;

import unnamed.UpdateProtocolRequester;

public class JsbUpdateAuthorizationActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jsb_account_authorization_activity);
		initView();
		initTitleBar();
	}


	@Override
	public void initView() {
		super.initView();
		TextView contentText = (TextView) findViewById(R.id.content);
		String updateMsg = getIntent().getStringExtra("updateMsg");
		contentText.setText(updateMsg);
		((TextView) findViewById(R.id.contentTitle)).setText("协议更新");
		TextView agreementNote = (TextView) findViewById(R.id.agreementNote);

		agreementNote.setText(buildAgreementText("点击下一步即视为同意《", "产品服务协议", "》"));
	}

	private void initTitleBar() {
		CTitle title = (CTitle) findViewById(R.id.title);
		title.setLeftTextClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Styles the prefix and suffix grey and the middle part as a link; with the text from initView
	 * the prefix has 11 characters, so the spans cover 0–11, 11–17 and 17–18.
	 */
	private SpannableString buildAgreementText(String prefix, String highlight, String suffix) {
		String text = prefix + highlight + suffix;
		SpannableString spannableString = new SpannableString(text);
		int start = 0;
		int end = prefix.length();
		spannableString
				.setSpan(new TextAppearanceSpan(this, R.style.font_999999_17),
						start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		start = prefix.length();
		end = (prefix + highlight).length();
		spannableString
				.setSpan(new TextAppearanceSpan(this, R.style.font_61AED7_17),
						start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		start = (prefix + highlight).length();
		end = spannableString.length();
		spannableString
				.setSpan(new TextAppearanceSpan(this, R.style.font_999999_17),
						start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	/**
	 * 更新协议请求成功返回
	 */
	@Override
	public void netFinishOk(String operationType, BaseRes res, String flag,
			boolean success) {
		this.hideLoading();
		if (RequestInfo.UPDATE_PROTOCOL.getOperationType().equals(
				operationType)) {
			// The follow-up step depends on the extra set by whichever screen launched this one.
			int lastIntent = getIntent().getIntExtra("GlobalConstant", 0);
			if (lastIntent == GlobalConstant.BUY_GOLD_PAY) {
				Intent intent = new Intent(this, JsbPurchaseActivity.class);
				intent.putExtra("categoryId", getIntent().getStringExtra("categoryId"));
				// Forwards categoryId and waits for the purchase result in onActivityResult.
				startActivityForResult(intent,GlobalConstant.BUY_GOLD_PAY);
			} else {
				setResult(RESULT_OK);
				finish();
			}

		}
	}

	// 下一步
	public void onNextStep(View view) {
		// The loading state ends when netFinishOk calls hideLoading.
		showLoading("");
		// 更新协议接口
		UpdateProtocolRequester.requestUpdateProtocol(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == GlobalConstant.BUY_GOLD_PAY) {
			if (100003 == resultCode) {
				setResult(100003);
			}
			// Any result from the purchase screen closes this one, but only 100003 is passed up.
			finish();
		}
	}

	/**
	 * 《产品服务协议》
	 */
	public void onAgreement(View view) {
		Intent intent = new Intent(this, WebViewH5Activity.class);
		intent.putExtra("URL", GetH5Url.instance().goldProtocol());
		intent.putExtra("isHideTitleRightBtn", true);
		intent.putExtra("title", "产品服务协议");
		startActivity(intent);
	}
}
