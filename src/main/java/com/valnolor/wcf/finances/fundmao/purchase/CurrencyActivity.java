/*
 * Shows a money-fund portfolio's details and drives a step-by-step purchase check before opening
 * the purchase confirmation screen. The details come from the local cache or a network request,
 * and bindProductData fills the views from them: yields, fees, fund composition, images and an
 * estimated 30-day profit for the typed amount. Each request's reply arrives in netFinishOk, which
 * picks a branch by operation type. Replies tagged "init" come from the prefetch in request() and
 * are only stored. Replies with any other tag continue the buy chain: login, real name, bank card,
 * risk level, pre-invest popup, compliance dialog, purchase. The fields bankCardBound, riskLevel
 * and preInvestCheck keep earlier replies so a later buy tap can skip requests.
 */
package com.valnolor.wcf.finances.fundmao.purchase;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.realname.RealNameIdentificationActivity;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.fund.FundDetailActivity;
import com.valnolor.wcf.finances.fund.model.GetCMSData;
import com.valnolor.wcf.finances.fund.model.PreFundInvestCheck;
import com.valnolor.wcf.finances.fundmao.account.model.MemberCardInfo;
import com.valnolor.wcf.finances.fundmao.account.model.MemberSrvAccountInfo;
import com.valnolor.wcf.finances.fundmao.launcher.MyActivity;
import com.valnolor.wcf.finances.fundmao.purchase.model.GoodsPortfolioProductDetail;
import com.valnolor.wcf.finances.fundmao.purchase.model.GoodsPortfolioProductDetailInfo;
import com.valnolor.wcf.finances.fundmao.rebalance.RebalanceListActivity;
import com.valnolor.wcf.finances.model.MemberSignSilence;
import com.valnolor.wcf.finances.risk.RiskAssessmentWelcomeActivity;
import com.valnolor.wcf.finances.risk.model.GetMemberRiskLevelNew;
import com.valnolor.wcf.finances.savepot.SavePotInActivity;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.FundComplianceBlurDialog;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import java.util.List;

import unnamed.AppConfigCache;
import unnamed.BaseRecyclerAdapter;
import unnamed.UserPrefs;
import unnamed.DecimalUtils;
import unnamed.DisplayUtils;
import unnamed.FinanceJsonCache;
import unnamed.ImageLoader;
import unnamed.JsonParser;
import unnamed.LinkTextHelper;
import unnamed.LogUtils;
import unnamed.MessageDialog;
import unnamed.RecyclerViewHolder;
import unnamed.RiskDialogHelper;
import unnamed.ShareHelper;
import unnamed.SpanUtils;

/**
 * Most fields are filled by asynchronous replies, and productInfo must be non-null before
 * bindProductData, computeProfit or goToPurchaseConfirm run.
 */
public class CurrencyActivity extends BaseActivity {
	private String poCode;
	private String productId;
	private GoodsPortfolioProductDetailInfo productInfo;
	private CRecyclerView productList;
	private BaseRecyclerAdapter investFundAdapter;
	private EditText amountInput;
	/**
	 * Shared with the adapter, which reads it by position; it stays null until a product with a
	 * non-empty composition is bound.
	 */
	private List<GoodsPortfolioProductDetail.CompositionCopy> compositionList;
	private String riskLevel;
	/**
	 * Holds "true", "false" or null; null means unknown, so checkLoginAndBuy requests card info
	 * again.
	 */
	private String bankCardBound;
	/**
	 * Null until the pre-invest check reply arrives; checkPreInvest requests it when still null.
	 */
	private PreFundInvestCheck preInvestCheck;
	/**
	 * Set only when a compliance rule matches the channel, then passed to the confirmation screen
	 * as "hint".
	 */
	private String complianceHint;
	private FundComplianceBlurDialog complianceDialog;
	private String channelCode;//渠道码

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_currency);
		initView();
		initData();
		initEvent();
		request();
	}

	@Override
	protected void initView() {
		amountInput = (EditText) findViewById(R.id.et_amount);
		productList = (CRecyclerView) findViewById(R.id.crv);
		setupProductList();
	}

	@Override
	protected void initData() {
		// The cached detail is shown at once when present, and request() still fetches a fresh
		// copy; without a cache the loading view stays up until netFinishOk hides it.
		poCode = getIntent().getStringExtra("poCode");
		productId = getIntent().getStringExtra("productId");
		productInfo = FinanceJsonCache.getInstance(this).getGoodsPortfolioProductDetailInfo();
		if (productInfo != null) {
			bindProductData();
		} else {
			showLoading();
		}
	}

	@Override
	protected void initEvent() {
		CTitle cTitle = (CTitle) findViewById(R.id.title);
		cTitle.setRightBtnMarginRigth(15);
		cTitle.setRightBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				share();
			}
		});
		setupScrollView();
		amountInput.addTextChangedListener(new AmountTextWatcher());
	}

	private void setupScrollView() {
		final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
		// Letting the scroll view take focus on touch pulls focus out of the amount field;
		// returning false leaves normal scrolling intact.
		scrollView.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
		scrollView.setFocusable(true);
		scrollView.setFocusableInTouchMode(true);
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.requestFocusFromTouch();
				return false;
			}
		});
	}

	@Override
	protected void request() {
		// The detail is always requested, even when a cached copy was already bound, so the reply
		// rebinds the views and refreshes the cache.
		GoodsPortfolioProductDetailInfo.request(this, productId, poCode, "", true);
		// Only for a logged-in user (the same empty check onBuyNow uses), the card, risk and
		// pre-invest data are prefetched under the "init" tag, so their replies are stored without
		// opening any dialog.
		if (!TextUtils.isEmpty(UserPrefs.getInstance(this).getCurrent())) {
			riskLevel = UserPrefs.getInstance(this).getHasRiskLevel();
			if(TextUtils.isEmpty(riskLevel)) {
				GetMemberRiskLevelNew.request(getBaseActivity(), "init", false);
			}
			MemberCardInfo.request(this, "init", false);
			GetMemberRiskLevelNew.requestPythia(getBaseActivity(), "init", false);
			PreFundInvestCheck.tradePortfolioAssistConfirm(this, poCode, "init", false);
		}
	}

	private void setupProductList() {
		// Rows come from compositionList, and the row count is set only in bindProductData, so the
		// list stays empty until composition data arrives.
		investFundAdapter = new BaseRecyclerAdapter(getBaseActivity(), R.layout.rv_item_currency_invest_fund) {
			@Override
			protected void onBindItem(RecyclerViewHolder holder, final int position) {
				final GoodsPortfolioProductDetail.CompositionCopy composition = compositionList.get(position);
				TextView tvName = (TextView) holder.getView(R.id.tv_name);
				tvName.setText(compositionList.get(position).fundName + "（" + compositionList.get(position).fundCode + "）");
				TextView tvPercent = (TextView) holder.getView(R.id.tv_percent);
				tvPercent.setText(DecimalUtils.formatPercent(composition.percent));

				// Rows alternate between two backgrounds by even or odd position.
				if (position % 2 == 0) {
					holder.getItemView().setBackgroundResource(R.drawable.bg_gray_item);
				} else {
					holder.getItemView().setBackgroundResource(R.drawable.bg_common_item_deep_gray);
				}

				// Tapping a row opens that fund's detail page with its code and name.
				holder.getItemView().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(CurrencyActivity.this, FundDetailActivity.class);
						intent.putExtra("fundCode", composition.fundCode);
						intent.putExtra("fundName", composition.fundName);
						startActivity(intent);
					}
				});
			}
		};
		productList.setHasFixedSize(true);
		productList.setNestedScrollingEnabled(false);
		productList.setAdapter(investFundAdapter);
	}

	@Override
	public void netFinishOk(String operationType, BaseRes res, String tag, boolean cached) {
		// Every successful reply clears the loading view first; the branches below decide whether
		// a dialog or the next step follows.
		hideLoading();
		if (TextUtils.equals(operationType, RequestInfoPythia.GoodsPortfolioProductDetailInfo.getOperationType())) {
			productInfo = (GoodsPortfolioProductDetailInfo) res.body;
			bindProductData();
			// The fresh detail is saved so initData can show it at once on the next visit.
			FinanceJsonCache cache = FinanceJsonCache.getInstance(this);
			cache.setGoodsPortfolioProductDetailInfo(productInfo);
			cache.save();
		} else if (TextUtils.equals(operationType, RequestInfoPythia.MemberCardInfo.getOperationType())) {
			MemberCardInfo memberCardInfo = (MemberCardInfo)res.body;
			// A card counts as bound only when the reply has a non-empty bank number.
			if (memberCardInfo!=null && !TextUtils.isEmpty(memberCardInfo.bankNo)) {
				bankCardBound = "true";
			} else {
				bankCardBound = "false";
			}
			LogUtils.logInfo(TAG, "MemberCardInfo tag : " + tag);
			// A tag other than "init" means the user tapped buy, so the chain goes on to the risk
			// check or stops at the bind-card dialog.
			if(!TextUtils.equals("init", tag)) {
				if (memberCardInfo!=null && !TextUtils.isEmpty(memberCardInfo.bankNo)) {
					checkRiskLevel();
				} else {
					hideLoading();
					showBindCardDialog();
				}
			}
		} else if (TextUtils.equals(RequestInfoPythia.MemberRiskLevel.getOperationType(), operationType)) {
			getBaseActivity().hideLoading();
			GetMemberRiskLevelNew info = (GetMemberRiskLevelNew) res.body;
			if(info != null) {
				riskLevel = info.hasRiskLevel;
				// The level is written to UserPrefs because checkRiskLevel reads it from there,
				// not from the field.
				UserPrefs cookie = UserPrefs.getInstance(this);
				cookie.setHasRiskLevel(info.hasRiskLevel);
				cookie.save();
				LogUtils.logInfo(TAG, "MemberCardInfo tag : " + tag);
				if(!TextUtils.equals("init", tag)) {
					checkRiskLevel();
				}
			} else {
				// An empty body is handed to the shared error handling with fail code 2.
				getBaseActivity().netErr(operationType, 2, "", tag, cached);
			}
		} else if (TextUtils.equals(RequestInfoPythia.TradePortfolioAssistConfirm.getOperationType(), operationType)) {
			preInvestCheck = (PreFundInvestCheck) res.body;
			LogUtils.logInfo(TAG, "PreFundInvestCheck tag : " + tag);
			// Only a buy-flow reply acts; the flags are reset before the popup or compliance step
			// is chosen.
			if(!TextUtils.equals("init", tag)) {
				hideLoading();
				RiskDialogHelper.resetFlags();
				if (preInvestCheck!=null  && !TextUtils.isEmpty(preInvestCheck.popType)) {
					showPopup(preInvestCheck);
				} else {
					showComplianceOrPurchase();
				}
			}
		} else if (TextUtils.equals(operationType, RequestInfoPythia.MemberSrvAccountInfo.getOperationType())) {
			MemberSrvAccountInfo member = (MemberSrvAccountInfo) res.body;
			// With isLogin "1", the account is cached and the real-name check runs; otherwise
			// MemberSignSilence is called with the same tag.
			if (TextUtils.equals("1", member.isLogin)) {
				FinanceJsonCache cache = FinanceJsonCache.getInstance(this);
				cache.setMemberSrvAccountInfo(member);
				cache.save();

				if (TextUtils.isEmpty(member.memberInfo.realName)) {
					hideLoading();
					showRealNameDialog();
				} else {
					// The empty tag makes the card reply continue the chain in the MemberCardInfo
					// branch above.
					MemberCardInfo.request(this, "", false);
				}
			} else {
				MemberSignSilence.memberSignSilence(this, tag, false);
			}
		}
	}

	@Override
	public void netErr(String operationType, int failCode, String message, String tag, boolean cached) {
		// Fail code 1501 on card info is treated as no bound card: during prefetch it is only
		// recorded, and during a buy tap the bind-card dialog opens.
		if(TextUtils.equals(operationType, RequestInfoPythia.MemberCardInfo.getOperationType())
				&& failCode == 1501) {
			if ("init".equals(tag)) {
				bankCardBound = "false";
			} else {
				hideLoading();
				showBindCardDialog();
			}
		}  else if (TextUtils.equals(operationType, RequestInfoPythia.TradePortfolioAssistConfirm.getOperationType())
				&& failCode == 2000
				&& TextUtils.equals("init", tag)) {
			//ignore
		} else {
			super.netErr(operationType, failCode, message, tag, cached);
		}
	}

	/**
	 * 风险提示弹框
	 */
	private void showPopup(final PreFundInvestCheck preFundInvestCheck){
		// The helper is a shared instance, so context, texts, keywords and callback are set again
		// on each call before the dialog is shown.
		RiskDialogHelper riskHelper = RiskDialogHelper.getInstance();
		riskHelper.setContext(CurrencyActivity.this);
		riskHelper.setSecondaryContent(preFundInvestCheck.popText);
		riskHelper.setContent(preFundInvestCheck.popTitle);
		riskHelper.setPopType(preFundInvestCheck.popType);
		riskHelper.setKeywords(preFundInvestCheck.colorList);
		riskHelper.setCallback(new RiskDialogHelper.RiskDialogCallback() {
			@Override
			public void onNext() {
				showComplianceOrPurchase();
			}

			@Override
			public void onRetest() {
				Bundle bundle = new Bundle();
				bundle.putString("requestId","1");
				launchActivity(getBaseActivity(), RiskAssessmentWelcomeActivity.class, bundle, 1005);
			}

			@Override
			public void onCancel() {
			}
		});
		riskHelper.showRiskDialog();
	}

	/**
	 * 展示合规弹框
	 */
	private void showComplianceOrPurchase() {
		// Reads the fund config JSON from AppConfigCache and looks for a rule whose name equals
		// the product's channel code.
		AppConfigCache cache = AppConfigCache.getInstance(this);
		String configStr = cache.getFundInfo();
		JsonParser parser = new JsonParser();
		GetCMSData cmsData = parser.fromJson(configStr, GetCMSData.class);
		if (!TextUtils.isEmpty(channelCode) && cmsData != null && cmsData.ruleInfo != null){
			for (GetCMSData.RuleInfo item : cmsData.ruleInfo){
				// A null entry ends the search and goes straight to purchase, so rules after it
				// are never checked.
				if (item == null){
					goToPurchaseConfirm();
					return;
				}
				// On a match, the rule's hint is kept for the confirmation screen, and the
				// purchase step waits for the dialog's next button; the back button only closes
				// the dialog.
				if (TextUtils.equals(channelCode, item.name)){
					complianceHint = item.hint;
					complianceDialog= new FundComplianceBlurDialog(getBaseActivity());
					complianceDialog.setContent(item.title, item.content, item.nameCN);
					complianceDialog.showIn((RelativeLayout) findViewById(R.id.rl_root));
					complianceDialog.setBackClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							complianceDialog.close();
						}
					});
					complianceDialog.setNextBackgroundResource(R.drawable.bg_btn_red);
					complianceDialog.setNextClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							complianceDialog.close();
							goToPurchaseConfirm();
						}
					});
					return;
				}
			}
		}
		// Reached when no channel code is set, the config is missing or has no rules, or no rule
		// matches.
		goToPurchaseConfirm();
	}

	private void goToPurchaseConfirm() {
		Bundle bundle = new Bundle();
		bundle.putString("poCode", poCode);
		bundle.putString("poName", productInfo.productName);
		if (!TextUtils.isEmpty(complianceHint)){
			bundle.putString("hint",complianceHint);
		}
		// A RESULT_OK for request code 1003 is handled in onActivityResult, which opens MyActivity
		// and finishes this screen.
		launchActivity(getBaseActivity(), PurchaseConfirmActivity.class, bundle, 1003);
	}

	public void bindProductData() {
		findViewById(R.id.scrollView).setVisibility(View.VISIBLE);
		// channelCode is copied here, so the compliance step uses the channel of the latest bound
		// product.
		channelCode = productInfo.channelCode;
		((TextView) findViewById(R.id.tv_product_name)).setText(productInfo.productName);
		((TextView) findViewById(R.id.tv_slogan)).setText(productInfo.slogan);
		((TextView) findViewById(R.id.tv_slogan)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.tv_seven_profit)).setText(productInfo.sevenProfit);
		((TextView) findViewById(R.id.tv_yingmi)).setText(productInfo.strategyProviderDesc);

		((TextView) findViewById(R.id.tv_seven_profit_detail)).setText(productInfo.sevenProfitDesc);

		((TextView) findViewById(R.id.tv_fee_value)).setText(productInfo.feeRate);

		((TextView) findViewById(R.id.tv_into))
				.setText(SpanUtils.highlightColor("现在转入，" + productInfo.profitDate + "即可显示收益。", productInfo.profitDate, Color.parseColor("#FF0000")));

		// The sold label is only ever made visible here when showSaleStatus is "1"; it is never
		// hidden.
		TextView tvSold = (TextView) findViewById(R.id.tv_sold);
		tvSold.setText(productInfo.showSale);
		if (TextUtils.equals("1", productInfo.showSaleStatus)) {
			tvSold.setVisibility(View.VISIBLE);
		}

		// Each description line is followed by a newline, including the last one; a null or empty
		// list gives empty text.
		String profitDescStr = "";
		if (productInfo.profitDesc != null && productInfo.profitDesc.size() > 0) {
			for (String profitDesc : productInfo.profitDesc) {
				profitDescStr += profitDesc + "\n";
			}
		}
		((TextView) findViewById(R.id.tv_profit_desc)).setText(profitDescStr);

		// Without composition data, the list keeps its earlier rows.
		if (productInfo.composition != null && productInfo.composition.composition.size() > 0) {
			compositionList = productInfo.composition.composition;
			investFundAdapter.setItemCount(compositionList.size());
		}

		LinearLayout llImgs = (LinearLayout) findViewById(R.id.ll_imgs);
		if (productInfo.salePointImgs != null && productInfo.salePointImgs.size() > 0) {
			LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// The image children are matched to the URL count. For example, 3 children and 2 URLs
			// removes index 2; 1 child and 3 URLs adds 2 new ImageViews. Then each child loads the
			// URL at its index.
			if (llImgs.getChildCount() > productInfo.salePointImgs.size()) {
				for (int i = llImgs.getChildCount() - 1; i >= productInfo.salePointImgs.size(); i--) {
					llImgs.removeViewAt(i);
				}
			} else {
				for (int i = llImgs.getChildCount(); i < productInfo.salePointImgs.size(); i++) {
					ImageView img = new ImageView(getBaseActivity());
					img.setLayoutParams(imageParams);
					llImgs.addView(img);
				}
			}

			for (int i = 0; i < productInfo.salePointImgs.size(); i++) {
				ImageLoader.with(this)
						.load(productInfo.salePointImgs.get(i))
						.displayMode(ImageLoader.STYLE_CENTER_CROP)
						.into(llImgs.getChildAt(i));
			}
		}

		// The default amount of 10000 passes every check in AmountTextWatcher, and the profit is
		// computed for it straight away.
		amountInput.setText("10000");
		amountInput.setSelection(amountInput.getText().toString().length());
		computeProfit("10000");
		showStrategyDesc();
	}

	/**
	 * A user who is not logged in is sent to login, and a RESULT_OK for LOGIN_FUNDMAO resumes with
	 * checkLoginAndBuy.
	 */
	public void onBuyNow(View view) {
		String cookie = UserPrefs.getInstance(this).getCurrent();
		if (TextUtils.isEmpty(cookie)) {
			Intent it = new Intent(this, LoginEntryActivity.class);
			getBaseActivity().startActivityForResult(it, GlobalConstant.LOGIN_FUNDMAO);
		} else {
			checkLoginAndBuy();
		}
	}

	public void onTradeRule(View view) {
		Intent it = new Intent(this, CurrencyTradeRuleActivity.class);
		it.putExtra("poCode", poCode);
		it.putExtra("productId", productId);
		startActivity(it);
	}

	public void onBalanceRecord(View view) {
		Intent intent = new Intent(getBaseActivity(), RebalanceListActivity.class);
		intent.putExtra("poCode", poCode);
		startActivity(intent);
	}

	public void onComputeProfit(View view) {
		// An empty field leaves the earlier profit figures unchanged.
		if (!TextUtils.isEmpty(amountInput.getText())) {
			computeProfit(amountInput.getText().toString());
		}
	}

	public void share() {
		if (productInfo != null && productInfo.share != null) {
			ShareHelper.getInstance(this).setTitle(productInfo.share.title)
					.setText(productInfo.share.content)
					.setImageUrl(productInfo.share.imgUrl)
					.setUrl(productInfo.share.shareUrl).share();
		}
	}

	/**
	 * The amount must parse as a number, and tenThousandProfit, yuebaoProfit and bankProfit must
	 * be set; bankProfit must contain '%'.
	 */
	private void computeProfit(String amountStr) {
		double amount = Double.parseDouble(amountStr);
		// 一个月收益
		double oneMonthProfit = Double.parseDouble(productInfo.tenThousandProfit) * 30 * amount / 10000;
		((TextView) findViewById(R.id.tv_one_month_profit)).setText(String.format("%.2f", oneMonthProfit) + "元");

		// 其他宝收益
		double otherBaoProfit = Double.parseDouble(productInfo.yuebaoProfit) * 30 * amount / 10000;
		((TextView) findViewById(R.id.tv_other_bao_profit)).setText("某宝：" + String.format("%.2f", otherBaoProfit));

		// 银行活期收益
		double bankProfit = Double.parseDouble(productInfo.bankProfit.substring(0, productInfo.bankProfit.indexOf('%'))) * 30 * amount / 360 / 100;
		((TextView) findViewById(R.id.tv_bank_profit)).setText("银行活期：" + String.format("%.2f", bankProfit));

		((TextView) findViewById(R.id.tv_balance_record)).setText(productInfo.recordCount);

		((TextView) findViewById(R.id.tv_lowest_buy_amount)).setText(productInfo.personalLowestBuyAmount);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK acts. Login resumes the buy chain, 1003 moves to MyActivity, and 1028
		// reloads account info, whose reply continues in netFinishOk.
		if (resultCode == RESULT_OK) {
			if (requestCode == GlobalConstant.LOGIN_FUNDMAO) {
				checkLoginAndBuy();
			} else if (requestCode == 1003) {
				startActivity(new Intent(getBaseActivity(), MyActivity.class));
				finish();
			} else if (requestCode == 1028) {
				showLoading();
				MemberSrvAccountInfo.request(getBaseActivity(), "", false);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Uses the cached account when it shows a login. A missing or logged-out cache triggers an
	 * account request, whose reply re-enters the chain in netFinishOk.
	 */
	private void checkLoginAndBuy() {
		FinanceJsonCache cache = FinanceJsonCache.getInstance(this);
		MemberSrvAccountInfo info = cache.getMemberSrvAccountInfo();
		if (info != null) {
			if (TextUtils.equals("1", info.isLogin)) {
				if (TextUtils.isEmpty(info.memberInfo.realName)) {
					showRealNameDialog();
				} else {
					// A known card state skips the network; null, for example after the bind-card
					// dialog cleared it, requests the card info again.
					if (TextUtils.equals("true", bankCardBound)) {
						checkRiskLevel();
					} else if (TextUtils.equals("false", bankCardBound)) {
						showBindCardDialog();
					} else {
						// bankCardBound 为空时重新请求绑卡信息
						showLoading();
						MemberCardInfo.request(this, "", false);
					}
				}
			} else {
				showLoading();
				MemberSrvAccountInfo.request(this, "", false);
			}
		} else {
			showLoading();
			MemberSrvAccountInfo.request(this, "", false);
		}
	}

	private void checkRiskLevel() {
		// Reads the stored level, not the field. An empty value requests the level with an empty
		// tag, and that reply calls this method again.
		riskLevel = UserPrefs.getInstance(this).getHasRiskLevel();
		if(TextUtils.isEmpty(riskLevel)) {
			showLoading();
			GetMemberRiskLevelNew.requestPythia(getBaseActivity(),"",false);
		} else if(TextUtils.equals("0", riskLevel)) {
			showRiskTestDialog();
		} else {
			checkPreInvest();
		}
	}

	private void checkPreInvest() {
		// A prefetched check is reused. When it is still null it is requested, and the reply is
		// handled in the TradePortfolioAssistConfirm branch of netFinishOk.
		RiskDialogHelper.resetFlags();
		if(preInvestCheck == null) {
			showLoading();
			PreFundInvestCheck.tradePortfolioAssistConfirm(this, poCode, false);
		} else if (!TextUtils.isEmpty(preInvestCheck.popType)) {
			showPopup(preInvestCheck);
		}else {
			showComplianceOrPurchase();
		}
	}

	/**
	 * Confirming opens the risk assessment with request code 1005, the same path as retesting from
	 * the risk popup.
	 */
	private void showRiskTestDialog() {
		MessageDialog mDialog = new MessageDialog(getBaseActivity());
		mDialog.setTitle("温馨提示");
		mDialog.setBottomMessage("根据证监会颁布的管理办法，我们优化了风险测评流程，请先测评再交易。");
		mDialog.setCancelText("取消");
		mDialog.setOkText("立即评测");
		mDialog.setButtonListener(new MessageDialog.ButtonDoubleListener() {
			@Override
			public void OkClick() {
				Bundle bundle = new Bundle();
				bundle.putString("requestId","1");
				launchActivity(getBaseActivity(), RiskAssessmentWelcomeActivity.class, bundle, 1005);
			}

			@Override
			public void CancelClick() {

			}
		});
		mDialog.show();
	}

	private void showBindCardDialog() {
		// 显示银行卡验证dialog
		final MessageDialog mDialog = new MessageDialog(getBaseActivity());
		mDialog.setTitle("温馨提示");
		mDialog.setBottomMessage("您还未绑卡验证，请先至存钱罐绑卡支付¥2.01完成验证。");
		mDialog.setOkText("去验证");
		mDialog.setCancelText("取消");
		mDialog.setButtonListener(new MessageDialog.ButtonDoubleListener() {
			@Override
			public void OkClick() {
				Intent intent = new Intent(getBaseActivity(), SavePotInActivity.class);
				intent.putExtra("savePotJumpToMakeAppointBuy", "savePot_BankCard2FundMao");
				intent.putExtra("isDetail", true);
				intent.putExtra("isBindCard","Yes");
				// Clearing the card state makes the next buy tap fetch card info again, so a card
				// bound on the other screen is picked up.
				bankCardBound = null;
				getBaseActivity().startActivity(intent);
			}

			@Override
			public void CancelClick() {
				mDialog.dismiss();
			}
		});
		mDialog.show();
		// The title view can only be looked up after show(), so it is hidden here.
		mDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
	}

	private void showRealNameDialog() {
		// 显示实名认证dialog
		final MessageDialog mDialog = new MessageDialog(getBaseActivity());
		mDialog.setTitle("温馨提示");
		mDialog.setBottomMessage("请先完成实名，并绑卡验证。");
		mDialog.setOkText("去实名");
		mDialog.setCancelText("取消");
		mDialog.setButtonListener(new MessageDialog.ButtonDoubleListener() {
			@Override
			public void OkClick() {
				Intent intent = new Intent(getBaseActivity(), RealNameIdentificationActivity.class);
				// The real-name screen is started with REAL_NAME_FUNDMAO as its request code.
				getBaseActivity().startActivityForResult(intent, GlobalConstant.REAL_NAME_FUNDMAO);
			}

			@Override
			public void CancelClick() {
				mDialog.dismiss();
			}
		});
		mDialog.show();
		mDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
	}

	/**
	 * Keeps the amount field valid by saving the text before each edit and putting it back when
	 * the result breaks a rule.
	 */
	class AmountTextWatcher implements TextWatcher {
		private StringBuilder previousText;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			previousText = new StringBuilder(s);
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			String amount = s.toString();
			// A lone "0" is cleared instead of reverted, so typing 0 first leaves the field empty.
			if (amount.length() == 1 && "0".equals(amount)) {
				s.clear();
				return;
			}

			if (hasMultipleDots(amount)
					|| hasTooManyDecimals(amount)
					|| isDotOnly(amount)
					|| hasExtraLeadingZeros(amount)
					|| integerPartTooLong(amount)) {
				// Setting the text here runs this watcher again; the restored text passed the
				// checks before, so it is left as is and the cursor moves to the end.
				amountInput.setText(previousText.toString());
				amountInput.setSelection(amountInput.getText().length());
			}
		}

		private boolean hasMultipleDots(String amount) {
			return amount.indexOf(".") != amount.lastIndexOf(".");
		}

		private boolean hasTooManyDecimals(String amount) {
			// More than two digits after the dot is rejected: "1.234" has its dot at 1, which is
			// less than 5-3 = 2.
			return amount.contains(".") && amount.indexOf(".") < amount.length() - 3;
		}

		private boolean integerPartTooLong(String amount) {
			// At most 7 integer digits: "12345678" (length 8, no dot) or a dot at index 8 or later
			// is rejected, while "1234567.5" passes.
			return amount.indexOf(".") >= 8 || amount.indexOf(".") == -1 && amount.length() > 7;
		}

		private boolean isDotOnly(String amount) {
			return ".".equals(amount);
		}

		private boolean hasExtraLeadingZeros(String amount) {
			// Only the first two characters are checked, so "00…" is rejected while "05" is
			// accepted here.
			int leadingZeros = 0;
			if(amount.length() > 1) {
				leadingZeros = (amount.charAt(0) == '0' ? 1 : 0) + (amount.charAt(1) == '0' ? 1 : 0);
			}
			return leadingZeros > 1;
		}
	}

	private void showStrategyDesc() {
		String strategyDesc = productInfo.strategyDesc;
		// The text gets "更多 " plus two more characters; the icon span covers those last two, and
		// the click span covers everything after strategyDesc.
		SpannableString sp = new SpannableString(strategyDesc + "更多 ss");

		Drawable d = getResources().getDrawable(R.mipmap.icon_blue_triangle);
		int l = 0;
		// The icon is drawn 2dp lower than its intrinsic top.
		int t = DisplayUtils.dpToPx(2.0F);
		int r = d.getIntrinsicWidth();
		int b = d.getIntrinsicHeight();
		d.setBounds(l, t, r, b);

		sp.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), (strategyDesc + "更多 ").length(), sp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp.setSpan(new LinkTextHelper.LinkSpan(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getBaseActivity(), WebViewH5Activity.class);
				intent.putExtra("URL", productInfo.moreUrl);
				startActivity(intent);
			}
		}), strategyDesc.length(), (strategyDesc + "更多 ss").length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		TextView tvStrategyDesc = (TextView) findViewById(R.id.tv_strategy_desc);
		tvStrategyDesc.setText(sp);
		// LinkMovementMethod lets the click span react to taps, and the transparent highlight
		// hides the tap highlight.
		tvStrategyDesc.setMovementMethod(LinkMovementMethod.getInstance());
		tvStrategyDesc.setHighlightColor(getResources().getColor(android.R.color.transparent));
	}
}
