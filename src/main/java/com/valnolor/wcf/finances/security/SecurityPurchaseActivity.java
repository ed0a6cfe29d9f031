/*
 * Lets the user enter a purchase amount for one fund product and then hands the order to a channel
 * screen. onCreate reads the intent extras first, then sets up the views, then requests the
 * product's buy info. netFinishOk stores that info in fundInfo and fills in the limit, minimum,
 * fee and agreement views. AmountTextWatcher undoes any edit that breaks the amount format and
 * enables or disables the OK button. onOkClick checks the amount against the limit and the
 * minimum, then starts the channel screen with request code 1020; a RESULT_OK reply closes this
 * screen too.
 */
package com.valnolor.wcf.finances.security;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.fund.model.GetFundBuyInfoRes;
import com.valnolor.wcf.finances.savepot.FundInBaseActivity;
import com.valnolor.wcf.finances.trade.ValnoLorChannelActivity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.BlurDialog;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.YingmiSellerDescView;

import unnamed.DisplayUtils;
import unnamed.SecurityBuyFailResult;
import unnamed.SecurityBuySuccessResult;

public class SecurityPurchaseActivity extends FundInBaseActivity {
	/**
	 * Null until the buy-info request succeeds in netFinishOk; getProtocolUrl, getMaxIntegerDigits
	 * and onOkClick check for null before use.
	 */
	private GetFundBuyInfoRes fundInfo;

	private String savingPotBalance;
	private String categoryId;
	/**
	 * Read from the "productId" extra and passed on as "fProductId", while the inherited productId
	 * holds the "fundCode" extra.
	 */
	private String productId5;

	/**
	 * Copied from the response and passed on as "isShowSavingPotPay"; it stays 0 until a response
	 * arrives.
	 */
	private int showSavingPotPay;
	private String fundType;
	private String fundTypeDesc;
	private String riskLevel;
	private String amountLimit;
	private String minAmount;
	private String yingmiUrl;
	private String extension;

	private String productName;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_SECURITY_ORDER);
		// initData must run before request, because the request sends categoryId and productId.
		initData();
		initView();
		request();
	}

	@Override
	public void initData() {
		super.initData();
		categoryId = getIntent().getStringExtra("categoryId");
		extension = getIntent().getStringExtra("extension");
		productId5 = getIntent().getStringExtra("productId");
		productId = getIntent().getStringExtra("fundCode");
		productName = getIntent().getStringExtra("productName");
	}

	@Override
	public void initView() {
		super.initView();

		findViewById(R.id.confirmDesc).setVisibility(View.GONE);
		amountInput.addTextWatcher(new AmountTextWatcher());
		amountInput.setHit("请输入申购金额");
		CTitle title = (CTitle) findViewById(R.id.title);
		title.setCenterText("输入申购金额");
		title.setLeftTextClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SecurityPurchaseActivity.this.finish();
			}
		});
		// The optional "hint" extra also wires the title's quit button here, and initAgreement
		// passes it on.
		String fundDesc = getIntent().getStringExtra("hint");
		if (!TextUtils.isEmpty(fundDesc)) {
			title.setFundDesc(fundDesc);
			title.getQuitBtn().setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					SecurityPurchaseActivity.this.finish();
				}
			});
		}
		findViewById(R.id.insurance_note).setVisibility(View.GONE);
	}

	@Override
	public void request() {
		super.request();
		showLoading();
		initAmountHint();

	}

	private void initAmountHint() {
		showLoading("");
		// The reply arrives in netFinishOk under the GET_FUND_BUY_INFO operation type, and onRetry
		// sends it again.
		GetFundBuyInfoRes.GetFundBuyInfo(this, categoryId, productId);
	}

	@Override
	protected void initExtra() {
		// The header must be inflated first, because fund_poundage_introduce lives in
		// purchase_fund_header and is looked up right after.
		ViewStub fund_header = (ViewStub) findViewById(R.id.fund_header);
		fund_header.setLayoutResource(R.layout.purchase_fund_header);
		fund_header.setVisibility(View.VISIBLE);
		ImageView fund_poundage_introduce = (ImageView) findViewById(R.id.fund_poundage_introduce);
		fund_poundage_introduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				initProductId();
			}
		});

	}

	/**
	 * Shows the fee-type explanation: "FRONT" and "END" each pick a string, and any other value
	 * gives empty text. Focus leaves the amount field while the dialog is open and comes back when
	 * it closes.
	 */
	private void initProductId() {
		amountInput.getEditText().clearFocus();
		String content = "";
		if ("FRONT".equals(fundInfo.feeType)) {
			content = getString(R.string.fund_feetype_front);
		} else if ("END".equals(fundInfo.feeType)) {
			content = getString(R.string.fund_feetype_end);
		}

		final BlurDialog dialog = new BlurDialog(this);
		dialog.setTextMarginTop(DisplayUtils.pxToDp(300.0F));
		dialog.setTextContent(content);
		dialog.setTextGravity(Gravity.LEFT);
		dialog.show((RelativeLayout) findViewById(R.id.savePotInLayout));
		dialog.setCloseListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				amountInput.getEditText().requestFocus();

			}
		});

	}

	@Override
	protected void onRetry() {
		initAmountHint();
	}

	@Override
	protected boolean isNetErrorHandled(String operationType, int netCode,
			String errorMsg) {
		// Returns true only for the buy-info request, so failures of that request count as handled
		// by this screen and all others return false.
		return RequestInfo.GET_FUND_BUY_INFO.getOperationType().equals(
				operationType);
	}

	@Override
	protected void onAmountChanged() {
		// A hidden checkbox counts as agreed. The amount must also parse above zero, so "0."
		// disables the button and "0.5" enables it.
		boolean isAgrtChecked = agreementCheckBox.getVisibility() == View.VISIBLE ? agreementCheckBox
				.isChecked()
				: true;
		boolean hasAmount = amountInput.getText().toString().length() > 0
				&& Double.parseDouble(amountInput.getText().toString()) > 0;

		if (isAgrtChecked && hasAmount) {
			findViewById(R.id.okBtn).setEnabled(true);
		} else {
			findViewById(R.id.okBtn).setEnabled(false);
		}
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.fund_title);
	}

	@Override
	protected String getProtocolUrl() {
		String url = null;
		if (fundInfo != null && fundInfo.agreementUrl != null) {
			url = fundInfo.agreementUrl;
		}
		return url;
	}

	@Override
	protected int getMaxIntegerDigits() {
		// Counts the digits before the dot in amountLimit: "50000.00" gives 5 and "100000" gives
		// 6. Without buy info the result is 8.
		return fundInfo != null && fundInfo.amountLimit != null ? (fundInfo.amountLimit
				.indexOf(".") == -1 ? fundInfo.amountLimit.length()
				: fundInfo.amountLimit.indexOf("."))
				: 8;
	}

	@Override
	public void onViewProtocol(final View v) {

		String url = getProtocolUrl();
		if (url != null) {
			Intent intent = new Intent(this, WebViewH5Activity.class);
			intent.putExtra("isHideTitleRightBtn", true);
			intent.putExtra("title", "服务协议");
			intent.putExtra("URL", url);
			startActivity(intent);
		}
	}

	/**
	 * 输入金额格式检测
	 */
	class AmountTextWatcher implements TextWatcher {
		/**
		 * Holds the text as it was before each edit, taken in beforeTextChanged, so
		 * afterTextChanged can restore it.
		 */
		private StringBuilder sb;

		@Override
		public void afterTextChanged(Editable s) {
			String text = s.toString();
			// If any format rule fails, the previous text is put back; that setText runs the
			// watcher again on the restored text.
			if (hasMultipleDots(text) || hasTooManyDecimals(text)
					|| exceedsMaxIntegerDigits(text) || isDotOnly(text)
					|| hasLeadingZeros(text)) {
				amountInput.setText(sb.toString());
			}
			if (amountInput.getText().length() == 0) {

			}
			onAmountChanged();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			sb = new StringBuilder(s);
		}

		/**
		 * Each keystroke resets the coupon label to its prompt text.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			((TextView) findViewById(R.id.couponMoney)).setText("请选择");
		}

		private boolean hasMultipleDots(String text) {
			// "1.2.3" gives indexes 1 and 3, so it is rejected; text with no dot gives -1 twice
			// and passes.
			return text.indexOf(".") != text.lastIndexOf(".");
		}

		private boolean hasTooManyDecimals(String text) {
			// Allows at most two decimals: in "12.34" the dot is at 2 and 2 is not below 5-3=2, so
			// it passes; in "12.345", 2 < 3, so it is rejected.
			return text.indexOf(".") != -1
					&& text.indexOf(".") < text.length() - 3;
		}

		private boolean exceedsMaxIntegerDigits(String text) {
			int maxIntegerDigits = getMaxIntegerDigits();
			// A zero can come from an amountLimit that starts with a dot or is empty, so the
			// fallback of 8 digits applies.
			if (maxIntegerDigits == 0) {
				maxIntegerDigits = 8;
			}
			// With a maximum of 5, "123456" fails on length, "12345.6" passes because the dot at 5
			// is below 6, and "123456.1" fails.
			return text.indexOf(".") >= maxIntegerDigits + 1
					|| (text.indexOf(".") == -1 && text.length() > maxIntegerDigits);
		}

		private boolean isDotOnly(String text) {
			return ".".equals(text);
		}

		/**
		 * Only the first two characters are checked, so "00" is rejected while "05" and "0.5"
		 * pass.
		 */
		private boolean hasLeadingZeros(String text) {
			int zeroCount = 0;
			if (text.length() > 1) {
				if (text.charAt(0) == '0') {
					zeroCount++;
				}
				if (text.charAt(1) == '0') {
					zeroCount++;
				}
			}
			return zeroCount > 1;
		}

	}

	@Override
	protected boolean isAmountValid(String amountString) {
		boolean isError = false;
		if (!TextUtils.isEmpty(fundInfo.amountLimit)
				&& (Double.parseDouble(amountString) - Double
						.parseDouble(fundInfo.amountLimit)) > 0) {

			showToast("单笔购买限额为" + fundInfo.amountLimit + "元");
			isError = true;
		} else if (fundInfo.showInfo != null && fundInfo.showInfo.size() > 0
				&& Double.parseDouble(amountString) < Double
						.parseDouble(fundInfo.showInfo.get(0).value)) {
			showToast("申购金额最小为" + fundInfo.showInfo.get(0).value + "元");
			isError = true;
		}
		return isError;
	}

	@Override
	public void onOkClick(View view) {
		String amountString = amountInput.getText();
		// Continues only once buy info is loaded and isAmountValid has reported no broken rule.
		if (fundInfo != null && !isAmountValid(amountString)) {
			initAgreement();
		}
	}

	private void initAgreement() {
		// The request code 1020 must match the check in onActivityResult. The product name sent is
		// built from the response as fullName plus fundCode, not taken from the productName extra.
		Intent intent = new Intent(SecurityPurchaseActivity.this,
				ValnoLorChannelActivity.class);
		intent.putExtra("amountMoney", amountInput.getText());
		intent.putExtra("fProductId", productId5);
		intent.putExtra("isShowSavingPotPay", showSavingPotPay);
		intent.putExtra("fundCode", productId);
		intent.putExtra("fCategoryId", categoryId);
		intent.putExtra("productName", fundInfo.fullName + fundInfo.fundCode);
		intent.putExtra("extension", extension);
		intent.putExtra("savingPotBalance", savingPotBalance);
		// The result screens are passed as class-name strings, so the channel screen can open the
		// matching one.
		intent.putExtra("succName",
				SecurityBuySuccessResult.class.getName());
		intent.putExtra("failureName", SecurityBuyFailResult.class.getName());
		intent.putExtra("tradeType", "INVEST");
		String fundDesc = getIntent().getStringExtra("hint");
		if (!TextUtils.isEmpty(fundDesc)) {
			intent.putExtra("hint", fundDesc);
		}
		startActivityForResult(intent, 1020);
	}

	@Override
	public void netFinishOk(String operationType, BaseRes responseInfo,
			String msg, boolean isAutoLogin) {

		// The loading indicator is hidden for every operation type, not only the buy-info request.
		hideLoading();

		if (RequestInfo.GET_FUND_BUY_INFO.getOperationType().equals(
				operationType)) {
			if (noNetView != null) {
				noNetView.setVisibility(View.GONE);
			}
			// On any other result code nothing here changes, and fundInfo keeps its earlier value.
			if (responseInfo.head.code == NetworkResultInfo.SUCCESS.getValue()) {// 成功
				fundInfo = (GetFundBuyInfoRes) responseInfo.body;
				showSellerDesc(fundInfo.sellerDesc, fundInfo.yingmiDetailUrl);// 渠道说明

				fundType = fundInfo.fundType;
				fundTypeDesc = fundInfo.fundTypeDesc;
				riskLevel = fundInfo.riskLevel;
				amountLimit = fundInfo.amountLimit;
				// Comes from the same first showInfo entry that isAmountValid uses as the minimum.
				minAmount = fundInfo.showInfo != null && fundInfo.showInfo.size() > 0 ? fundInfo.showInfo.get(0).value : null;
				((TextView) findViewById(R.id.limitNote))
						.setText(((GetFundBuyInfoRes) responseInfo.body).amountLimitDesc);
				((TextView) findViewById(R.id.name))

				.setText(((GetFundBuyInfoRes) responseInfo.body).fullName
						+ ((GetFundBuyInfoRes) responseInfo.body).fundCode);
				TextView viewProtocol = (TextView) findViewById(R.id.viewProtocol);

				// 协议

				agreementCheckBox.setVisibility(View.VISIBLE);
				// Only isFirstTime "0" pre-checks the box and sets the protocol link text.
				// Otherwise the box shows unchecked, and onAmountChanged keeps OK disabled until
				// the user ticks it.
				if (fundInfo.isFirstTime != null
						&& fundInfo.isFirstTime.equals("0")) {
					agreementCheckBox.setChecked(true);

					viewProtocol
							.setText(buildProtocolSpan(getString(R.string.look_security_protocol)));
				}
				TextView limitNote = (TextView) findViewById(R.id.limitNote);
				limitNote
						.setText(((GetFundBuyInfoRes) responseInfo.body).amountLimitDesc);
				savingPotBalance = ((GetFundBuyInfoRes) responseInfo.body).savingPotBalance;
				limitNote
						.setText(((GetFundBuyInfoRes) responseInfo.body).amountLimitDesc);
				// 最小申购金额
				if (((GetFundBuyInfoRes) responseInfo.body).showInfo != null) {
					// 最小投资金额
					if (((GetFundBuyInfoRes) responseInfo.body).showInfo.size() > 0) {
						((TextView) findViewById(R.id.purchase_min_tile))
								.setText(((GetFundBuyInfoRes) responseInfo.body).showInfo
										.get(0).title);
						((TextView) findViewById(R.id.purchase_min))
								.setText(((GetFundBuyInfoRes) responseInfo.body).showInfo
										.get(0).value);
					}
					// 费率
					if (((GetFundBuyInfoRes) responseInfo.body).showInfo.size() > 1) {
						((TextView) findViewById(R.id.poundage_title))
								.setText(((GetFundBuyInfoRes) responseInfo.body).showInfo
										.get(1).title);
						// The fee value is shown only when feeType is non-empty, though the fee
						// title is set either way.
						if (((GetFundBuyInfoRes) responseInfo.body).feeType != null
								&& !""
										.equals(((GetFundBuyInfoRes) responseInfo.body).feeType)) {
							String feeValue = ((GetFundBuyInfoRes) responseInfo.body).showInfo
									.get(1).value;
							((TextView) findViewById(R.id.poundage_value))
									.setText(feeValue);

						}
					}
					// The fee info icon appears whenever showInfo is non-null, even when it is
					// empty.
					this.findViewById(R.id.fund_poundage_introduce)
							.setVisibility(View.VISIBLE);
				}

				showSavingPotPay = ((GetFundBuyInfoRes) responseInfo.body).isShowSavingPotPay;
				yingmiUrl = ((GetFundBuyInfoRes) responseInfo.body).yingmiUrl;
			}

		}

	}

	private void showSellerDesc(String sellerDesc, String yingmiUrl) {
		if (!TextUtils.isEmpty(sellerDesc)) {
			YingmiSellerDescView sellerDescView = (YingmiSellerDescView) findViewById(R.id.sellerDesc_yingmi);
			sellerDescView.setVisibility(View.VISIBLE);
			sellerDescView.setText(sellerDesc);
			// The seller link is attached only when the description contains this fixed phrase.
			if (sellerDesc.contains("盈米财富")) {
				sellerDescView.setUrl(SecurityPurchaseActivity.this, yingmiUrl);
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK reply to request 1020 passes the result up and closes this screen; any
		// other reply keeps it open.
		if (requestCode == 1020 && resultCode == RESULT_OK) {
			setResult(resultCode);
			finish();
		}
	}

}
