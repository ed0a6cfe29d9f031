/*
 * Lets the user buy gold either by a yuan amount or by a number of grams. It fetches limits,
 * price, balance and product text from the server, checks each edit of the input, shows a live
 * estimate, and passes the order to the payment channel screen. onCreate builds the views and
 * listeners before sending the request, and netFinishOk then fills purchaseInfo, which the
 * watcher, the estimate and onNextStep all read. buyType is shared by the tabs, the estimate and
 * the outgoing intent. amountValue is the yuan figure computed by updatePredictText and checked by
 * onNextStep. A 100003 result from the payment flow usually closes this screen as well.
 */
package com.valnolor.wcf.finances.jsb;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.jsb.model.GetAuBuyInfo;
import com.valnolor.wcf.finances.trade.ValnoLorChannelActivity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import unnamed.BuySuccessResult;
import unnamed.FailResultView;

public class JsbPurchaseActivity extends BaseActivity {

	/**
	 * Set only in netFinishOk; until then the amount watcher ignores input, and onNextStep has no
	 * limits, price or product id to use.
	 */
	private GetAuBuyInfo purchaseInfo;
	private CEditText amountInput;
	private CheckBox agreementCheckBox;
	/**
	 * Category id from the launching intent, forwarded unchanged to the payment channel as
	 * fCategoryId.
	 */
	private String categoryId;
	
	/**交易类型 默认1：购买金额 2：购买克数*/
	private String buyType = "1";
	
	/**支付金额（以元为单位）*/
	private String amountValue;
	
	/**
	 * Balance text from the server, cached so the estimate line can start with it and fall back to
	 * it when the input reads as zero.
	 */
	private String balanceText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jsb_purchase);
		GAMethod.gaEvent(getBaseActivity(),GAEvents.APP_CLICK_WEALTH_JSB_BUY);
		initData();
		initView();
		initEvent();
		// Views and listeners must exist before the buy-info request, because its reply writes
		// into them.
		request();
	}


	@Override
	public void initData() {
		super.initData();
		categoryId = getIntent().getStringExtra("categoryId");
	}


	@Override
	public void initView() {
		initTitleBar();
		amountInput = (CEditText) findViewById(R.id.amountInput);
		amountInput.addTextChangedListener(new AmountWatcher());
		agreementCheckBox = (CheckBox)findViewById(R.id.agreementProtocol);
		agreementCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateConfirmButton();
			}
		});
		initTabWidths();
	}
	

	@Override
	public void initEvent() {
		super.initEvent();
	}

	@Override
	public void request() {
		super.request();
		showLoading("");
		// The loading indicator stays up until netFinishOk hides it.
		GetAuBuyInfo.getAuBuyInfo(this);
	}
	
	public void onNextStep(View view) {
		// amountValue is in yuan in both tabs, so the limits below are yuan limits; e.g. with min
		// 1 and max 50000, 0.5 and 60000 each show a toast and 100 proceeds.
		double amount = parseAmount(amountValue);
		if (amount < this.purchaseInfo.minAmount) {
			Toast.makeText(this, "单笔购买金额最小为"+purchaseInfo.minAmount+"元",Toast.LENGTH_LONG).show();
		} else if (amount > this.purchaseInfo.maxAmount) {
			Toast.makeText(this, "单笔购买限额为"+purchaseInfo.maxAmount+"元",Toast.LENGTH_LONG).show();
		} else {
			Intent intent = new Intent(this,ValnoLorChannelActivity.class);
			intent.putExtra("amountMoney", amountValue);// 投资金额(单位:元)
			intent.putExtra("isShowSavingPotPay", 1);// 是否显示存钱罐支付
			intent.putExtra("fProductId", this.purchaseInfo.productId);// 交易标的产品id

			intent.putExtra("fCategoryId", this.categoryId);
			intent.putExtra("productName", this.purchaseInfo.productName);// 产品名称
			intent.putExtra("goldPrice", String.valueOf(this.purchaseInfo.currentPrice));// 当前价
			// In gram mode (buyType "2") the typed number is already grams; in money mode it is
			// yuan divided by the current price, e.g. 500 yuan at 250 gives 2.0 grams.
			intent.putExtra("applygrams", String.valueOf(buyType.equals("2") ? parseAmount(this.amountInput.getText()) : parseAmount(this.amountInput.getText())/this.purchaseInfo.currentPrice));// 申请克数
			intent.putExtra("succName", BuySuccessResult.class.getName());
			intent.putExtra("failureName", FailResultView.class.getName());
			intent.putExtra("tradeType", "INVEST"); // 交易类型
			intent.putExtra("buyType", buyType);
			// The payment result returns to onActivityResult under BUY_GOLD_PAY.
			startActivityForResult(intent, GlobalConstant.BUY_GOLD_PAY);
		}
	}

	/**查看协议*/
	public void onCheckAgreement(View view) {
		Intent intent = new Intent(this, WebViewH5Activity.class);
		intent.putExtra("URL", GetH5Url.instance().goldProtocol());//金生宝产品协议
		intent.putExtra("isHideTitleRightBtn", true);
		intent.putExtra("title", "产品服务协议");
		intent.putExtra("isHideTitleRightBtn",true);
		startActivity(intent);
	}

	private void initTitleBar(){
		final CTitle title = (CTitle)findViewById(R.id.title);
		title.setLeftTextClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Gives each tab and its underline image half the screen width, e.g. 540 pixels each on a
	 * 1080-pixel screen.
	 */
	private void initTabWidths() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		TextView moneyTab = (TextView) findViewById(R.id.moneyTab);
		moneyTab.setWidth(dm.widthPixels/2);
		TextView gramTab = (TextView) findViewById(R.id.gramTab);
		gramTab.setWidth(dm.widthPixels/2);

		ImageView realTabSelect = (ImageView) findViewById(R.id.realTabSelect);
		ViewGroup.LayoutParams realLayoutParams = realTabSelect.getLayoutParams();
		realLayoutParams.width = dm.widthPixels/2;
		realTabSelect.setLayoutParams(realLayoutParams);
		
		ImageView trendTabSelect = (ImageView) findViewById(R.id.trendTabSelect);
		ViewGroup.LayoutParams trendLayoutParams = trendTabSelect.getLayoutParams();
		trendLayoutParams.width = dm.widthPixels/2;
		trendTabSelect.setLayoutParams(trendLayoutParams);
	}

	
	/**
	 * 网络请求成功返回
	 */
	@Override
	public void netFinishOk(String operationType, BaseRes res, String flag, boolean success) {
		this.hideLoading();
		if (RequestInfo.GET_AU_BUY_INFO.getOperationType().equals(operationType)) {
			// Stored before the views are filled, because the watcher and onNextStep read the
			// limits and price from this object.
			this.purchaseInfo = (GetAuBuyInfo) res.body;
			TextView productName  = (TextView) findViewById(R.id.name);
			productName.setText(((GetAuBuyInfo) res.body).productName);
			// Only the first array entry is shown, as the price label and its value.
			if(((GetAuBuyInfo) res.body).array != null && ((GetAuBuyInfo) res.body).array.size() > 0){
				TextView currentPriceLabel  = (TextView) findViewById(R.id.priceLabel);
				currentPriceLabel.setText(((GetAuBuyInfo) res.body).array.get(0).text);
				TextView currentPrice  = (TextView) findViewById(R.id.currentPrice);
				currentPrice.setText(((GetAuBuyInfo) res.body).array.get(0).value);
			}
			
			TextView predictGram  = (TextView) findViewById(R.id.predictGram);
			// With no balance text the estimate line is hidden; otherwise the text is cached in
			// balanceText for updatePredictText.
			if(TextUtils.isEmpty(purchaseInfo.balance)){
				predictGram.setVisibility(View.INVISIBLE);
			}else{
				balanceText = purchaseInfo.balance;
				predictGram.setText(purchaseInfo.balance);
			}
			TextView checkAgreement  = (TextView) findViewById(R.id.checkAgreement);
			checkAgreement.setText(buildAgreementSpan(getString(R.string.i_agree) + getString(R.string.product_service_agreement)));
			// At most two productList rows are filled; further entries are ignored, and with fewer
			// entries the remaining rows keep their layout text.
			if (purchaseInfo.productList != null) {
				if (purchaseInfo.productList.size() >= 1) {
					((TextView) findViewById(R.id.productList_text1)).setText(purchaseInfo.productList.get(0).text);
					((TextView) findViewById(R.id.productList_value1)).setText(purchaseInfo.productList.get(0).value);
				}
				if (purchaseInfo.productList.size() >= 2) {
					((TextView) findViewById(R.id.productList_text2)).setText(purchaseInfo.productList.get(1).text);
					((TextView) findViewById(R.id.productList_value2)).setText(purchaseInfo.productList.get(1).value);
				}
			}
		}
	}

	/**
	 * 组装协议字符串
	 */
	protected SpannableString buildAgreementSpan(String agreement) {

		SpannableString spannableString = new SpannableString(agreement);

		// Text before the first 《 is grey and everything from 《 to the end is blue, so the
		// agreement title stands out from the lead-in.
		spannableString.setSpan(new ForegroundColorSpan(0xff999999),
				0, agreement.indexOf("《"),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		spannableString
				.setSpan(new ForegroundColorSpan(0xff00a0e8),
						agreement.indexOf("《"),
                        agreement.length(),
						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return spannableString;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode==GlobalConstant.BUY_GOLD_PAY){
			// 100003 from the payment flow closes this screen and passes the code up, unless the
			// returned intent sets toBuy to true, in which case the user stays here.
			if (100003 == resultCode) {
				if(data == null || !data.getBooleanExtra("toBuy", false)){
					setResult(100003);
					finish();
				}
			}
		}
	}
	
	/**
	 * The agreement box counts only while it is visible; the confirm button needs the agreement
	 * and a non-empty input.
	 */
	private void updateConfirmButton() {
		boolean agreementCheck = true;
		if (agreementCheckBox.getVisibility() == View.VISIBLE) {
			agreementCheck = agreementCheckBox.isChecked();
		}
		if (agreementCheck && amountInput.getText().length() > 0) {
			findViewById(R.id.btn_confirm).setEnabled(true);
		} else {
			findViewById(R.id.btn_confirm).setEnabled(false);
		}
	}
	
	/**
	 * Compares each edit against a snapshot taken in beforeTextChanged and restores the snapshot
	 * when the new text breaks a rule, then refreshes the button and the estimate.
	 */
	class AmountWatcher implements TextWatcher {

		private StringBuilder previousText;

		@Override
		public void afterTextChanged(Editable s) {
			// The checks need maxAmount and the estimate needs the price, so input is not
			// processed until purchase info has arrived.
			if(purchaseInfo!=null){
				String currentText = s.toString();
				// Rejected forms are a second dot, more than two decimals, more integer digits
				// than maxAmount, a lone dot, and two leading zeros; the two-decimal rule applies
				// in the gram tab too.
				if (hasMultipleDots(currentText) || hasTooManyDecimals(currentText)
						|| exceedsMaxDecimals(currentText) || isDotOnly(currentText) || hasLeadingZeros(currentText)) {
					amountInput.setText(previousText.toString());
					amountInput.moveCursorToEnd();
				}
				updateConfirmButton();
				updatePredictText(parseAmount(amountInput.getText()),purchaseInfo.currentPrice);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Snapshot of the text before this edit, which is the value restored on rejection.
			previousText = new StringBuilder(s);
		}


		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		private boolean hasMultipleDots(String text) {
			// 已经包含了一个点，则不能再加
			return text.indexOf(".") != text.lastIndexOf(".");
		}

		/**
		 * For example, in "1.234" the dot is at 1, which is less than 5 - 3, so it is rejected;
		 * "1.23" passes.
		 */
		private boolean hasTooManyDecimals(String text) {
			// 小数点后数字位数大于2
			return text.indexOf(".") != -1 && (text.indexOf(".") < text.length() - 3);
		}
		
		private boolean exceedsMaxDecimals(String text) {
			// The index of the dot in maxAmount's string form is its number of integer digits,
			// e.g. 50000.0 prints as "50000.0" and gives 5, so "123456" and "123456.1" are
			// rejected while "12345" passes.
			int maxDecimals = String.valueOf(purchaseInfo.maxAmount).indexOf(".");
			// 整数位数超过最大金额的整数位数
			return maxDecimals != -1 && (text.indexOf(".") >= maxDecimals + 1 || (text.indexOf(".") == -1 && text.length() > maxDecimals));
		}
		
		private boolean isDotOnly(String text) {
			return ".".equals(text);
		}

		/** 判断是否以两个零开头 */
		private boolean hasLeadingZeros(String text) {
			int count = 0;
		     if(text.length() >1)
		     {
		        if(text.charAt(0)=='0')
		        {
		            count ++;
		        }
		        if(text.charAt(1) =='0')
		        {
		        	count ++;
		        }
		    }
			 // Only a text whose first two characters are both '0' is rejected, e.g. "00" or
			 // "00.5"; "0.5" and "05" pass.
			 return count > 1 ? true : false;
		}
	}
	
	/**
	 * Shows the estimate and derives amountValue, the yuan figure that onNextStep checks and
	 * sends.
	 */
	private void updatePredictText(double amountInputValue ,double goldPrice){
		TextView predictGram  = (TextView) findViewById(R.id.predictGram);
		// Zero also covers empty or unparsable input, since parseAmount returns 0 for those; the
		// line then falls back to the balance text.
		if(amountInputValue == 0){
			if(TextUtils.isEmpty(balanceText)){
				predictGram.setVisibility(View.INVISIBLE);
			}else{
				predictGram.setText(balanceText);
			}
		}else{
			// Without a positive price nothing is updated, which avoids dividing by zero.
			if(goldPrice > 0 ){
				if(buyType.equals("1")){
					// Money mode example: 100 yuan at 250 sets amountValue to "100.00" and shows
					// 预计购买0.4000克.
					amountValue = String.format("%.2f", amountInputValue);
					if(TextUtils.isEmpty(balanceText)){
						predictGram.setText(String.format("预计购买%.4f克", (amountInputValue/goldPrice)));
					}else{
						predictGram.setText(balanceText + "，" + String.format("预计购买%.4f克", (amountInputValue/goldPrice)));
					}
				}else{
					// Gram mode example: 1.5 grams at 280 sets amountValue to "420.00".
					amountValue = String.format("%.2f", amountInputValue *goldPrice);
					if(TextUtils.isEmpty(balanceText)){
						predictGram.setText("预计花费" + amountValue + "元");
					}else{
						predictGram.setText(balanceText + "，预计花费" + amountValue + "元");
					}
				}
				predictGram.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Returns 0 for null or for any text that Double.parseDouble rejects, such as an empty string;
	 * the exception is only printed.
	 */
	public double parseAmount(String amountText){
		double value = 0;
		if(null != amountText){
			try {
				value = Double.parseDouble(amountText);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * Does nothing if the money tab is already active. Otherwise it restyles the tabs, sets
	 * buyType and clears the input, so a number typed in one unit is never read in the other.
	 */
	public void onMoneyTab(View view) {
		if (!buyType.equals("1")) {
			findViewById(R.id.realTabSelect).setVisibility(View.VISIBLE);
			findViewById(R.id.trendTabSelect).setVisibility(View.INVISIBLE);
			
			TextView moneyTab = (TextView) findViewById(R.id.moneyTab);
			moneyTab.setTextAppearance(this, R.style.font_F5A623_17);
			TextView gramTab = (TextView) findViewById(R.id.gramTab);
			gramTab.setTextAppearance(this, R.style.font_999999_17);

			buyType = "1";
			amountInput.setLabelText(getResources().getString(R.string.amount_input_lable));
			amountInput.setText("");
		}
    }
	
	/**
	 * The gram-side counterpart of onMoneyTab; it changes the input label to grams.
	 */
	public void onGramTab(View view) {
		if (!buyType.equals("2")) {
			findViewById(R.id.realTabSelect).setVisibility(View.INVISIBLE);
			findViewById(R.id.trendTabSelect).setVisibility(View.VISIBLE);
			
			TextView gramTab = (TextView) findViewById(R.id.gramTab);
			gramTab.setTextAppearance(this, R.style.font_F5A623_17);
			TextView moneyTab = (TextView) findViewById(R.id.moneyTab);
			moneyTab.setTextAppearance(this, R.style.font_999999_17);

			buyType = "2";
			amountInput.setLabelText(getResources().getString(R.string.gram));
			amountInput.setText("");
		}
	}

}
