/*
 * Screen where the user books a gold purchase at a preset price. On creation it requests the
 * booking info, and netFinishOk hands the reply to fillTradeInfo. fillTradeInfo fixes the allowed
 * price range, shows the limits and agreement links, and attaches an AmountInputWatcher to both
 * inputs. On every edit the watcher rolls back invalid text, re-evaluates the submit button and
 * redraws the estimate. The selected tab sets buyType, which decides whether the buy input means
 * yuan or grams in both refreshEstimate and submitCheck; submitCheck then forwards the booking to
 * JsbMakeAppointmentPayActivity.
 */
package com.valnolor.wcf.finances.jsb;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.jsb.model.GoldAutoTrade;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import java.math.BigDecimal;

import unnamed.LogUtils;

public class JsbMakeAppointmentBuyActivity extends BaseActivity {
	/**
	 * 标题栏
	 */
	private CTitle title;

	/**
	 * 预约行情
	 */
	private TextView priceRangeText;
	/**
	 * 预约买入金额
	 */
	private CEditText buyAmountInput;
	/**
	 * 预存金额
	 */
	private CEditText presetAmountInput;
	/**
	 * 预约克数/预约金额
	 */
	private TextView preLabelText;

	/**
	 * 预估可买金额
	 */
	private TextView preGoldText;

	private TextView amountPerLimitText;

	private TextView currentPriceText;

	private String serviceProtocolUrl;

	private String productProtocolUrl;

	/**
	 * Lower bound for the preset price: the current price minus 50, set in fillTradeInfo. It stays
	 * 0 until the response arrives.
	 */
	private double minPrice;

	/**
	 * Upper bound for the preset price, equal to the current price from the response.
	 */
	private double maxPrice;

	private String minGram;

	private String maxGram;

	/**
	 * 服务协议
	 */
	private TextView serviceAgreementText;

	private TextView productAgreementText;

	private String buyType = "2";// 买入类型，1-克数；2-金额

	/**
	 * Last booking-info response. submitCheck reads its single limit, so it must be set before the
	 * user submits.
	 */
	private GoldAutoTrade autoTrade;

	private CheckBox productContractCheck;

	private CheckBox protocolCheck;

	private TabLayout tabLayout;

	private TabLayout.Tab amountTab;

	private TabLayout.Tab goldTab;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jsb_make_appointment_buy);
		GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_JSB_MAKE_APPOINTMENT_BUY);
		initView();
		initEvent();
		// The request goes out only after the views and listeners exist, because its response
		// writes into those views.
		request();
	}

	@Override
	public void initData() {
		super.initData();
	}

	@Override
	public void initView() {
		super.initView();
		title = (CTitle) findViewById(R.id.ct_title);

		tabLayout = (TabLayout) findViewById(R.id.tl_switch);
		// The amount tab is added first, so TabLayout selects it initially; this matches the
		// default buyType of 2.
		amountTab = tabLayout.newTab().setText("按金额");
		tabLayout.addTab(amountTab);
		goldTab = tabLayout.newTab().setText("按克数");
		tabLayout.addTab(goldTab);

		tabLayout = (TabLayout) findViewById(R.id.tl_switch);
		presetAmountInput = (CEditText) findViewById(R.id.ct_preset_amount);
		buyAmountInput = (CEditText) findViewById(R.id.ct_buy_amount_value);
		priceRangeText = (TextView) findViewById(R.id.tv_available_gold_price_range);
		preGoldText = (TextView) findViewById(R.id.tv_pre_gold_g);
		amountPerLimitText = (TextView) findViewById(R.id.tv_amount_per_limit);
		serviceAgreementText = (TextView) findViewById(R.id.serviceAgreeName);
		productAgreementText = (TextView) findViewById(R.id.productAgreeName);
		preLabelText = (TextView) findViewById(R.id.tv_pre_buy_label);
		productContractCheck = (CheckBox) findViewById(R.id.cb_agreement_product_contract);
		protocolCheck = (CheckBox) findViewById(R.id.cb_agreement_protocol);
		currentPriceText = (TextView) findViewById(R.id.tv_current_price);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		title.setLeftTextClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabSelected(TabLayout.Tab e) {
				// Switching mode clears the input and the estimate, because a number typed as yuan
				// means something else as grams.
				buyAmountInput.setText("");
				preLabelText.setText("");
				preGoldText.setText("");
				if (e == amountTab) {
					buyType = "2";
					buyAmountInput.setLabelText(getResources().getString(R.string.amount_input_lable));
					buyAmountInput.setHit(getResources().getString(R.string.amount_input_hit));
					preLabelText.setText(getResources().getString(R.string.pre_can_buy_gold_g));
				} else {
					buyType = "1";
					buyAmountInput.setLabelText(getResources().getString(R.string.gram));
					buyAmountInput.setHit(getResources().getString(R.string.g_input_hit));
					preLabelText.setText(getResources().getString(R.string.pre_need_pay));
				}
			}

			@Override
			public void onTabUnselected(TabLayout.Tab e) {}

			@Override
			public void onTabReselected(TabLayout.Tab e) {}
		});

		// Both agreement boxes re-evaluate the submit button, which needs both of them checked.
		productContractCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateSubmitButton();
			}
		});

		protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				updateSubmitButton();
			}
		});

		findViewById(R.id.serviceAgreeName).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWebPage(serviceProtocolUrl, "金生宝预约购买服务协议");
			}
		});

		findViewById(R.id.productAgreeName).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openWebPage(productProtocolUrl, "产品服务协议");
			}
		});
	}

	@Override
	public void request() {
		super.request();
		showLoading("");
		// The response comes back through netFinishOk, which also hides the loading indicator.
		GoldAutoTrade.getJsbMakeAppointmentBuyInfo(this, null);
	}

	@Override
	public void netFinishOk(String operType, BaseRes result, String msg, boolean isBackup) {
		hideLoading();
		// Other operation types are ignored. A null body leaves the form without limits or a price
		// range.
		if (RequestInfo.GOLD_AUTO_TRADE.getOperationType().equals(operType)) {// 预约信息查询接口返回
			autoTrade = (GoldAutoTrade) result.body;
			if (autoTrade != null) {
				fillTradeInfo(autoTrade);
			}
		}
	}

	public void openWebPage(String htmlPageUrl, String title) {
		String pageTitle = title;
		// A null title falls back to a fixed contract title. The URL is passed as it is, even if
		// fillTradeInfo never set it.
		if (null == pageTitle) {// 默认值
			pageTitle = "预约合同";
		}
		Intent intent = new Intent(this, WebViewH5Activity.class);
		intent.putExtra("isHideTitleRightBtn", true);
		intent.putExtra("title", pageTitle);
		intent.putExtra("URL", htmlPageUrl);
		startActivity(intent);
	}

	public void submitCheck(View v) {
		// The preset price must lie within [minPrice, maxPrice]. With a current price of 300 that
		// range is 250.0 to 300.0, so 240 is rejected.
		if (minPrice > new BigDecimal(presetAmountInput.getText().toString()).doubleValue() || maxPrice < new BigDecimal(presetAmountInput.getText().toString()).doubleValue()) {
			showToast("预约金额限制为" + minPrice + "~" + maxPrice + "，请重新输入");
		} else {
			if ("2".equals(buyType)) {
				// Amount mode: the amount must be at least 1 and no more than the single limit.
				if (parseAmount(buyAmountInput.getText().toString()) < 1) {
					showToast("预约金额不能少于1.00，请重新输入");
					return;
				}
				if (parseAmount(autoTrade.singleLimitAmount) < parseAmount(buyAmountInput.getText().toString())) {
					showToast("单笔限额为" + autoTrade.singleLimitAmount + "，请重新输入");
					return;
				}

			} else {
				if (parseAmount(buyAmountInput.getText().toString()) < 0.01) {
					showToast("预约克数不能少于0.01，请重新输入");
					return;
				}
				// Gram mode converts grams to yuan at the preset price before comparing. For
				// example, 200 g at 300 costs 60000, which fails a limit of 50000.
				if (parseAmount(autoTrade.singleLimitAmount) < parseAmount(buyAmountInput.getText().toString()) * Double.parseDouble(presetAmountInput.getText().toString())) {
					showToast("单笔限额为" + autoTrade.singleLimitAmount + "，请重新输入");
					return;
				}
			}

			LogUtils.logInfo("tag123", "BuyType:" + buyType);
			// All checks passed. The pay screen receives the raw input strings and buyType, with
			// operateType fixed to purchase.
			Intent intent = new Intent(this, JsbMakeAppointmentPayActivity.class);
			intent.putExtra("bookPrice", presetAmountInput.getText().toString());
			intent.putExtra("operateType", "purchase");
			intent.putExtra("buyType", buyType);
			intent.putExtra("bookCount", buyAmountInput.getText().toString());
			startActivity(intent);
		}
	}

	private void fillTradeInfo(GoldAutoTrade data) {
		BigDecimal price = new BigDecimal(PayGlobalInfo.checkString(data.currentPrice));
		// The bookable range runs from 50 below the current price up to the current price. Doubles
		// print as, for example, 250.0~300.0.
		minPrice = price.subtract(new BigDecimal(50)).doubleValue();
		maxPrice = price.doubleValue();
		priceRangeText.setText(minPrice + "~" + maxPrice);
		amountPerLimitText.setText(PayGlobalInfo.checkString(data.singleLimitAmount) + "元");
		currentPriceText.setText(PayGlobalInfo.checkString(data.currentPrice));
		// Each agreement link is shown, and its URL stored, only when the response has one.
		if (data.productBookProtocol != null) {
			findViewById(R.id.serviceAgreeName).setVisibility(View.VISIBLE);
			serviceProtocolUrl = data.productBookProtocol;
		}

		if (data.productProtocol != null) {
			findViewById(R.id.productAgreeName).setVisibility(View.VISIBLE);
			productProtocolUrl = data.productProtocol;
		}

		// The buy input's integer digits are capped by the single limit's, and the preset input's
		// by the current price's; see exceedsDecimalPlaces.
		buyAmountInput.addTextWatcher(new AmountInputWatcher(buyAmountInput, autoTrade.singleLimitAmount));

		presetAmountInput.addTextWatcher(new AmountInputWatcher(presetAmountInput, autoTrade.currentPrice));

		minGram = data.minGram;
		maxGram = data.maxGram;

		// At most the first two product entries fill the fixed label/value rows; any further
		// entries are not shown.
		if (data.productList != null) {
			if (data.productList.size() >= 1) {
				((TextView) findViewById(R.id.productList_text1)).setText(data.productList.get(0).text);
				((TextView) findViewById(R.id.productList_value1)).setText(data.productList.get(0).value);
			}

			if (autoTrade.productList.size() >= 2) {
				((TextView) findViewById(R.id.productList_text2)).setText(data.productList.get(1).text);
				((TextView) findViewById(R.id.productList_value2)).setText(data.productList.get(1).value);
			}
		}
	}

	/**
	 * Opens the product agreement from the H5 address held by GetH5Url rather than from the URL in
	 * the response.
	 */
	public void onCheckAgreement(View v) {
		Intent intent = new Intent(this, WebViewH5Activity.class);
		intent.putExtra("URL", GetH5Url.instance().goldProtocol());
		intent.putExtra("isHideTitleRightBtn", true);
		intent.putExtra("title", "产品服务协议");
		intent.putExtra("isHideTitleRightBtn", true);
		startActivity(intent);
	}

	/**
	 * Returns 0 for null or unparseable text, such as an empty field, so callers treat blank input
	 * as zero.
	 */
	public double parseAmount(String str) {
		double temp = 0;
		try {
			if (str != null) {
				temp = Double.parseDouble(str);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return temp;
	}

	/**
	 * Rejects an edit by restoring the text captured just before it, then refreshes the button and
	 * the estimate. limitText supplies the allowed count of integer digits.
	 */
	class AmountInputWatcher implements TextWatcher {
		private StringBuilder previousText;

		private CEditText target;

		private String limitText;

		AmountInputWatcher(CEditText target, String limitText) {
			this.target = target;
			this.limitText = limitText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// A snapshot is taken before every edit so that afterTextChanged can undo it.
			previousText = new StringBuilder(s);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			String str = s.toString();
			// Revert to the previous text when the new input is not a valid amount
			if (endsWithDot(str) || tooManyDecimals(str) || exceedsDecimalPlaces(str) || isLoneDot(str) || hasLeadingZeros(str)) {
				target.setText(previousText.toString());
				target.moveCursorToEnd();
			}
			// This runs after any rollback, so the button and estimate reflect the text that
			// stays.
			updateSubmitButton();
			refreshEstimate(parseAmount(buyAmountInput.getText()), parseAmount(presetAmountInput.getText().toString()));
		}

		private boolean endsWithDot(String str) {
			// True for any second dot, wherever it is typed. "1.2." and "1..2" are rejected,
			// while "1." passes.
			return str.indexOf(".") != str.lastIndexOf(".");
		}

		private boolean tooManyDecimals(String str) {
			// Rejects more than two digits after the dot. For "1.234" the dot is at index 1, which
			// is below 5 - 3, so the input is rejected; "1.23" passes.
			return str.indexOf(".") != -1 && str.indexOf(".") < str.length() - 3;
		}

		private boolean exceedsDecimalPlaces(String str) {
			// places is the position of the dot in the limit, which equals its integer digit
			// count. Limit "50000.00" gives 5, so "123456" and "123456.1" are rejected while
			// "12345.6" passes. A null limit or one without a dot disables this check.
			int places = -1;
			if (limitText != null) {
				places = String.valueOf(limitText).indexOf(".");
			}
			return places != -1 && (str.indexOf(".") >= places + 1 || (str.indexOf(".") == -1 && str.length() > places));
		}

		private boolean isLoneDot(String str) {
			return ".".equals(str);
		}

		private boolean hasLeadingZeros(String str) {
			int count = 0;
			// Only the first two characters are checked: "00" and "005" are rejected, while "0.5"
			// and "05" are not.
			if (str.length() > 1) {
				if (str.charAt(0) == '0') {
					count++;
				}
				if (str.charAt(1) == '0') {
					count++;
				}
			}
			return count > 1;
		}
	}

	private void updateSubmitButton() {
		// The button is enabled only when both inputs are non-empty and both agreements are
		// checked; otherwise it is disabled.
		if (buyAmountInput.getText().toString().length() > 0 && presetAmountInput.getText().toString().length() > 0 && protocolCheck.isChecked() && productContractCheck.isChecked()) {
			findViewById(R.id.btn_make_appointment).setEnabled(true);
		} else {
			findViewById(R.id.btn_make_appointment).setEnabled(false);
		}
	}

	/**
	 * price is the buy input (yuan or grams, depending on buyType), and goldPrice is the preset
	 * price per gram.
	 */
	private void refreshEstimate(double price, double goldPrice) {
		// Hides the estimate when either field is blank or zero, since parseAmount reports both
		// cases as 0.
		if (price == 0 || goldPrice == 0) {
			preGoldText.setVisibility(View.INVISIBLE);
			return;
		}

		if (goldPrice > 0) {
			if ("2".equals(buyType)) {
				// Amount mode shows grams to four places: 1000 at 250 gives 4.0000克.
				estimateText = String.format("%.2f", price);
				preGoldText.setText(String.format("%.4f克", price / goldPrice));
			} else {
				// Gram mode shows the cost to two places: 2 g at 250 gives 500.00元.
				estimateText = String.format("%.2f", price * goldPrice);
				preGoldText.setText(estimateText + "元");
			}
			preGoldText.setVisibility(View.VISIBLE);
		}

	}

	private String estimateText;
}
