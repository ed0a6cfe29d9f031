/*
 * Shows one portfolio's holdings for the code passed in the launching intent. Cached detail and
 * profit-curve data are bound first, then replaced by network responses that arrive in
 * netFinishOk, which dispatches on the finished request's operation type. Invest and adjust clicks
 * run a chain through that same callback: card check, risk level check, trade pre-check, an
 * optional risk popup, the channel compliance overlay and finally a confirm screen started for a
 * result. Redeem skips the card and risk steps and enters at the compliance overlay. The
 * operationType field set by each button decides which confirm screen opens, and the curve list is
 * shared by the chart builder and the inner marker class that draws the selected point's label.
 */
package com.valnolor.wcf.finances.fundmao.redeem;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fund.FundDetailActivity;
import com.valnolor.wcf.finances.fund.model.GetCMSData;
import com.valnolor.wcf.finances.fund.model.PreFundInvestCheck;
import com.valnolor.wcf.finances.fundmao.account.model.MemberCardInfo;
import com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyDetail;
import com.valnolor.wcf.finances.fundmao.launcher.model.MemberMyPoCurve;
import com.valnolor.wcf.finances.fundmao.purchase.ProductDetailActivity;
import com.valnolor.wcf.finances.fundmao.purchase.PurchaseConfirmActivity;
import com.valnolor.wcf.finances.fundmao.purchase.model.TradePortfolioAssistStatus;
import com.valnolor.wcf.finances.fundmao.rebalance.RebalanceConfirmActivity;
import com.valnolor.wcf.finances.fundmao.record.DayEarnDetailActivity;
import com.valnolor.wcf.finances.fundmao.record.TransactionRecordListActivity;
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
 * Implements OnClickListener for the explanation texts and earnings row registered in initView.
 * The three trade buttons are not registered here; onAdjust, onRedeem and onPurchase take a View
 * argument in the form layout onClick handlers use.
 */
public class PolicyDetailsActivity extends BaseActivity implements View.OnClickListener {

    private CScrollView scrollView;
    private BaseFundChartView chart;
    private SimpleDateFormat dateFormat;
    private FundComplianceBlurDialog complianceDialog;
    /**
     * Portfolio code from the intent; it keys every request made here and both cache entries.
     */
    private String poCode;
    /**
     * Holding rows from the latest bound detail. The holdings adapter reads this list by position
     * at bind and click time, so it must be assigned before the item count is set.
     */
    private ArrayList<MemberMyDetail.Info> investInfos;
    /**
     * Profit curve entries shared by fillChartData and ProfitMarker; the marker reads the optional
     * desc text from this list by the chart's point index.
     */
    private ArrayList<MemberMyPoCurve.Curve> curves;
    /**
     * Processing-trade texts backing the trading adapter, assigned just before its item count.
     */
    private ArrayList<String> tradingItems;
    private BaseRecyclerAdapter holdingsAdapter;
    private BaseRecyclerAdapter tradingAdapter;
    private CRecyclerView holdingsList;
    private CRecyclerView tradingList;
    private ImageView chartImage;
    private TextView titleDesc;
    private TextView amountText;
    private TextView canUseText;
    private TextView leftTitle;
    private TextView leftValue;
    private TextView rightTitle;
    private TextView rightValue;
    private Button adjustButton;
    private Button redeemButton;
    private Button purchaseButton;
    private RelativeLayout chartLayout;
    /**
     * Risk level string cached from preferences. Empty means unknown and triggers a query, "0"
     * sends the user to the assessment, and any other value lets the trade continue.
     */
    private String riskLevel;
    private String poName;
    /**
     * Channel from the detail response, matched against compliance rule names; an empty value
     * skips the compliance overlay.
     */
    private String channelCode;
    /**
     * Set only when the status response disables adjusting, and shown when the grey replacement
     * button is tapped.
     */
    private String cannotAdjustReason;
    /**
     * Current trade flow, one of "Rebalance", "REDEEM" or "INVEST", set by the button handlers and
     * read by launchConfirmPage and showTradePopup. netFinishOk has a parameter with the same name
     * that hides this field.
     */
    private String operationType;
    /**
     * Hint from the matched compliance rule, forwarded to the confirm screen. It is only assigned
     * on a match and never cleared, so it holds the hint of the last rule that matched.
     */
    private String hint;

    private CTitle titleBar;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_policy_details;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //  开启硬件加速
        Window window = getWindow();
        // The flag is set on the window before the content view is attached.
        window.setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        // Order matters: views must exist before initData writes the intent texts into them, and
        // request() binds cached data into adapters that initView creates.
        initView();
        initData();
        request();
        initEvent();
    }

    @Override
    protected void initView() {

        titleBar = (CTitle) findViewById(R.id.ct_title);
        // The title's right button opens the product page; its click handler is set once detail
        // data is bound.
        titleBar.setRightBtnBg(R.mipmap.icon_goto_detail);
        titleBar.setPadding(0, 0, DisplayUtils.dpToPx(10), 0);
        titleDesc = (TextView) findViewById(R.id.tv_title_desc);
        amountText = (TextView) findViewById(R.id.tv_title);
        leftTitle = (TextView) findViewById(R.id.tv_left_title);
        leftValue = (TextView) findViewById(R.id.tv_left_value);
        rightTitle = (TextView) findViewById(R.id.tv_right_title);
        rightValue = (TextView) findViewById(R.id.tv_right_value);
        canUseText = (TextView) findViewById(R.id.tv_can_use);
        scrollView = (CScrollView) findViewById(R.id.sv);
        chartLayout = (RelativeLayout) findViewById(R.id.rl_chart);
        adjustButton = (Button) findViewById(R.id.btn_adjust);
        redeemButton = (Button) findViewById(R.id.btn_redeem);
        purchaseButton = (Button) findViewById(R.id.btn_purchase);
        holdingsList = (CRecyclerView) findViewById(R.id.rv);
        tradingList = (CRecyclerView) findViewById(R.id.crv_trading);
        chartImage = (ImageView) findViewById(R.id.iv_chart);
        // Taps on the three label texts show explanation dialogs; see onClick.
        findViewById(R.id.tv_title_desc).setOnClickListener(this);
        findViewById(R.id.rl_earn).setOnClickListener(this);
        findViewById(R.id.ll_cannot_adjust).setOnClickListener(this);//点击（置灰的）按钮
        findViewById(R.id.tv_right_title).setOnClickListener(this);
        findViewById(R.id.tv_left_title).setOnClickListener(this);
        // The record row has its own listener and passes only poCode to the transaction list.
        findViewById(R.id.rl_record).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("poCode", poCode);
                launchActivity(getBaseActivity(), TransactionRecordListActivity.class, bundle);
            }
        });
        // Adapters are created here so request() can bind cached detail rows into them straight
        // after.
        setupAdapters();
    }



    /**
     * 点击说明文字后显示的提示弹窗
     */
    private void showWarningDialog(String title){
        // Both buttons only dismiss; the back key closes the dialog but a touch outside does not.
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setBottomMessage(title);
        dialog.setOkText(getString(R.string.got_it));
        dialog.setTitle(getString(R.string.warm_prompt));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setBackCancelable(true);
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() { dialog.dismiss();
            }
            @Override
            public void CancelClick() { dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 初始化 list
     */
    private void setupAdapters() {

        // Each holding row shows a label and text, and a tap opens the fund detail page with that
        // row's fund code and name.
        holdingsAdapter = new BaseRecyclerAdapter(this, R.layout.rv_item_policy_details) {
            @Override
            protected void bindItem(RecyclerViewHolder holder, final int position) {

                ((TextView) holder.getView(R.id.tv_name)).setText(investInfos.get(position).label);
                ((TextView) holder.getView(R.id.tv_content)).setText(investInfos.get(position).txt);
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(PolicyDetailsActivity.this, FundDetailActivity.class);
                        // investInfos is read at click time by the bound position, so the row
                        // opens whatever the list holds when it is tapped.
                        intent.putExtra("fundCode", investInfos.get(position).fundCode);
                        intent.putExtra("fundName", investInfos.get(position).fundName);
                        startActivity(intent);
                    }
                });
            }
        };
        holdingsList.setAdapter(holdingsAdapter);
        tradingAdapter = new BaseRecyclerAdapter(this, R.layout.rv_item_policy_trading) {
            @Override
            protected void bindItem(RecyclerViewHolder holder, int position) {
                ((TextView) holder.getView(R.id.tv_content)).setText(tradingItems.get(position));
            }
        };
        tradingList.setAdapter(tradingAdapter);
        // The decoration draws the separators between trading rows.
        tradingList.addItemDecoration(new RecyclerItemDecoration());
    }

    /**
     * 取传入值
     */
    @Override
    protected void initData() {

        // The header texts come straight from intent extras named after field and label; a missing
        // extra leaves the view with empty text.
        poCode = getIntent().getStringExtra("poCode");
        titleDesc.setText(getIntent().getStringExtra("amount.label"));
        amountText.setText(getIntent().getStringExtra("amount.txt"));
        leftTitle.setText(getIntent().getStringExtra("earnYesterday.label"));    // 昨日收益
        leftValue.setText(getIntent().getStringExtra("earnYesterday.txt"));
        rightTitle.setText(getIntent().getStringExtra("accumulate.label"));// 累计收益
        rightValue.setText(getIntent().getStringExtra("accumulate.txt"));
    }

    @Override
    public void request() {

        // The loading indicator is hidden when the detail response arrives, or when the flow stops
        // at a prompt.
        showLoading();
        // The status response decides which trade buttons are enabled.
        TradePortfolioAssistStatus.tradePortfolioAssistStatus(this, poCode, "", true);
        FinanceJsonCache cache = FinanceJsonCache.getInstance(this);
        // 读缓存并绑定
        MemberMyDetail myPoDetail = cache.getFundMaoMemberMyDetail(poCode);
        if (myPoDetail != null) {
            bindDetail(myPoDetail);
        }
        MemberMyDetail.request(this, poCode, "", true);
        MemberMyPoCurve myPoCurve = cache.getFundMaoMemberMyPoCurve(poCode);
        if (myPoCurve != null) {
            // false because cached curves already hold formatted dates: bindCurve rewrites each
            // entry of the response object in place before netFinishOk hands that same object to
            // the cache.
            bindCurve(myPoCurve, false);
        }
        MemberMyPoCurve.request(this, poCode, "", true);

        //提前获取风险等级
        if (!TextUtils.isEmpty(UserPrefs.getInstance(this).getCurrent())) { //已登录
            riskLevel = UserPrefs.getInstance(this).getHasRiskLevel();
            if (TextUtils.isEmpty(riskLevel)) { //判断本地是否有数据
                GetMemberRiskLevelNew.request(getBaseActivity(), "", true);//本地无数据时实时查询
            }
        }
    }

    /**
     * 分配/调整按钮点击
     */
    public void onAdjust(View view) {
        // Adjust and purchase run the full chain: card check, then risk level, then trade
        // pre-check.
        operationType = "Rebalance";
        requestMemberCard();
    }

    /**
     * 赎回按钮点击
     */
    public void onRedeem(View view) {
        // Redeem asks for confirmation first and, if confirmed, goes straight to the compliance
        // step without the card or risk checks.
        showRedeemPrompt();
    }

    /**
     * 追加投资点击
     */
    public void onPurchase(View view) {
        operationType = "INVEST";
        requestMemberCard();
    }

    private void requestMemberCard() {
        // The result comes back in netFinishOk under the MemberCardInfo type, or in netErr on
        // failure.
        MemberCardInfo.request(this, "", false);
    }

    private void requestTradeConfirm() {
        showLoading();
        // The answer arrives in netFinishOk as TradePortfolioAssistConfirm, which hides the
        // loading shown here.
        PreFundInvestCheck.tradePortfolioAssistConfirm(this,poCode,false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1005 is the request code for the assessment screen; on success the flow resumes at the
        // trade pre-check rather than restarting from the card check.
        if (requestCode == 1005) {//重新测评的
            if(resultCode == RESULT_OK){
                requestTradeConfirm();
            }
        } else if (requestCode == 1003) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
        // The base class still receives every result after the codes above are handled.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showComplianceDialog() {//合规弹窗
        // Compliance rules come from the cached app config JSON. A missing channel, unparseable
        // config or missing rule list goes straight to the confirm page with no overlay.
        String cms = AppConfigCache.getInstance(this).getFundInfo();
        GetCMSData cmsData = new JsonParser().fromJson(cms, GetCMSData.class);
        if (TextUtils.isEmpty(channelCode) || cmsData == null || cmsData.ruleInfo == null) {
            launchConfirmPage();
            return;
        }
        Iterator<GetCMSData.RuleInfo> iterator = cmsData.ruleInfo.iterator();
        // Walks the rules in order. The first rule whose name equals channelCode shows the
        // overlay; a null entry stops the search and proceeds without one, and so does running out
        // of rules.
        while (true) {
            if (!iterator.hasNext()) {
                launchConfirmPage();
                return;
            }
            GetCMSData.RuleInfo ruleInfo = iterator.next();
            if (ruleInfo == null) {
                launchConfirmPage();
                return;
            }
            if (TextUtils.equals(channelCode, ruleInfo.name)) {
                // The matched rule's hint is kept for the confirm bundle built in
                // launchConfirmPage.
                hint = ruleInfo.hint;
                complianceDialog = new FundComplianceBlurDialog(this);
                complianceDialog.setDialogText(ruleInfo.title, ruleInfo.content, ruleInfo.nameCN);
                // The overlay attaches over the root layout instead of opening as a window, which
                // is why onBackPressed has to detach it.
                complianceDialog.attachTo(((RelativeLayout) findViewById(R.id.rl_root)));
                complianceDialog.setBackClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Back in the overlay only closes it; the trade flow stops here.
                        complianceDialog.detach();
                    }
                });
                complianceDialog.setNextBackgroundResource(R.drawable.bg_btn_red);
                complianceDialog.setNextClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Next closes the overlay and continues to the confirm screen for the
                        // current operationType.
                        complianceDialog.detach();
                        launchConfirmPage();
                    }
                });
                return;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // An attached overlay takes the back press; otherwise the page closes as usual.
        if (complianceDialog != null && complianceDialog.isAttached()) {
            complianceDialog.detach();
        } else {
            super.onBackPressed();
        }
    }

    private void launchConfirmPage() {//进入下个页面

        // Each branch sends the same poCode, poName and optional hint, differing only in the
        // target screen; an operationType outside the three values opens nothing.
        if (TextUtils.equals("Rebalance", operationType)) {
            Bundle bundle = new Bundle();
            bundle.putString("poName", poName);
            bundle.putString("poCode", poCode);
            if (!TextUtils.isEmpty(hint)) {
                bundle.putString("hint", hint);
            }
            // Started for a result with 1003 so a finished trade also closes this page.
            launchActivity(getBaseActivity(), RebalanceConfirmActivity.class, bundle,
                    1003);
        } else if (TextUtils.equals("REDEEM", operationType)) {
            Bundle bundle = new Bundle();
            bundle.putString("poName", poName);
            bundle.putString("poCode", poCode);
            if (!TextUtils.isEmpty(hint)) {
                bundle.putString("hint", hint);
            }
            launchActivity(getBaseActivity(), RedeemConfirmActivity.class, bundle,
                    1003);
        } else if (TextUtils.equals("INVEST", operationType)) {
            Bundle bundle = new Bundle();
            bundle.putString("poCode", poCode);
            bundle.putString("poName", poName);
            if (!TextUtils.isEmpty(hint)) {
                bundle.putString("hint", hint);
            }
            launchActivity(getBaseActivity(), PurchaseConfirmActivity.class, bundle,
                    1003);
        }
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res, String reason, boolean isCache) {

        // operationType here is the parameter naming the finished request, not the field holding
        // the trade flow.
        if (TextUtils.equals(operationType, RequestInfoPythia.MemberMyDetail.getOperationType())) {
            hideLoading();
            // Fresh detail replaces what was bound from cache and then becomes the new cached copy
            // for this poCode.
            MemberMyDetail myPoDetail = (MemberMyDetail) res.body;
            bindDetail(myPoDetail);
            FinanceJsonCache cache = FinanceJsonCache.getInstance(this);
            cache.setFundMaoMemberMyDetail(myPoDetail, poCode);
            cache.commit();
        } else if (TextUtils.equals(operationType, RequestInfoPythia.MemberMyPoCurve.getOperationType())) {
            MemberMyPoCurve curve = (MemberMyPoCurve) res.body;
            // true: network timestamps are converted to yyyy-MM-dd in place before this object is
            // cached.
            bindCurve(curve, true);
            FinanceJsonCache cache = FinanceJsonCache.getInstance(this);
            cache.setFundMaoMemberMyPoCurve(curve, poCode);
            cache.commit();
        } else if (TextUtils.equals(operationType, RequestInfoPythia.TradePortfolioAssistStatus.getOperationType())) {
            TradePortfolioAssistStatus status = (TradePortfolioAssistStatus) res.body;
            // "1" enables each button; any other value, including null, disables it.
            adjustButton.setEnabled(TextUtils.equals("1", status.canAdjust));
            // A disabled adjust button is replaced by the grey layout, whose tap shows
            // cannotAdjustReason.
            if (!adjustButton.isEnabled()) {
                LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_cannot_adjust);
                adjustButton.setVisibility(View.GONE);
                linearLayout.setVisibility(View.VISIBLE);
                cannotAdjustReason = status.cannotAdjustReason;
            }
            redeemButton.setEnabled(TextUtils.equals("1", status.canRedeem));
            purchaseButton.setEnabled(TextUtils.equals("1", status.canBuy));
        } else if (TextUtils.equals(RequestInfoPythia.TradePortfolioAssistConfirm.getOperationType(), operationType)) {
            hideLoading();
            PreFundInvestCheck check = (PreFundInvestCheck) res.body;
            RiskDialogHelper.resetFlags();
            // No pop type means no risk warning is needed, so the flow moves on to the compliance
            // step; otherwise the popup offers retest or next.
            if(check == null || TextUtils.isEmpty(check.popType)){
                showComplianceDialog();//跳转到合规弹窗
            } else {
                showTradePopup(check);
            }
        } else if (TextUtils.equals(operationType, RequestInfoPythia.MemberCardInfo.getOperationType())) {
            MemberCardInfo memberCardInfo = (MemberCardInfo) res.body;
            // A card counts as bound only when bankNo is non-empty; the loading is hidden here
            // because the flow stops at the bind-card prompt.
            if (memberCardInfo == null || TextUtils.isEmpty(memberCardInfo.bankNo)) {
                hideLoading();
                showBindCardPrompt();  //没有绑卡弹窗
            } else {
                // With a card bound the flow moves to the risk step, which may itself query the
                // server first.
                checkRiskLevel();    //查看风险等级
            }
        } else if (TextUtils.equals(RequestInfoPythia.MemberRiskLevel.getOperationType(), operationType)) {
            getBaseActivity().hideLoading();
            // The local variable hides the riskLevel field, hence this.riskLevel below.
            GetMemberRiskLevelNew riskLevel = (GetMemberRiskLevelNew) res.body;
            // A null body is passed to the base error handler with code 2 and the flow stops.
            if (riskLevel == null) {
                getBaseActivity().netErr(operationType, 2, ""
                        , reason, isCache);
                return;
            }
            this.riskLevel = riskLevel.hasRiskLevel;  // 风险等级
            UserPrefs prefs = UserPrefs.getInstance(this);
            // Stored in preferences so checkRiskLevel, which rereads them, sees the new value.
            prefs.setHasRiskLevel(riskLevel.hasRiskLevel);
            prefs.commit();
            // Only a fresh response resumes the trade flow; a cached one just stores the level.
            if (!isCache) {
                checkRiskLevel();
            }
        }
    }

    /**
     * 绑定收益数据
     */
    private void bindCurve(MemberMyPoCurve curve, boolean isTimestampConverted) {

        // At least two points are needed to draw a line; fewer shows the no-chart placeholder
        // instead.
        curves = curve.curve;
        if (curves == null || curves.size() < 2) {
            findViewById(R.id.rl_no_chart).setVisibility(View.VISIBLE);
            chartLayout.setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_no_chart).setVisibility(View.GONE);
            chartLayout.setVisibility(View.VISIBLE);
            if (isTimestampConverted) {
                for (MemberMyPoCurve.Curve temp : curves) {
                    // Server timestamps are seconds; appending three zeros gives the milliseconds
                    // formatDate expects, e.g. "86400" becomes "86400000".
                    temp.timestamp = formatDate(temp.timestamp + "000");
                }
            }
            // initChart builds the chart on the first bind and only refills its data afterwards.
            initChart();
        }
    }

    /**
     * 绑定基本信息
     */
    private void bindDetail(final MemberMyDetail detail) {

        // Binds the whole detail object to the layout through data binding before the views set by
        // hand below.
        mViewDataBinding.setVariable(12, detail);
        // poName and channelCode are kept for the title button, the compliance step and the
        // confirm bundles.
        poName = detail.title;
        channelCode = detail.channelCode;
        titleBar.setCenterText(poName);
        titleBar.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle arg = new Bundle();
                arg.putString("poName", poName);
                arg.putString("poCode", poCode);
                // Names that contain the fixed marker text also pass a myDetail flag to the
                // product page.
                if(poName.contains("配置猫")){
                    arg.putString("myDetail","myDetail");
                }
                arg.putString("productId", detail.productId);
                arg.putString("portfolioName", detail.portfolioName);
                PolicyDetailsActivity.this.launchActivity(PolicyDetailsActivity.this,
                        ProductDetailActivity.class,arg);
            }
        });

        // investInfos is assigned before setItemCount because rows read it while binding. An empty
        // or missing list leaves the previous list in place but hides it behind the placeholder.
        if (detail.investInfo != null && detail.investInfo.size() > 0) {
            findViewById(R.id.rv).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_no_details).setVisibility(View.GONE);
            investInfos = detail.investInfo;
            holdingsAdapter.setItemCount(investInfos.size());
        } else {
            findViewById(R.id.rv).setVisibility(View.GONE);
            findViewById(R.id.rl_no_details).setVisibility(View.VISIBLE);
        }

        //交易处理中的list画面,processingTip是list内数据（含下面交易比数）
        if(detail.processingTip.tradeInfo!=null && detail.processingTip.tradeInfo.size()>0){
            // The count set here bounds the positions the trading adapter's bindItem reads from
            // tradingItems.
            tradingItems = detail.processingTip.tradeInfo;
            tradingAdapter.setItemCount(tradingItems.size());
            tradingList.setVisibility(View.VISIBLE);
            // The divider above the processing list shows and hides together with it.
            findViewById(R.id.v_line_trading).setVisibility(View.VISIBLE);
        } else {
            tradingList.setVisibility(View.GONE);
            //交易处理中上面的线
            findViewById(R.id.v_line_trading).setVisibility(View.GONE);
        }

        // processingTip is read without a null check here and above, so the detail must carry it.
        // An empty or "0" count clears the line; e.g. "3" yields the sentence with 3 highlighted
        // in red.
        if (TextUtils.isEmpty(detail.processingTip.confirmingCount)
                || TextUtils.equals(detail.processingTip.confirmingCount,"0")) {
            ((TextView) findViewById(R.id.tv_trading_amount)).setText("");
        } else {
            ((TextView) findViewById(R.id.tv_trading_amount)).setText(
                    SpanUtils.highlightRed("您有" + detail.processingTip.confirmingCount +"笔交易正在确认中",
                            detail.processingTip.confirmingCount));
        }

        // The same text goes on the real adjust button and on the grey replacement shown when
        // adjusting is not allowed.
        adjustButton.setText(detail.adjustBtn);
        ((TextView) findViewById(R.id.btn_cannot_adjust)).setText(detail.adjustBtn);

        // When at least three asset entries exist, the third gives the available-amount line as
        // label, a colon, the value and the currency unit.
        if (detail.assetInfo != null && detail.assetInfo.size() > 2) {
            canUseText.setText(detail.assetInfo.get(2).label + "：" + detail.assetInfo.get(2).txt
                    + getResources().getString(R.string.yuan));
            canUseText.setText(detail.assetInfo.get(2).label + "：" + detail.assetInfo.get(2).txt + getResources().getString(R
                    .string.yuan));
        }
    }

    private void checkRiskLevel() {   //新风险等级查询
        // The level is reread from preferences on each call, so the value stored by the risk
        // response is seen when that response calls back here.
        riskLevel = UserPrefs.getInstance(this).getHasRiskLevel();
        // Empty asks the server and returns through netFinishOk, "0" means the user has not been
        // assessed, and any other value proceeds to the pre-check.
        if(TextUtils.isEmpty(riskLevel)){
            showLoading();
            GetMemberRiskLevelNew.requestPythia(getBaseActivity(), "", false);
        } else if (TextUtils.equals("0", riskLevel)) {
            showRiskAssessmentPrompt();
        } else {
            requestTradeConfirm();
        }
    }

    private void showRiskAssessmentPrompt(){//风险等级弹窗
        // OK opens the assessment for result 1005, so a completed assessment resumes at the
        // pre-check; the cancel callback does no work of its own.
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setTitle("温馨提示");
        dialog.setBottomMessage("根据证监会颁布的管理办法，我们优化了风险测评流程，请先测评再交易。");
        dialog.setCancelText("取消");
        dialog.setOkText("立即评测");
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                Bundle arg = new Bundle();
                arg.putString("requestId", "1");
                // requestId "1" is passed to the assessment screen alongside request code 1005.
                launchActivity(getBaseActivity(), RiskAssessmentWelcomeActivity.class, arg,1005);
            }
            @Override
            public void CancelClick() {
            }
        });
        dialog.show();
    }

    @Override
    public void netErr(String operationType, int errCode, String errMsg, String reason, boolean isCache) {
        // Code 1501 from the card request is handled like a missing card; every other error goes
        // to the base handler.
        if (TextUtils.equals(operationType, RequestInfoPythia.MemberCardInfo.getOperationType()) &&
                errCode == 1501) {
            showBindCardPrompt();
        } else {
            super.netErr(operationType, errCode, errMsg, reason, isCache);
        }
    }

    private void showBindCardPrompt() {
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setTitle("温馨提示");
        dialog.setBottomMessage("您还未绑卡验证，请先至存钱罐绑卡支付¥2.01完成验证。");
        dialog.setOkText("去验证");
        dialog.setCancelText("取消");
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                // Opens the savings pot entry with extras that mark a bank-card binding started
                // from this page.
                Intent intent = new Intent(getBaseActivity(), SavePotInActivity.class);
                intent.putExtra("savePotJumpToMakeAppointBuy", "savePot_BankCard2FundMao");
                intent.putExtra("isDetail", true);
                intent.putExtra("isBindCard", "Yes");
                getBaseActivity().startActivity(intent);
            }

            @Override
            public void CancelClick() {
                // Cancelling only closes the prompt, which ends the trade flow.
                dialog.dismiss();
            }
        });
        dialog.show();
        // The title view is hidden after show(), so the message and buttons appear without the
        // title set above.
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    /**
     * 重新评测、下一步判断
     */
    private void showTradePopup(final PreFundInvestCheck check){
        // The helper is configured from the pre-check's title, text, pop type and highlight words;
        // only the Rebalance flow changes the proceed button text.
        RiskDialogHelper helper = RiskDialogHelper.getInstance();
        helper.setContext(this);
        helper.setSecondaryContent(check.popText);
        helper.setContent(check.popTitle);
        helper.setPopType(check.popType);
        helper.setKeywords(check.colorList);
        if(TextUtils.equals("Rebalance",operationType)){
            helper.setGotoText(getString(R.string.goto_rebalance));
        }
        helper.setCallback(new RiskDialogHelper.RiskDialogCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onRetest() {
                Bundle arg = new Bundle();
                arg.putString("requestId", "1");
                launchActivity(getBaseActivity(), RiskAssessmentWelcomeActivity.class, arg,1005);
            }

            // Next continues to the same compliance step that a pre-check without a pop type
            // reaches directly.
            @Override
            public void onNext() {
                showComplianceDialog();//跳转到合规弹窗
            }
        });
        helper.showRiskDialog();
    }

    @Override
    public void onClick(View v) {
        // Handles the views registered in initView except the record row, which has its own
        // listener.
        switch (v.getId()) {
            case R.id.tv_title_desc:
                showWarningDialog(getString(R.string.note_cat_assets));
                break;
            case R.id.rl_earn://收益详情
                Bundle arg = new Bundle();
                arg.putString("poCode", poCode);
                launchActivity(getBaseActivity(), DayEarnDetailActivity.class, arg);
                break;
            // The grey layout is only visible after the status response disabled adjusting, which
            // is when cannotAdjustReason is set.
            case R.id.ll_cannot_adjust:
                showWarningDialog(cannotAdjustReason);
                break;
            case R.id.tv_left_title:
                showWarningDialog(getString(R.string.note_yesterday_earn));
                break;
            case R.id.tv_right_title:
                showWarningDialog(getString(R.string.note_accumulated_earn));
                break;
        }
    }

    private String formatDate(String timestamp) {
        // Created once and reused for every curve entry.
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        // The string is parsed as a long millisecond count; format accepts a Number and renders it
        // in the device's default time zone.
        return dateFormat.format(Long.valueOf(timestamp));
    }

    private void showRedeemPrompt() {
        // The OK button is the keep-holding choice and only dismisses; the cancel button is the
        // confirm-redeem choice. Neither the back key nor a tap outside closes this dialog.
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setBottomMessage(getString(R.string.note_redeem));
        dialog.setCancelText(getString(R.string.confirm_redeem));
        dialog.setOkText(getString(R.string.continue_hold));
        dialog.setTitle(getString(R.string.warm_prompt));
        dialog.setCanceledOnTouchOutside(false);
        dialog.setBackCancelable(false);
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                dialog.dismiss();
            }
            @Override
            public void CancelClick() {
                dialog.dismiss();
                // Setting REDEEM before the compliance step makes launchConfirmPage open the
                // redeem confirm screen.
                operationType = "REDEEM";
                showComplianceDialog();
            }
        });
        dialog.show();
    }

    /**
     * 折线图填充数据
     * @param days    往前推算的月数（每月按30条数据计）
     */
    private void fillChartData(int days) {

        // The chart takes a list of series; only one profit series is added, with matching date
        // labels in dateX.
        ArrayList data = new ArrayList();
        ArrayList profits = new ArrayList();
        ArrayList<String> dateX = new ArrayList<String>();
        // Today's date as yyyy-MM-dd, split below into year, month and day.
        String currentTimestamp = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        //封装：起始日期和第一组数据年份
        String[] splitTimestamp = currentTimestamp.split("-");
        Integer year = Integer.valueOf(splitTimestamp[0]);
        // The start month is today's month minus days, moved back one year when it drops below 1;
        // e.g. with days 1 in January, month 0 becomes 12 of the previous year.
        Integer month = Integer.valueOf(splitTimestamp[1]) - days;
        if (month < 1) {                     //跨年处理
            month += 12;//月份加12
            year -= 1;  //年份减1
        }
        String timestamp;
        // A single-digit month is zero-padded, e.g. 5 becomes "05", to keep the yyyy-MM-dd form
        // compareDates parses.
        String t1 = month.toString();
        //如果是“5月”格式需要改成05；
        if(t1.length() == 1){
            timestamp = year + "-0" + month +  "-" + splitTimestamp[2];
        }else{
            timestamp = year +  "-" + month + "-" + splitTimestamp[2];
        }

        //在最近 days*30 条数据中找起始点
        int k = 0;
        // The search runs only when there are more than days*30 entries; with the 1200 passed by
        // initChart that is 36000, so any shorter list starts at index 0 and is plotted whole.
        if(curves.size() > (days * 30)){
            for (int i = curves.size() - days * 30; i < curves.size(); i++) {
                // k becomes the first entry in the window whose date is not before the start date;
                // an unparseable date compares as 0 and so also matches.
                if(compareDates(timestamp, curves.get(i).timestamp) != 1) {
                    k = i;
                    break;
                }
            }
        }
        // max and min start at the first plotted profit; profits are parsed with Float.valueOf,
        // which throws on a non-numeric string.
        Float max = Float.valueOf(curves.get(k).profit);
        Float min = Float.valueOf(curves.get(k).profit);
        for (int i = k; i < curves.size(); i++) {
            MemberMyPoCurve.Curve curve = curves.get(i);
            Float profit = Float.valueOf(curve.profit);
            profits.add(profit);
            dateX.add(curve.timestamp);
            if (profit > max) {
                max = profit;
            }
            if (profit < min) {
                min = profit;
            }
        }
        chart.setUseBeginDate(false);
        data.add(profits);
        // The series and its date labels are set together so each point has a label at the same
        // index.
        chart.setData(data);
        chart.setDateX(dateX);
        float yMax;
        float yMin;
        // Non-negative data widens the range by 10 percent each way, e.g. min 10 and max 20 give 9
        // to 22. With a negative minimum the margin is a tenth of the span instead, e.g. min -5
        // and max 15 give -7 to 17.
        if (min >= 0) {
            //上下浮动 10 %，看起来美观
            yMax = max * 1.1f;
            yMin = min * 0.9f;
        } else {
            float delta1 = (max - min) / 10;
            yMax = max + delta1;
            yMin = min - delta1;
        }
        chart.setYLabelMax(yMax);
        chart.setYLabelMin(yMin);
    }

    /**
     * 比较两日期大小，若date1在date2之后则返回1，若之前则返回-1，相同返回0
     * @param date1  yyyy-MM-dd
     * @param date2  yyyy-MM-dd
     */
    private int compareDates(String date1, String date2) {
        // A new formatter is made per call; any parse failure is printed and reported as 0, the
        // same as equal dates.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date startDate = df.parse(date1);
            Date endDate = df.parse(date2);
            // Dates are compared by their millisecond values after parsing.
            if (startDate.getTime() > endDate.getTime()) {
                LogUtils.logInfo(TAG, startDate.getTime() + " date1 在前");
                return 1;
            }else if (startDate.getTime() < endDate.getTime()) {
                LogUtils.logInfo(TAG, endDate.getTime() + " date2 在前");
                return -1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }


    /**
     * 折线图数据更新
     */
    private void initChart() {
        // The chart view is built and attached only once; later bindings refill its data before
        // the redraw.
        if(chart == null){
            chart = new BaseFundChartView(this);
            // With 1200 the search window in fillChartData covers 36000 entries.
            fillChartData(1200);
            chart.setYLabelCount(5);
            chart.setYLabelFormat(true);
            // Y labels get two decimals and a plus sign for positive values, e.g. 0.5 becomes
            // "+0.50" and 0 stays "0.00".
            chart.setLabelFormat(new BaseFundChartView.LabelFormatter() {
                @Override
                public String format(float value) {
                    if (value > 0) {
                        return "+" + String.format("%.2f", value);
                    }
                    return String.format("%.2f", value);
                }
            });
            ArrayList<Integer> color = new ArrayList<>();
            color.add(Color.RED);
            chart.setColors(color);
            // ProfitMarker draws the selection line and label whenever the chart draws its mark.
            chart.setMark(new ProfitMarker());
            chartLayout.addView(chart, new RelativeLayout.LayoutParams
                    (RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams
                            .MATCH_PARENT));
            scrollView.setView(chart);
            chart.setDrawShader(true);
            chart.setOpenLog(false);
        } else {
            fillChartData(1200);
        }
        // Redraws with the new data in both the first-build and refill cases.
        chart.invalidate();

        //4.3以下系统关闭硬件加速
        if (Build.VERSION.SDK_INT < 18 && Build.VERSION.SDK_INT >= 11) {
            chart.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

    }


    /**
     * 选中之后的标记
     */
    class ProfitMarker implements BaseFundChartView.MarkListener {
        @Override
        public void onDrawMark(Canvas canvas) {

            // A new paint is built on every draw; it is reset after the dashed line and reused for
            // the box, pointer and text.
            Paint mDashLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mDashLinePaint.setStyle(Paint.Style.STROKE);
            mDashLinePaint.setStrokeWidth(DisplayUtils.dpToPx(1));// 虚线宽度
            mDashLinePaint.setAntiAlias(true);
            mDashLinePaint.setColor(Color.parseColor("#a5a5a5"));
            DashPathEffect effects = new DashPathEffect(new float[] { DisplayUtils.dpToPx(6),
                    DisplayUtils.dpToPx(3),  }, 0);//虚线间隔
            Path dashLinPath = new Path();
            ArrayList<RectF> rectFs = chart.getRectFs();
            ArrayList<ArrayList<PointF>> pointF = chart.getPointF();
            // Nothing is drawn until the chart has laid out its columns and at least one point.
            if(rectFs ==null || rectFs.size()==0) return;
            if(pointF==null || pointF.size()==0) return;
            if(pointF.get(0) ==null || pointF.get(0).size()==0) return;
            float v = chart.getTouchX();
            int index = chart.getTouchIndex();
            // Picks the point: no touch recorded gives the last point, touches left of the first
            // column or right of the last are clamped to the ends, and otherwise the column
            // containing the touch x wins; if none contains it, the chart's previous touch index
            // stays.
            if (v == Integer.MIN_VALUE) {
                index = pointF.get(0).size() -1;
            }else if (v < rectFs.get(0).left) {
                index = 0;
            } else if (v > rectFs.get(rectFs.size() - 1).right) {
                index = rectFs.size() - 1;
            }else {
                for (RectF item : rectFs) {
                    if(item.contains(v,1)){
                        index = rectFs.indexOf(item);
                        break;
                    }
                }
            }

            // The resolved index is stored back so the chart keeps the same selection.
            chart.setTouchIndex(index);
            float charMinY;
            float charMaxY;
            float rectMinX;
            float finalIndex;
            // -1 also falls back to the last point, and index is updated so the text lookups below
            // use that same point.
            if(index == -1){
                rectMinX = pointF.get(0).get(pointF.get(0).size()-1).x;  //标记线的开始点
                finalIndex = pointF.get(0).get(pointF.get(0).size()-1).y;
                index = pointF.get(0).size() - 1;
            } else{
                rectMinX = pointF.get(0).get(index).x;  //标记线的开始点
                finalIndex = pointF.get(0).get(index).y;
            }
            // The dashed line spans the chart's plot area from top to bottom at the point's x.
            charMinY = chart.getChartTop();
            charMaxY = chart.getChartBottom();
            dashLinPath.moveTo(rectMinX,charMinY);
            dashLinPath.lineTo(rectMinX,charMaxY);
            mDashLinePaint.setPathEffect(effects);


            canvas.drawPath(dashLinPath, mDashLinePaint);  //画 竖 直线
            // reset clears the dash effect and stroke style so the box and pointer below are
            // filled.
            mDashLinePaint.reset();
            int measuredWidth = chart.getWidth() ;
            int horizontalPadding = DisplayUtils.dpToPx(5);        //文字背景框左右内边距
            int verticalPadding = horizontalPadding;          //文字背景框上下内边距
            int tagFrameHeight = DisplayUtils.dpToPx(12);          //标签框与标记点的间距
            mDashLinePaint.setColor(Color.WHITE);       //文字颜色
            mDashLinePaint.setTextSize(DisplayUtils.spToPxFloat(12));   //文字大小
            Paint.FontMetrics finalMetrics = mDashLinePaint.getFontMetrics();   //文字尺寸
            String finalYStr;
            // The amount comes from the chart's first series; the optional desc from curves at the
            // same index is appended after it.
            if(TextUtils.isEmpty(curves.get(index).desc)){
                finalYStr = formatProfit(chart.getData().get(0).get(index)) + "元";          //标签框中文字
            } else{
                finalYStr = formatProfit(chart.getData().get(0).get(index)) + "元" + curves.get(index).desc;          //标签框中文字
            }

            // The box holds two text lines: the date on top and the amount below.
            float finalIndexHeight = (finalMetrics.bottom - finalMetrics.top) * 2;        //两行文字的总高度

            float indexDateLength = mDashLinePaint.measureText(chart.getDateX().get(index));      //标签框中文字长度
            float indexDataLength = mDashLinePaint.measureText(finalYStr);      //标签框中文字长度

            // The box width follows the longer of the two lines.
            float indexLength = indexDateLength > indexDataLength ? indexDateLength : indexDataLength;

            mDashLinePaint.setAntiAlias(true);
            // The box top sits half the text height plus the padding above the point, so the box
            // is roughly centred on it.
            float finalIndexHeightFrame = finalIndex - finalIndexHeight/2 - verticalPadding;//标签框Y轴起点

            // Red for a zero or positive amount, green for a negative one.
            if(chart.getData().get(0).get(index) >=0){
                mDashLinePaint.setColor(Color.parseColor("#ff2020"));
            } else{
                mDashLinePaint.setColor(Color.parseColor("#55c360"));
            }

            // Points in the right half get the box on their left, others on their right, so the
            // label extends toward the middle of the chart.
            if(rectMinX > measuredWidth/2) {
                // left plus text width plus both paddings equals the point's x minus
                // tagFrameHeight, leaving a 12dp gap between box and line for the pointer
                // triangle.
                float left = rectMinX - indexLength - horizontalPadding*2 - tagFrameHeight;      //标签框左边界
                RectF tagRect = new RectF();  //背景框
                tagRect.left = (int) (left);
                tagRect.top = (int) (finalIndexHeightFrame);
                tagRect.right = (int) (left + indexLength + horizontalPadding*2);
                tagRect.bottom = (int) (finalIndexHeightFrame + finalIndexHeight + verticalPadding);

                mDashLinePaint.setAntiAlias(true);
                canvas.drawRoundRect(tagRect, 5, 5, mDashLinePaint); //绘制背景框
                Path offset = new Path();
                // The triangle's tip is 3dp from the point and its base 1dp inside the box edge;
                // its height is a quarter of padding plus text height.
                offset.moveTo(rectMinX - DisplayUtils.dpToPx(3),finalIndex);
                offset.lineTo(rectMinX - tagFrameHeight - DisplayUtils.dpToPx(1),finalIndex - (verticalPadding + finalIndexHeight)/8);
                offset.lineTo(rectMinX - tagFrameHeight - DisplayUtils.dpToPx(1),finalIndex + (verticalPadding + finalIndexHeight)/8);

                offset.close();
                canvas.drawPath(offset, mDashLinePaint); //绘制指向标记点的三角

                mDashLinePaint.setColor(Color.WHITE);
                // Ascent is negative, so subtracting it puts the date baseline one ascent below
                // the box top.
                canvas.drawText(
                        String.valueOf(chart.getDateX().get(index)),
                        left + horizontalPadding,
                        finalIndexHeightFrame - finalMetrics.ascent + verticalPadding,
                        mDashLinePaint); //绘制日期
                // With an ascent of -11 px the offset is (-11 - 2) times 2 = -26, so the amount
                // baseline sits 26 px plus padding below the box top, 15 px under the date.
                canvas.drawText(
                        finalYStr,
                        left + horizontalPadding,
                        finalIndexHeightFrame - (finalMetrics.ascent -2) *2 + verticalPadding,
                        mDashLinePaint); //绘制数据
            } else{
                RectF tagRect = new RectF();  //背景框
                // Mirror of the left case: the box starts tagFrameHeight to the right of the
                // point.
                tagRect.left = (int) rectMinX + tagFrameHeight;
                tagRect.top = (int) (finalIndexHeightFrame);
                tagRect.right = (int) (rectMinX
                        + indexLength
                        + horizontalPadding*2
                        + tagFrameHeight);
                tagRect.bottom = (int) (finalIndexHeightFrame + finalIndexHeight + verticalPadding);
                mDashLinePaint.setAntiAlias(true);
                canvas.drawRoundRect(tagRect, 5, 5, mDashLinePaint); //绘制背景框
                Path offset = new Path();
                // The triangle points left from the box edge to 3dp right of the point.
                offset.moveTo(rectMinX + DisplayUtils.dpToPx(3),finalIndex);
                offset.lineTo(rectMinX + tagFrameHeight + DisplayUtils.dpToPx(1),finalIndex - (verticalPadding + finalIndexHeight)/8);
                offset.lineTo(rectMinX + tagFrameHeight + DisplayUtils.dpToPx(1),finalIndex + (verticalPadding + finalIndexHeight)/8);

                offset.close();
                canvas.drawPath(offset, mDashLinePaint); //绘制指向标记点的三角
                mDashLinePaint.setColor(Color.WHITE);
                canvas.drawText(
                        String.valueOf(chart.getDateX().get(index)),
                        rectMinX + horizontalPadding + tagFrameHeight,
                        finalIndexHeightFrame - finalMetrics.ascent + verticalPadding,
                        mDashLinePaint); //绘制日期
                canvas.drawText(
                        finalYStr,
                        rectMinX + horizontalPadding + tagFrameHeight,
                        finalIndexHeightFrame - (finalMetrics.ascent -2) *2 + verticalPadding,
                        mDashLinePaint); //绘制数据
            }

        }


        private String formatProfit(float v) {
            // Positive values get a plus sign; the float keeps Java's default text form, e.g. 1.5f
            // gives "+1.5", 0f gives "0.0" and -2f gives "-2.0".
            return v > 0 ? "+" + v+ "" : v + "";
        }

        /**
         * 点击后选中的效果的图片
         */
        @Override
        public void onMarkMove(float x, float y) {
            // A 56dp square highlight image is centred on the point through its top-left margins,
            // e.g. with a 112 px image and x = 200 the left margin is 144.
            int imageWidth = DisplayUtils.dpToPx(56);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageWidth,
                    imageWidth);
            params.setMargins((int) x - imageWidth / 2, (int) y - imageWidth / 2, 0, 0);
            chartImage.setLayoutParams(params);
            // The image is revealed on the first mark move and stays visible afterwards.
            if (chartImage.getVisibility() == View.GONE) {
                chartImage.setVisibility(View.VISIBLE);
            }
        }
    }
}
