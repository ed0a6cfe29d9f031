/*
 * Shows one security product, chosen by the fundCode intent extra, and runs the purchase gate
 * behind its buy button. request() starts the detail fetch and, for a signed-in user with no
 * cached risk level, a risk-level fetch. Every network reply comes back through netFinishOk, which
 * branches on operation type to fill the views or to move the purchase chain on. The chain runs
 * login, real-name check, risk level, pre-investment check, an optional risk popup, then a
 * compliance notice, and ends by opening SecurityPurchaseActivity. Screens started for a result
 * pick the chain up again in onActivityResult, and the fields riskLevel, sellerDesc, categoryId
 * and hint carry state between these steps.
 */
package com.valnolor.wcf.finances.security;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.realname.RealNameIdentificationActivity;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.fund.model.GetCMSData;
import com.valnolor.wcf.finances.fund.model.PreFundInvestCheck;
import com.valnolor.wcf.finances.risk.RiskAssessmentWelcomeActivity;
import com.valnolor.wcf.finances.risk.model.GetMemberRiskLevelNew;
import com.valnolor.wcf.finances.security.model.GetSecurityDetail;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.BlurDialog;
import com.valnolor.wcf.widget.CScrollView;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.FundComplianceBlurDialog;
import com.valnolor.wcf.widget.NoNetView;
import com.valnolor.wcf.widget.WealthManagementProductsWebView;
import com.valnolor.wcf.widget.YingmiSellerDescView;

import unnamed.DisplayUtils;
import unnamed.AppConfigCache;
import unnamed.JsonParser;
import unnamed.LogUtils;
import unnamed.MessageDialog;
import unnamed.RiskDialogHelper;
import unnamed.ShareContent;
import unnamed.ShareHelper;
import unnamed.UserPrefs;

public class SecurityProductDetailActivity extends BaseActivity{
    private TextView tv_statusDesc,tv_expectedOpenDate;
    private ImageView iv_benchmark_introduce;
    private LinearLayout ll_sercuity_note;
    /**
     * Product key read from the intent; it is sent with the detail request and the pre-investment
     * check, and passed to the purchase screen.
     */
    private String fundCode;
    /**
     * categoryId and productId are set only from a successful detail reply, and startPurchase
     * needs categoryId, so buying cannot finish before the detail has loaded.
     */
    private String productName, categoryId,productId;
    private TextView tv_benchmark_label, tv_benchmark_value, tv_investment_cycle_label, tv_investment_cycle_value,
            tv_min_invest_money_label, tv_min_invest_money_value, tv_risk_rank_label, tv_risk_rank_value;
    private YingmiSellerDescView tv_seller_desc;
    private CTitle ct_title;
    private CScrollView csv_refresh_root;
    private WealthManagementProductsWebView wmpw_money_cat_weibview;
    private NoNetView no_net_root;
    private Button btn_buy_now;
    /**
     * riskLevel is empty until it is read from UserPrefs or from a risk-level reply;
     * checkRiskLevel treats empty as "fetch it" and "0" as "assessment needed". hint is set only
     * by a matching compliance rule and is passed on to the purchase screen.
     */
    private String riskLevel, hint;
    /**
     * Starts as "" so the compliance check sees no seller text until the detail reply fills it in.
     */
    private String sellerDesc = "";
    /**
     * Kept in a field so the dialog's own button listeners can detach it.
     */
    private FundComplianceBlurDialog complianceDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_product_detail_activity);
        // initData must run before initView, which puts the intent's productName into the title;
        // initEvent needs the views that initView finds, and request runs last.
        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_SECURITY_DETAIL);
        initData();
        initView();
        initEvent();
        request();
    }

    @Override
    public void initData() {
        super.initData();
        fundCode = getIntent().getStringExtra("fundCode");
        productName = getIntent().getStringExtra("productName");
    }

    @Override
    public void initView() {
        super.initView();
        iv_benchmark_introduce = (ImageView) findViewById(R.id.iv_benchmark_introduce);
        tv_benchmark_label = (TextView) findViewById(R.id.tv_benchmark_label);
        tv_benchmark_value = (TextView) findViewById(R.id.tv_benchmark_value);
        tv_investment_cycle_label = (TextView) findViewById(R.id.tv_investment_cycle_label);
        tv_investment_cycle_value = (TextView) findViewById(R.id.tv_investment_cycle_value);
        tv_min_invest_money_label = (TextView) findViewById(R.id.tv_min_invest_money_label);
        tv_min_invest_money_value = (TextView) findViewById(R.id.tv_min_invest_money_value);
        tv_risk_rank_label = (TextView) findViewById(R.id.tv_risk_rank_label);
        tv_risk_rank_value = (TextView) findViewById(R.id.tv_risk_rank_value);

        tv_seller_desc = (YingmiSellerDescView) findViewById(R.id.tv_seller_desc);
        tv_statusDesc = (TextView) findViewById(R.id.tv_status_desc);
        tv_expectedOpenDate = (TextView) findViewById(R.id.tv_expected_open_date);
        ll_sercuity_note = (LinearLayout) findViewById(R.id.ll_sercuity_note);
        btn_buy_now = (Button) findViewById(R.id.btn_buy_now);
        ct_title = (CTitle) findViewById(R.id.ct_title);
        // The title shows the intent's name until the detail reply replaces it. The second call
        // overwrites the first with the checkString result.
        if (!TextUtils.isEmpty(productName)) {
            ct_title.setCenterText(productName);
            ct_title.setCenterText(PayGlobalInfo.checkString(productName));
        }
        csv_refresh_root = (CScrollView) findViewById(R.id.csv_refresh_root);
        wmpw_money_cat_weibview = (WealthManagementProductsWebView) findViewById(R.id.wmpw_money_cat_weibview_id);
    }


    @Override
    public void initEvent() {
        super.initEvent();
        btn_buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GAMethod.gaEvent(SecurityProductDetailActivity.this, "APP_CLICKFINAMCING");
                // An empty current user means nobody is signed in; a successful login returns
                // through onActivityResult and goes on to checkRealName.
                if ("".equals(UserPrefs.getInstance(SecurityProductDetailActivity.this).getCurrent())) {
                    Intent intent = new Intent(SecurityProductDetailActivity.this, LoginEntryActivity.class);
                    startActivityForResult(intent, GlobalConstant.SECURITY_TO_LOGIN);
                } else {
                    checkRealName();
                }
            }
        });
        // The note block is shown once the scroll reaches the bottom, and nothing here hides it
        // again.
        csv_refresh_root.setShwoBottomInfo(new CScrollView.BottomListener() {
            @Override
            public void onReachBottom() {
                ll_sercuity_note.setVisibility(View.VISIBLE);
            }
        });
        ct_title.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ct_title.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareDialog();
            }
        });
        iv_benchmark_introduce.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                showBenchmarkDialog();
            }
        });
    }

    private void showBenchmarkDialog(){
        final BlurDialog mBenchmarkDialog = new BlurDialog(this);
        mBenchmarkDialog.setTextGravity(Gravity.LEFT);
        // The 150 dp top margin is converted to pixels before it is applied; the dialog lays
        // itself over the rootView layout.
        mBenchmarkDialog.setTextMarginTop(DisplayUtils.dpToPx(150.0F));
        mBenchmarkDialog.setTextContent(getResources().getString(R.string.benchMarkIntroduce));
        mBenchmarkDialog.attachTo((RelativeLayout) findViewById(R.id.rootView));
    }

    public void showShareDialog() {
        // A default ShareContent is made only to supply the image URL; the title, text and link
        // come from string resources and the H5 share address.
        ShareContent shareContent = new ShareContent();
        ShareHelper.getInstance(getBaseActivity()).setTitle(getString(R.string.security_share_title))
                      .setText(getString(R.string.security_share_content))
                      .setImageUrl(shareContent.getImageUrl())
                      .setUrl(GetH5Url.instance().goldShare())
                      .share();
    }

    private void checkRealName() {
        // A stored real name lets the chain go on to the risk check; without one, the
        // identification screen opens and its OK result resumes at checkRiskLevel.
        if (!TextUtils.isEmpty(UserPrefs.getInstance(this).getRealName())) {
            checkRiskLevel();
        } else {
            Intent intent=new Intent(this,RealNameIdentificationActivity.class);
            startActivityForResult(intent, GlobalConstant.REAL_NAME);
        }
    }

    @Override
    public void request() {
        super.request();
        showLoading("");
        // The detail request always goes out; its reply is handled in the first branch of
        // netFinishOk.
        GetSecurityDetail.getSecurityDetail(this, fundCode);
        if (!TextUtils.isEmpty(UserPrefs.getInstance(this).getCurrent())) {
            riskLevel = UserPrefs.getInstance(this).getHasRiskLevel();
            if (TextUtils.isEmpty(riskLevel) && !TextUtils.isEmpty(UserPrefs.getInstance(this).getCurrent())) {
                // The "init" tag makes the reply only cache the level and not start the purchase
                // chain (see the tag check in netFinishOk).
                GetMemberRiskLevelNew.request(getBaseActivity(), "init", false);
            }
        }
    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String tag, boolean cancel) {
        // Loading is hidden for every reply type, including the risk-level reply that was started
        // without a loading indicator.
        hideLoading();
        if (no_net_root != null) {
            no_net_root.setVisibility(View.GONE);
        }
        if (RequestInfo.GET_SECURITY_DETAIL.getOperationType().equals(operationType)) {
            if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                final GetSecurityDetail getSecurityDetail = (GetSecurityDetail) baseRes.body;
                // With a null body, no views are filled; the null checks further down then hide
                // the status and date rows.
                if (null != getSecurityDetail) {
                    iv_benchmark_introduce.setVisibility(View.VISIBLE);
                    categoryId = getSecurityDetail.categoryId;
                    productName = getSecurityDetail.productName;
                    productId=getSecurityDetail.productId;
                    ct_title.setCenterText(productName);
                    LogUtils.logInfo("tag123", "--->" + getSecurityDetail.statusDesc);
                    wmpw_money_cat_weibview.loadUrl(getSecurityDetail.introduceUrl, this);
                    sellerDesc = getSecurityDetail.sellerDesc;
                    tv_seller_desc.setText(sellerDesc);
                    if(!TextUtils.isEmpty(sellerDesc)) {
                        TextView tv = (TextView) findViewById(R.id.yingmi_desc);
                        // Seller text that contains the specific seller name literal is split on
                        // newlines. For "A\nB" the yingmi_desc view shows only "A", and a details
                        // link appears that opens yingmiDetailUrl in WebViewH5Activity. Any other
                        // seller text is shown in full.
                        if(sellerDesc.contains("盈米财富")) {
                            final String yingmiUrl = getSecurityDetail.yingmiDetailUrl;
                            String yingmiDesc[] = sellerDesc.split("\\n");
                            tv_seller_desc.setUrl(this, yingmiUrl);
                            tv.setText(yingmiDesc[0]);
                            findViewById(R.id.yingmi_details).setVisibility(View.VISIBLE);
                            findViewById(R.id.yingmi_details).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // An empty detail URL makes the link do nothing, while the
                                    // link itself stays visible.
                                    if(!TextUtils.isEmpty(yingmiUrl)) {
                                        Intent intent = new Intent(SecurityProductDetailActivity.this, WebViewH5Activity.class);
                                        intent.putExtra("isHideTitleRightBtn", true);
                                        intent.putExtra("URL", yingmiUrl);
                                        startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            tv.setText(sellerDesc);
                        }
                    }
                    tv_benchmark_label.setText(getSecurityDetail.profitRateDesc);
                    tv_benchmark_value.setText(getSecurityDetail.profitRate);
                    // Long rate strings get the smaller style. For example "4.50%" has 5
                    // characters and keeps the _61 style, while "4.50%~5.00%" has 11 and gets _49.
                    if (getSecurityDetail.profitRate.length() > 6) {
                        tv_benchmark_value.setTextAppearance(this, R.style.font_FFFFFF_49);
                    } else {
                        tv_benchmark_value.setTextAppearance(this, R.style.font_FFFFFF_61);
                    }
                    // Entries are mapped by position: 0 to the investment cycle, 1 to the minimum
                    // amount, 2 to the risk rank. Views for missing entries keep their layout
                    // text.
                    if (getSecurityDetail.array.size() > 0) {
                        tv_investment_cycle_label.setText(getSecurityDetail.array.get(0).text);
                        tv_investment_cycle_value.setText(getSecurityDetail.array.get(0).value);
                    }
                    if (getSecurityDetail.array.size() > 1) {
                        tv_min_invest_money_label.setText(getSecurityDetail.array.get(1).text);
                        tv_min_invest_money_value.setText(getSecurityDetail.array.get(1).value);
                    }
                    if (getSecurityDetail.array.size() > 2) {
                        tv_risk_rank_label.setText(getSecurityDetail.array.get(2).text);
                        tv_risk_rank_value.setText(getSecurityDetail.array.get(2).value);
                    }
                }
                if (getSecurityDetail != null && getSecurityDetail.status != null) {
                    // Statuses "1" and "2" both get the open background and leave the button as it
                    // is. Any other non-null status disables the buy button and sets a fixed
                    // closed label, and nothing in this class enables it again.
                    if ("1".equals(getSecurityDetail.status)) {
                        tv_statusDesc.setBackgroundResource(R.drawable.security_open_bg);
                    } else if ("2".equals(getSecurityDetail.status)) {
                        tv_statusDesc.setBackgroundResource(R.drawable.security_open_bg);
                    } else {
                        tv_statusDesc.setBackgroundResource(R.drawable.security_close_bg);
                        btn_buy_now.setEnabled(false);
                        btn_buy_now.setText("封闭中");
                    }
                    // VISIBLE and GONE read through the field resolve to View's static constants,
                    // whatever the field holds.
                    findViewById(R.id.rl_status).setVisibility(no_net_root.VISIBLE);
                    findViewById(R.id.splite_line).setVisibility(View.VISIBLE);
                    tv_statusDesc.setText(getSecurityDetail.statusDesc);
                } else {
                    // A missing status hides both the status row and its divider.
                    findViewById(R.id.rl_status).setVisibility(no_net_root.GONE);
                    findViewById(R.id.splite_line).setVisibility(View.GONE);
                }
                // The expected-open-date row and its divider are shown only for a non-null,
                // non-empty date.
                if (getSecurityDetail != null && getSecurityDetail.expectedOpenDate != null && !"".equals(getSecurityDetail.expectedOpenDate)) {
                    findViewById(R.id.rl_date).setVisibility(View.VISIBLE);
                    findViewById(R.id.splite_line1).setVisibility(View.VISIBLE);
                    tv_expectedOpenDate.setText(getSecurityDetail.expectedOpenDate);
                } else {
                    findViewById(R.id.rl_date).setVisibility(View.GONE);
                    findViewById(R.id.splite_line1).setVisibility(View.GONE);
                }
            } else {
                // A failed detail reply shows the server message in a dialog, and the page keeps
                // its layout defaults.
                showNoteDialog("", baseRes.head.msg);
            }
        } else if (RequestInfo.GetMemberRiskLevelNew.getOperationType().equals(operationType)) {
            GetMemberRiskLevelNew data = (GetMemberRiskLevelNew) baseRes.body;
            if (data != null) {
                // The level is written both to the field and to UserPrefs, so a later request()
                // finds it cached and skips the fetch.
                riskLevel = data.hasRiskLevel;
                UserPrefs user = UserPrefs.getInstance(this);
                user.setHasRiskLevel(data.hasRiskLevel);
                user.save();
                LogUtils.logInfo(TAG, "GetMemberRiskLevelNew tag : " + tag);
                // the "init" request only caches the level; any other tag continues the purchase flow
                if (!TextUtils.equals("init", tag)) {
                    checkRiskLevel();
                }
            }
        } else if (RequestInfo.PreFundInvestCheck.getOperationType().equals(operationType)) {
            hideLoading();
            PreFundInvestCheck data = (PreFundInvestCheck) baseRes.body;
            // The helper's flags are reset before each check reply, so state from an earlier popup
            // does not carry over.
            RiskDialogHelper.resetFlags();
            // A non-empty popType means the server wants a risk popup before the compliance step;
            // with no body or no popType, the flow goes straight to compliance.
            if (data != null && !TextUtils.isEmpty(data.popType)) {
                showPreFundPopup(data);
            } else {
                showComplianceDialog();
            }
        }
    }

    private void showPreFundPopup(PreFundInvestCheck data) {
        // The shared helper is filled from the reply. Retest opens the risk assessment under
        // request 1052, whose OK result runs the pre-check again. Next goes on to compliance, and
        // Cancel ends the flow.
        RiskDialogHelper instance = RiskDialogHelper.getInstance();
        instance.setContext(this);
        instance.setSecondaryContent(data.popText);
        instance.setContent(data.popTitle);
        instance.setPopType(data.popType);
        instance.setKeywords(data.colorList);
        instance.setCallback(new RiskDialogHelper.RiskDialogCallback() {
            @Override
            public void onRetest() {
                Intent intent1 = new Intent(getBaseActivity(), RiskAssessmentWelcomeActivity.class);
                intent1.putExtra("requestId", "0");
                getBaseActivity().startActivityForResult(intent1, 1052);
            }

            @Override
            public void onNext() {
                showComplianceDialog();
            }

            @Override
            public void onCancel() {

            }
        });
        instance.showRiskDialog();
    }

    // Shows the compliance notice of the first rule whose seller name appears in the seller description
    private void showComplianceDialog() {
        // Rules come from a cached JSON config parsed into GetCMSData. With no seller text, no
        // parsed data or no rule list, the purchase starts at once.
        String fundInfo = AppConfigCache.getInstance(this).getFundInfo();
        GetCMSData data = new JsonParser().fromJson(fundInfo, GetCMSData.class);
        if(TextUtils.isEmpty(sellerDesc) || null == data || null == data.ruleInfo) {
            startPurchase();
            return;
        }
        for(GetCMSData.RuleInfo info : data.ruleInfo) {
            // A null entry stops the scan and starts the purchase at once, even if a later rule
            // would have matched.
            if(null == info) {
                startPurchase();
                return;
            } else {
                // A rule matches when its nameCN occurs anywhere in the seller text; only the
                // first match shows a dialog. Back only closes the dialog; Next closes it and
                // starts the purchase.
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
                            startPurchase();
                        }
                    });
                    return;
                }
            }
        }
        // Reached only when no rule matched, so no dialog is shown.
        startPurchase();
    }

    private void startPurchase() {
        // Without a categoryId, which comes from a successful detail reply, the tap ends silently
        // here.
        if (!TextUtils.isEmpty(fundCode) && !TextUtils.isEmpty(categoryId)) {
            Intent intent=new Intent(this,SecurityPurchaseActivity.class);
            intent.putExtra("fundCode",fundCode);
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("productName", productName);
            intent.putExtra("productId", productId);
            if(!TextUtils.isEmpty(hint)) {
                intent.putExtra("hint", hint);
            }
            startActivityForResult(intent, GlobalConstant.SECURITY_TO_BUY);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result continues the chain where it stopped. A login result goes to the real-name
        // check, a real-name result to the risk check, and an assessment result (1052) to the
        // pre-investment check; all three need RESULT_OK.
        if (requestCode == GlobalConstant.SECURITY_TO_LOGIN && resultCode == RESULT_OK) {
            checkRealName();
        } else if (requestCode == GlobalConstant.SECURITY_TO_BUY) {
            // purchase finished: pass the result on and close this page
            if(resultCode == 100001) {
                setResult(100001);
                finish();
            }
        }  else if (requestCode == GlobalConstant.REAL_NAME && resultCode == RESULT_OK) {
            checkRiskLevel();
        } else if (requestCode == 1052 && resultCode == RESULT_OK) {
            requestPreFundCheck();
        }
    }

    private void checkRiskLevel() {
        // An empty level is fetched with an empty tag, so its reply calls this method again with
        // the level set. For a level of "0" the user is asked to take the assessment; any other
        // level goes on to the pre-investment check.
        if (TextUtils.isEmpty(riskLevel)) {
            GetMemberRiskLevelNew.request(getBaseActivity(), "", false);
        } else {
            if (TextUtils.equals("0", riskLevel)) {
                showRiskAssessmentDialog();
            } else {
                requestPreFundCheck();
            }
        }
    }

    private void requestPreFundCheck() {
        // The loading indicator is hidden when the check reply reaches netFinishOk.
        showLoading();
        PreFundInvestCheck.preFundInvestCheck(this, fundCode);
    }

    /**
     * OK opens the assessment under request 1052, the same path as the popup's retest, so a
     * completed assessment comes back to the pre-investment check; Cancel ends the flow.
     */
    private void showRiskAssessmentDialog() {
        MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setTitle("温馨提示");
        dialog.setMessage("根据证监会颁布的管理办法，我们优化了风险测评流程，请先测评再交易。");
        dialog.setCancelText("取消");
        dialog.setOkText("立即评测");
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                Intent intent = new Intent(getBaseActivity(), RiskAssessmentWelcomeActivity.class);
                intent.putExtra("requestId", "0");
                getBaseActivity().startActivityForResult(intent, 1052);
            }

            @Override
            public void CancelClick() {

            }
        });
        dialog.show();
    }
}
