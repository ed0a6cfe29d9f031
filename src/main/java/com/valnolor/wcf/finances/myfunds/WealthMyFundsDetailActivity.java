/*
 * Shows one fund holding and routes the buttons for buying, redeeming, auto-invest and dividend
 * changes through a chain of checks. On start, one detail request fills the header, the rows and
 * the seller text from its lists. A button only stores operationType and calls dispatchOperation.
 * From there the flow can pass through a bank card check, the risk level (read from prefs or
 * fetched), a pre-invest check popup and a compliance dialog, before proceedOperation opens the
 * target screen. Network replies arrive in netFinishOk, keyed by request type. Results from child
 * screens arrive in onActivityResult, which resumes the chain or reloads.
 */
package com.valnolor.wcf.finances.myfunds;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.fund.FundAutoInvestmentActivity;
import com.valnolor.wcf.finances.fund.FundAutoInvestmentResultActivity;
import com.valnolor.wcf.finances.fund.FundDetailActivity;
import com.valnolor.wcf.finances.fund.FundPurchaseActivity;
import com.valnolor.wcf.finances.fund.model.GetCMSData;
import com.valnolor.wcf.finances.fund.model.PreFundInvestCheck;
import com.valnolor.wcf.finances.fund.model.QueryIntellectConfig;
import com.valnolor.wcf.finances.fund.redeem.FundRedeemActivity;
import com.valnolor.wcf.finances.myfunds.model.GetFundInvestDetail;
import com.valnolor.wcf.finances.risk.RiskAssessmentWelcomeActivity;
import com.valnolor.wcf.finances.risk.model.GetMemberRiskLevelNew;
import com.valnolor.wcf.my.bankcard.CardBindingActivity;
import com.valnolor.wcf.my.bankcard.model.GetBankCardList;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.BlurDialog;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.FundComplianceBlurDialog;
import com.valnolor.wcf.widget.RateTextView;
import com.valnolor.wcf.widget.YingmiSellerDescView;

import java.io.Serializable;
import java.util.List;

import unnamed.DisplayUtils;
import unnamed.AppConfigCache;
import unnamed.JsonParser;
import unnamed.MessageDialog;
import unnamed.RiskDialogHelper;
import unnamed.UserPrefs;

/**
 * The fields hold bound views, values read from the launching intent, and flow state that lives
 * across asynchronous steps: operationType, hint and the last detail response's values.
 */
public class WealthMyFundsDetailActivity extends BaseActivity {

    private CTitle titleBar;
    private Button redeemButton;
    private Button subscribeButton;
    private Button automaticInvestmentButton;

    private RateTextView totalFundsMoneyValue;
    private RateTextView accumulatedIncomeValue;
    private TextView sevenDayIncomeRateValue;
    private TextView yesterdayUpOrDownValue;
    private TextView thousandIncomeValue;
    private TextView holdMoneyValue;
    private TextView waitForEndIncomeValue;
    private TextView subscribeValue;
    private TextView redeemValue;

    private TextView totalFundsMoneyTitle;
    private TextView accumulatedIncomeTitle;
    private TextView sevenDayIncomeRateTitle;
    private TextView yesterdayUpOrDownTitle;
    private TextView thousandIncomeTitle;
    private TextView holdMoneyTitle;
    private TextView waitForEndIncomeTitle;
    private TextView subscribeTitle;
    private TextView redeemTitle;
    private RelativeLayout accumulatedIncomeLayout;

    private RelativeLayout transparentRightLayout;
    private ImageView suspensionPointsImage;
    private View popupView;
    private PopupWindow popupWindow;
    private TextView dividendMethodTitle;
    private TextView dividendMethodDesc;

    /**
     * fundCode, productId, businessId, categoryId and isMonetary come from intent extras in
     * initData. A successful detail response then replaces productId and categoryId with the
     * server's values.
     */
    private String fundCode;
    private String productId;
    private String businessId;
    private String categoryId;
    private String isMonetary;
    private String currentDivident;
    private String fullName;
    /**
     * Starts as "" so that checkCompliance skips the rule scan until a detail response has set a
     * seller description.
     */
    private String sellerDesc = "";
    private String riskLevel;
    /**
     * Kept from the detail response so onActivityResult can decide whether to disable auto-invest
     * after an auto-invest plan is closed.
     */
    private String purchaseButtonState;
    /**
     * Set from each detail response. currentDivident is copied from it only for non-monetary
     * funds, and both feed the dividend popup and openDividend.
     */
    private GetFundInvestDetail.FundDividentVo dividendVo;
    private FundComplianceBlurDialog complianceDialog;
    /**
     * Set only when a compliance rule matches and never cleared, so once set it is forwarded to
     * every later purchase, redeem, auto-invest or dividend screen.
     */
    private String hint;

    /**
     * One of "REDEEM", "INVEST", "AUTOINVEST" or "Dividends". It is kept in a field because the
     * checks finish in later callbacks, and proceedOperation reads it to pick the final screen.
     */
    private String operationType;

    /**
     * Runs initData before request so the detail call has the productId and categoryId extras.
     * Runs initTitleBar and initView before it too, because the response writes into those views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wealth_funds_detail_activity);
        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_FUND_DETAIL);

        initData();
        initTitleBar();
        initView();
        request();
    }

    /**
     * The redeem flow of a fund: "Y" (monetary) redeems by the monetary flow, anything else by the
     * non-monetary one.
     */
    public static String getFlowId(String isMonetary) {
        // The literal is the receiver of equals, so a null isMonetary is handled and takes the
        // non-monetary flow, as do "N" and any other value.
        return "Y".equals(isMonetary) ? com.valnolor.wcf.finances.trade.PayGlobalInfo.FLOW_FUND_REDEEM_WITHCARD
                : com.valnolor.wcf.finances.trade.PayGlobalInfo.FLOW_NOT_FUND_REDEEM_WITHCARD;
    }

    @Override
    public void initData() {
        super.initData();
        // Extras missing from the intent leave these fields null. A null isMonetary then gets the
        // non-monetary layout below.
        productId = getIntent().getStringExtra("productId");
        businessId = getIntent().getStringExtra("businessId");
        categoryId = getIntent().getStringExtra("categoryId");
        isMonetary = getIntent().getStringExtra("isMonetary");
        fundCode = getIntent().getStringExtra("fundCode");
        RelativeLayout transparent_money = (RelativeLayout) findViewById(R.id.transparent_money);
        RelativeLayout transparent_stock = (RelativeLayout) findViewById(R.id.transparent_stock);
        if ("Y".equals(isMonetary)) {
            transparent_money.setVisibility(View.VISIBLE);
            transparent_stock.setVisibility(View.GONE);
        } else {
            transparent_money.setVisibility(View.GONE);
            transparent_stock.setVisibility(View.VISIBLE);
            // Only the non-monetary layout gets a tap target on its left block, which opens the
            // history screen for this fundCode.
            findViewById(R.id.content_left).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent i2 = new Intent(WealthMyFundsDetailActivity.this,
                            WealthMyFundsHistoryActivity.class);
                    i2.putExtra("fundCode", fundCode);
                    startActivity(i2);
                }
            });
        }
    }

    @Override
    public void request() {
        super.request();
        // The loading indicator is hidden again in the GET_FUND_INVEST_DETAIL branch of
        // netFinishOk.
        showLoading("");
        GetFundInvestDetail.getFundInvestDetail(this, productId, categoryId);
    }

    @Override
    public void initView() {
        // Binds the header, row and button views that netFinishOk later fills. Each button only
        // records its operation and calls dispatchOperation, so all gating happens afterwards.
        totalFundsMoneyTitle = (TextView) findViewById(R.id.totalFundsMoney);
        totalFundsMoneyValue = (RateTextView) findViewById(R.id.totalFundsMoneyValue);
        sevenDayIncomeRateTitle = (TextView) findViewById(R.id.funds_detail_7income_rate);
        sevenDayIncomeRateValue = (TextView) findViewById(R.id.funds_detail_7income_rate_value);

        transparentRightLayout = (RelativeLayout) findViewById(R.id.transparent_right);
        thousandIncomeTitle = (TextView) findViewById(R.id.funds_detail_thousand_income);
        thousandIncomeValue = (TextView) findViewById(R.id.funds_detail_thousand_income_value);
        yesterdayUpOrDownTitle = (TextView) findViewById(R.id.yesterday_upordown_desc);
        yesterdayUpOrDownValue = (TextView) findViewById(R.id.yesterday_upordown_value);
        holdMoneyTitle = (TextView) findViewById(R.id.hold_money_title);
        holdMoneyValue = (TextView) findViewById(R.id.hold_money_value);
        waitForEndIncomeTitle = (TextView) findViewById(R.id.waitfor_end_income_title);
        waitForEndIncomeValue = (TextView) findViewById(R.id.waitfor_end_income_value);
        subscribeTitle = (TextView) findViewById(R.id.subscribe_title);
        subscribeValue = (TextView) findViewById(R.id.subscribe_value);
        redeemTitle = (TextView) findViewById(R.id.funds_detail_redeem_title);
        redeemValue = (TextView) findViewById(R.id.funds_detail_redeem_value);

        accumulatedIncomeLayout = (RelativeLayout) findViewById(R.id.accumulated_income_layout);
        accumulatedIncomeTitle = (TextView) findViewById(R.id.accumulated_income_title);
        accumulatedIncomeValue = (RateTextView) findViewById(R.id.accumulated_income_value);

        redeemButton = (Button) findViewById(R.id.btn_redeem);
        redeemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operationType = "REDEEM";
                dispatchOperation();
            }
        });

        subscribeButton = (Button) findViewById(R.id.btn_subscribe);
        subscribeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                operationType = "INVEST";
                dispatchOperation();
            }
        });

        findViewById(R.id.trade_record_layout).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GAMethod.gaEvent(getBaseActivity(),
                        GAEvents.APP_CLICK_WEALTH_FUND_TRANSACTION_REACORD);
                // With no productId the tap does nothing beyond logging the event.
                if (!TextUtils.isEmpty(productId)) {
                    Intent intent = new Intent(WealthMyFundsDetailActivity.this,
                            WealthMyFundQueryTransactionActivity.class);
                    intent.putExtra("businessId", businessId);
                    intent.putExtra("productId", productId);
                    intent.putExtra("categoryId", categoryId);
                    intent.putExtra("fundCode", fundCode);
                    startActivity(intent);
                }
            }
        });

        automaticInvestmentButton = (Button) findViewById(R.id.btn_automatic_investment);
        automaticInvestmentButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                operationType = "AUTOINVEST";
                dispatchOperation();
            }
        });
    }

    /**
     * Picks the first check for the stored operation. Auto-invest starts with the bank card list,
     * whose reply arrives in netFinishOk. Purchase starts with the risk level. Redeem and dividend
     * changes skip both and go straight to the compliance step.
     */
    private void dispatchOperation() {
        if (TextUtils.equals(operationType, "AUTOINVEST")) {
            showLoading();
            GetBankCardList.getBankCardList(getBaseActivity());
        } else if (TextUtils.equals(operationType, "INVEST")) {
            checkRiskLevel();
        } else if (TextUtils.equals(operationType, "REDEEM")
                || TextUtils.equals(operationType, "Dividends")) {
            checkCompliance();
        }
    }

    /**
     * Final step for "INVEST". The purchase screen takes its ids under the keys "fProductId" and
     * "fCategoryId", unlike the redeem screen's "productId" and "categoryId".
     */
    private void openPurchase() {
        Intent intent = new Intent(WealthMyFundsDetailActivity.this, FundPurchaseActivity.class);
        intent.putExtra("businessId", businessId);
        intent.putExtra("fProductId", productId);
        intent.putExtra("fCategoryId", categoryId);

        intent.putExtra("fundCode", fundCode);
        if (!TextUtils.isEmpty(hint)) {
            intent.putExtra("hint", hint);
        }
        startActivity(intent);
    }

    private void openRedeem() {
        Intent redeem = new Intent(WealthMyFundsDetailActivity.this, FundRedeemActivity.class);
        redeem.putExtra("productId", productId);
        redeem.putExtra("businessId", businessId);
        redeem.putExtra("fundCode", fundCode);
        redeem.putExtra("categoryId", categoryId);
        if (!TextUtils.isEmpty(hint)) {
            redeem.putExtra("hint", hint);
        }
        // Request code 0x0401 is matched in onActivityResult, where result codes 100008 and 100007
        // are passed up to this screen's caller before it finishes.
        startActivityForResult(redeem, 0x0401);
    }

    /**
     * The left button closes the screen. The right button opens the fund's product page with the
     * same ids and the monetary flag.
     */
    private void initTitleBar() {
        titleBar = (CTitle) findViewById(R.id.title);
        titleBar.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleBar.setRightBtnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_FUND_JUMP_TO_FUND);
                Intent intent = new Intent(WealthMyFundsDetailActivity.this,
                        FundDetailActivity.class);
                intent.putExtra("fProductId", productId);
                intent.putExtra("fCategoryId", categoryId);
                intent.putExtra("isMonetary", isMonetary);
                intent.putExtra("fundCode", fundCode);
                startActivity(intent);
            }
        });

    }

    /**
     * Each branch needs both the request code and the result code to match; any other pair is
     * ignored. Closing an auto-invest plan disables the auto-invest button again only when
     * purchases are not allowed ("Y" enables them). Returning from a risk assessment goes straight
     * to the pre-invest check, without re-reading the stored level.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (0x0401 == requestCode && resultCode == 100008) {
            setResult(resultCode, data);
            finish();
        } else if (0x0401 == requestCode && resultCode == 100007) {
            setResult(resultCode, data);
            finish();
        } else if (GlobalConstant.DIVIDEND_CHANGE == requestCode && resultCode == RESULT_OK) {
            // A confirmed dividend change reloads the whole detail so the popup shows the new
            // method.
            request();
        } else if (requestCode == GlobalConstant.CARD_BIND && resultCode == RESULT_OK) {
            // After a card is bound the auto-invest chain resumes at the risk step, as if the card
            // list had come back non-null.
            checkRiskLevel();
        } else if (requestCode == GlobalConstant.AUTO_INVEST && resultCode == GlobalConstant.CLOSE_SUCCESS) {
            if (!TextUtils.equals("Y", purchaseButtonState)) {
                automaticInvestmentButton.setEnabled(false);
            }
        } else if (requestCode == GlobalConstant.FUND_RISKASSESSMENT && resultCode == RESULT_OK) {
            requestPreFundInvestCheck();
        }
    }

    /**
     * Asks for this fund's auto-invest configuration. The reply's configId in netFinishOk decides
     * between the existing-plan screen and the setup screen.
     */
    private void requestIntellectConfig() {
        showLoading("");
        QueryIntellectConfig.queryIntellectConfig(getBaseActivity(), "FUND", fundCode, "");
    }

    /**
     * Handles replies by request type; each branch hides the loading shown by its own request.
     */
    @Override
    public void netFinishOk(String type, BaseRes body, String transId, boolean cache) {
        if (RequestInfo.GET_FUND_INVEST_DETAIL.getOperationType().equals(type)) {
            hideLoading();
            // Only a successful reply updates the title, the button states and the value rows. The
            // seller text, the third header value and the dividend icon below are set whatever the
            // code.
            if (body.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                fullName = ((GetFundInvestDetail)body.body).fullName;
                titleBar.setCenterText(fullName);
                // Later screens receive these server ids instead of the intent extras.
                productId = ((GetFundInvestDetail)body.body).productId;
                categoryId = ((GetFundInvestDetail)body.body).categoryId;
                if ("Y".equals(((GetFundInvestDetail)body.body).redeemButtonState)) {
                    redeemButton.setEnabled(true);
                } else {
                    redeemButton.setEnabled(false);
                }

                purchaseButtonState = ((GetFundInvestDetail)body.body).purchaseButtonState;
                if ("Y".equals(((GetFundInvestDetail)body.body).purchaseButtonState)) {
                    subscribeButton.setEnabled(true);
                } else {
                    subscribeButton.setEnabled(false);
                    // The auto-invest button follows the purchase state, unless the intent says
                    // "hasIntellect" is true. That extra defaults to false.
                    if (!getIntent().getBooleanExtra("hasIntellect", false)) {
                        automaticInvestmentButton.setEnabled(false);
                    }
                }
                // The header uses tops by position: 0 is the total, and 1 is the seven-day rate
                // for monetary funds or yesterday's change otherwise. Size checks leave any
                // missing entry at its layout text.
                List<GetFundInvestDetail.Tops> tops = ((GetFundInvestDetail)body.body).tops;
                if (tops.size() > 0) {
                    totalFundsMoneyTitle.setText(tops.get(0).title);
                    totalFundsMoneyValue.setText(tops.get(0).value);
                }

                if ("Y".equals(isMonetary)) {
                    if (tops.size() > 1) {
                        sevenDayIncomeRateTitle.setText(tops.get(1).title);
                        sevenDayIncomeRateValue.setText(tops.get(1).value);
                    }
                } else {
                    if (tops.size() > 1) {
                        yesterdayUpOrDownTitle.setText(tops.get(1).title);
                        yesterdayUpOrDownValue.setText(tops.get(1).value);
                    }
                }

                // The rows use showInfo by position: 0 held amount, 1 pending income, 2
                // subscribing, 3 redeeming. A list of 2 fills only the first two rows.
                List<GetFundInvestDetail.ShowInfo> showInfoList = ((GetFundInvestDetail)body.body).showInfo;
                if (showInfoList.size() > 0) {
                    holdMoneyTitle.setText(showInfoList.get(0).title);
                    holdMoneyValue.setText(showInfoList.get(0).value);
                }
                if (showInfoList.size() > 1) {
                    waitForEndIncomeTitle.setText(showInfoList.get(1).title);
                    waitForEndIncomeValue.setText(showInfoList.get(1).value);
                }
                if (showInfoList.size() > 2) {
                    subscribeTitle.setText(showInfoList.get(2).title);
                    subscribeValue.setText(showInfoList.get(2).value);
                }
                if (showInfoList.size() > 3) {
                    redeemTitle.setText(showInfoList.get(3).title);
                    redeemValue.setText(showInfoList.get(3).value);
                }
            }

            YingmiSellerDescView sellerDescView = (YingmiSellerDescView) findViewById(R.id.sellerDesc);
            sellerDesc = ((GetFundInvestDetail)body.body).sellerDesc;
            sellerDescView.setText(sellerDesc);
            sellerDescView.setUrl(this, ((GetFundInvestDetail)body.body).yingmiDetailUrl);

            // The third header value is cut, not rounded, to two decimals. For example "12.3456"
            // splits into "12" and "3456" and becomes "12.34". "12.3" and "12" stay as they are.
            if (((GetFundInvestDetail)body.body).tops != null
                    && ((GetFundInvestDetail)body.body).tops.size() > 2) {
                accumulatedIncomeLayout.setVisibility(View.VISIBLE);
                transparentRightLayout.setVisibility(View.VISIBLE);
                String v = ((GetFundInvestDetail)body.body).tops.get(2).value;
                String[] fenzhen = v.split("\\.");
                if (fenzhen.length > 1) {
                    if (fenzhen[1].length() > 2) {
                        v = fenzhen[0] + "." + fenzhen[1].substring(0, 2);
                    }
                }

                // Both layouts were made visible above; the monetary flag only decides which of
                // the two gets the title and value.
                if ("Y".equals(isMonetary)) {
                    thousandIncomeTitle.setText(((GetFundInvestDetail)body.body).tops.get(2).title);
                    thousandIncomeValue.setText(v);
                } else {
                    accumulatedIncomeTitle.setText(((GetFundInvestDetail)body.body).tops.get(2).title);
                    accumulatedIncomeValue.setText(v);
                }

            }

            suspensionPointsImage = (ImageView) findViewById(R.id.suspensionPoints);
            dividendVo = ((GetFundInvestDetail)body.body).fundDividentVo;
            // The dividend menu icon shows only when isMonetary is exactly "N" and the reply has a
            // dividend object. A null flag hides it even though the non-monetary layout is shown.
            if (dividendVo == null || !"N".equals(isMonetary)) {
                suspensionPointsImage.setVisibility(View.GONE);
            } else {
                currentDivident = dividendVo.currentDivident;
                suspensionPointsImage.setVisibility(View.VISIBLE);
            }

            // Each tap dismisses any open popup and builds a new PopupWindow around the same
            // inflated view, so that view is inflated once and reused. It is anchored at the
            // bottom right of the screen, offset by the icon's height.
            suspensionPointsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != popupWindow) {
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    if (null == popupView) {
                        popupView = View.inflate(getBaseActivity(), R.layout.myfunds_popupwindow,
                                null);
                    }
                    popupWindow = new PopupWindow(popupView, LayoutParams.WRAP_CONTENT,
                            LayoutParams.WRAP_CONTENT);
                    // 设置popwindow出现和消失动画
                    popupWindow.setAnimationStyle(R.style.popupAnimation);
                    // A background drawable is set next to setOutsideTouchable and setFocusable so
                    // that a tap outside or the back key closes the popup.
                    popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
                            android.R.color.transparent)));
                    // 设置允许在外点击消失
                    popupWindow.setOutsideTouchable(true);
                    popupWindow.setFocusable(true);
                    // 设置popwindow显示位置
                    popupWindow.showAtLocation(suspensionPointsImage, Gravity.BOTTOM | Gravity.RIGHT,
                            0, suspensionPointsImage.getHeight());

                    dividendMethodTitle = (TextView) popupView.findViewById(R.id.dividendMethod);
                    // While a dividend change is processing ("Y"), the row shows the in-progress
                    // text and is made non-clickable. Otherwise a tap closes the popup and starts
                    // the "Dividends" operation, which goes through the compliance check.
                    if ("Y".equals(dividendVo.isProcessing)) {
                        dividendMethodTitle.setText(getResources().getString(
                                R.string.dividend_method_desc_change));
                        popupView.invalidate();
                        popupView.findViewById(R.id.popupWindow).setClickable(false);
                    } else {
                        dividendMethodTitle.setText(getResources().getString(
                                R.string.dividend_method_desc));
                        popupView.invalidate();
                        popupView.findViewById(R.id.popupWindow).setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (null != popupWindow) {
                                            popupWindow.dismiss();
                                            popupWindow = null;
                                        }
                                        operationType = "Dividends";
                                        dispatchOperation();
                                    }
                                });
                    }
                    dividendMethodDesc = (TextView) popupView.findViewById(R.id.dividendMethodDesc);
                    // Shows the currentDivident copied when the icon was made visible.
                    dividendMethodDesc.setText(currentDivident);

                }
            });
        } else if (RequestInfo.QUERY_INTELLECT_CONFIG.getOperationType().equals(type)) {
            hideLoading();
            if (body.body != null) {
                if (((QueryIntellectConfig)body.body).configId != null) {
                    Intent intent = new Intent(getBaseActivity(),
                            FundAutoInvestmentResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("queryIntellectConfig", (Serializable)body.body);
                    intent.putExtra("oldResult", true);
                    // The name is shown with the code in brackets. For example fullName "X" and
                    // fundCode "123" give "X(123)".
                    intent.putExtra("fullName", fullName + "(" + fundCode + ")");
                    intent.putExtra("categoryId", categoryId);
                    intent.putExtra("fundCode", fundCode);
                    if (!TextUtils.isEmpty(hint)) {
                        intent.putExtra("hint", hint);
                    }
                    intent.putExtras(bundle);
                    startActivityForResult(intent, GlobalConstant.AUTO_INVEST);
                } else {
                    Intent intent = new Intent(getBaseActivity(), FundAutoInvestmentActivity.class);
                    intent.putExtra("agreementName", ((QueryIntellectConfig)body.body).agreementName);
                    intent.putExtra("agreementUrl", ((QueryIntellectConfig)body.body).agreementUrl);
                    intent.putExtra("fullName", fullName + "(" + fundCode + ")");
                    intent.putExtra("fundCode", fundCode);
                    intent.putExtra("categoryId", categoryId);
                    intent.putExtra("instructions", ((QueryIntellectConfig)body.body).instructions);
                    if (!TextUtils.isEmpty(hint)) {
                        intent.putExtra("hint", hint);
                    }
                    startActivityForResult(intent, GlobalConstant.AUTO_INVEST);
                }

            }
        } else if (RequestInfo.GET_BANKCARD_LIST.getOperationType().equals(type)) {
            hideLoading();
            // Only a null body or a null card list leads to the bind-card prompt; any other reply
            // continues to the risk step.
            if (body.body != null
                    && ((GetBankCardList)body.body).bankCardFullInfoList != null) {
                checkRiskLevel();
            } else {
                showBindCardDialog(getString(R.string.please_bind_card));
            }
        } else if (RequestInfo.GetMemberRiskLevelNew.getOperationType().equals(type)) {
            // The fetched level is saved to prefs first, so the call to checkRiskLevel that
            // follows reads it instead of requesting again. A null body is passed on to netErr.
            GetMemberRiskLevelNew vo = (GetMemberRiskLevelNew)body.body;
            if (vo != null) {
                UserPrefs mPrefs = UserPrefs.getInstance(this);
                mPrefs.setHasRiskLevel(vo.hasRiskLevel);
                mPrefs.commit();
                checkRiskLevel();
            } else {
                netErr(type, 2, "", transId, false);
            }
        } else if (RequestInfo.PreFundInvestCheck.getOperationType().equals(type)) {
            hideLoading();
            PreFundInvestCheck mC = (PreFundInvestCheck)body.body;
            // Flags are reset before each decision. A non-empty popType shows the warning popup
            // first; with no popType the flow continues straight to compliance.
            RiskDialogHelper.resetFlags();
            if (mC != null && !TextUtils.isEmpty(mC.popType)) {
                showPreFundPopup(mC);
            } else {
                checkCompliance();
            }
        }
    }

    /**
     * 基金/理财弹窗
     */
    private void showPreFundPopup(PreFundInvestCheck mC) {
        // The shared helper is reconfigured on each call with this reply's texts, type and
        // highlight keywords. Retest opens the assessment, whose OK result restarts the pre-check
        // in onActivityResult. Next continues to compliance. Cancel ends the chain.
        RiskDialogHelper popHelper = RiskDialogHelper.getInstance();
        popHelper.setContext(this);
        popHelper.setSecondaryContent(mC.popText);
        popHelper.setContent(mC.popTitle);
        popHelper.setPopType(mC.popType);
        popHelper.setKeywords(mC.colorList);
        popHelper.setCallback(new RiskDialogHelper.RiskDialogCallback() {

            @Override
            public void onRetest() {
                // 重新评测
                Intent intent = new Intent(getBaseActivity(), RiskAssessmentWelcomeActivity.class);
                intent.putExtra("requestId", "0");
                getBaseActivity().startActivityForResult(intent, GlobalConstant.FUND_RISKASSESSMENT);
            }

            @Override
            public void onNext() {
                checkCompliance();
            }

            @Override
            public void onCancel() {
                // 取消
            }
        });
        popHelper.showRiskDialog();
    }

    /**
     * An empty stored level fetches it from the server, and that reply calls back here. "0" asks
     * the user to take the assessment. Any other value goes on to the pre-invest check.
     */
    private void checkRiskLevel() {
        UserPrefs prefs = UserPrefs.getInstance(this);
        riskLevel = prefs.getHasRiskLevel();
        if (TextUtils.isEmpty(riskLevel)) {
            GetMemberRiskLevelNew.request(getBaseActivity(), "", false);
        } else if (TextUtils.equals("0", riskLevel)) {
            showRiskAssessmentDialog();
        } else {
            requestPreFundInvestCheck();
        }
    }

    /**
     * The OK button opens the risk assessment under FUND_RISKASSESSMENT; its OK result continues
     * at the pre-invest check.
     */
    private void showRiskAssessmentDialog() {
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setTitle("温馨提示");
        dialog.setBottomMessage("根据证监会颁布的管理办法，我们优化了风险测评流程，请先测评再交易。");
        dialog.setCancelText("取消");
        dialog.setOkText("立即评测");
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                Intent intent = new Intent(getBaseActivity(), RiskAssessmentWelcomeActivity.class);
                intent.putExtra("requestId", "0");
                getBaseActivity().startActivityForResult(intent, GlobalConstant.FUND_RISKASSESSMENT);
            }

            @Override
            public void CancelClick() {

            }
        });
        dialog.show();
    }

    /**
     * Its reply is handled in the PreFundInvestCheck branch of netFinishOk.
     */
    private void requestPreFundInvestCheck() {
        showLoading();
        PreFundInvestCheck.preFundInvestCheck(this, fundCode);
    }

    /**
     * The dividend screen gets the current method as "value"; an OK result reloads this screen in
     * onActivityResult.
     */
    private void openDividend() {
        Intent intent = new Intent(WealthMyFundsDetailActivity.this,
                WealthMyFundsDividendActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("value", currentDivident);
        if (!TextUtils.isEmpty(hint)) {
            intent.putExtra("hint", hint);
        }
        startActivityForResult(intent, GlobalConstant.DIVIDEND_CHANGE); // 结果返回以后，重新刷新页面
    }

    /**
     * Runs the fund rules cached in AppConfigCache, parsed as GetCMSData, against the seller
     * description. With no description, no parsed data or no rule list the operation goes ahead at
     * once. Otherwise the rules are checked in order and the first whose nameCN appears in
     * sellerDesc wins.
     */
    private void checkCompliance() {
        String jsonData = AppConfigCache.getInstance(this).getFundInfo();
        GetCMSData cmsData = new JsonParser().fromJson(jsonData, GetCMSData.class);
        if (TextUtils.isEmpty(sellerDesc) || cmsData == null || cmsData.ruleInfo == null) {
            proceedOperation();
        } else {
            for (GetCMSData.RuleInfo info : cmsData.ruleInfo) {
                // TODO 可能要考虑nameCN为空
                if (info == null) {
                    proceedOperation();
                    return;
                }
                // For example, a sellerDesc of "sold by ABC" matches a rule whose nameCN is "ABC".
                // Its hint is kept and its dialog is shown over rootView.
                if (sellerDesc.contains(info.nameCN)) {
                    hint = info.hint;
                    // show the compliance dialog with the matching CMS rule.
                    complianceDialog = new FundComplianceBlurDialog(this);
                    complianceDialog.setDialogText(info.title, info.content, info.nameCN);
                    complianceDialog.attachTo((RelativeLayout)findViewById(R.id.rootView));

                    complianceDialog.setBackClickListener(new View.OnClickListener() {

                        // Back only closes the dialog, which ends this operation. Next closes it
                        // and goes on to the final screen.
                        @Override
                        public void onClick(View v) {
                            complianceDialog.detach();
                        }
                    });
                    complianceDialog.setNextClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            complianceDialog.detach();
                            proceedOperation();
                        }
                    });
                    return;
                }
            }
            // No rule matched, so the operation goes ahead without a dialog.
            proceedOperation();
        }
    }

    /**
     * Back closes an open compliance dialog before it can leave the screen.
     */
    @Override
    public void onBackPressed() {
        if (complianceDialog != null && complianceDialog.isAttached()) {
            complianceDialog.detach();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Last step of every chain. It opens the screen for the stored operation; a null or unknown
     * operationType does nothing.
     */
    private void proceedOperation() {
        if (TextUtils.equals(operationType, "INVEST")) {
            openPurchase();
        } else if (TextUtils.equals(operationType, "REDEEM")) {
            openRedeem();
        } else if (TextUtils.equals(operationType, "AUTOINVEST")) {
            requestIntellectConfig();
        } else if (TextUtils.equals(operationType, "Dividends")) {
            openDividend();
        }
    }

    /**
     * Dismisses any open dividend popup so it does not outlive the activity's window.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * OK opens card binding under CARD_BIND; a bound card resumes the chain at the risk step in
     * onActivityResult.
     */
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
                startActivityForResult(intent, GlobalConstant.CARD_BIND);
            }

            @Override
            public void CancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
        // The title is hidden after show(), when the dialog's views exist, so that only the
        // message is shown.
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }


    /**
     * Shows a blurred overlay over rootView with a left-aligned note about how accumulated income
     * is calculated, placed 150dp from the top.
     */
    public void onProblem(View v) {
        BlurDialog bl = new BlurDialog(this);
        bl.setTextGravity(Gravity.LEFT);
        bl.setTextMarginTop(DisplayUtils.dpToPx(150.0F));
        bl.setTextContent("累计收益仅供参考。\n结果包含申购及赎回手续费。");
        bl.attachTo((RelativeLayout)findViewById(R.id.rootView));
    }

}
