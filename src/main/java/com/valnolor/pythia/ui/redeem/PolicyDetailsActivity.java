/*
 * Shows the holdings detail of one portfolio, identified by the poCode intent extra. loadData
 * sends three requests tagged "init", and handleResponse routes each reply by its operation type:
 * the detail reply fills the lists, title and poName/channelCode/poRiskLevel, the assist-status
 * reply enables or disables the adjust/redeem/purchase buttons, and the curve reply builds a
 * profit line chart of the last month. Adjust, and purchase once the risk check passes, go through
 * checkCompliance, which either shows a channel compliance dialog or opens a confirm page
 * directly. Confirm pages start with request code 1003, and a successful result closes this page.
 * MarkDrawer draws the touch marker and tooltip on the chart.
 */
package com.valnolor.pythia.ui.redeem;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.account.MemberSrvAccountInfo;
import com.valnolor.pythia.bean.launcher.MemberMyDetail;
import com.valnolor.pythia.bean.launcher.MemberMyPoCurve;
import com.valnolor.pythia.bean.purchase.TradePortfolioAssistStatus;
import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.pythia.ui.purchase.PurchaseConfirmActivity;
import com.valnolor.pythia.ui.rebalance.RebalanceConfirmActivity;
import com.valnolor.pythia.ui.record.DayEarnDetailActivity;
import com.valnolor.pythia.widgets.CScrollView;
import com.valnolor.pythia.widgets.CTitle;
import com.valnolor.pythia.widgets.FundComplianceBlurDialog;
import com.valnolor.pythia.widgets.chart.BaseFundChartView;
import com.valnolor.pythia.widgets.recyclerview.CRecyclerView;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.finances.fund.model.GetCMSData;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AccountInfoHolder;
import unnamed.BackClickListener2;
import unnamed.BaseRecyclerAdapter;
import unnamed.ChartLabelFormatter;
import unnamed.ConfirmDialog;
import unnamed.DividerDecoration;
import unnamed.HintDialogListener;
import unnamed.ImageLoader;
import unnamed.InvestDetailAdapter;
import unnamed.JsonParser;
import unnamed.NextClickListener;
import unnamed.PrefsUtil;
import unnamed.PurchaseRiskListener;
import unnamed.RecordClickListener;
import unnamed.RedeemDialogListener;
import unnamed.RiskTestDialogListener;
import unnamed.RightBtnClickListener;
import unnamed.TextHighlighter;
import unnamed.TradingRecordAdapter;

/**
 * 组合详情页面
 */
public class PolicyDetailsActivity extends BaseActivityPythia implements View.OnClickListener {

    /**
     * Filled only by the assist-status reply when adjusting is disabled, and shown by the hint
     * dialog when the "cannot adjust" row is clicked; null before that.
     */
    private String cannotAdjustReason;
    private Button adjustButton;
    private Button redeemButton;
    private Button purchaseButton;

    private CScrollView scrollView;
    private TextView canUseView;
    private RelativeLayout chartContainer;
    /**
     * 产品线图
     */
    private BaseFundChartView chartView;
    /**
     * 组合投资详情
     */
    private CRecyclerView investRecycler;
    private BaseRecyclerAdapter investAdapter;
    /**
     * Set from the detail reply; only its size is passed to investAdapter here.
     */
    private ArrayList<MemberMyDetail.Info> investInfos;
    /**
     * 交易中份额
     */
    private CRecyclerView tradingRecycler;
    private BaseRecyclerAdapter tradingAdapter;
    /**
     * Set from processingTip.tradeInfo of the detail reply; only its size is passed to
     * tradingAdapter here.
     */
    private ArrayList<String> tradeInfos;

    private CTitle titleBar;
    /**
     * Curve points from the curve reply; their timestamps are rewritten in place from epoch
     * seconds to yyyy-MM-dd strings before the chart is built, and buildChartData relies on that
     * format.
     */
    private ArrayList<MemberMyPoCurve.Curve> curves;
    /**
     * 当前日期:年-月-日
     */
    private String currentDate;
    /**
     * Created lazily by formatDate and reused for every curve point.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Comes from the intent; poName, channelCode and poRiskLevel stay null until the detail reply
     * arrives.
     */
    private String poCode;
    private String poName;
    private String channelCode;
    private String poRiskLevel;

    /**
     * Kept as a field so onBackPressed can dismiss the compliance dialog instead of leaving the
     * page.
     */
    private FundComplianceBlurDialog complianceDialog;

    /**
     * Animated marker image that MarkDrawer.onPoint moves to the current chart point.
     */
    private ImageView chartGifView;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_policy_details;
    }

    @Override
    protected void initViews() {
        titleBar = (CTitle) findViewById(R.id.ct_title);
        titleBar.setRightBtnBg(R.mipmap.icon_goto_detail);
        titleBar.setPadding(0, 0, App.instance().dip2px(10), 0);
        canUseView = (TextView) findViewById(R.id.tv_can_use);
        scrollView = (CScrollView) findViewById(R.id.sv);
        chartContainer = (RelativeLayout) findViewById(R.id.rl_chart);
        adjustButton = (Button) findViewById(R.id.btn_adjust);
        redeemButton = (Button) findViewById(R.id.btn_redeem);
        purchaseButton = (Button) findViewById(R.id.btn_purchase);
        investRecycler = (CRecyclerView) findViewById(R.id.rv);
        tradingRecycler = (CRecyclerView) findViewById(R.id.crv_trading);
        chartGifView = (ImageView) findViewById(R.id.iv_chart);

        findViewById(R.id.tv_title_desc).setOnClickListener(this);
        findViewById(R.id.rl_earn).setOnClickListener(this);
        findViewById(R.id.ll_cannot_adjust).setOnClickListener(this);
        findViewById(R.id.tv_right_title).setOnClickListener(this);
        findViewById(R.id.tv_left_title).setOnClickListener(this);

        // Loads the chart marker GIF resource into chartGifView with the SOURCE disk cache
        // strategy.
        ImageLoader.with(this).load(Integer.valueOf(R.mipmap.gif_chart)).asGif().dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(chartGifView);

        findViewById(R.id.rl_record).setOnClickListener(new RecordClickListener(this));

        // Runs after the recycler views are looked up, because it attaches adapters to them.
        initAdapters();
    }

    //弹出提示框
    private void showHintDialog(String msg) {
        // Single-button dialog that can't be dismissed by an outside touch; msg can be null when
        // the reason text was never set.
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setMessage(msg);
        confirmDialog.setRightButtonText(getString(R.string.got_it));
        confirmDialog.setTitleText(getString(R.string.warm_prompt));
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setSingleButton(true);
        confirmDialog.setOnButtonClickListener(new HintDialogListener(PolicyDetailsActivity.this, confirmDialog));
        confirmDialog.show();
    }

    private void initAdapters() {
        investAdapter = new InvestDetailAdapter(this, this, R.layout.rv_item_policy_details);
        investRecycler.setAdapter(investAdapter);
        tradingAdapter = new TradingRecordAdapter(this, this, R.layout.rv_item_policy_trading);
        tradingRecycler.setAdapter(tradingAdapter);
        tradingRecycler.addDecoration(new DividerDecoration());

    }

    @Override
    protected void readIntentExtras() {
        // Every request and every confirm page uses this code, so a missing extra leaves it null
        // throughout.
        poCode = getIntent().getStringExtra("poCode");
    }

    @Override
    public void loadData() {
        showLoading();
        // The chart start date is the current yyyy-MM-dd with the year part reduced by one and the
        // month-day suffix unchanged, which asks for one year of curve data.
        SimpleDateFormat dateAccountFormat = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = dateAccountFormat.format(new Date());
        String start = Integer.valueOf(Integer.valueOf(currentDate.substring(0, 4)) - 1).toString();
        String startDate = start + currentDate.substring(4);

        // All three requests carry the tag "init"; hideLoading is called only in the detail branch
        // of handleResponse, so the loading state lasts until that reply arrives.
        MemberMyDetail.request(this, poCode, "init");
        TradePortfolioAssistStatus.request(this, poCode, "init");
        MemberMyPoCurve.request(this, poCode, startDate, "init");
    }

    /**
     * 调仓入口
     */
    public void onAdjust(View view) {
        checkCompliance("onAdjust");
    }

    /**
     * 赎回入口
     */
    public void onRedeem(View view) {
        showRedeemDialog();
    }

    /**
     * 申购入口
     */
    public void onPurchase(View view) {
        MemberSrvAccountInfo memberSrvAccountInfo = AccountInfoHolder.getAccountInfo();
        // A null or empty member risk level sends the user to the risk test dialog instead of
        // comparing levels.
        if (memberSrvAccountInfo.memberInfo.riskLevel == null || TextUtils.equals(memberSrvAccountInfo.memberInfo.riskLevel, "")) {
            showRiskTestDialog();
        } else {
            // Both levels are parsed as integers, so poRiskLevel must already be set by the detail
            // reply; a null or non-numeric value makes parseInt throw.
            int memberRisk = Integer.parseInt(memberSrvAccountInfo.memberInfo.riskLevel);
            int poRisk = Integer.parseInt(poRiskLevel);
            // Only a member level below the product level triggers the warning: member 1 with
            // product 2 shows "中风险", member 2 with product 3 shows "高风险", and member 3 with
            // product 3 goes on to the compliance check.
            if (memberRisk < poRisk) {
                if (TextUtils.equals(poRiskLevel, "3")) {
                    showHighRiskDialog("高风险");
                } else {
                    showHighRiskDialog("中风险");
                }
            } else {
                checkCompliance("onPurchase");
            }
        }
    }

    private void showRiskTestDialog() {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setMessage("您尚未进行风险测评，请测评后进行投资");
        confirmDialog.setLeftButtonText("取消");
        confirmDialog.setRightButtonText("进行风险测评");
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setSingleButton(false);
        confirmDialog.setOnButtonClickListener(new RiskTestDialogListener(PolicyDetailsActivity.this, confirmDialog));
        confirmDialog.show();
        // The title view is hidden after show, so only the message and the two buttons appear.
        confirmDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful return under 1006 runs the purchase checks again with a null view, which
        // onPurchase never reads; 1003 is the code used by every confirm page, and its success
        // closes this page.
        if (requestCode == 1006) {
            if (resultCode == RESULT_OK) {
                onPurchase(null);
            }
        } else if (requestCode == 1003) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 检查是否有符合条件的弹框
     */
    private void checkCompliance(String operation) {
        // The rules come from the JSON stored under "FundInfo"; without it there is no compliance
        // step and the confirm page opens at once with no hint.
        String infoJson = PrefsUtil.getString(this, "FundInfo", "");
        if (TextUtils.isEmpty(infoJson)) {
            openConfirmPage(operation, null);
            return;
        }
        String content = null, title = null, channel = null, hint = null;
        boolean matched = false;
        GetCMSData data = new JsonParser().parse(infoJson, GetCMSData.class);
        // The first rule whose name equals channelCode wins; if channelCode is still null, only a
        // rule with a null name matches.
        for (GetCMSData.RuleInfo info : data.ruleInfo) {
            if (TextUtils.equals(channelCode, info.name)) {
                title = info.title;
                content = info.content;
                channel = info.nameCN;
                hint = info.hint;
                matched = true;
                break;
            }
        }
        if (!matched) {
            openConfirmPage(operation, null);
            return;
        }
        // A new dialog is created on each call and replaces the field, so onBackPressed only sees
        // the latest one.
        complianceDialog = new FundComplianceBlurDialog(this);
        complianceDialog.setDialogContent(title, content, channel);
        // Shown inside the rl_root layout; the rule's hint is handed to the next-click listener
        // together with the operation, not used here.
        complianceDialog.show((RelativeLayout) findViewById(R.id.rl_root));
        complianceDialog.setBackClickListener(new BackClickListener2(this));
        complianceDialog.setNextClickListener(new NextClickListener(this, operation, hint));
    }

    @Override
    public void onBackPressed() {
        // Back first closes a visible compliance dialog and leaves the page only when none is
        // shown.
        if (complianceDialog != null && complianceDialog.isShown()) {
            complianceDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 进入下一个页面
     */
    private void openConfirmPage(String operation, String hint) {
        // The operation string picks the target page, and an unknown string does nothing.
        // "onRedeem" is also handled, though this file never passes it. The hint is put in the
        // bundle only when non-empty.
        if (TextUtils.equals("onAdjust", operation)) {
            Bundle bundle = new Bundle();
            bundle.putString("poName", poName);
            bundle.putString("poCode", poCode);
            if (!TextUtils.isEmpty(hint)) {
                bundle.putString("hint", hint);
            }
            openActivityForResult(getActivity(), RebalanceConfirmActivity.class, bundle, 1003);
        } else if (TextUtils.equals("onRedeem", operation)) {
            Bundle bundle = new Bundle();
            bundle.putString("poName", poName);
            bundle.putString("poCode", poCode);
            if (!TextUtils.isEmpty(hint)) {
                bundle.putString("hint", hint);
            }
            openActivityForResult(getActivity(), RedeemConfirmActivity.class, bundle, 1003);
        } else if (TextUtils.equals("onPurchase", operation)) {
            Bundle bundle = new Bundle();
            bundle.putString("poCode", poCode);
            bundle.putString("poName", poName);
            if (!TextUtils.isEmpty(hint)) {
                bundle.putString("hint", hint);
            }
            openActivityForResult(getActivity(), PurchaseConfirmActivity.class, bundle, 1003);
        }
    }

    @Override
    protected void handleResponse(String tag, Res res, String empty) {
        // Replies are told apart by comparing the tag with each request's operation type; other
        // tags are ignored.
        if (TextUtils.equals(tag, RequestInfoPythia.MemberMyDetail.getOperationType())) {
            hideLoading();
            MemberMyDetail myDetail = (MemberMyDetail) res.body;
            // Hands the whole detail object to the data-binding layout under variable id 13.
            binding.setVariable(13, myDetail);
            bindDetailHeader(myDetail);

            poName = myDetail.title;
            channelCode = myDetail.channelCode;
            poRiskLevel = myDetail.poRiskLevel;
            titleBar.setCenterValue(poName);
            titleBar.setRightBtnClick(new RightBtnClickListener(PolicyDetailsActivity.this, myDetail));

            //组合投资详情
            if (myDetail.investInfo != null && myDetail.investInfo.size() > 0) {
                findViewById(R.id.rv).setVisibility(View.VISIBLE);//展示组合投资详情
                findViewById(R.id.rl_no_details).setVisibility(View.GONE);//无组合详情隐藏
                investInfos = myDetail.investInfo;
                investAdapter.setItemCount(investInfos.size());
            } else {
                findViewById(R.id.rv).setVisibility(View.GONE);//无组合投资详情隐藏
                findViewById(R.id.rl_no_details).setVisibility(View.VISIBLE);//展示无组合详情
            }
            //交易中的份额
            if (myDetail.processingTip.tradeInfo != null && myDetail.processingTip.tradeInfo.size() > 0) {
                tradeInfos = myDetail.processingTip.tradeInfo;
                tradingAdapter.setItemCount(tradeInfos.size());
            } else {
                tradingRecycler.setVisibility(View.GONE);
                findViewById(R.id.v_line_trading).setVisibility(View.GONE);
            }
            //展示您有多笔确认中提示
            if (!TextUtils.isEmpty(myDetail.processingTip.confirmingCount) && !TextUtils.equals(myDetail.processingTip.confirmingCount, "0")) {
                TextView tradingNoteText = (TextView) findViewById(R.id.tv_trading_amount);
                String confirmingCount = myDetail.processingTip.confirmingCount;
                tradingNoteText.setText(TextHighlighter.highlight("您有" + confirmingCount + "笔交易正在确认中", confirmingCount));
            }

            //中间三个按钮状态
            adjustButton.setText(myDetail.adjustBtn);
            TextView cannotAdjust = (TextView) findViewById(R.id.btn_cannot_adjust);
            cannotAdjust.setText(myDetail.adjustBtn);
            // The available-amount text is filled when assetInfo has a third entry, and it uses
            // that entry.
            if (myDetail.assetInfo != null && myDetail.assetInfo.size() > 2) {
                canUseView.setText(myDetail.assetInfo.get(2).label + "：" + myDetail.assetInfo.get(2).txt + getResources().getString(R.string.yuan));
                canUseView.setText(myDetail.assetInfo.get(2).label + "：" + myDetail.assetInfo.get(2).txt + getResources().getString(R.string.yuan));
            }

        } else if (TextUtils.equals(tag, RequestInfoPythia.MemberMyPoCurve.getOperationType())) {
            MemberMyPoCurve curve = (MemberMyPoCurve) res.body;
            curves = curve.curve;
            //曲线点小于2个时，不画曲线
            if (curves == null || curves.size() < 2) return;
            findViewById(R.id.rl_no_chart).setVisibility(View.GONE);
            chartContainer.setVisibility(View.VISIBLE);
            //构造chartView
            for (MemberMyPoCurve.Curve curve1 : curves) {
                // Appending "000" turns epoch seconds into milliseconds for formatDate, for
                // example "86400" becomes "86400000".
                curve1.timestamp = formatDate(curve1.timestamp + "000");
            }
            // A new chart view is built for each curve reply; setupChart fills it and adds it to
            // chartContainer.
            chartView = new BaseFundChartView(this);
            setupChart();

        } else if (TextUtils.equals(tag, RequestInfoPythia.TradePortfolioAssistStatus.getOperationType())) {

            TradePortfolioAssistStatus assistStatus = (TradePortfolioAssistStatus) res.body;
            //调仓按钮可点状态
            adjustButton.setEnabled(TextUtils.equals("1", assistStatus.canAdjust));
            if (!adjustButton.isEnabled()) {
                LinearLayout cannotAdjust = (LinearLayout) findViewById(R.id.ll_cannot_adjust);
                adjustButton.setVisibility(View.GONE);
                cannotAdjust.setVisibility(View.VISIBLE);
                cannotAdjustReason = assistStatus.cannotAdjustReason;
            }
            //赎回按钮可点状态
            redeemButton.setEnabled(TextUtils.equals("1", assistStatus.canRedeem));
            //申购按钮可点状态
            purchaseButton.setEnabled(TextUtils.equals("1", assistStatus.canBuy));
        }

    }

    @Override
    public void onClick(View v) {
        // The four info labels open the same hint dialog with different texts; the earnings row
        // opens the daily earnings page for this poCode.
        switch (v.getId()) {
            //不可调仓时的原因提示
            case R.id.ll_cannot_adjust:
                showHintDialog(cannotAdjustReason);
                break;
            case R.id.tv_title_desc:
                showHintDialog(getString(R.string.note_cat_assets));
                break;
            case R.id.tv_left_title:
                showHintDialog(getString(R.string.note_yesterday_earn));
                break;
            case R.id.tv_right_title:
                showHintDialog(getString(R.string.note_accumulated_earn));
                break;

            //查看收益
            case R.id.rl_earn:
                Bundle bundle = new Bundle();
                bundle.putString("poCode", poCode);
                openActivity(getActivity(), DayEarnDetailActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * 处理头部的信息
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void bindDetailHeader(MemberMyDetail detail) {
        TextView leftView = (TextView) findViewById(R.id.tv_left_value);
    }

    /**
     * 格式化时间格式
     */
    private String formatDate(String time) {
        // Long.valueOf throws on a non-numeric string, and the date is formatted in the device's
        // default time zone.
        if (dateFormat == null) {
            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        return dateFormat.format(Long.valueOf(time));
    }

    /**
     * 确认赎回时弹出框
     */
    private void showRedeemDialog() {
        // Left button confirms the redemption and right button keeps the holding;
        // RedeemDialogListener handles both clicks.
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.setMessage(getString(R.string.note_redeem));
        confirmDialog.setLeftButtonText(getString(R.string.confirm_redeem));
        confirmDialog.setRightButtonText(getString(R.string.continue_hold));
        confirmDialog.setTitleText(getString(R.string.warm_prompt));
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setSingleButton(false);
        confirmDialog.setOnButtonClickListener(new RedeemDialogListener(PolicyDetailsActivity.this, confirmDialog));
        confirmDialog.show();
    }

    //----------------------------- 线图部分 --------------------------------/

    /**
     * 获取页面点
     */
    private void buildChartData(int check) {
        // check is a number of months: the cutoff date is today moved back check months, borrowing
        // a year when the month drops below 1 (month 1 with check 1 gives month 12 of the previous
        // year), zero-padded to yyyy-MM-dd with the day copied unchanged.
        MemberMyPoCurve.Curve curve;
        ArrayList<ArrayList<Float>> asdf = new ArrayList<>();
        ArrayList<Float> float1 = new ArrayList<>();
        ArrayList<String> dateX = new ArrayList<>();
        int startIndex = 0;
        Float maxYValue;
        Float minYValue;
        SimpleDateFormat dateAccountFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentDate = dateAccountFormat.format(new Date());
        String date[] = currentDate.split("-");
        Integer yearST = Integer.valueOf(date[0]);
        Integer monthST = Integer.valueOf(date[1]) - check;
        if (monthST < 1) {
            yearST = yearST - 1;
            monthST = 12 + monthST;
        }
        if (monthST.toString().length() == 1) {
            currentDate = yearST + "-0" + monthST + "-" + date[2];
        } else {
            currentDate = yearST + "-" + monthST + "-" + date[2];
        }
        // The search runs only when there are more than check*30 points, and then only over the
        // last check*30 of them. With 400 points and check 1, indices 370 to 399 are tested, and
        // the first whose date isn't before the cutoff becomes startIndex. If none qualifies, or
        // the list is shorter, startIndex stays 0 and the whole series is drawn.
        if (curves.size() > (check * 30)) {
            for (int i = curves.size() - check * 30; i < curves.size(); i++) {

                if (compareDates(currentDate, curves.get(i).timestamp) != 1) {
                    startIndex = i;
                    break;
                } else {
                    startIndex = 0;
                }
            }
        }
        // Max and min start from the first drawn point and are widened while the x and y lists are
        // built.
        maxYValue = Float.valueOf(curves.get(startIndex).profit);
        minYValue = Float.valueOf(curves.get(startIndex).profit);
        for (int i = startIndex; i < curves.size(); i++) {
            curve = curves.get(i);
            Float y = Float.valueOf(curve.profit);
            float1.add(y);
            String x = curve.timestamp;
            dateX.add(x);
            //确定最大最小Y值
            if (y > maxYValue) {
                maxYValue = y;
            }
            if (y < minYValue) {
                minYValue = y;
            }
        }
        chartView.setUseBeginDate(false);
        asdf.add(float1);
        chartView.setData(asdf);
        chartView.setDateX(dateX);
        Float max;
        Float min;
        // Non-negative data is padded by ratio, so min 20 and max 100 give 18 to 110. Otherwise
        // the range is padded by a tenth on each side, so min -5 and max 15 give unit 2 and -7 to
        // 17.
        if (minYValue >= 0) {
            max = 1.1f * maxYValue;
            min = 0.9f * minYValue;
        } else {
            float unit = (maxYValue - minYValue) / 10;
            max = maxYValue + unit;
            min = minYValue - unit;
        }
        //设置最大最小Y值
        chartView.setYLabelMax(max);
        chartView.setYLabelMin(min);
    }

    /**
     * Returns 1 when dataStr is later than timestamp and -1 when earlier. It returns 0 when they
     * are equal or either fails to parse, and buildChartData treats 0 as "not before the cutoff".
     */
    private int compareDates(String dataStr, String timestamp) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Date date1;
        Date date2;
        int compareResult = 0;
        try {
            date1 = df.parse(dataStr);
            date2 = df.parse(timestamp);
            if (date1.getTime() > date2.getTime()) {
                Log.i(TAG, date1.getTime() + " date1 在前");
                compareResult = 1;
            } else if (date1.getTime() < date2.getTime()) {
                Log.i(TAG, date2.getTime() + " date2 在前");
                compareResult = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return compareResult;
    }

    private void setupChart() {
        // Data must be built first, because chartView is created just before this call and
        // buildChartData fills it; the argument 1 limits the chart to the last month.
        buildChartData(1);
        chartView.setYLabelCount(5); //设置Y轴标签数量
        chartView.setYLabelFormat(true);
        chartView.setLabelFormat(new ChartLabelFormatter(this));
        ArrayList<Integer> colors = new ArrayList<>();
        colors.add(Color.RED);
        chartView.setColors(colors);  //设置线条颜色 不设置时为默认颜色
        // MarkDrawer reads the chart's point and rect lists each time it draws, and chooses the
        // highlighted point from the touch position.
        chartView.setMark(new MarkDrawer()); //触摸监听器,负责点的位置,显示信息等
        chartContainer.addView(chartView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        // Hands the chart to the custom scroll view.
        scrollView.setView(chartView); //传递scrollView
        chartView.setDrawShader(true);
        chartView.setOpenLog(false); //关闭log打印
        chartView.invalidate();

        //设置软实现
        if (Build.VERSION.SDK_INT < 18 && Build.VERSION.SDK_INT >= 11)
            chartView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * Draws, over the chart, a dashed vertical line through the selected point and a coloured
     * rounded tooltip with its date and profit, placed on the side with more room.
     */
    class MarkDrawer implements BaseFundChartView.Marker {

        @Override
        public void draw(Canvas canvas) {

            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);//画笔
            paint.setStyle(Paint.Style.STROKE);//画笔风格为描边
            paint.setStrokeWidth(App.instance().dip2px(1));
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#a5a5a5"));

            DashPathEffect effects = new DashPathEffect(new float[]{App.instance().dip2px(6), App.instance().dip2px(3)}, 0);
            Path path = new Path();
            ArrayList<RectF> rectFs = chartView.getRectFs();
            ArrayList<ArrayList<PointF>> pointF = chartView.getPointF();

            // Nothing is drawn until the chart has produced rects and at least one point in its
            // first series.
            if (rectFs == null || rectFs.size() == 0 || pointF == null || pointF.size() == 0
                    || pointF.get(0) == null || pointF.get(0).size() == 0) {
                return;
            }

            // Index choice: when touchX equals the sentinel value tested here, the last point is
            // used. When touchX lies between the first rect's left and the last rect's right, the
            // first rect containing x at y 1 is used. Otherwise the chart's stored index is kept.
            float touchX = chartView.getTouchX();
            int i = chartView.getTouchIndex();
            // 手指抬起时取最后一个点，滑动时动态更新index
            if (touchX == -2.1474836E9F) {

                i = pointF.get(0).size() - 1;

            } else if (touchX >= rectFs.get(0).left && touchX <= rectFs.get(rectFs.size() - 1).right) {

                for (RectF rectF : rectFs) {
                    if (rectF.contains(touchX, 1)) {
                        i = rectFs.indexOf(rectF);
                        break;
                    }
                }
            }

            // The index is written back so the next redraw keeps the same point while no new one
            // is found.
            chartView.setTouchIndex(i);

            float cX, cY;
            // An index of -1 falls back to the last point of the first series.
            if (i == -1) {

                i = pointF.get(0).size() - 1;
                cX = pointF.get(0).get(pointF.get(0).size() - 1).x;
                cY = pointF.get(0).get(pointF.get(0).size() - 1).y;

            } else {

                cX = pointF.get(0).get(i).x;
                cY = pointF.get(0).get(i).y;
            }

            float startY = chartView.getChartTop();  //线的起始点Y
            float endY = chartView.getChartBottom(); //线的结尾点Y

            //竖直虚线
            path.moveTo(cX, startY);
            path.lineTo(cX, endY);
            paint.setPathEffect(effects);
            canvas.drawPath(path, paint);

            paint.reset();

            // This holds the full chart width, so comparing cX with half of it decides whether the
            // point is in the right or left half.
            int screenMiddle = chartView.getWidth();

            int tWidth = App.instance().dip2px(5);
            int tHeight = App.instance().dip2px(12);

            paint.setColor(Color.WHITE);
            paint.setTextSize(App.instance().sp2px(12));

            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Twice the line height, because the tooltip holds two text lines: date and profit.
            float fontHeight = 2 * (metrics.bottom - metrics.top);
            float fontWidth1 = paint.measureText((String) chartView.getDateX().get(i));

            paint.setAntiAlias(true);

            // The tooltip box is vertically centred on the point, with an extra tWidth of padding
            // above.
            float rY = cY - fontHeight / 2 - tWidth; //定义背景边框内容的上方Y

            // Non-negative profit uses a red tooltip and negative profit a green one.
            if ((Float) ((List) chartView.getData().get(0)).get(i) >= 0) {
                paint.setColor(Color.parseColor("#ff2020"));
            } else {
                paint.setColor(Color.parseColor("#55c360"));
            }

            // In the right half the box ends tHeight left of the point: its width is the date text
            // width plus 2*tWidth, so its right edge is cX - tHeight.
            if (cX > screenMiddle / 2) {
                float rX = cX - fontWidth1 - tWidth * 2 - tHeight;

                RectF rect = new RectF();
                rect.left = (int) rX;
                rect.top = (int) rY;
                rect.right = (int) (rX + fontWidth1 + tWidth * 2);
                rect.bottom = (int) (rY + fontHeight + tWidth);

                paint.setAntiAlias(true);
                canvas.drawRoundRect(rect, 5, 5, paint);

                // Closed triangle from just beside the point to the box edge, forming the
                // tooltip's pointer.
                Path path1 = new Path();
                path1.moveTo(cX - App.instance().dip2px(3), cY - tWidth / 2);
                path1.lineTo(cX - tHeight - App.instance().dip2px(1), cY - (tWidth + fontHeight) / 8 - tWidth / 2);
                path1.lineTo(cX - tHeight - App.instance().dip2px(1), cY + (tWidth + fontHeight) / 8 - tWidth / 2);

                path1.close(); // 使这些点构成封闭的多边形

                canvas.drawPath(path1, paint);

                paint.setColor(Color.WHITE);
                // The date is drawn on the first line and the signed profit with "元" on the
                // second, both inset by tWidth from the box.
                canvas.drawText(String.valueOf(chartView.getDateX().get(i)), rX + tWidth, rY - metrics.ascent + tWidth, paint);
                canvas.drawText(formatProfit((Float) ((List) chartView.getData().get(0)).get(i)) + "元", rX + tWidth, rY - (metrics.ascent - 2) * 2 + tWidth, paint);

            } else {

                // In the left half the box starts tHeight right of the point and the pointer faces
                // left.
                RectF rect = new RectF();
                rect.left = (int) cX + tHeight;
                rect.top = (int) rY;
                rect.right = (int) (cX + fontWidth1 + tWidth * 2 + tHeight);
                rect.bottom = (int) (rY + fontHeight + tWidth);

                paint.setAntiAlias(true);
                canvas.drawRoundRect(rect, 5, 5, paint);

                Path path1 = new Path();
                path1.moveTo(cX + App.instance().dip2px(3), cY - tWidth / 2);
                path1.lineTo(cX + tHeight + App.instance().dip2px(1), cY - (tWidth + fontHeight) / 8 - tWidth / 2);
                path1.lineTo(cX + tHeight + App.instance().dip2px(1), cY + (tWidth + fontHeight) / 8 - tWidth / 2);
                path1.close(); // 使这些点构成封闭的多边形

                canvas.drawPath(path1, paint);

                paint.setColor(Color.WHITE);
                canvas.drawText(String.valueOf(chartView.getDateX().get(i)), cX + tWidth + tHeight, rY - metrics.ascent + tWidth, paint);
                canvas.drawText(formatProfit((Float) ((List) chartView.getData().get(0)).get(i)) + "元", cX + tWidth + tHeight, rY - (metrics.ascent - 2) * 2 + tWidth, paint);
            }
        }

        /**
         * Positive values get a leading "+", so 1.5f gives "+1.5"; zero and negatives use plain
         * float text such as "0.0" or "-2.0".
         */
        private String formatProfit(float value) {
            if (value > 0) {
                return "+" + value;
            } else {
                return value + "";
            }
        }

        @Override
        public void onPoint(float cX, float cY) {
            // Centres a 56dp square marker image on the point by setting its top-left margins to
            // half the size above and left of it.
            int size = App.instance().dip2px(56);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
            lp.setMargins((int) cX - size / 2, (int) cY - size / 2, 0, 0);
            chartGifView.setLayoutParams(lp);
            if (chartGifView.getVisibility() == View.GONE) {
                chartGifView.setVisibility(View.VISIBLE);
            }
        }
    }

    //----------------------------------------- 线图到此结束 -----------------------------------------/

    /**
     * 申购操作风险与产品风险不匹配
     */
    private void showHighRiskDialog(String riskString) {
        // Warns that the product's risk is above the member's tolerance; PurchaseRiskListener
        // handles the cancel and continue buttons.
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        String content = "该产品包含" + riskString + "基金，超出您当前的风险承受能力，是否继续申购";
        //部分文字高亮显示
        SpannableString spannableString = new SpannableString(content);
        // The risk word starts at index 5, because the prefix "该产品包含" has five characters, so both
        // three-character labels are coloured over indices 5 to 8.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2020")), 5, riskString.length() + 5,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        confirmDialog.setMessage(spannableString);
        confirmDialog.setLeftButtonText("取消");
        confirmDialog.setRightButtonText("继续申购");
        confirmDialog.setTitleText("风险等级");
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setSingleButton(false);
        confirmDialog.setOnButtonClickListener(new PurchaseRiskListener(PolicyDetailsActivity.this, confirmDialog));
        confirmDialog.show();
    }
}
