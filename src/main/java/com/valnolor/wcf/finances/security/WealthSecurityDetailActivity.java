/*
 * Shows one security asset's holdings for the product, category and fund code passed in the
 * intent, and puts the buy and redeem buttons behind a chain of checks. onCreate binds views,
 * reads the extras and requests the asset detail, and netFinishOk routes each network response by
 * operation type, either filling the screen or moving the trade flow on. A button press stores
 * action. Buying then passes the stored risk level, a possible assessment prompt and a server
 * pre-invest check, while redeeming starts at the compliance check. Both paths end in
 * proceedToTrade, which opens the purchase or redeem screen, and those screens' results are passed
 * back to the caller before this activity finishes.
 */
package com.valnolor.wcf.finances.security;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.fund.model.GetCMSData;
import com.valnolor.wcf.finances.fund.model.PreFundInvestCheck;
import com.valnolor.wcf.finances.risk.RiskAssessmentWelcomeActivity;
import com.valnolor.wcf.finances.risk.model.GetMemberRiskLevelNew;
import com.valnolor.wcf.finances.security.model.GetSecurityAssetDetail;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.BlurDialog;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.FundComplianceBlurDialog;
import com.valnolor.wcf.widget.NoNetView;
import com.valnolor.wcf.widget.RateTextView;
import com.valnolor.wcf.widget.YingmiSellerDescView;

import java.util.ArrayList;

import unnamed.AppConfigCache;
import unnamed.DisplayUtils;
import unnamed.JsonConverter;
import unnamed.MessageDialog;
import unnamed.RiskDialogHelper;
import unnamed.UserPrefs;

public class WealthSecurityDetailActivity extends BaseActivity {
	/**
	 * The three intent extras read in initData; they are forwarded unchanged to every screen
	 * opened from here, and also feed the detail and pre-invest requests.
	 */
	private String productId;
	private String categoryId;
	private String fundCode;
	private CTitle titleView;
    //昨日涨跌title
    private TextView yesterdayUpOrDownDescView;
    //昨日涨跌value
    private TextView yesterdayUpOrDownValueView;
    private TextView totalFundsMoneyView;
    private TextView holdMoneyTitleView;
    private TextView holdMoneyValueView;
    private TextView waitForEndIncomeTitleView;
    private TextView waitForEndIncomeValueView;
    private TextView subscribeTitleView;
    private TextView subscribeValueView;
    private TextView redeemTitleView;
    private TextView redeemValueView;
    private RateTextView totalFundsMoneyValueView;
	private YingmiSellerDescView sellerDescView;
	private Button purchaseButton, redeemButton;
	
	/**
	 * Kept in a field so its own Back and Next listeners can detach it.
	 */
	private FundComplianceBlurDialog complianceDialog;

    private NoNetView noNetView;
    /**
     * Starts empty, so checkComplianceRule skips the rule scan until a detail response has filled
     * it.
     */
    private String sellerDesc = "";
    /**
     * Copy of the stored has-risk-level flag: empty means unknown and triggers a server lookup,
     * "0" means not yet assessed, anything else lets the invest flow continue.
     */
    private String riskLevel;
    /**
     * Either "INVEST" or "REDEEM", set by the button handlers; it outlives the asynchronous checks
     * so proceedToTrade knows which screen to open.
     */
    private String action;
	/**
	 * Hint of the last compliance rule that matched; it is passed on as an extra when not empty.
	 */
	private String hint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wealth_security_detail_activity);
		GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_SECURITY_DETAIL);
		initView();
		// Must run before request, which sends productId and categoryId.
		initData();
		request();
	}

	@Override
	public void initView() {
		titleView = (CTitle) findViewById(R.id.title);
        titleView.setRightBtnClick(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
		            Intent intent = new Intent(WealthSecurityDetailActivity.this, SecurityProductDetailActivity.class);
		            intent.putExtra("productId", productId);
		            intent.putExtra("categoryId", categoryId);
		            intent.putExtra("fundCode", fundCode);
		            // Shares request code 1059 with the redeem screen, so onActivityResult handles
		            // both results the same way.
		            startActivityForResult(intent, 1059);
	            }
            });

		totalFundsMoneyView = (TextView) findViewById(R.id.totalFundsMoney);//总资产
		totalFundsMoneyValueView = (RateTextView) findViewById(R.id.totalFundsMoneyValue);

        yesterdayUpOrDownDescView = (TextView) findViewById(R.id.yesterday_upordown_desc);//昨日涨跌
        yesterdayUpOrDownValueView = (TextView) findViewById(R.id.yesterday_upordown_value);//昨日涨跌

		holdMoneyTitleView = (TextView) findViewById(R.id.hold_money_title);//持有金额Title
		holdMoneyValueView = (TextView) findViewById(R.id.hold_money_value);//持有金额value

		waitForEndIncomeTitleView = (TextView) findViewById(R.id.waitfor_end_income_title);//待结束收益Title
		waitForEndIncomeValueView = (TextView) findViewById(R.id.waitfor_end_income_value);//待结束收益value

		subscribeTitleView = (TextView) findViewById(R.id.subscribe_title);//申购Title
		subscribeValueView = (TextView) findViewById(R.id.subscribe_value);//申购value

		redeemTitleView = (TextView) findViewById(R.id.funds_detail_redeem_title);//赎回Title
		redeemValueView = (TextView) findViewById(R.id.funds_detail_redeem_value);//赎回value

		sellerDescView = (YingmiSellerDescView) findViewById(R.id.sellerDesc);
		purchaseButton = (Button) findViewById(R.id.purchase_btn);
		redeemButton = (Button) findViewById(R.id.redeem_btn);
		// Both buttons stay disabled until showDetail applies the server's button states.
		purchaseButton.setEnabled(false);
		redeemButton.setEnabled(false);
	}

	@Override
	public void initData() {
		productId = getIntent().getStringExtra("productId");
		categoryId = getIntent().getStringExtra("categoryId");
		fundCode = getIntent().getStringExtra("fundCode");

	}

	@Override
	public void request() {
		showLoading("");
		GetSecurityAssetDetail.getSecurityAssetDetail(this, productId, categoryId);
	}

	@Override
	public void netErr(String operationType, int requestId, String errStr, String errCode, boolean isShowError) {
		hideLoading();
		if(RequestInfo.GET_SECURITY_ASSET_DETAIL.getOperationType().equals(operationType)) {
			// Id 1 means a full-screen failure and shows the retry view; netFinishOk also uses id
			// 1 for non-success head codes. Other ids hide that view and use the base handling.
			if(requestId == 1) {
				if(noNetView == null) {
					noNetView = new NoNetView(this);
					noNetView.setRefresh(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							request();
						}
					});
					// Created once; later failures only make the same view visible again.
					noNetView.showIn(this);
				} else {
					noNetView.setVisibility(View.VISIBLE);
				}
			} else {
                if(noNetView != null) {
                    noNetView.setVisibility(View.GONE);
                }
                super.netErr(operationType, requestId, errStr, errCode, isShowError);
            }
		} else {
			super.netErr(operationType, requestId, errStr, errCode, isShowError);
		}
	}

	@Override
	public void netFinishOk(String operationType, BaseRes res, String LoginStr, boolean isShowLogin) {
		hideLoading();
        if(noNetView != null) {
            noNetView.setVisibility(View.GONE);
        }
		if(RequestInfo.GET_SECURITY_ASSET_DETAIL.getOperationType().equals(operationType)) {
			if(res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				if(res.body != null) {
					showDetail((GetSecurityAssetDetail) res.body);
				} else {
					networkResultErr(res.head.msg);
				}
			} else {
				// A non-success head code is handled like a load failure with id 1, so the retry
				// view appears; LoginStr is passed as both the error text and the code.
				netErr(operationType, 1, LoginStr, LoginStr, true);
			}
		} else if (RequestInfo.GetMemberRiskLevelNew.getOperationType().equals(operationType)) {
			GetMemberRiskLevelNew getMemberRiskLevelNew = (GetMemberRiskLevelNew) res.body;
			if (getMemberRiskLevelNew != null) {
				riskLevel = getMemberRiskLevelNew.hasRiskLevel;
				UserPrefs prefs = UserPrefs.getInstance(this);
				// Saved before checkRiskLevel runs, because that method reads the level from
				// prefs, not from this response.
				prefs.setHasRiskLevel(getMemberRiskLevelNew.hasRiskLevel);
				prefs.commit2();

				checkRiskLevel();
			}
		} else if (RequestInfo.PreFundInvestCheck.getOperationType().equals(operationType)) {
            hideLoading();
            PreFundInvestCheck preFundInvestCheck = ((PreFundInvestCheck) res.body);
			// Flags are reset on every pre-invest response, whether or not a popup follows.
			RiskDialogHelper.resetFlags();
			if(preFundInvestCheck != null && !TextUtils.isEmpty(preFundInvestCheck.popType)) {
				showPreInvestPopup(preFundInvestCheck);
			} else {
				checkComplianceRule();
			}
		}
	}

	private void dispatchAction() {
		if (TextUtils.equals(action, "INVEST")) {
			// Only buying goes through the risk checks; redeeming goes straight to the compliance
			// rules.
			checkRiskLevel();
		} else if (TextUtils.equals(action, "REDEEM")) {
			checkComplianceRule();
		}
	}

	private void checkRiskLevel() {
        UserPrefs prefs = UserPrefs.getInstance(this);
        riskLevel = prefs.getHasRiskLevel();
        // For example, a stored "3" goes straight to the pre-invest check, while an empty value
        // waits for the server answer, which netFinishOk saves before calling this method again.
        if (TextUtils.isEmpty(riskLevel)) {
            GetMemberRiskLevelNew.request(getBaseActivity(), "", false);
        } else if (TextUtils.equals("0", riskLevel)) {
            //去风测
            showRiskAssessmentDialog();
        } else {//有风险等级
            requestPreFundInvestCheck();
        }
	}

	private void showRiskAssessmentDialog() {
		MessageDialog dialog = new MessageDialog(getBaseActivity());
		dialog.setTitle("温馨提示");
		dialog.setBottomMessage("根据证监会颁布的管理办法，我们优化了风险测评流程，请先测评再交易。");
		dialog.setCancelText("取消");
		dialog.setOkText("立即评测");
		dialog.setButtonListener(new MessageDialog.ButtonListener() {
			@Override
			public void OkClick() {
				Intent intent = new Intent(getBaseActivity(), RiskAssessmentWelcomeActivity.class);
				intent.putExtra("requestId", "0");
				// Request code 1052: a RESULT_OK from the assessment makes onActivityResult resume
				// at the pre-invest check.
				getBaseActivity().startActivityForResult(intent, 1052);
			}

			@Override
			public void CancelClick() {

			}
		});
		dialog.show();
	}

	private void requestPreFundInvestCheck() {
		showLoading();
		// Its answer arrives in the PreFundInvestCheck branch of netFinishOk.
		PreFundInvestCheck.preFundInvestCheck(this, fundCode);
	}

	private void showPreInvestPopup(PreFundInvestCheck body) {
		// Shared instance; each setter replaces the content left by an earlier popup.
		RiskDialogHelper riskDialogHelper = RiskDialogHelper.getInstance();
		riskDialogHelper.setContext(this);
		riskDialogHelper.setSecondaryContent(body.popText);
		riskDialogHelper.setContent(body.popTitle);
		riskDialogHelper.setPopType(body.popType);
		riskDialogHelper.setKeywords(body.colorList);
		riskDialogHelper.setCallback(new RiskDialogHelper.RiskDialogCallback() {
			@Override
			public void onCancel() {

			}

			@Override
			public void onRetest() {//跳转风测
				Intent intent = new Intent(WealthSecurityDetailActivity.this.getBaseActivity(), RiskAssessmentWelcomeActivity.class);
				intent.putExtra("requestId", "0");
				WealthSecurityDetailActivity.this.getBaseActivity().startActivityForResult(intent, 1052);
			}

			@Override
			public void onNext() {
	            // Only Next continues the flow; Cancel leaves the trade unstarted with action
	            // still set.
	            checkComplianceRule();
			}
		});
		riskDialogHelper.showRiskDialog();
	}

	private void showDetail(GetSecurityAssetDetail body) {
		titleView.setCenterText(body.fullName);
		showTops(body.tops);
        // Expects showInfo to hold at least four entries, in the order held amount, pending
        // income, subscribe, redeem; a shorter list makes get throw.
        holdMoneyTitleView.setText(body.showInfo.get(0).title);
        holdMoneyValueView.setText(body.showInfo.get(0).value);
        waitForEndIncomeTitleView.setText(body.showInfo.get(1).title);
        waitForEndIncomeValueView.setText(body.showInfo.get(1).value);
        subscribeTitleView.setText(body.showInfo.get(2).title);
        subscribeValueView.setText(body.showInfo.get(2).value);
        redeemTitleView.setText(body.showInfo.get(3).title);
        redeemValueView.setText(body.showInfo.get(3).value);
		sellerDesc = body.sellerDesc;
		sellerDescView.setText(sellerDesc);
		sellerDescView.setUrl(this, body.yingmiDetailUrl);
		// Only an exact "Y" enables a button; null or any other value keeps it disabled.
		if ("Y".equals(body.purchaseButtonState)) {
			purchaseButton.setEnabled(true);
		} else {
			purchaseButton.setEnabled(false);
		}
		if ("Y".equals(body.redeemButtonState)) {
			redeemButton.setEnabled(true);
		} else {
			redeemButton.setEnabled(false);
		}
	}

    private void showTops(ArrayList<GetSecurityAssetDetail.Tops> tops) {
        // An empty or null list leaves the header at its layout defaults.
        if(tops == null || tops.size() == 0) {
            return;
        } else {
            totalFundsMoneyView.setText(tops.get(0).title);
            this.totalFundsMoneyValueView.setText(tops.get(0).value);
	        // With one entry only the total is shown and the split line is hidden; with two, the
	        // yesterday row is filled only when both title and value are non-empty.
	        if (tops.size() < 2) {
	        	findViewById(R.id.line_split_stock).setVisibility(View.GONE);
	        } else if (TextUtils.isEmpty(tops.get(1).title) || TextUtils.isEmpty(tops.get(1).value)) {
		        //空的别显示
    		} else {
	        	yesterdayUpOrDownDescView.setText(tops.get(1).title);
	        	yesterdayUpOrDownValueView.setText(tops.get(1).value);
	        }
        }
    }


	/**
	 * 弹层问号点击处理
	 * @param view
	 */
	public void onProblem(View view) {
		BlurDialog dialog = new BlurDialog(this);
		dialog.setTextGravity(Gravity.LEFT);
		dialog.setTextMarginTop(DisplayUtils.dpToPx(150.0f));
		dialog.setTextContent("累计收益的说明：\n资管产品收益在每个周期结束后将以现金分红的型式发放至您的存钱罐账户。");
		// The dialog draws over the root RelativeLayout, so the layout root must be that type.
		dialog.attachTo((RelativeLayout) findViewById(R.id.rootView));
	}

	private void checkComplianceRule() {
		AppConfigCache cache = AppConfigCache.getInstance(this);
		String complianceRule = cache.getFundInfo();
		// The rules come from the fund info JSON held in the app config cache.
		GetCMSData getCMSData = new JsonConverter().fromJson(complianceRule, GetCMSData.class);
		// With no seller text, no parsed config or no rule list, the trade opens directly without
		// a dialog.
		if(TextUtils.isEmpty(sellerDesc) || getCMSData == null || getCMSData.ruleInfo == null) {
			proceedToTrade();
			return;
		}
		for(GetCMSData.RuleInfo info : getCMSData.ruleInfo) {
			// A null entry ends the scan and opens the trade without checking later rules.
			if(info == null) {
				proceedToTrade();
				return;
			}
			// The first rule whose nameCN occurs in sellerDesc wins; for example a sellerDesc of
			// "Sold by X Ltd" matches a rule named "X" and shows its dialog instead of trading.
			if(sellerDesc.contains(info.nameCN)) {
				hint = info.hint;
				complianceDialog = new FundComplianceBlurDialog(this);
				complianceDialog.setDialogText(info.title, info.content, info.nameCN);
				complianceDialog.attachTo((RelativeLayout) findViewById(R.id.rootView));
				complianceDialog.setBackClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						complianceDialog.detach();
					}
				});
				complianceDialog.setNextClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						complianceDialog.detach();
						// Next detaches the dialog and starts the trade; Back only detaches it.
						proceedToTrade();
					}
				});
				return;
			}
		}
		proceedToTrade();
	}

	private void proceedToTrade() {
		// If action is still null, nothing opens.
		if (TextUtils.equals(action, "INVEST")) {
			onPurchase();
		} else if (TextUtils.equals(action, "REDEEM")) {
			onRedeem();
		}
	}

	public void onPurchaseBtn(View v) {
		action = "INVEST";
		dispatchAction();
	}

	private void onPurchase() {
		Intent purchaseIntent = new Intent(this, SecurityPurchaseActivity.class);
		purchaseIntent.putExtra("fundCode", fundCode);
		purchaseIntent.putExtra("categoryId", categoryId);
		purchaseIntent.putExtra("productId", productId);
		if (!TextUtils.isEmpty(hint)) {
			purchaseIntent.putExtra("hint", hint);
		}
		startActivityForResult(purchaseIntent, GlobalConstant.SECURITY_TO_BUY);
	}

	public void onRedeemBtn(View v) {
		action = "REDEEM";
		dispatchAction();
	}

	private void onRedeem() {
		Intent intent = new Intent(this, WealthSecurityRedeemActivity.class);
		intent.putExtra("productId", productId);
		intent.putExtra("categoryId", categoryId);
		intent.putExtra("fundCode", fundCode);
		if (!TextUtils.isEmpty(hint)) {
			intent.putExtra("hint", hint);
		}
		startActivityForResult(intent, 1059);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// When the purchase, redeem or product screen ends with RESULT_OK or result 100007, that
		// code is handed to the caller and this screen closes.
		if ((requestCode == 1059
				|| requestCode == GlobalConstant.SECURITY_TO_BUY)
				&& (resultCode == RESULT_OK || resultCode == 100007)) {
			setResult(resultCode);
			finish();
		} else if(requestCode == 1052
				&& resultCode == RESULT_OK) {
			// After a completed assessment, the invest flow resumes at the server pre-invest
			// check, not at the stored risk level.
			requestPreFundInvestCheck();
		}
	}

}
