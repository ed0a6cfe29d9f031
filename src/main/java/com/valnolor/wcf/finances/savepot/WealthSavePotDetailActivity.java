/*
 * Shows the savings-pot account screen. request() loads the profit overview, the bank card list
 * and the auto-invest config, and netFinishOk routes each response by its operation type, either
 * to fill in the figures or to continue something the user started. Tapping transfer-out or
 * auto-invest records a pending operationType and goes through dispatchOperation, which needs
 * bankCardBound to be known; when it is not, the card list is fetched and its response resumes the
 * pending action. The card-binding, payment and transfer-out screens report back through
 * onActivityResult, which may reset state and dispatch again, or reload. Popup menus off the title
 * bar open the profit-detail and FAQ screens.
 */
package com.valnolor.wcf.finances.savepot;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.fund.model.QueryIntellectConfig;
import com.valnolor.wcf.finances.savepot.model.SavingPotProfitOverview;
import com.valnolor.wcf.finances.trade.model.TradeProcess;
import com.valnolor.wcf.finances.trade.valnolor.WebViewH5Pay;
import com.valnolor.wcf.my.bankcard.CardBindingActivity;
import com.valnolor.wcf.my.bankcard.model.GetBankCardList;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.NoNetView;

import java.util.HashMap;

import unnamed.DisplayUtils;
import unnamed.LogUtils;
import unnamed.MessageDialog;

public class WealthSavePotDetailActivity extends BaseActivity {

	private CTitle title;
	/**
	 * Set from the overview response and null until it arrives; it is then passed on to the
	 * transfer-in, transfer-out and deposit flows, as is categoryId.
	 */
	private String productId;
	private String categoryId;
	private PopupWindow faqMenuPopup;
	private NoNetView noNetView;
	/**
	 * Pending action, either "SAVINGPOTOUT" or "AUTOINVEST". The tap handlers set it, and it is
	 * read again when a later card-list or card-binding result arrives, so it outlives a single
	 * request.
	 */
	private String operationType;
	/**
	 * Holds the received config id, or the literal text "null" when the response carried none.
	 */
	private String configId;
	private QueryIntellectConfig intellectConfig;
	private PopupWindow morePopup;
	private String totalAsset;
	/**
	 * Three-state string: "true" or "false" once a card list has been received, and null or ""
	 * while unknown, in which case dispatchOperation fetches the list first.
	 */
	private String bankCardBound;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wealth_save_pot_detail_activity);
		GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_SAVE_POT);
		initTitle();
		initData();
		initEvent();
		// Starts three loads at once; the overview response is the one that hides the loading
		// indicator.
		request();
	}

	@Override
	public void initData() {
	}

	@Override
	public void initEvent() {
		super.initEvent();
		findViewById(R.id.yesterdayRate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openProfitDetail();
			}
		});
		findViewById(R.id.yesterdayRateLable).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openProfitDetail();
			}
		});
	}

	@Override
	public void request() {
		showLoading("");
		SavingPotProfitOverview.getSavingPotProfitOverview(this);

		// This load only fills in bankCardBound. A non-empty non-local result does nothing more
		// while operationType is still null, but a non-local empty result still shows the
		// bind-card dialog.
		GetBankCardList.getBankCardList(this, "", true);
		// With the "init" tag, netFinishOk only stores the config and opens no screen.
		QueryIntellectConfig.queryIntellectConfig(getBaseActivity(), "SAVINGPOT", "", "init");
	}

	private void openProfitDetail() {
		Intent intent = new Intent(getBaseActivity(), ProfitDetailActivity.class);
		// Position 0 is the same tab the profit-record menu item opens; the transaction-record
		// item uses 1.
		intent.putExtra("position", 0);
		startActivity(intent);
	}

	/**
	 * Logo of the first bound card, taken only from a non-local card-list response and handed to
	 * the auto-invest result screen.
	 */
	private String bankLogo;

	private void initTitle() {
		title = (CTitle) findViewById(R.id.title);
		this.getIntent().getStringExtra("tag");
		title.setLeftBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title.setRightBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showFaqMenu();
			}
		});
		title.setRightBtnBg(R.drawable.icon_fg_white_more);
		title.setRightBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				showMoreMenu();
			}
		});

	}

	public void onInClick(View view) {
		Intent intent = new Intent(this, SavePotInActivity.class);
		// Passes the launcher's extra straight through, so it is null if the launching intent did
		// not supply it.
		intent.putExtra("savePotJumpToMakeAppointBuy", getIntent().getStringExtra("savePotJumpToMakeAppointBuy"));
		intent.putExtra("productId", productId);
		intent.putExtra("categoryId", categoryId);
		intent.putExtra("isDetail", true);
		startActivity(intent);
		GAMethod.gaEvent(this, "App_clickzhuanru_CQG");
	}

	public void showMoreMenu() {
		// Closes any menu that is already open, so repeated taps never stack two popups.
		if (null != morePopup) {
			morePopup.dismiss();
			morePopup = null;
		}
		final View morePopView = View.inflate(this, R.layout.save_pot_popupwindow, null);
		int morePopWidth = DisplayUtils.dpToPx(120.0F);
		morePopup = new PopupWindow(morePopView, morePopWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		morePopup.setAnimationStyle(R.style.popupAnimation);
		// A background drawable together with outside-touchable and focusable lets a tap outside
		// the popup, or back, close it.
		morePopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
		morePopup.setOutsideTouchable(true);
		morePopup.setFocusable(true);
		ImageView img_suspensionPoints = (ImageView) findViewById(R.id.suspensionPoints);
		// The x offset is the title's width minus the popup view's current width, which pulls the
		// menu toward the title's right edge.
		morePopup.showAsDropDown(title, title.getWidth() - morePopView.getWidth(), 0);

		TextView tvRecord = (TextView) morePopView.findViewById(R.id.tv_transaction_record);
		tvRecord.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != morePopup) {
					morePopup.dismiss();
					morePopup = null;
				}
				Intent intent = new Intent(getBaseActivity(), ProfitDetailActivity.class);
				intent.putExtra("position", 1);
				startActivity(intent);

			}
		});
		TextView tv_income_record = (TextView) morePopView.findViewById(R.id.tv_profit_record);
		tv_income_record.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != morePopup) {
					morePopup.dismiss();
					morePopup = null;
				}
				Intent intent = new Intent(getBaseActivity(), ProfitDetailActivity.class);
				intent.putExtra("position", 0);
				startActivity(intent);
			}
		});
		TextView tv_income_trend = (TextView) morePopView.findViewById(R.id.tv_profit_trend);
		tv_income_trend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != morePopup) {
					morePopup.dismiss();
					morePopup = null;
				}
				// Opens the same screen as tapping the seven-day rate; passing null works because
				// onRateClick ignores its view.
				onRateClick(null);
			}
		});
	}

	public void onOutClick(View view) {
		operationType = "SAVINGPOTOUT";
		dispatchOperation();
		GAMethod.gaEvent(this, "App_clickzhuanchu_CQG");
	}

	public void onAutoInvestment(View view) {
		operationType = "AUTOINVEST";
		dispatchOperation();
	}

	/**
	 * Runs the pending operationType once the card state is known. With a card, auto-invest
	 * queries the config (its response opens the next screen) and transfer-out opens directly.
	 * With no card, the bind dialog appears. If the state is unknown, the card list is fetched and
	 * its response repeats this same choice.
	 */
	private void dispatchOperation() {
		if (TextUtils.equals("true", bankCardBound)) {
			if (TextUtils.equals(operationType, "AUTOINVEST")) {
				requestIntellectConfig();
			} else if (TextUtils.equals(operationType, "SAVINGPOTOUT")) {
				hideLoading();
				openSavePotOut();
			}
		} else if (TextUtils.equals("false", bankCardBound)) {
			showBindCardDialog(getString(R.string.please_bind_card));
		} else {
			showLoading("");
			// Unlike the call in request(), this one passes no tag or flag; its non-local response
			// carries on the pending operation in netFinishOk.
			GetBankCardList.getBankCardList(getBaseActivity());
		}
	}

	public void onProfitDetail(View view) {
		Intent intent = new Intent(this, ProfitDetailActivity.class);
		// totalAsset is still null if the overview has not loaded yet.
		intent.putExtra("totalAssets", totalAsset);
		intent.putExtra("position", 1);
        startActivity(intent);
		GAMethod.gaEvent(this, "App_clickzuorishouyi_CQG");

	}

	public void onRateClick(View view) {
		Intent intent = new Intent(this, ProfitCommonActivity.class);
		intent.putExtra("profit_type", "SEVEN_RATE");
		startActivity(intent);
		GAMethod.gaEvent(this, "App_clickqirishouyi_CQG");
	}

	public void onMonthIncomeClick(View view) {
		Intent intent = new Intent(this, ProfitCommonActivity.class);
		intent.putExtra("profit_type", "MONTH_PROFIT");
		startActivity(intent);
		GAMethod.gaEvent(this, "App_clickyiyueshouyi_CQG");
	}

	public void onTotalIncomeClick(View view) {
		Intent intent = new Intent(this, ProfitCommonActivity.class);
		intent.putExtra("profit_type", "TOTAL_INCOME");
		startActivity(intent);
		GAMethod.gaEvent(this, "App_clickleijishouyi");
	}

	private void showFaqMenu() {
		faqMenuPopup = new PopupWindow(this);
		faqMenuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// The width is half the screen plus 15 dp; for example, on a 1080 px screen where 15 dp is
		// 45 px, that gives 540 + 45 = 585 px.
		faqMenuPopup.setWidth(getWindowManager().getDefaultDisplay().getWidth() / 2 + DisplayUtils.dpToPx(15.0F));
		LayoutInflater inflater = LayoutInflater.from(this);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.pop_faq_menu, null);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GAMethod.gaEvent(WealthSavePotDetailActivity.this, "App_clickhelp_CQG");// CQG常见问题统计
				Intent intent = new Intent(WealthSavePotDetailActivity.this, WebViewH5Activity.class);
				intent.putExtra("isHideTitleRightBtn", true);
				intent.putExtra("title", getString(R.string.faq_title));
				intent.putExtra("URL", GetH5Url.instance().helpAskedquestions());
				startActivity(intent);

				faqMenuPopup.dismiss();
			}
		});
		// A background must be set for outside touches to dismiss the popup.
		faqMenuPopup.setBackgroundDrawable(new BitmapDrawable());
		faqMenuPopup.setOutsideTouchable(true);
		faqMenuPopup.setContentView(layout);
		faqMenuPopup.setAnimationStyle(R.style.popupAnimation);
		// The x offset equals the popup's own width (585 px in the example above), shifting it
		// that far right of the title's left edge.
		faqMenuPopup.showAsDropDown(findViewById(R.id.title), faqMenuPopup.getWidth(), 0);
	}

	/**
	 * Several requests can be in flight at once, so each branch decides for itself whether to hide
	 * the loading indicator.
	 */
	@Override
	public void netFinishOk(String operationType, BaseRes res, String tag, boolean isLocal) {
		if (RequestInfo.GET_SAVING_POT_PROFIT_OVERVIEW.getOperationType().equals(operationType)) {
			if (noNetView != null)
				noNetView.setVisibility(View.GONE);
			// The figures update only on a success code, but the loading indicator is hidden
			// either way.
			if (res.head.code == NetworkResultInfo.SUCCESS.getValue())
				updateOverview(res);
			hideLoading();
		} else if (RequestInfo.TRADE_PROCESS.getOperationType().equals(operationType)) {
			hideLoading();
			TradeProcess.TradeResult tradeResult = ((TradeProcess) res.body).tradeResult;
			// "1" lets the order go on to payment; any other status shows the title and the fail
			// reason joined with no separator.
			if (tradeResult.orderStatus.equals("1"))
				openPayWebView(tradeResult);
			else {
				showToast(tradeResult.titleMsg + tradeResult.failReason);
			}
		} else if (RequestInfo.GET_BANKCARD_LIST.getOperationType().equals(operationType)) {
			GetBankCardList getBankCardList = (GetBankCardList) res.body;
			if (null != getBankCardList) {
				// A null or empty list counts as no card. This is recorded even for local results,
				// while the follow-up below runs only for non-local ones.
				if (getBankCardList.bankCardFullInfoList != null && getBankCardList.bankCardFullInfoList.size() != 0) {
					bankCardBound = "true";
				} else {
					bankCardBound = "false";
				}
				LogUtils.logInfo(TAG, "GetBankCardList tag : " + tag);
				if (!isLocal) {
					if (getBankCardList.bankCardFullInfoList != null && getBankCardList.bankCardFullInfoList.size() != 0) {
						bankLogo = getBankCardList.bankCardFullInfoList.get(0).bankLogo;
						// Reads the field this.operationType, the user's pending action, not the
						// parameter, which names the request that replied.
						if (TextUtils.equals(this.operationType, "AUTOINVEST")) {
							requestIntellectConfig();
						} else if (TextUtils.equals(this.operationType, "SAVINGPOTOUT")) {
							hideLoading();
							openSavePotOut();
						}
					} else {
						hideLoading();
						showBindCardDialog(getString(R.string.please_bind_card));
					}
				}
			} else {
				hideLoading();
				// A null body is reported as error code 2, which netErr hands to the base class
				// instead of the no-network view.
				netErr(operationType, 2, "", tag, false);
			}
		} else if (RequestInfo.QUERY_INTELLECT_CONFIG.getOperationType().equals(operationType)) {
			this.intellectConfig = (QueryIntellectConfig) res.body;
			if (null != this.intellectConfig) {
				if (TextUtils.isEmpty(this.intellectConfig.configId)) {
					this.configId = "null";
				} else {
					this.configId = this.intellectConfig.configId;
				}
				LogUtils.logInfo(TAG, "QueryIntellectConfig tag : " + tag);
				// Only a user-triggered query, sent without the "init" tag by
				// requestIntellectConfig, goes on to open a screen.
				if (!TextUtils.equals("init", tag)) {
					hideLoading();
					// Any non-empty configId counts as an existing plan and opens the result
					// screen.
					if (!TextUtils.isEmpty(this.intellectConfig.configId)) {
						openAutoInvestmentResult();
					} else {
						openAutoInvestment();
					}
				}
			} else {
				hideLoading();
				netErr(operationType, 2, "", tag, false);
			}
		}
	}

	private void openAutoInvestment() {
		Intent intent = new Intent(getBaseActivity(), SavePotAutoInvestmentActivity.class);
		// Relies on intellectConfig having been set by the response that was just handled.
		intent.putExtra("agreementName", this.intellectConfig.agreementName);
		intent.putExtra("agreementUrl", this.intellectConfig.agreementUrl);
		intent.putExtra("instructions", this.intellectConfig.instructions);
		startActivity(intent);
	}

	private void openAutoInvestmentResult() {
		Intent intent = new Intent(getBaseActivity(), SavePotAutoInvestmentResultActivity.class);
		Bundle bundle = new Bundle();
		// The whole config travels as a Serializable extra, alongside the first card's logo.
		bundle.putSerializable("queryIntellectConfig", intellectConfig);
		intent.putExtra("oldResult", true);
		intent.putExtra("code", "1");
		intent.putExtra("bankLogo", bankLogo);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	private void requestIntellectConfig() {
		showLoading("");
		// No "init" tag here, so netFinishOk opens the setup or result screen when the config
		// arrives.
		QueryIntellectConfig.queryIntellectConfig(getBaseActivity(), "SAVINGPOT", "");
	}

	private void updateOverview(BaseRes<SavingPotProfitOverview> res) {
		productId = res.body.productId;
		categoryId = res.body.categoryId;

		TextView totalAmountView = (TextView) findViewById(R.id.totalAmount);
		totalAmountView.setText(res.body.totalAsset);
		totalAsset = res.body.totalAsset;
		TextView yesterdayRateView = (TextView) findViewById(R.id.yesterdayRate);
		// A null or empty yesterday profit shows a waiting note instead of a blank.
		if (res.body.yesterdayProfit == null || "".equals(res.body.yesterdayProfit)) {
			yesterdayRateView.setText(getString(R.string.wait_note));
		} else {
			yesterdayRateView.setText(res.body.yesterdayProfit);
		}
		TextView rateView = (TextView) findViewById(R.id.rate);
		rateView.setText(res.body.profitRate);
		TextView monthIncomeView = (TextView) findViewById(R.id.monthIncome);
		monthIncomeView.setText(res.body.lastMonthProfit);
		TextView totalIncomeView = (TextView) findViewById(R.id.totalIncome);
		totalIncomeView.setText(res.body.totalProfit);
	}

	/**
	 * Sends a DEPOSIT trade for the loaded product with fixed extra fields; the TRADE_PROCESS
	 * branch of netFinishOk takes the reply and may open payment.
	 */
	private void startDeposit() {
		HashMap<String, String> tradeMoreInfo = new HashMap<String, String>();
		tradeMoreInfo.put("productId", productId);
		tradeMoreInfo.put("isBindCard", "Yes");
		tradeMoreInfo.put("amount", "2.01");
		TradeProcess.tradeProcess(this, categoryId, "DEPOSIT", "VALNOLOR", tradeMoreInfo);
	}

	private void openSavePotOut() {
		Intent intent = new Intent(this, SavePotOutActivity.class);
		intent.putExtra("productId", productId);
		intent.putExtra("categoryId", categoryId);
		// Incoming extras are added after productId and categoryId, so an incoming extra with
		// either key replaces the loaded value.
		if (getIntent().getExtras() != null) {
			intent.putExtras(getIntent().getExtras());
		}
		startActivityForResult(intent, GlobalConstant.SAVE_POT_ROLL_OUT);
	}

	private void openPayWebView(TradeProcess.TradeResult result) {
		Intent intent = new Intent(this, WebViewH5Pay.class);
		intent.putExtra("url", result.redirectForm);
		intent.putExtra("orderNo", result.orderNo);
		intent.putExtra("wealthType", "savepot");
		intent.putExtra("inOrOutMoney", "income");
		intent.putExtra("succName", ResultBindedCardSucc.class.getName());
		intent.putExtra("failureName", ResultBindedCardFail.class.getName());
		// Request code 1004 is matched in onActivityResult, where a successful payment opens
		// transfer-out.
		startActivityForResult(intent, 1004);
	}

	@Override
	public void netErr(String operationType, int errCode, String errMsg, String tag, boolean isLocal) {
		hideLoading();
		// Error code 1 shows or re-shows the no-network view, whose refresh reruns all three
		// loads; any other code hides it and defers to the base handling.
		if (errCode == 1) {
			if (noNetView == null) {
				// Created on the first network error only; later errors just make it visible
				// again.
				noNetView = new NoNetView(this);
				noNetView.setRefresh(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						request();
					}
				});
				noNetView.showIn(this);
			} else {
				noNetView.setVisibility(View.VISIBLE);
			}
		} else {
			if (noNetView != null) {
				noNetView.setVisibility(View.GONE);
			}
			super.netErr(operationType, errCode, errMsg, tag, isLocal);
		}
	}

	public void showBindCardDialog(String msg) {
		final MessageDialog dialog = new MessageDialog(getBaseActivity());
		dialog.setBottomMessage(msg);
		dialog.setOkText("确认");
		dialog.setCancelText("取消");
		dialog.setTopMessageCentered(true);
		dialog.setButtonListener(new MessageDialog.ButtonListener() {
			@Override
			public void OkClick() {
				Intent intent = new Intent(getBaseActivity(), CardBindingActivity.class);
				// OK does not dismiss the dialog; the binding result comes back through
				// onActivityResult under CARD_BIND.
				startActivityForResult(intent, GlobalConstant.CARD_BIND);
			}

			@Override
			public void CancelClick() {
				dialog.dismiss();
			}
		});
		dialog.show();
		// Hidden after show(), so only the bottom message remains.
		dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (1004 == requestCode) {
			// Both 100003 and RESULT_OK lead to transfer-out; they are separate ifs, but one
			// result code cannot match both.
			if (resultCode == 100003) {
				openSavePotOut();
				LogUtils.logError("successOtherResultCode", "successOtherResultCode");
			}
			if (resultCode == RESULT_OK) {
				openSavePotOut();
			}
		} else if (requestCode == 1028) {
			if (resultCode == RESULT_OK) {
				// On success for request code 1028, the pending operation decides: auto-invest
				// goes to card binding, and transfer-out starts a deposit.
				if (TextUtils.equals(operationType, "AUTOINVEST")) {
					startActivityForResult(new Intent(getBaseActivity(), CardBindingActivity.class), GlobalConstant.CARD_BIND);
				} else if (TextUtils.equals(operationType, "SAVINGPOTOUT")) {
					startDeposit();
				}
			}
		} else if (requestCode == GlobalConstant.SAVE_POT_ROLL_OUT) {
			// Only result code 100007 from the transfer-out screen reloads this screen's data.
			if (resultCode == 100007) {
				request();
			}
		} else if (requestCode == GlobalConstant.CARD_BIND && resultCode == RESULT_OK) {
			// Clearing the card state makes dispatchOperation refetch the list, so the newly bound
			// card is seen before the pending operation resumes.
			bankCardBound = "";
			dispatchOperation();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles back itself by closing the FAQ popup if one was created and then finishing;
		// returning true keeps the default handling from also running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (faqMenuPopup != null) {
				faqMenuPopup.dismiss();
			}
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
