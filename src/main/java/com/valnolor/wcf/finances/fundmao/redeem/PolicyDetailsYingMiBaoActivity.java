/*
 * Shows one portfolio's holding details, identified by the "poCode" extra: header amounts, a
 * holdings list, in-progress trades, an optional wallet balance row and a profit curve chart.
 * Holding detail and curve data are first painted from FinanceJsonCache and then refreshed by
 * network requests. Every response comes back through netFinishOk or netErr, which dispatch on the
 * request's operation type. Buy, rebalance and redeem all share the tradeType field and move
 * through a fixed chain. Buy and rebalance go through a bank-card check, a risk-level check, an
 * order pre-check, an optional risk popup and an optional compliance dialog before the confirm
 * screen opens. Redeem skips the card and risk checks. A confirm screen that returns RESULT_OK
 * closes this screen.
 */
package com.valnolor.wcf.finances.fundmao.redeem;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fund.FundDetailActivity;
import com.valnolor.wcf.finances.fund.model.GetCMSData;
import com.valnolor.wcf.finances.fund.model.PreFundInvestCheck;
import com.valnolor.wcf.finances.fundmao.account.model.MemberCardInfo;
import com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyPoCurve;
import com.valnolor.wcf.finances.fundmao.purchase.CurrencyActivity;
import com.valnolor.wcf.finances.fundmao.purchase.PurchaseConfirmActivity;
import com.valnolor.wcf.finances.fundmao.purchase.model.TradePortfolioAssistStatus;
import com.valnolor.wcf.finances.fundmao.rebalance.RebalanceConfirmActivity;
import com.valnolor.wcf.finances.fundmao.record.DayEarnDetailActivity;
import com.valnolor.wcf.finances.fundmao.record.TransactionRecordListActivity;
import com.valnolor.wcf.finances.fundmao.redeem.model.MemberMyHoldingDetail;
import com.valnolor.wcf.finances.risk.RiskAssessmentWelcomeActivity;
import com.valnolor.wcf.finances.risk.model.GetMemberRiskLevelNew;
import com.valnolor.wcf.finances.savepot.SavePotInActivity;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.widget.CScrollView;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.FundComplianceBlurDialog;
import com.valnolor.wcf.widget.chart.BaseFundChartView;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import unnamed.AppConfigCache;
import unnamed.BaseRecyclerAdapter;
import unnamed.DisplayUtils;
import unnamed.FinanceJsonCache;
import unnamed.JsonParser;
import unnamed.LogUtils;
import unnamed.MessageDialog;
import unnamed.RecyclerItemDecoration;
import unnamed.RecyclerViewHolder;
import unnamed.RiskDialogHelper;
import unnamed.SpanUtils;
import unnamed.UserPrefs;

/**
 * Much of the state is shared between callbacks: tradeType, poName, channelCode and hint are set
 * at different steps of the trade flow and read together in launchConfirmActivity.
 */
public class PolicyDetailsYingMiBaoActivity extends BaseActivity {

    private String poCode;
    private CTitle title;
    private CScrollView scrollView;
    private CRecyclerView holdingList;
    private TextView totalTitle;
    private TextView totalValue;
    private TextView dailyTitle;
    private TextView dailyValue;
    private TextView millionProfit;
    private TextView profitAndLoss;
    private TextView yingmibaoText;
    private RelativeLayout chartContainer;
    private BaseFundChartView chartView;
    /**
     * Created on first use in formatDate and then reused for every curve point, so a refresh does
     * not allocate a new formatter per point.
     */
    private SimpleDateFormat dateFormat;
    private BaseRecyclerAdapter holdingAdapter;
    private ImageView chartIndicator;
    private CRecyclerView tradingList;
    private Button adjustButton;
    private RelativeLayout yingmibaoLayout;
    private Button redeemButton;
    private Button purchaseButton;
    private BaseRecyclerAdapter tradingAdapter;
    /**
     * Holdings rows, assigned in bindHoldingDetail before holdingAdapter's item count is set,
     * because onBindItem indexes this list by position.
     */
    private List<MemberMyHoldingDetail.InvestInfo> investInfoList;
    /**
     * In-progress trade lines; like investInfoList, it is assigned before tradingAdapter's count
     * is set.
     */
    private ArrayList<String> tradeInfoList;
    /**
     * Curve points of the shown chart. Once showCurve has run on network data, each timestamp is a
     * yyyy-MM-dd string; updateChartData compares these and ChartMarker reads desc by the selected
     * index.
     */
    private ArrayList<MemberMyPoCurve.Curve> curveList;
    /**
     * Cached risk level: empty means not yet known and triggers a fetch, and "0" leads to the risk
     * assessment dialog instead of the order pre-check.
     */
    private String riskLevel;
    /**
     * Hint text of the matched compliance rule, forwarded to the confirm screen. It is only
     * written on a match, so a hint from an earlier match stays set.
     */
    private String hint;
    private FundComplianceBlurDialog complianceDialog;
    /**
     * Holds "Rebalance", "INVEST" or "REDEEM". launchConfirmActivity opens the matching confirm
     * screen, and any other value, including null, opens nothing.
     */
    private String tradeType;
    private String poName;
    /**
     * Taken from the holding detail; when empty, showComplianceDialog skips the dialog and goes
     * straight to the confirm screen.
     */
    private String channelCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_policy_details_yingmibao;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //硬件加速
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(getLayoutId());
        // Order matters: initView creates the views and adapters, initData writes into those
        // views, and request may bind cached data into them at once.
        initView();
        initData();
        request();
        initEvent();
    }

    @Override
    protected void initView() {
        title = (CTitle) findViewById(R.id.ct_title);
        title.setRightBtnBg(R.mipmap.icon_goto_detail);
        title.setPadding(0, 0, DisplayUtils.dpToPx(10), 0);
        scrollView = (CScrollView) findViewById(R.id.sv);
        totalTitle = (TextView) findViewById(R.id.tv_total_title);
        totalValue = (TextView) findViewById(R.id.tv_total_value);
        yingmibaoText = (TextView) findViewById(R.id.tv_yingmibao);
        dailyTitle = (TextView) findViewById(R.id.tv_daily_title);
        dailyValue = (TextView) findViewById(R.id.tv_daily_value);
        chartContainer = (RelativeLayout) findViewById(R.id.rl_chart);
        adjustButton = (Button) findViewById(R.id.btn_adjust);
        redeemButton = (Button) findViewById(R.id.btn_redeem);
        purchaseButton = (Button) findViewById(R.id.btn_purchase);
        holdingList = (CRecyclerView) findViewById(R.id.rv);
        tradingList = (CRecyclerView) findViewById(R.id.rv_trading);
        chartIndicator = (ImageView) findViewById(R.id.iv_chart);
        millionProfit = (TextView) findViewById(R.id.tv_million_profit);
        profitAndLoss = (TextView) findViewById(R.id.tv_profit_and_loss);
        yingmibaoLayout = (RelativeLayout) findViewById(R.id.rl_yingmibao);

        // The adjust button stays hidden here even though the TradePortfolioAssistStatus response
        // still toggles its enabled state.
        adjustButton.setVisibility(View.GONE);
        findViewById(R.id.ll_cannot_adjust).setVisibility(View.GONE);

        // Daily earnings row opens the per-day earnings screen for this poCode.
        findViewById(R.id.rl_daily).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("poCode", poCode);
                launchActivity(getBaseActivity(), DayEarnDetailActivity.class, bundle);
            }
        });

        yingmibaoText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDescDialog(R.layout.dialog_yingmibao_desc);
            }
        });

        findViewById(R.id.rl_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("poCode", poCode);
                launchActivity(getBaseActivity(), TransactionRecordListActivity.class, bundle);
            }
        });

        // Adapters are created here, before request() runs, because bindHoldingDetail on cached
        // data calls setItemCount on them.
        setupAdapters();
    }


    /**
     * Single-button info dialog; both callbacks just dismiss it. The given layout is set as its
     * content after show().
     */
    private void showDescDialog(int resID) {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setOkText(getBaseActivity().getString(R.string.close));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setSingleButton(true);
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                dialog.dismiss();
            }

            @Override
            public void CancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.setContentLayout(resID);
    }

    private void setupAdapters() {

        // Each row shows label and txt of its investInfoList entry. Tapping it opens the fund
        // detail screen with that entry's fundCode and fundName.
        holdingAdapter = new BaseRecyclerAdapter(this, R.layout.rv_item_policy_details) {
            @Override
            protected void onBindItem(RecyclerViewHolder holder, final int position) {

                ((TextView) holder.findView(R.id.tv_name)).setText(investInfoList.get(position).label);
                ((TextView) holder.findView(R.id.tv_content)).setText(investInfoList.get(position).txt);

                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PolicyDetailsYingMiBaoActivity.this, FundDetailActivity.class);
                        intent.putExtra("fundCode", investInfoList.get(position).fundCode);
                        intent.putExtra("fundName", investInfoList.get(position).fundName);
                        PolicyDetailsYingMiBaoActivity.this.startActivity(intent);
                    }
                });
            }
        };
        holdingList.setAdapter(holdingAdapter);

        // Each row is one plain string from tradeInfoList, with RecyclerItemDecoration between
        // rows.
        tradingAdapter = new BaseRecyclerAdapter(this, R.layout.rv_item_policy_trading) {
            @Override
            protected void onBindItem(RecyclerViewHolder holder, int position) {

                ((TextView) holder.findView(R.id.tv_content)).setText(tradeInfoList.get(position));
            }
        };
        tradingList.setAdapter(tradingAdapter);
        tradingList.addItemDecoration(new RecyclerItemDecoration());

    }

    @Override
    protected void initData() {
        // Header texts from the launching intent are placeholders; bindHoldingDetail later
        // overwrites them with assetInfo entries 0 and 1.
        poCode = getIntent().getStringExtra("poCode");
        totalTitle.setText(getIntent().getStringExtra("amount.label"));
        totalValue.setText(getIntent().getStringExtra("amount.txt"));
        dailyTitle.setText(getIntent().getStringExtra("earnYesterday.label"));
        dailyValue.setText(getIntent().getStringExtra("earnYesterday.txt"));
    }

    @Override
    public void request() {
        // Cache-first loading: cached holding detail and curve are bound immediately, then the
        // network requests refresh them and netFinishOk re-caches the results.
        showLoading();
        // Its response enables or disables the adjust, redeem and purchase buttons.
        TradePortfolioAssistStatus.tradePortfolioAssistStatus(this, poCode, "", true);

        FinanceJsonCache financeJsonCache = FinanceJsonCache.getInstance(this);
        MemberMyHoldingDetail holdingDetail = financeJsonCache.getFundMaoMemberMyHoldingDetail(poCode);
        if (holdingDetail != null) {
            bindHoldingDetail(holdingDetail);
        }
        MemberMyHoldingDetail.request(this, poCode, "", true);

        MemberMyPoCurve memberMyPoCurve = financeJsonCache.getFundMaoMemberMyPoCurve(poCode);
        if (memberMyPoCurve != null) {
            // Passes false because the cached curve was stored after showCurve had already turned
            // its timestamps into date strings, so parsing them as epoch numbers again would fail.
            showCurve(memberMyPoCurve, false);
        }
        MemberMyPoCurve.request(this, poCode, "", true);
        // The risk level is prefetched only for a logged-in user whose stored level is still
        // empty.
        if(!TextUtils.isEmpty(UserPrefs.getInstance(this).getCurrent())){
            //有登陆态才请求风险评测
            riskLevel = UserPrefs.getInstance(this).getHasRiskLevel();
            if (TextUtils.isEmpty(riskLevel)) {
                GetMemberRiskLevelNew.request(getBaseActivity(), "", true);
            }
        }

    }

    public void onAdjust(View view) {
        // Rebalance and purchase share the same chain from the card check onward; only tradeType
        // differs.
        tradeType = "Rebalance";
        requestMemberCardInfo();
    }

    public void onRedeem(View view) {
        showRedeemDialog();
    }

    public void onPurchase(View view) {
        tradeType = "INVEST";
        requestMemberCardInfo();
    }


    /***
     * 检查投资者是否有绑卡记录以及是否有风险等级
     */
    private void requestMemberCardInfo() {
        // The result arrives in netFinishOk; an error with errType 1501 is routed to the bind-card
        // dialog in netErr.
        MemberCardInfo.request(this, "", false);
    }

    /**
     * 调整确认下单
     */
    private void confirmAssist() {
        // Order pre-check for poCode; netFinishOk either shows a risk popup or moves straight on
        // to the compliance dialog.
        showLoading();
        PreFundInvestCheck.tradePortfolioAssistConfirm(this, poCode, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1005 is the code used when launching the risk assessment, so a successful assessment
        // resumes the flow at the pre-check. 1003 is the code of every confirm screen, and a
        // successful confirm closes this screen.
        if (requestCode == 1005) {
            if (resultCode == Activity.RESULT_OK) {
                confirmAssist();
            }
        } else if (requestCode == 1003) {
            if (resultCode == Activity.RESULT_OK) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /***
     * 合规弹出框
     */
    private void showComplianceDialog() {

        // Looks up the rule whose name equals channelCode in the cached CMS JSON. If channelCode
        // is empty, the JSON has no ruleInfo, a null entry is hit before a match, or nothing
        // matches, the confirm screen opens directly with no dialog.
        String fundInfo = AppConfigCache.getInstance(this).getFundInfo();
        GetCMSData getCMSData = new JsonParser().fromJson(fundInfo, GetCMSData.class);
        if (TextUtils.isEmpty(channelCode) || getCMSData == null || getCMSData.ruleInfo == null) {
            launchConfirmActivity();
            return;
        }
        GetCMSData.RuleInfo cmsInfo = null;
        Iterator<GetCMSData.RuleInfo> iterator = getCMSData.ruleInfo.iterator();
        while (iterator.hasNext()) {
            GetCMSData.RuleInfo tempInfo = iterator.next();
            // A null entry ends the search immediately, even if a later entry would have matched.
            if (tempInfo == null) {
                launchConfirmActivity();
                return;
            }
            if (TextUtils.equals(channelCode, tempInfo.name)) {
                cmsInfo = tempInfo;
                break;
            }
        }
        if (cmsInfo == null) {
            launchConfirmActivity();
            return;
        }
        hint = cmsInfo.hint;
        complianceDialog = new FundComplianceBlurDialog(this);
        complianceDialog.setDialogText(cmsInfo.title, cmsInfo.content, cmsInfo.nameCN);
        // The blurred dialog is overlaid on rl_root rather than shown as a window, so
        // onBackPressed must detach it itself.
        complianceDialog.attachTo((RelativeLayout) findViewById(R.id.rl_root));
        complianceDialog.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                complianceDialog.detach();
            }
        });
        complianceDialog.setNextBackgroundResource(R.drawable.bg_btn_red);
        complianceDialog.setNextClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next is the only path from the dialog to the confirm screen; Back just removes
                // the overlay and the flow ends.
                complianceDialog.detach();
                launchConfirmActivity();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // Back first closes an attached compliance overlay; only a second press leaves the screen.
        if (complianceDialog != null && complianceDialog.isAttached()) {
            complianceDialog.detach();
        } else {
            super.onBackPressed();
        }
    }

    private void launchConfirmActivity() {
        // Three separate checks on tradeType, each launching with code 1003 and passing poName,
        // poCode and, when set, hint. Since tradeType holds at most one of the values, at most one
        // screen opens.
        if (TextUtils.equals("Rebalance", tradeType)) {
            Bundle bundle = new Bundle();
            bundle.putString("poName", poName);
            bundle.putString("poCode", poCode);
            if (!TextUtils.isEmpty(hint)) {
                bundle.putString("hint", hint);
            }
            launchActivity(getBaseActivity(), RebalanceConfirmActivity.class, bundle, 1003);
        }
        if (TextUtils.equals(tradeType, "REDEEM")) {
            Bundle bundle = new Bundle();
            bundle.putString("poName", poName);
            bundle.putString("poCode", poCode);
            if (!TextUtils.isEmpty(hint)) {
                bundle.putString("hint", hint);
            }
            launchActivity(getBaseActivity(), RedeemConfirmActivity.class, bundle, 1003);
        }
        if (TextUtils.equals(tradeType, "INVEST")) {
            Bundle bundle = new Bundle();
            bundle.putString("poCode", poCode);
            bundle.putString("poName", poName);
            if (!TextUtils.isEmpty(hint)) {
                bundle.putString("hint", hint);
            }
            launchActivity(getBaseActivity(), PurchaseConfirmActivity.class, bundle, 1003);
        }
    }

    @Override
    public void netFinishOk(String requestType, BaseRes res, String errorTitle, boolean isCacheData) {

        // Holding detail is the only response here that calls hideLoading for the showLoading in
        // request().
        if (TextUtils.equals(requestType, RequestInfoPythia.MemberMyHoldingDetail.getOperationType())) {
            hideLoading();
            MemberMyHoldingDetail memberMyHoldingDetail = (MemberMyHoldingDetail) res.body;
            bindHoldingDetail(memberMyHoldingDetail);
            FinanceJsonCache financeJsonCache = FinanceJsonCache.getInstance(this);
            // Cache is written after binding, keyed by poCode, so the next visit can paint
            // immediately.
            financeJsonCache.setFundMaoMemberMyHoldingDetail(memberMyHoldingDetail, poCode);
            financeJsonCache.commit();
        } else if (TextUtils.equals(requestType, RequestInfoPythia.MemberMyPoCurve.getOperationType())) {
            MemberMyPoCurve memberMyPoCurve = (MemberMyPoCurve) res.body;
            // Passes true so timestamps are formatted; showCurve edits the curve objects in place,
            // so the cached copy written next already holds date strings.
            showCurve(memberMyPoCurve, true);
            FinanceJsonCache financeJsonCache = FinanceJsonCache.getInstance(this);
            financeJsonCache.setFundMaoMemberMyPoCurve(memberMyPoCurve, poCode);
            financeJsonCache.commit();

        } else if (TextUtils.equals(requestType, RequestInfoPythia.TradePortfolioAssistStatus.getOperationType())) {
            TradePortfolioAssistStatus tradePortfolioAssistStatus = (TradePortfolioAssistStatus) res.body;
            // Each button is enabled only when its flag equals "1"; any other value, including
            // null, disables it.
            adjustButton.setEnabled(TextUtils.equals("1", tradePortfolioAssistStatus.canAdjust));
            redeemButton.setEnabled(TextUtils.equals("1", tradePortfolioAssistStatus.canRedeem));
            purchaseButton.setEnabled(TextUtils.equals("1", tradePortfolioAssistStatus.canBuy));
        } else if (TextUtils.equals(RequestInfoPythia.TradePortfolioAssistConfirm.getOperationType(), requestType)) {
            hideLoading();
            PreFundInvestCheck body = (PreFundInvestCheck) res.body;
            // RiskDialogHelper is a shared instance, so its flags are reset before it may be
            // configured again in showPurchasePopup.
            RiskDialogHelper.resetFlags();
            // No body or an empty popType means no risk warning is needed, and the flow moves on
            // to the compliance dialog.
            if (body == null || TextUtils.isEmpty(body.popType)) {
                showComplianceDialog();
            } else {
                showPurchasePopup(body);
            }

        } else if (TextUtils.equals(requestType, RequestInfoPythia.MemberCardInfo.getOperationType())) {
            MemberCardInfo body = (MemberCardInfo) res.body;
            // No body or an empty bankNo counts as no bound card; otherwise the flow continues to
            // the risk-level check.
            if (body == null || TextUtils.isEmpty(body.bankNo)) {
                hideLoading();
                showBindCardDialog();
            } else {
                checkRiskLevel();
            }
        } else if (TextUtils.equals(RequestInfoPythia.MemberRiskLevel.getOperationType(), requestType)) {
            getBaseActivity().hideLoading();
            // A null body is turned into a netErr with errType 2 and the flow stops.
            GetMemberRiskLevelNew res1 = (GetMemberRiskLevelNew) res.body;
            if (res1 == null) {
                getBaseActivity().netErr(requestType, 2, "", errorTitle, isCacheData);
                return;
            }
            // The level is stored in UserPrefs so later checkRiskLevel calls read it without
            // another request.
            riskLevel = res1.hasRiskLevel;
            UserPrefs userPrefs = UserPrefs.getInstance(this);
            userPrefs.setHasRiskLevel(res1.hasRiskLevel);
            userPrefs.commit();
            if (!isCacheData) {//缓存数据,不作展示
                checkRiskLevel();
            }

        }
    }

    private void showCurve(MemberMyPoCurve memberMyPoCurve, boolean isSetData) {
        // Fewer than two points cannot form a line, so the empty-chart placeholder is shown
        // instead of the chart.
        curveList = memberMyPoCurve.curve;
        if (curveList == null || curveList.size() < 2) {
            findViewById(R.id.rl_no_chart).setVisibility(View.VISIBLE);
            chartContainer.setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_no_chart).setVisibility(View.GONE);
            chartContainer.setVisibility(View.VISIBLE);
            if (isSetData) {
                for (MemberMyPoCurve.Curve curve : curveList) {
                    // Appending "000" turns a seconds timestamp into milliseconds before
                    // formatting it. For example, "1500000000" becomes "1500000000000" and is
                    // formatted as yyyy-MM-dd.
                    curve.timestamp = formatDate(curve.timestamp + "000");
                }
            }
            setupChart();
        }
    }

    private void bindHoldingDetail(final MemberMyHoldingDetail memberMyHoldingDetail) {
        // poName and channelCode are stored for the trade flow, and the title's right button opens
        // CurrencyActivity with this holding's productId.
        poName = memberMyHoldingDetail.title;
        channelCode = memberMyHoldingDetail.channelCode;
        title.setCenterText(poName);
        title.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("poName", poName);
                bundle.putString("poCode", poCode);
                bundle.putString("productId", memberMyHoldingDetail.productId);
                launchActivity(PolicyDetailsYingMiBaoActivity.this, CurrencyActivity.class, bundle);
            }
        });
        // assetInfo must hold at least four entries: 0 is the total amount, 1 yesterday's
        // earnings, 2 the line shown in millionProfit, and 3 the line shown in profitAndLoss.
        totalTitle.setText(memberMyHoldingDetail.assetInfo.get(0).label);
        totalValue.setText(memberMyHoldingDetail.assetInfo.get(0).txt);
        dailyTitle.setText(memberMyHoldingDetail.assetInfo.get(1).label);
        dailyValue.setText(memberMyHoldingDetail.assetInfo.get(1).txt);


        millionProfit.setText(memberMyHoldingDetail.assetInfo.get(2).label + "：" + memberMyHoldingDetail.assetInfo.get(2).txt);
        String newYearProfit = memberMyHoldingDetail.assetInfo.get(3).txt;
        // Only the value part after the full-width colon is colored, via SpanUtils.highlightColor.
        SpannableString profitAndLossSpan = SpanUtils.highlightColor(memberMyHoldingDetail.assetInfo.get(3).label + "：" + newYearProfit, newYearProfit, getResources().getColor(R.color.color_FF2020));
        profitAndLoss.setText(profitAndLossSpan);

        // An empty yingmiWallet hides both the inline text and the wallet row; otherwise the row
        // opens YingMiBaoActivity with the same balance string.
        if (!TextUtils.isEmpty(memberMyHoldingDetail.yingmiWallet)) {
            yingmibaoText.setText("含 " + memberMyHoldingDetail.yingmiWallet + "元 盈米宝余额");
            yingmibaoText.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_yingmibao_balance)).setText("余额" + memberMyHoldingDetail.yingmiWallet + "元");
            yingmibaoLayout.setVisibility(View.VISIBLE);
            yingmibaoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转盈米宝页面
                    Bundle bundle = new Bundle();
                    bundle.putString("yingmiWallet", memberMyHoldingDetail.yingmiWallet);
                    launchActivity(getBaseActivity(), YingMiBaoActivity.class, bundle);
                }
            });
        } else {
            yingmibaoText.setVisibility(View.GONE);
            yingmibaoLayout.setVisibility(View.GONE);
        }

        // With no investInfo, the list is hidden and the placeholder shown. The previous
        // investInfoList is left as is, but it is not displayed.
        if (memberMyHoldingDetail.investInfo != null && memberMyHoldingDetail.investInfo.size() > 0) {
            findViewById(R.id.rv).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_no_details).setVisibility(View.GONE);
            investInfoList = memberMyHoldingDetail.investInfo;
            holdingAdapter.setItemCount(investInfoList.size());
        } else {
            findViewById(R.id.rv).setVisibility(View.GONE);
            findViewById(R.id.rl_no_details).setVisibility(View.VISIBLE);
        }

        // processingTip must be non-null because it is dereferenced before its tradeInfo is
        // checked.
        if (memberMyHoldingDetail.processingTip.tradeInfo != null && memberMyHoldingDetail.processingTip.tradeInfo.size() > 0) {
            tradingList.setVisibility(View.VISIBLE);
            findViewById(R.id.v_line_trading).setVisibility(View.VISIBLE);
            tradeInfoList = memberMyHoldingDetail.processingTip.tradeInfo;
            tradingAdapter.setItemCount(tradeInfoList.size());
        } else {
            tradingList.setVisibility(View.GONE);
            findViewById(R.id.v_line_trading).setVisibility(View.GONE);
        }
    }

    /**
     * 投资者是否有风险等级
     */
    private void checkRiskLevel() {
        // Reads the level stored by the MemberRiskLevel branch or the prefetch in request().
        riskLevel = UserPrefs.getInstance(this).getHasRiskLevel();
        if (TextUtils.isEmpty(riskLevel)) {
            showLoading();
            // When the level is unknown, it is fetched; the MemberRiskLevel branch then calls
            // checkRiskLevel again, but only for a non-cache response.
            GetMemberRiskLevelNew.requestPythia(getBaseActivity(), "", false);
        } else {
            // "0" sends the user to the risk assessment first. Any other non-empty value goes
            // straight to the order pre-check.
            if (TextUtils.equals("0", riskLevel)) {
                showRiskAssessmentDialog();
            } else {
                confirmAssist();
            }
        }
    }

    private void showRiskAssessmentDialog() {
        MessageDialog addBankCardDialog = new MessageDialog(this.getBaseActivity());
        addBankCardDialog.setTitleText("温馨提示");
        addBankCardDialog.setMessage("根据证监会颁布的管理办法，我们优化了风险测评流程，请先测评再交易。");
        addBankCardDialog.setCancelText("取消");
        addBankCardDialog.setOkText("立即评测");
        addBankCardDialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                Bundle bundle = new Bundle();
                bundle.putString("requestId", "1");
                // Request code 1005 makes a RESULT_OK from the assessment continue with
                // confirmAssist in onActivityResult.
                launchActivity(getBaseActivity(), RiskAssessmentWelcomeActivity.class, bundle, 1005);
            }

            @Override
            public void CancelClick() {

            }
        });
        addBankCardDialog.show();
    }

    @Override
    public void netErr(String requestType, int errType, String errMsg, String errorTitle, boolean isCacheData) {
        // Only errType 1501 on the card request gets special handling; every other error goes to
        // BaseActivity's netErr.
        if (TextUtils.equals(requestType, RequestInfoPythia.MemberCardInfo.getOperationType()) && errType == 1501) {
            showBindCardDialog();
        } else {
            super.netErr(requestType, errType, errMsg, errorTitle, isCacheData);
        }
    }

    private void showBindCardDialog() {
        final MessageDialog addBankCardDialog = new MessageDialog(this.getBaseActivity());
        addBankCardDialog.setTitleText("温馨提示");
        addBankCardDialog.setMessage("您还未绑卡验证，请先至存钱罐绑卡支付¥2.01完成验证。");
        addBankCardDialog.setOkText("去验证");
        addBankCardDialog.setCancelText("取消");
        addBankCardDialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                // The OK button starts SavePotInActivity with the bind-card extras; the dialog
                // itself is not dismissed here.
                Intent intent = new Intent(getBaseActivity(), SavePotInActivity.class);
                intent.putExtra("savePotJumpToMakeAppointBuy", "savePot_BankCard2FundMao");
                intent.putExtra("isDetail", true);
                intent.putExtra("isBindCard", "Yes");
                getBaseActivity().startActivity(intent);
            }

            @Override
            public void CancelClick() {
                addBankCardDialog.dismiss();
            }
        });
        addBankCardDialog.show();
        // The title view is hidden after show(), so only the message and the buttons appear.
        addBankCardDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    /**
     * 购买时 风险不匹配等弹出框
     */
    private void showPurchasePopup(PreFundInvestCheck body) {
        // Fills the shared helper with the pre-check's popup texts, type and highlight keywords.
        RiskDialogHelper riskDialogHelper = RiskDialogHelper.getInstance();
        riskDialogHelper.setContext(this);
        riskDialogHelper.setSecondaryContent(body.popText);
        riskDialogHelper.setContent(body.popTitle);
        riskDialogHelper.setPopType(body.popType);
        riskDialogHelper.setKeywords(body.colorList);
        if (TextUtils.equals("Rebalance", tradeType)) {
            // Only a rebalance changes the go-to button text; other trades keep the helper's
            // default.
            riskDialogHelper.setGotoText(getString(R.string.goto_rebalance));
        }
        riskDialogHelper.setCallback(new RiskDialogHelper.RiskDialogCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onRetest() {
                // Retesting uses code 1005, so a successful retest re-runs the pre-check through
                // onActivityResult.
                Bundle bundle = new Bundle();
                bundle.putString("requestId", "1");
                launchActivity(getBaseActivity(), RiskAssessmentWelcomeActivity.class, bundle, 1005);
            }

            @Override
            public void onNext() {
                // Continuing past the risk popup follows the same path as a pre-check with no
                // popup.
                showComplianceDialog();
            }
        });
        riskDialogHelper.showRiskDialog();
    }

    private String formatDate(String dateStr) {
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        // dateStr must be a decimal millisecond string; Long.valueOf throws NumberFormatException
        // otherwise, for example on an already formatted date.
        return dateFormat.format(Long.valueOf(dateStr));
    }

    private void showRedeemDialog() {
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setMessage(getString(R.string.note_redeem));
        // The cancel slot is labelled with the confirm-redeem text and the OK slot with
        // continue-holding, so CancelClick is the one that starts the redeem.
        dialog.setCancelText(getString(R.string.confirm_redeem));
        dialog.setOkText(getString(R.string.continue_hold));
        dialog.setTitleText(getString(R.string.warm_prompt));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setSingleButton(false);
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                dialog.dismiss();
            }

            @Override
            public void CancelClick() {
                dialog.dismiss();
                tradeType = "REDEEM";
                // Redeem goes straight to compliance and skips the card and risk-level checks used
                // by buy and rebalance.
                showComplianceDialog();
            }
        });
        dialog.show();
    }


    //更新数据
    private void updateChartData(int months) {
        // Builds the single profit series and the x-axis dates from curveList, starting at index
        // count. It then sets the y-axis range from the min and max of the plotted profits.
        final ArrayList<List<Float>> lstData = new ArrayList<List<Float>>();
        List<Float> profitList = new ArrayList<>();

        ArrayList<String> dateList = new ArrayList<>();

        Float profitMax;
        Float profitMin;

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate = sdf.format(new Date());

        String[] splits = nowDate.split("-");
        Integer nowYear = Integer.valueOf(splits[0]);
        Integer nowMonth = Integer.valueOf(splits[1]);
        String nowDay = splits[2];
        // Start month is today's month minus months. If the result is below 1, one year is taken
        // off and 12 added; for example, month 2 minus 3 gives -1, which becomes month 11 of the
        // previous year.
        nowMonth = nowMonth - months;


        if (nowMonth < 1) {
            nowYear = nowYear - 1;
            nowMonth = nowMonth + 12;
        }
        // Months 1 to 9 are zero-padded so the string matches yyyy-MM-dd.
        if (nowMonth.toString().length() == 1) {
            nowDate = nowYear + "-" + "0" + nowMonth + "-" + nowDay;
        } else {
            nowDate = nowYear + "-" + nowMonth + "-" + nowDay;
        }

        // 在最近 30 * months 个点中找第一个不早于起始日期的点,找不到则从头开始
        int count = 0;
        // Only the last 30 * months points are scanned. With the 1200 months that setupChart
        // passes, the scan runs only above 36000 points; otherwise count stays 0 and the whole
        // curve is plotted.
        if (curveList.size() > 30 * months) {
            for (int i = curveList.size() - 30 * months; i < curveList.size(); i++) {
                // compareDate returns 1 only when the start date is later than the point. So the
                // first point on or after the start date is chosen, and an unparsable date, which
                // yields 0, is also chosen.
                if (compareDate(nowDate, curveList.get(i).timestamp) != 1) {
                    count = i;
                    break;
                }
            }
        }

        // Max and min are seeded from the first plotted point, so the loop only needs to widen
        // them. Float.valueOf throws if a profit string is not numeric.
        profitMax = Float.valueOf(curveList.get(count).profit);
        profitMin = Float.valueOf(curveList.get(count).profit);
        for (int i = count; i < curveList.size(); i++) {
            MemberMyPoCurve.Curve curve = curveList.get(i);
            Float profit = Float.valueOf(curve.profit);
            profitList.add(profit);

            String date = curve.timestamp;
            dateList.add(date);

            profitMax = profit > profitMax ? profit : profitMax;
            profitMin = profit < profitMin ? profit : profitMin;
        }
        chartView.setUseBeginDate(false);
        lstData.add(profitList);
        chartView.setData(lstData);

        chartView.setDateX(dateList);
        //计算上下限
        if (profitMin >= 0f) {
            chartView.setYLabelMax(profitMax * 1.1f);
            chartView.setYLabelMin(profitMin * 0.9f);
        } else { //有负的
            float gap = (profitMax - profitMin) / 10;
            profitMax += gap;
            profitMin -= gap;
            chartView.setYLabelMax(profitMax);
            chartView.setYLabelMin(profitMin);
        }
    }

    /**
     * @return (date1 > date2 = 1, date1 < date2 = -1, date1 = date2 = 0)
     */
    private int compareDate(String date1, String date2) {
        // Both strings are parsed as yyyy-MM-dd and their millisecond times compared; result stays
        // 0 for equal dates.
        int result = 0;

        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date dateString1 = df.parse(date1);
            Date dateString2 = df.parse(date2);
            if (dateString1.getTime() > dateString2.getTime()) {
                result = 1;
                LogUtils.logInfo(TAG, dateString1.getTime() + " date1 在前");
            } else if (dateString1.getTime() < dateString2.getTime()) {
                result = -1;
                LogUtils.logInfo(TAG, dateString2.getTime() + " date2 在前");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    // 绘制基金图表
    private void setupChart() {
        // The chart view is created and configured once; later calls, such as a network refresh
        // after cached data, only reload the data. Both paths then invalidate to redraw.
        if (chartView == null) {
            chartView = new BaseFundChartView(this);
            updateChartData(1200);
            chartView.setYLabelCount(5);
            chartView.setYLabelFormat(true);
            chartView.setLabelFormat(new BaseFundChartView.LabelFormatter() {
                @Override
                public String format(float value) {
                    // Axis labels use two decimals with a plus sign for positive values: 1.234
                    // gives "+1.23", 0 gives "0.00" and -0.5 gives "-0.50".
                    if (value > 0) {
                        return "+" + String.format("%.2f", value);
                    }
                    return String.format("%.2f", value);
                }
            });
            // One color for the one series that updateChartData adds.
            final ArrayList<Integer> lst = new ArrayList<Integer>();
            lst.add(Color.RED);
            chartView.setColors(lst);
            chartView.setMark(new ChartMarker());
            chartContainer.addView(chartView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            scrollView.setView(chartView);
            //打开画渐变色
            chartView.setDrawShader(true);
            chartView.setOpenLog(false);
        } else {
            updateChartData(1200);
        }

        chartView.invalidate();

        // The window requests hardware acceleration, but on API levels from HONEYCOMB up to, but
        // not including, JELLY_BEAN_MR2 this chart view alone is drawn on a software layer.
        if (Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            chartView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Draws the selection marker for the chart: a dashed vertical line at the selected point and a
     * rounded tooltip with that point's date and profit. It also moves the chartIndicator image to
     * the touch position.
     */
    class ChartMarker implements BaseFundChartView.MarkListener {

        @Override
        public void onDrawMark(Canvas canvas) {
            //画竖线
            Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth(DisplayUtils.dpToPx(1));
            linePaint.setAntiAlias(true);
            linePaint.setColor(Color.parseColor("#a5a5a5"));
            // Dash pattern of 6dp on and 3dp off, starting at phase 0.
            PathEffect pathEffect = new DashPathEffect(new float[]{DisplayUtils.dpToPx(6), DisplayUtils.dpToPx(3)}, 0);
            Path verticalPath = new Path();
            ArrayList<RectF> rectFs = chartView.getRectFs();
            ArrayList<ArrayList<PointF>> pointF = chartView.getPointF();
            // Nothing is drawn until the chart has laid out its touch rectangles and at least one
            // point of the first series.
            if (rectFs == null || rectFs.size() == 0 || pointF == null || pointF.size() == 0 || pointF.get(0) == null || pointF.get(0).size() == 0) {
                return;
            }
            int touchIndex = chartView.getTouchIndex();
            float touchX = chartView.getTouchX();
            int k = touchIndex;
            // A touchX of -Integer.MAX_VALUE marks no touch yet, so the last point is selected.
            // Touches left of the first rectangle or right of the last one clamp to the first or
            // last index.
            if (touchX == -Integer.MAX_VALUE) {//touch不起来的时候,点到最后
                k = pointF.get(0).size() - 1;
            } else if (touchX < rectFs.get(0).left) {//touch划到最左边
                k = 0;
            } else if (touchX > rectFs.get(rectFs.size() - 1).right) {//touch划到最右边
                k = rectFs.size() - 1;
            } else
                for (RectF rectF : rectFs) {
                    // The hit test checks touchX at a fixed y of 1. If no rectangle matches, k
                    // keeps the chart's previous touch index.
                    if (rectF.contains(touchX, 1)) {
                        k = rectFs.indexOf(rectF);
                        break;
                    }
                }
            // Storing k back in the chart keeps the selection when the next draw has no new touch
            // inside a rectangle.
            chartView.setTouchIndex(k);
            float bX = 0;
            float bY = 0;
            // -1 falls back to the last point's coordinates for the line and tooltip position.
            if (k == -1) {
                bX = pointF.get(0).get(pointF.get(0).size() - 1).x;
                bY = pointF.get(0).get(pointF.get(0).size() - 1).y;
            } else {
                bX = pointF.get(0).get(k).x;
                bY = pointF.get(0).get(k).y;
            }

            float chartTop = chartView.getChartTop();
            float chartBottom = chartView.getChartBottom();
            verticalPath.moveTo(bX, chartTop);
            verticalPath.lineTo(bX, chartBottom);
            linePaint.setPathEffect(pathEffect);
            canvas.drawPath(verticalPath, linePaint);
            linePaint.reset();
            //两边弹出框
            int width = chartView.getWidth();
            //内边距
            int roundRadius = DisplayUtils.dpToPx(5);
            //三角形空间
            int trianSpace = DisplayUtils.dpToPx(12);
            linePaint.setColor(Color.WHITE);
            linePaint.setTextSize(DisplayUtils.spToPx(12));
            Paint.FontMetrics fontMetrics = linePaint.getFontMetrics();
            String text = "";
            if (!TextUtils.isEmpty(curveList.get(k).desc)) {
                text = formatProfit(chartView.getData().get(0).get(k)) + "元" + curveList.get(k).desc;
            } else {
                text = formatProfit(chartView.getData().get(0).get(k)) + "元";
            }

            // Tooltip height is two text lines, the date and the value, each measured from font
            // bottom to top.
            float height = (fontMetrics.bottom - fontMetrics.top) * 2;
            float width1 = linePaint.measureText(chartView.getDateX().get(k));
            float width2 = linePaint.measureText(text);
            // The wider of the date and value strings sets the tooltip width, so neither line
            // overflows.
            float textWidth = (width1 > width2) ? width1 : width2;


            linePaint.setAntiAlias(true);
            // A point in the right half gets its tooltip on its left, and one in the left half on
            // its right, which keeps the box toward the middle of the chart.
            if (bX > width / 2) {//在右边
                float rectW = textWidth;
                float rectH = height;
                // Box width is the text width plus roundRadius padding on both sides. The box ends
                // trianSpace before the point, leaving room for the pointer triangle, and is
                // centered vertically on the point.
                float rectX = bX - rectW - roundRadius * 2 - trianSpace;
                float rectY = bY - rectH / 2 - roundRadius;

                RectF rectF = new RectF();
                rectF.left = (int) rectX;
                rectF.top = (int) rectY;
                rectF.right = (int) (rectW + rectX + roundRadius * 2);
                rectF.bottom = (int) (rectH + rectY + roundRadius);

                linePaint.setAntiAlias(true);
                // Zero and positive profits draw in red, and negative ones in green.
                if (chartView.getData().get(0).get(k) >= 0) {
                    linePaint.setColor(Color.parseColor("#ff2020"));
                } else {
                    linePaint.setColor(Color.parseColor("#55c360"));
                }
                canvas.drawRoundRect(rectF, 5, 5, linePaint);
                //画个三角
                Path trianglePath = new Path();
                int height1 = DisplayUtils.dpToPx(3);
                trianglePath.moveTo(bX - height1, bY);
                // The triangle's tip sits 3dp from the point, and its base, 1dp past trianSpace,
                // spans a quarter of the box height plus padding.
                trianglePath.lineTo(bX - trianSpace - DisplayUtils.dpToPx(1), bY - (roundRadius + rectH) / 8);
                trianglePath.lineTo(bX - trianSpace - DisplayUtils.dpToPx(1), bY + (roundRadius + rectH) / 8);
                trianglePath.close();
                canvas.drawPath(trianglePath, linePaint);
                linePaint.setColor(Color.WHITE);
                // The first baseline sits one ascent below the box top plus padding. The second
                // sits about two ascents down, with a 2-pixel adjustment, so the lines do not
                // overlap.
                canvas.drawText(String.valueOf(chartView.getDateX().get(k)), rectX + roundRadius, rectY - fontMetrics.ascent + roundRadius, linePaint);
                canvas.drawText(text, rectX + roundRadius, rectY - (fontMetrics.ascent - 2) * 2 + roundRadius, linePaint);
            } else {
                float rectW = textWidth;//自适应边长
                float rectH = height;
                float rectX = bX + trianSpace;
                float rectY = bY - rectH / 2 - roundRadius;

                RectF rectF = new RectF();
                rectF.left = (int) bX + trianSpace;
                rectF.top = (int) (rectY);
                rectF.right = (int) (rectW + rectX + roundRadius * 2);
                rectF.bottom = (int) (rectH + rectY + roundRadius);

                linePaint.setAntiAlias(true);

                if (chartView.getData().get(0).get(k) >= 0) {
                    linePaint.setColor(Color.parseColor("#ff2020"));
                } else {
                    linePaint.setColor(Color.parseColor("#55c360"));
                }
                canvas.drawRoundRect(rectF, 5, 5, linePaint);
                //画个三角
                Path trianglePath = new Path();
                int height1 = DisplayUtils.dpToPx(3);
                trianglePath.moveTo(bX + height1, bY);
                trianglePath.lineTo(bX + trianSpace + DisplayUtils.dpToPx(1), bY - (roundRadius + rectH) / 8);
                trianglePath.lineTo(bX + trianSpace + DisplayUtils.dpToPx(1), bY + (roundRadius + rectH) / 8);
                trianglePath.close();
                canvas.drawPath(trianglePath, linePaint);
                linePaint.setColor(Color.WHITE);
                // Text is inset roundRadius from the box's left edge, which starts trianSpace
                // right of the point.
                canvas.drawText(String.valueOf(chartView.getDateX().get(k)), bX + trianSpace + roundRadius, rectY - fontMetrics.ascent + roundRadius, linePaint);
                canvas.drawText(text, bX + trianSpace + roundRadius, rectY - (fontMetrics.ascent - 2) * 2 + roundRadius, linePaint);
            }
        }

        /**
         * A plus sign is added only above zero; zero and negatives use Float's default string
         * form.
         */
        private String formatProfit(float profit) {
            return profit > 0 ? "+" + profit : "" + profit;
        }

        @Override
        public void onMarkMove(float x, float y) {
            // The 56dp indicator is centered on (x, y) by setting its top-left margins to half its
            // size before the point, and it is made visible on the first move.
            int size = DisplayUtils.dpToPx(56);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
            layoutParams.setMargins((int) x - (size / 2), (int) y - (size / 2), 0, 0);
            chartIndicator.setLayoutParams(layoutParams);
            if (chartIndicator.getVisibility() == View.GONE) {
                chartIndicator.setVisibility(View.VISIBLE);
            }
        }
    }

}
