/*
 * Product detail screen: it requests the product detail, fills the header fields, sets the buy
 * button from the sale status, and loads the detail page URL into a web view that can call back
 * into ToWeb. Buying goes through login when no user token is stored, then through a real-name
 * check. A "1" answer opens the buy page directly, and any other answer first asks for the pay
 * password. Each detour returns through onActivityResult, which resumes the same path, and a
 * 100003 result from the buy flow is relayed to the caller before this screen closes.
 */
package com.valnolor.wcf.insurance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.account.ValidatePayPasswordActivity;
import com.valnolor.wcf.checkstand.moneycat.WealthManagementProductsWebview;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CScrollView;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.insurance.mode.GetInsuranceDetail;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.message.WebViewH5Activity;
import com.valnolor.wcf.prefs.UserPrefs;
import com.valnolor.wcf.safety.mode.CheckRealNameVerify;

import unnamed.InsuranceShareClickListener;

/**
 * 保险产品详情
 */
public class InsuranceDetailActivity extends BaseActivity {
	private WealthManagementProductsWebview webView;
	/**
	 * Both ids come from the launching intent and are forwarded to InsuranceBuyActivity.
	 */
	private String productId;
	private String categoryId;
	private CTitle titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.insurance_detail_activity);
		bindViews();
		bindWebView();
		showWaitDialog("");
		productId = getIntent().getStringExtra("productId");
		categoryId = getIntent().getStringExtra("categoryId");
		GetInsuranceDetail.getInsuranceDetail(productId,this);
		bindRightButton();
	}

	private void bindViews() {
		CScrollView scrollView = (CScrollView)findViewById(R.id.scrollView);
		titleBar = (CTitle)findViewById(R.id.title);
		// Scrolling drives the title bar's colour through the listener that the title bar
		// supplies.
		scrollView.setChangeColorListen(titleBar.changeColorListen());
	}

	private void bindRightButton() {
		CTitle title = (CTitle) findViewById(R.id.title);
		title.setRightBtnClick(new InsuranceShareClickListener(this));

	}

	@SuppressLint("JavascriptInterface")
	private void bindWebView() {
		webView = (WealthManagementProductsWebview) findViewById(R.id.webView);
		ToWeb toWeb = new ToWeb();
		// The page script reaches ToWeb under the name "insurance".
		webView.addJsToWeb(toWeb, "insurance");
	}
	
	public void onBuy(View view) {
		String token = UserPrefs.get(this).getCurrent();
		
		// An empty token means no user is signed in; after a successful login, onBuy runs again
		// with a null view.
		if ("".equals(token)) {
			startActivityForResult(new Intent(this, LoginEntryActivity.class),GlobalConstant.INSURANCE_LOGIN);
		} else {
			showWaitDialog("");
			// The wait dialog is closed when the real-name response arrives in netFinishOk.
			CheckRealNameVerify.checkRealNameVerify(this,"");
		}
	}
	
	@Override
	public void netFinishOk(String operationType, BaseRes resp, String fragmentTag) {
		// Responses are told apart by operation type; any other type is ignored and leaves the
		// wait dialog as it is.
		if (RequestInfo.GET_INSURANCE_DETAIL.getOperationType().equals(operationType)) {
			hideWaitDialog();
			GetInsuranceDetail getInsuranceDetailRes = (GetInsuranceDetail) resp;
			titleBar.setCenterValue(getInsuranceDetailRes.body.productName);
			((TextView)findViewById(R.id.rate)).setText(getInsuranceDetailRes.body.yieldRate);
			((TextView)findViewById(R.id.rateLabel)).setText(getInsuranceDetailRes.body.yieldRateDesc);
			if(getInsuranceDetailRes.body.array != null) {
				if( getInsuranceDetailRes.body.array.size() > 0 ) {
					((TextView) findViewById(R.id.holdDateLabel)).setText(getInsuranceDetailRes.body.array.get(0).text);
					((TextView) findViewById(R.id.dateNum)).setText(getInsuranceDetailRes.body.array.get(0).value);
				}
				if(getInsuranceDetailRes.body.array.size() > 1) {
					((TextView) findViewById(R.id.amountPerLabel)).setText(getInsuranceDetailRes.body.array.get(1).text);
					((TextView) findViewById(R.id.amountPer)).setText(getInsuranceDetailRes.body.array.get(1).value);
				}
			}
			updateBuyButton(getInsuranceDetailRes.body.saleStatus);
			// The web page is loaded only after the header and button reflect the response.
			webView.startWebView(getInsuranceDetailRes.body.detailUrl, this);
		}
		else if (RequestInfo.CHECK_REAL_NAME_VERIFY.getOperationType().equals(
				operationType)) {
			hideWaitDialog();
			CheckRealNameVerify response = (CheckRealNameVerify) resp;
			if ("1".equals(response.body.yesNo)) {
				openBuyPage();
			} else {
				openPayPasswordValidation();
			}
		}
	}
	
	private void openPayPasswordValidation() {
		Intent tIntent = new Intent();
		tIntent.setClass(this, ValidatePayPasswordActivity.class);
		tIntent.putExtra("title", this.getResources().getString(R.string.validate_pay_password));
		// 1028 is this screen's own request code for the pay-password check and is handled in
		// onActivityResult.
		startActivityForResult(tIntent, 1028);
	}
	
	private void openBuyPage() {
		Intent intent = new Intent(this, InsuranceBuyActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("categoryId", categoryId);
        startActivityForResult(intent, GlobalConstant.BUY_INSURANCE_PAY);
	}
	
	/**
	 * 根据销售状态更新购买按钮的可点击状态和文字
	 */
	private void updateBuyButton(String saleStatus) {
		Button button = (Button) findViewById(R.id.buyBtn);
		// A status outside these four keeps the button's current enabled state and text, but the
		// background is set in every case.
		if ("TO_SELL".equals(saleStatus)) {
			button.setEnabled(false);
			button.setText(getString(R.string.sell_soon));
		} else if ("SNAP_UP".equals(saleStatus)) {
			button.setEnabled(true);
			button.setText(getString(R.string.buy_now));
		} else if("SOLD_OUT".equals(saleStatus)) {
			button.setEnabled(false);
			button.setText(getString(R.string.late_sell_out));
		} else if ("TERMINATE".equals(saleStatus)) {
			button.setEnabled(false);
			button.setText(getString(R.string.late_finish));
		}
		
		button.setBackgroundResource(R.drawable.btn_bg_rectangle);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A RESULT_OK from the login or pay-password screen resumes the buy path; a 100003 from
		// the buy flow is passed up and ends this screen.
		if (resultCode == RESULT_OK) {
			if (requestCode == GlobalConstant.INSURANCE_LOGIN) {
				onBuy(null);
			} else if (requestCode == 1028) {
				openBuyPage();
			}
		} else if (requestCode == GlobalConstant.BUY_INSURANCE_PAY && 100003 == resultCode) {
			setResult(100003);
			finish();
		}
	}
	
	final class ToWeb {

        /**
         * This annotation is what lets page script call the method on newer Android versions.
         */
        @JavascriptInterface
		public void moreInfo(String url) {
			//在H5页面中打开更多信息
			Intent categoryIntent = new Intent(InsuranceDetailActivity.this,
					WebViewH5Activity.class);
			categoryIntent.putExtra("URL", url);
			categoryIntent.putExtra("isHideTitleRightBtn", true);
			// The H5 screen's title reuses the current title-bar text.
			categoryIntent.putExtra("title",titleBar.getCenterText());
			startActivity(categoryIntent);
		}
	}
}
