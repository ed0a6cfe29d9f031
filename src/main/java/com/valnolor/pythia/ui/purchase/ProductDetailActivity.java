/*
 * Shows one investment portfolio product and runs its purchase flow. requestData sends four server
 * requests, and onRequestResult fills in the texts, the composition and rebalance lists, two
 * overlaid pie charts and the simulation scores as each response arrives. The periods response
 * triggers the yield-curve request, so the line chart can only be built once the periods are
 * known. computeChartData turns the curve into cumulative-return series, caches them on each
 * Periods object, and a BaseFundChartView draws them with ChartMarker painting the touched point.
 * The purchase button goes through risk-level checks and an optional channel compliance dialog to
 * PurchaseConfirmActivity, and returns to MyActivity when that screen reports success.
 */
package com.valnolor.pythia.ui.purchase;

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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.account.MemberSrvAccountInfo;
import com.valnolor.pythia.bean.purchase.ChartData;
import com.valnolor.pythia.bean.purchase.GoodsPortfolioProductDetail;
import com.valnolor.pythia.bean.purchase.GoodsPortfolioProductYieldCurve2;
import com.valnolor.pythia.bean.purchase.GoodsPortfolioProductYieldDisplay;
import com.valnolor.pythia.bean.purchase.GoodsPortfolioProductYieldPeriods2;
import com.valnolor.pythia.bean.purchase.GoodsPortfolioProductYieldPeriods2.Periods;
import com.valnolor.pythia.bean.purchase.TradePortfolioAssistStatus;
import com.valnolor.pythia.bean.rebalance.GoodsPortfolioProductPortfolioRecord;
import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.pythia.ui.WebViewH5Activity;
import com.valnolor.pythia.ui.launcher.MyActivity;
import com.valnolor.pythia.ui.rebalance.RebalanceListActivity;
import com.valnolor.pythia.widgets.CScrollView;
import com.valnolor.pythia.widgets.CTitle;
import com.valnolor.pythia.widgets.FundComplianceBlurDialog;
import com.valnolor.pythia.widgets.chart.BaseFundChartView;
import com.valnolor.pythia.widgets.recyclerview.CRecyclerView;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.finances.fund.model.GetCMSData;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import unnamed.PieData;
import unnamed.PercentFormatter;
import unnamed.JsonParser;
import unnamed.DateUtils;
import unnamed.PrefsUtil;
import unnamed.AccountInfoHolder;
import unnamed.ChartLayoutListener;
import unnamed.RiskTestDialogListener;
import unnamed.ContinuePurchaseListener;
import unnamed.ChartLabelFormatter;
import unnamed.AgreementSpanListener;
import unnamed.AgreementCheckListener;
import unnamed.ModifyRiskClickListener;
import unnamed.MoreDescClickListener;
import unnamed.InvestAdapter;
import unnamed.RebalanceAdapter;
import unnamed.FundTypeAdapter;
import unnamed.BackClickListener;
import unnamed.NextClickListener;
import unnamed.ConfirmDialog;
import unnamed.BaseRecyclerAdapter;
import unnamed.TextHighlighter;
import unnamed.ImageLoader;

/**
 * Description：产品详情
 * 用户风险测评等级低于产品风险等级时，弹窗提示用户是否继续申购
 */
public class ProductDetailActivity extends BaseActivityPythia implements View.OnClickListener {

    private CTitle titleBar;
    /**
     * productId, poCode and portfolioName come from the launching intent. poCode is later
     * overwritten by the detail response. productName, channelCode and poRiskLevel stay null until
     * that response arrives, so purchase checks made earlier see null.
     */
    private String productId, poCode, portfolioName, productName, canBuy, poRiskLevel, channelCode,compareFundName;
    private Button purchaseButton;
    /**
     * Set by whichever of the detail and yield-curve responses comes back first. The second
     * response sees true and hides the loading indicator, so loading stays visible until both have
     * returned. It is never reset, so later responses of either kind hide loading at once.
     */
    private boolean detailLoaded;//产品详情与收益曲线请求中已有一个返回
    private List<GoodsPortfolioProductDetail.CompositionCopy> compositionList = new ArrayList<>();
    private List<GoodsPortfolioProductPortfolioRecord.RecordList> rebalanceList = new ArrayList<>();
    private CRecyclerView investRecycler, rebalanceRecycler, fundTypeRecycler;
    private BaseRecyclerAdapter investAdapter, rebalanceAdapter, fundTypeAdapter;
    private PieChart pieChartTop, pieChartBottom;
    /**
     * Fallback slice colours; refreshPieChart picks one at random, from the first five entries
     * only, when a share type has no colour.
     */
    private String[] chartColors = {"#00B805", "#488AFF", "#5AC7BA", "#9A5CE3", "#EFA913", "#FF2E77"};
    private TextView oneYearView, sinceEstablishView, sixMonthView, threeMonthView, profitTextView, analogyTextView, benchmarkTextView, analogyLabelView,
            benchmarkLabelView;
    private View monthLineView;
    private CScrollView scrollView;
    private RelativeLayout chartContainer;
    private String accumulativeTitle, yUnit;
    private BaseFundChartView fundChartView;
    private boolean periodDefaultSelected = true;
    /**
     * Daily net values of the product (analogy) and the comparison fund (benchmark). Once the
     * benchmark list is loaded, its last date also becomes the anchor for formatDateBefore.
     */
    private List<GoodsPortfolioProductYieldCurve2.DayYield> analogyDayYields, benchmarkDayYields;

    /**
     * Filled by setPeriods. onClick ties entries 0 to 3 to the three-month, six-month, one-year
     * and since-establish tabs, so the code reads at least four entries, and each entry caches its
     * own computed chart data.
     */
    private ArrayList<GoodsPortfolioProductYieldPeriods2.Periods> periodsList;

    /**
     * Index of the period whose isDefault is "1". If several are marked, the last one wins, and it
     * stays 0 if none is marked.
     */
    private int selectedPeriodIndex;//默认选择的Position

    /**
     * Tab ids in the same left-to-right order as the period indexes 0 to 3; selectPeriodTab
     * recolours every one of them on each selection.
     */
    private int[] periodViewIds = new int[]{R.id.tv_three_month, R.id.tv_six_month, R.id.tv_one_year, R.id.tv_since_establish};

    /**
     * Kept in a field so that onBackPressed can close the compliance dialog instead of leaving the
     * screen.
     */
    private FundComplianceBlurDialog riskDialog;

    private ImageView chartImage;

    private List<GoodsPortfolioProductDetail.ShareType> shareTypes;
    private GoodsPortfolioProductDetail.InvestServe investServe;

    /**
     * 设置布局
     *
     * @return 布局Id
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBar = (CTitle) findViewById(R.id.ct_title);

        findViewById(R.id.tv_more_desc).setOnClickListener(this);
        purchaseButton = (Button) findViewById(R.id.btn_purchase);
        purchaseButton.setOnClickListener(this);

        threeMonthView = (TextView) findViewById(R.id.tv_three_month);
        sixMonthView = (TextView) findViewById(R.id.tv_six_month);
        oneYearView = (TextView) findViewById(R.id.tv_one_year);
        sinceEstablishView = (TextView) findViewById(R.id.tv_since_establish);

        analogyLabelView = (TextView) findViewById(R.id.tv_analogy_label);
        analogyTextView = (TextView) findViewById(R.id.tv_analogy_txt);

        benchmarkLabelView = (TextView) findViewById(R.id.tv_bench_mark_label);
        benchmarkTextView = (TextView) findViewById(R.id.tv_bench_mark_txt);

        profitTextView = (TextView) findViewById(R.id.tv_profit_txt);

        threeMonthView.setOnClickListener(this);
        sixMonthView.setOnClickListener(this);
        oneYearView.setOnClickListener(this);
        sinceEstablishView.setOnClickListener(this);

        monthLineView = findViewById(R.id.v_line_month_selected);
        findViewById(R.id.rl_trade_need_know).setOnClickListener(this);
        findViewById(R.id.tv_more_records).setOnClickListener(this);
        chartContainer = (RelativeLayout) findViewById(R.id.rl_chart);
        scrollView = (CScrollView) findViewById(R.id.sv);
        // The adapters must exist before any detail response arrives, because onRequestResult
        // calls setItemCount on them; initPieCharts needs the ll_funds_pie container from the
        // layout.
        initPieCharts();
        initAdapters();
        updateAgreementVisibility();
    }

    @Override
    protected void initData() {
        productId = getIntent().getStringExtra("productId");
        poCode =  getIntent().getStringExtra("poCode");
        portfolioName = getIntent().getStringExtra("portfolioName");
        String poName = getIntent().getStringExtra("poName");
        // The title starts as the intent's poName and is replaced by the product name, with or
        // without a risk level, once the detail response arrives.
        titleBar.setCenterValue(poName);
        findViewById(R.id.rl_chart_month).getViewTreeObserver().addOnGlobalLayoutListener(new ChartLayoutListener(this));
    }

    /**
     * 设置投资顾问服务协议
     */
    private void initAgreement() {
        // A TreeMap keeps the agreement titles in natural key order, which fixes the order
        // buildAgreementText joins them in. Here it holds only the investment-service agreement,
        // so the text ends with 执行交易. investServe is assigned from the detail response just before
        // this method is called.
        Map<String, String> agreementTitleMap = new TreeMap<>();
        agreementTitleMap.put(investServe.name, investServe.url);//协议列表
        TextView textView = (TextView) findViewById(R.id.tv_agreement);
        textView.setText(buildAgreementText(agreementTitleMap));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        CheckBox agreementCheckBox = (CheckBox) findViewById(R.id.cb_agreement);
        agreementCheckBox.setOnClickListener(new AgreementCheckListener(this, agreementCheckBox));

    }

    /**
     * 设置协议隐藏显示
     */
    private void updateAgreementVisibility() {
        MemberSrvAccountInfo info = AccountInfoHolder.getAccountInfo();
        // TextUtils.equals is false for a null firstTrade, so only the exact value "0" hides the
        // agreement row; any other value shows it.
        if (TextUtils.equals("0", info.firstTrade)) {
            findViewById(R.id.rl_agreement).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_agreement).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void requestData() {
        // The loading shown here is hidden only after both the detail and yield-curve responses
        // have arrived, through detailLoaded; the other responses do not touch it.
        showLoading();
        GoodsPortfolioProductDetail.request(this, productId, poCode, "init");
        TradePortfolioAssistStatus.request(this, poCode, "init");
        // The yield-curve request is not sent here. setPeriods sends it once this periods response
        // is stored, because its start date depends on the since-establish period.
        GoodsPortfolioProductYieldPeriods2.request(this, portfolioName, "init");
        GoodsPortfolioProductYieldDisplay.request(this, portfolioName, "init");
    }

    @Override
    protected void onRequestResult(String operationType, Res res, String requestTag) {
        // Dispatches on the operation type. Each branch casts res.body to the matching bean and
        // skips its UI work when the body is null.
        if (TextUtils.equals(operationType, RequestInfoPythia.GoodsPortfolioProductDetail.getOperationType())) {
            GoodsPortfolioProductDetail detail = (GoodsPortfolioProductDetail) res.body;
            if (detail != null) {
                channelCode = detail.channelCode;
                // Replaces the intent's poCode with the server value, which the rebalance,
                // trade-notice and purchase screens then receive.
                poCode = detail.poCodeInfo.poCode;
                productName = detail.displayName ;
                ((TextView) findViewById(R.id.tv_strategy_desc_txt)).setText(detail.strategyDesc);//策略
                ((TextView) findViewById(R.id.tv_risk_txt)).setText(detail.riskDesc);//风险
                ((TextView) findViewById(R.id.tv_analogy_label)).setText( productName);//产品名称
                ((TextView) findViewById(R.id.tv_invest_txt)).setText(detail.poCodeInfo.selectDesc);//挑选

                // riskDispaly "0" keeps the plain product name as title and shows the description
                // block. Any other value appends the risk level to the title and adds a right-hand
                // link handled by ModifyRiskClickListener.
                if (TextUtils.equals("0", detail.riskDispaly)) {//是否展示风险
                    titleBar.setCenterValue(productName);
                    findViewById(R.id.rl_desc).setVisibility(View.VISIBLE);
                } else {
                    titleBar.setCenterValue(productName + "-风险等级" + detail.poCodeInfo.riskLevel);
                    titleBar.setRightText(getString(R.string.modify_risk_level));
                    titleBar.setRightTextClick(new ModifyRiskClickListener(this));//点击修改风险等级
                }
                // The assist-status response may arrive first and set 暂停申购. This check keeps that
                // disabled state; otherwise the button shows the purchase fee and is enabled.
                if (!TextUtils.equals("暂停申购", purchaseButton.getText())) {
                    purchaseButton.setText("立即申购（" + detail.purchaseFeeDesc + "）");
                    purchaseButton.setEnabled(true);
                }
                findViewById(R.id.tv_more_desc).setOnClickListener(new MoreDescClickListener(this, detail));
                poRiskLevel = detail.poCodeInfo.poRiskLevel;
                compositionList = detail.poCodeInfo.composition.composition;
                investAdapter.setItemCount(compositionList.size());
                // Only riskDispaly "1" fills the pie charts and the fund-type list. Otherwise the
                // pie block is hidden and the divider below it gets 15dp left and top margins.
                if (TextUtils.equals("1", detail.riskDispaly)) {
                    shareTypes = detail.poCodeInfo.composition.shareType;
                    refreshPieChart(shareTypes);//饼状图
                    fundTypeAdapter.setItemCount(shareTypes.size());
                } else {
                    findViewById(R.id.ll_pie).setVisibility(View.GONE);
                    View lineBottom = findViewById(R.id.line);
                    RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) lineBottom.getLayoutParams();
                    para.setMargins(App.instance().dip2px(15), App.instance().dip2px(15), 0, 0);
                    lineBottom.setLayoutParams(para);
                }
                rebalanceList = detail.poCodeInfo.adjustInfo.list;//调仓记录
                ((TextView) findViewById(R.id.tv_rebalance_txt)).setText(detail.banlanceDesc);//调仓理念
                // A null rebalance list gives zero rows, and the link to more records and its
                // divider are hidden; an empty but non-null list leaves them visible.
                rebalanceAdapter.setItemCount(rebalanceList == null ? 0 : rebalanceList.size());
                if (rebalanceList == null) {//没有数据时隐藏更多记录和下划线
                    findViewById(R.id.tv_more_records).setVisibility(View.GONE);
                    findViewById(R.id.line_rebalance).setVisibility(View.GONE);
                }
                investServe = detail.investServe;
                initAgreement();
            }
            // Second half of the loading handshake described at the detailLoaded field; the
            // yield-curve branch below repeats it.
            if (detailLoaded) {
                hideLoading();
            } else {
                detailLoaded = true;
            }

        } else if (TextUtils.equals(operationType, RequestInfoPythia.GoodsPortfolioProductYieldCurve2.getOperationType())) {
            GoodsPortfolioProductYieldCurve2 yieldCurve = (GoodsPortfolioProductYieldCurve2) res.body;
            if (yieldCurve != null) {
                findViewById(R.id.rl_history).setVisibility(View.VISIBLE);
                // accumulativeTitle is kept for ChartMarker, which rebuilds the profit label with
                // the touched date.
                accumulativeTitle = yieldCurve.accumulativeReturnRateInfo.title;
                profitTextView.setText(yieldCurve.accumulativeReturnRateInfo.title + yieldCurve.accumulativeReturnRateInfo.titleTips);
                analogyLabelView.setText(yieldCurve.accumulativeReturnRateInfo.analogy.txt + "：");
                benchmarkLabelView.setText(yieldCurve.accumulativeReturnRateInfo.benchmark.txt + "：");
                analogyDayYields = yieldCurve.analogy.dayYield;
                benchmarkDayYields = yieldCurve.benchmark.dayYield;
                compareFundName = yieldCurve.compareFund.name;
                // The line chart is built only when both daily series are non-empty; otherwise
                // only the labels above are filled in. A null yUnit becomes "" so it can be
                // appended to values.
                if (analogyDayYields != null && analogyDayYields.size() != 0 && benchmarkDayYields != null && benchmarkDayYields.size() != 0) {
                    yUnit = yieldCurve.yUnit;
                    if (yUnit == null) {
                        yUnit = "";
                    }
                    chartImage = (ImageView) findViewById(R.id.iv_chart);
                    // The animated image loaded here is later moved onto the touched point by
                    // ChartMarker.onPoint.
                    ImageLoader.with(this).load(Integer.valueOf(R.mipmap.gif_chart)).asGif().dontAnimate().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(chartImage);

                    // periodsList is already set, because this response is requested from
                    // setPeriods. setupChart computes and shows the default period; the four calls
                    // after it fill the remaining caches, and computeChartData returns at once for
                    // any period already computed, so tab switches only reuse results.
                    setupChart(periodsList.get(selectedPeriodIndex));//从全部的中取出要显示的Periods
                    computeChartData(periodsList.get(0));
                    computeChartData(periodsList.get(1));
                    computeChartData(periodsList.get(2));
                    computeChartData(periodsList.get(3));
                }
            }
            if (detailLoaded) {
                hideLoading();
            } else {
                detailLoaded = true;
            }
        } else if (TextUtils.equals(operationType, RequestInfoPythia.TradePortfolioAssistStatus.getOperationType())) {
            TradePortfolioAssistStatus assistStatus = (TradePortfolioAssistStatus) res.body;
            if (assistStatus != null) {
                canBuy = assistStatus.canBuy;
                // Any canBuy other than "1", null included, labels the button 暂停申购 and disables
                // it.
                if (!TextUtils.equals("1", canBuy)) {
                    purchaseButton.setText("暂停申购");
                    purchaseButton.setEnabled(false);
                } else {
                    purchaseButton.setEnabled(true);
                }
            }
        } else if (TextUtils.equals(operationType, RequestInfoPythia.GoodsPortfolioProductYieldPeriods2.getOperationType())) {
            GoodsPortfolioProductYieldPeriods2 yieldPeriods = (GoodsPortfolioProductYieldPeriods2) res.body;
            if (yieldPeriods != null) {
                setPeriods(yieldPeriods.periods);
            }
        } else if (TextUtils.equals(operationType, RequestInfoPythia.GoodsPortfolioProductYieldDisplay.getOperationType())) {
            GoodsPortfolioProductYieldDisplay yieldDisplay = (GoodsPortfolioProductYieldDisplay) res.body;
            if (yieldDisplay != null) {
                updateSimulation(yieldDisplay);
            }
        }
    }

    private void setupChart(Periods periods) {
        if (analogyDayYields == null || analogyDayYields.size() == 0 || benchmarkDayYields == null || benchmarkDayYields.size() == 0) {
            return;
        }
        // The chart view is created once and added to chartContainer below, so setupChart is meant
        // to run once per screen.
        if (fundChartView == null) {
            fundChartView = new BaseFundChartView(this);
        }
        updateChart(periods);

        fundChartView.setYLabelCount(5);//Y轴上一共有5个显示
        fundChartView.setYLabelFormat(true);//Y轴上显示的数据 带%
        fundChartView.setLabelFormat(new ChartLabelFormatter(this));
        ArrayList<Integer> colorList = new ArrayList<>();
        colorList.add(Color.parseColor("#D8D8D8"));
        colorList.add(Color.RED);
        // The colour order matches the data order set in updateChart: benchmark series first in
        // grey, product series second in red.
        fundChartView.setColors(colorList);

        fundChartView.setMark(new ChartMarker());

        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        chartContainer.addView(fundChartView, param);
        scrollView.setView(fundChartView);

        fundChartView.setOpenLog(true);

        fundChartView.invalidate();

        // Only on API levels 11 to 17 is the chart forced onto a software layer; from 18 on it
        // keeps its default layer type.
        if (Build.VERSION.SDK_INT < 18 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            fundChartView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 更新图表，日期处理，X轴数据处理
     */
    private void updateChart(Periods periods) {
        // Ensures the period's cache is filled, then hands the chart both series. The X dates and
        // the Y range come from the analogy ChartData, whose maxY/minY computeChartData widens to
        // cover both lines.
        computeChartData(periods);
        ArrayList<List<Float>> dataScource = new ArrayList<List<Float>>();
        dataScource.add(periods.chartDataBenchmark.value);
        dataScource.add(periods.chartDataAnaloy.value);
        fundChartView.setData(dataScource);
        fundChartView.setDateX(periods.chartDataAnaloy.date);
        fundChartView.setYLabelMax(periods.chartDataAnaloy.maxY);
        fundChartView.setYLabelMin(periods.chartDataAnaloy.minY);
    }

    /**
     * 从净值中计算出区间的累计收益率及Y轴范围
     *
     * @param periods
     */
    private void computeChartData(Periods periods) {
        // Both signs of daysPrevious give the same span, e.g. "-90" and "90" both give 90 days; a
        // value that is not an integer makes parseInt throw.
        int days = Math.abs(Integer.parseInt(periods.daysPrevious));//区间的天数
        // Data is computed once per Periods object and kept there; later calls with the same
        // object do nothing.
        if (periods.chartDataAnaloy == null || periods.chartDataBenchmark == null) {
            periods.chartDataAnaloy = new ChartData();
            periods.chartDataAnaloy.date = new ArrayList<>();
            periods.chartDataAnaloy.value = new ArrayList<>();
            periods.chartDataBenchmark = new ChartData();
            periods.chartDataBenchmark.date = new ArrayList<>();
            periods.chartDataBenchmark.value = new ArrayList<>();

            int analogyStartIndex = 0, benchmarkStartIndex = 0;//模拟投资&比较基金开始的下标
            periods.chartDataAnaloy.maxY = 0;//比较基金模拟投资的最大值
            periods.chartDataAnaloy.minY = 0;//比较基金模拟投资的最小值
            // The start date is the last benchmark date minus days. Dashes are stripped from both
            // sides so DateUtils.isAfter compares compact date strings.
            String firstDate = benchmarkDayYields.get(0).date.replaceAll("-", "");
            String startDate = formatDateBefore(days).replaceAll("-", "");
            // A series that begins after the start date, or exactly on it, starts at index 0.
            // Otherwise the loop counts every entry for which isAfter is false and stops at the
            // first one for which it is true; if there is none, the index reaches the list size
            // and the benchmark series stays empty.
            if (DateUtils.isAfter(firstDate, startDate)) {
                benchmarkStartIndex = 0;
            } else if (TextUtils.equals(benchmarkDayYields.get(0).date, formatDateBefore(days))) {
                benchmarkStartIndex = 0;
            } else {//找到开始日期对应的下标
                for (int i = 0; i < benchmarkDayYields.size(); i++) {
                    if (DateUtils.isAfter(benchmarkDayYields.get(i).date.replaceAll("-", ""), formatDateBefore(days).replaceAll("-", ""))) {
                        break;
                    }
                    benchmarkStartIndex += 1;
                }
            }
            // The product series reuses the benchmark start index, so both daily lists are read as
            // aligned entry by entry.
            analogyStartIndex = benchmarkStartIndex;//模拟投资&比较基金开始的下标一致
            for (int i = analogyStartIndex; i < analogyDayYields.size(); i++) {
                GoodsPortfolioProductYieldCurve2.DayYield dayYield = analogyDayYields.get(i);
                //累计收益率计算公式
                Float value = (Float.valueOf(analogyDayYields.get(i).nav) - Float.valueOf(analogyDayYields.get(benchmarkStartIndex).nav)) / Float.valueOf(analogyDayYields.get(benchmarkStartIndex).nav) * 100;
                // Rounds to two decimals through text. A value below 1 formats without a leading
                // zero, e.g. 0.25 becomes ".25", which Float.valueOf still parses back to 0.25.
                DecimalFormat df = new DecimalFormat(".00");
                String pString = df.format(value);
                Float double2 = Float.valueOf(pString);
                periods.chartDataAnaloy.value.add(double2);//产品自身表现
                periods.chartDataAnaloy.date.add(dayYield.date);//时间直接取日收益率中的数值
                // When the start index is 0, the first value seeds both bounds. For a later start,
                // the bounds keep their initial 0 and widen from there.
                if (i == 0) {//设置Y轴最大最小值
                    periods.chartDataAnaloy.maxY = double2;
                    periods.chartDataAnaloy.minY = double2;
                }
                if (periods.chartDataAnaloy.value.get(i - analogyStartIndex) > periods.chartDataAnaloy.maxY) {
                    periods.chartDataAnaloy.maxY = periods.chartDataAnaloy.value.get(i - analogyStartIndex);
                }
                if (periods.chartDataAnaloy.value.get(i - analogyStartIndex) < periods.chartDataAnaloy.minY) {
                    periods.chartDataAnaloy.minY = periods.chartDataAnaloy.value.get(i - analogyStartIndex);
                }
            }
            for (int i = benchmarkStartIndex; i < benchmarkDayYields.size(); i++) {
                GoodsPortfolioProductYieldCurve2.DayYield dayYield = benchmarkDayYields.get(i);
                //累计收益率计算公式
                Float value = (Float.valueOf(benchmarkDayYields.get(i).nav) - Float.valueOf(benchmarkDayYields.get(benchmarkStartIndex).nav)) / Float.valueOf(benchmarkDayYields.get(benchmarkStartIndex).nav) * 100;
                DecimalFormat df = new DecimalFormat(".00");
                String pString = df.format(value);
                Float dou = Float.valueOf(pString);
                periods.chartDataBenchmark.value.add(dou);//比较基金
                // The benchmark values also widen the analogy bounds, so the analogy ChartData
                // carries one shared Y range for both lines; the benchmark ChartData gets no
                // bounds of its own.
                if (periods.chartDataBenchmark.value.get(i - benchmarkStartIndex) > periods.chartDataAnaloy.maxY) {
                    periods.chartDataAnaloy.maxY = periods.chartDataBenchmark.value.get(i - benchmarkStartIndex);
                }
                if (periods.chartDataBenchmark.value.get(i - benchmarkStartIndex) < periods.chartDataAnaloy.minY) {
                    periods.chartDataAnaloy.minY = periods.chartDataBenchmark.value.get(i - benchmarkStartIndex);
                }
            }
            // Adds headroom. With a non-negative minimum, the bounds are scaled, e.g. 2..10
            // becomes 1.8..11. With a negative minimum, a tenth of the range is added on each
            // side, e.g. -5..20 has range 25 and becomes -7.5..22.5.
            if (periods.chartDataAnaloy.minY >= 0) {
                periods.chartDataAnaloy.maxY = periods.chartDataAnaloy.maxY * 1.1f;
                periods.chartDataAnaloy.minY = periods.chartDataAnaloy.minY * 0.9f;
            } else {
                float injectRemain = (periods.chartDataAnaloy.maxY - periods.chartDataAnaloy.minY) / 10;

                periods.chartDataAnaloy.maxY = periods.chartDataAnaloy.maxY + injectRemain;
                periods.chartDataAnaloy.minY = periods.chartDataAnaloy.minY - injectRemain;
            }
        }
    }

    @Override
    public void onClick(View view) {
        Bundle init = new Bundle();
        Periods periods;
        switch (view.getId()) {
            case R.id.btn_purchase://立即申购
                onPurchaseClick();
                break;
            case R.id.tv_three_month:
                // The period tabs do nothing until the line chart exists. Each tab moves the
                // underline, switches the chart to that period's cached data and redraws.
                if (fundChartView == null) break;
                selectPeriodTab(view.getId(), 0);
                periods = periodsList.get(0);
                updateChart(periods);
                fundChartView.invalidate();
                break;
            case R.id.tv_six_month:
                if (fundChartView == null) break;
                selectPeriodTab(view.getId(), 1);
                periods = periodsList.get(1);
                updateChart(periods);
                fundChartView.invalidate();
                break;
            case R.id.tv_one_year:
                if (fundChartView == null) break;
                selectPeriodTab(view.getId(), 2);
                periods = periodsList.get(2);
                updateChart(periods);
                fundChartView.invalidate();
                break;
            case R.id.tv_since_establish:
                if (fundChartView == null) break;
                selectPeriodTab(view.getId(), 3);
                periods = periodsList.get(3);
                updateChart(periods);
                fundChartView.invalidate();
                break;
            case R.id.tv_more_records:
                init.putString("poCode", poCode);
                openActivity(getBaseContext(), RebalanceListActivity.class, init);
                break;
            case R.id.rl_trade_need_know:
                init.putString("productId", productId);
                init.putString("poCode", poCode);
                init.putString("poName", productName);
                // productName is null until the detail response has arrived.
                openActivity(getBaseContext(), TradeNeedKnowActivity.class, init);
                break;
        }

    }

    /**
     * 选择当前选中月份
     *
     * @param viewId
     */
    private void selectPeriodTab(int viewId, int index) {
        TextView textView = (TextView) findViewById(viewId);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) monthLineView.getLayoutParams();
        // The underline is half the tab's width and centred under it. For example, a tab at left
        // 270 with width 270 gives margin 337 and width 135.
        param.leftMargin = textView.getLeft() + textView.getWidth() / 4;
        param.width = textView.getWidth() / 2;
        // A left of 0 on any tab but the first means it has not been laid out yet, so the position
        // comes from the screen width split into four columns. With a 1080px screen and index 2:
        // 270 × 2 + 67 = 607 margin, width 135. The first tab keeps its measured margin, but its
        // width is always screen width / 8.
        if (textView.getLeft() == 0 && viewId != R.id.tv_three_month) {
            param.leftMargin = getResources().getDisplayMetrics().widthPixels / 4 * index + getResources().getDisplayMetrics().widthPixels / 4 / 4;
            param.width = getResources().getDisplayMetrics().widthPixels / 4 / 2;
        } else if (viewId == R.id.tv_three_month) {
            param.width = getResources().getDisplayMetrics().widthPixels / 4 / 2;
        }
        monthLineView.setLayoutParams(param);
        //设置颜色的选择
        for (int id : periodViewIds) {
            TextView timeTxt = (TextView) findViewById(id);
            if (id == viewId) {
                timeTxt.setTextColor(Color.parseColor("#ff2020"));
            } else {
                timeTxt.setTextColor(Color.parseColor("#727272"));
            }
        }
    }

    private void setPeriods(ArrayList<GoodsPortfolioProductYieldPeriods2.Periods> periods) {
        periodsList = periods;
        for (int i = 0; i < periodsList.size(); i++) {
            // Each period titled 创建以来 sends a yield-curve request starting that many days back. At
            // this point benchmarkDayYields is still null on first load, so formatDateBefore
            // counts back from today.
            if (TextUtils.equals("创建以来", periodsList.get(i).txt)) {
                GoodsPortfolioProductYieldCurve2.request(ProductDetailActivity.this, portfolioName, formatDateBefore(Integer.parseInt(periodsList.get(i).daysPrevious)), "");//创建天数
            }
            // periodDefaultSelected is set but not read in this class; selectedPeriodIndex is what
            // setupChart uses.
            if (TextUtils.equals("1", periodsList.get(i).isDefault)) {
                periodDefaultSelected = true;
                selectedPeriodIndex = i;
            }
        }
    }

    public String formatDateBefore(long days) {
        // The sign is dropped, so both offsets count backwards. The anchor is the first ten
        // characters (yyyy-MM-dd) of the last benchmark date once that list exists, and today
        // otherwise.
        days = Math.abs(days);
        String result = "";

        SimpleDateFormat myFmt = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate = (benchmarkDayYields == null) ? myFmt.format(new java.util.Date()) : benchmarkDayYields.get(benchmarkDayYields.size() - 1).date;
        String substring = nowDate.substring(0, 10);
        java.util.Date nowDateFmt = null;
        try {
            nowDateFmt = myFmt.parse(substring);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // days is a long, so days × 86,400,000 ms does not overflow; for example, 90 days is
        // 7,776,000,000 ms. The result keeps its dashes, and callers strip them when comparing.
        result = myFmt.format(new Date(nowDateFmt.getTime() - days * 24 * 60 * 60 * 1000));//时间
        return result;
    }

    /**
     * 模拟收益及投资能力展示
     *
     * @param yieldDisplay
     */
    private void updateSimulation(GoodsPortfolioProductYieldDisplay yieldDisplay) {
        ((TextView) findViewById(R.id.tv_annual_profit_label)).setText(yieldDisplay.simulationInfo.yearReturn.txt + "：");
        ((TextView) findViewById(R.id.tv_simulation_info)).setText(yieldDisplay.simulationInfo.title);
        ((TextView) findViewById(R.id.tv_annual_profit_txt)).setText(TextHighlighter.colorize(yieldDisplay.simulationInfo.yearReturn.value));
        ((TextView) findViewById(R.id.tv_loss_label)).setText(yieldDisplay.simulationInfo.maxDrawDown.txt + "：");

        TextView viewById = (TextView) findViewById(R.id.tv_loss_txt);
        viewById.setText(yieldDisplay.simulationInfo.maxDrawDown.value);
        // The maximum-drawdown value is always shown in green, whatever its sign.
        viewById.setTextColor(Color.parseColor("#55C360"));

        TextView scoreDesc = (TextView) findViewById(R.id.tv_capacity_desc);
        String scoreDescStr = "";
        // Each description line is followed by a newline, including the last one; a null or empty
        // array leaves the text empty.
        if (yieldDisplay.score.desc != null && yieldDisplay.score.desc.length != 0) {
            for (String s : yieldDisplay.score.desc) {
                scoreDescStr = scoreDescStr + s + "\n";
            }
        }
        scoreDesc.setText(scoreDescStr);

        ((TextView) findViewById(R.id.tv_capacity)).setText(yieldDisplay.score.title);
        // updateCapacityScores reads indexes 0 to 3 of the list in a fixed order: profit,
        // defensive, steady, composite.
        updateCapacityScores(yieldDisplay.score.scoreDetails);
    }

    /**
     * 投资能力展示更新
     *
     * @param scoresDetails
     */
    private void updateCapacityScores(List<GoodsPortfolioProductYieldDisplay.Data> scoresDetails) {
        ((TextView) findViewById(R.id.tv_profit_capacity)).setText(scoresDetails.get(0).txt + "：");
        ((TextView) findViewById(R.id.tv_defensive_capacity)).setText(scoresDetails.get(1).txt + "：");
        ((TextView) findViewById(R.id.tv_steady_capacity)).setText(scoresDetails.get(2).txt + "：");
        ((TextView) findViewById(R.id.tv_composite_capacity)).setText(scoresDetails.get(3).txt + "：");

        // Each value is parsed as a float score out of five and drawn as stars; a non-numeric
        // value makes parseFloat throw.
        setStarRating(R.id.ll_profit_capacity, Float.parseFloat(scoresDetails.get(0).value));
        setStarRating(R.id.ll_defensive_capacity, Float.parseFloat(scoresDetails.get(1).value));
        setStarRating(R.id.ll_steady_capacity, Float.parseFloat(scoresDetails.get(2).value));
        setStarRating(R.id.ll_composite_capacity, Float.parseFloat(scoresDetails.get(3).value));
    }

    /**
     * 星标的显示
     *
     * @param scoreValue
     */
    private void setStarRating(int resId, float scoreValue) {
        // Doubling counts in half stars. For 3.5 → 7: stars 1 to 3 light (i + 1 ≤ 3.5), star 4
        // half (7 % 2 == 1 and i == 3), star 5 grey. For 4.2 → 8.4, 8.4 % 2 is 0.4, so no half
        // star shows: four light and one grey.
        scoreValue = scoreValue * 2;
        LinearLayout radioGroup = (LinearLayout) findViewById(resId);
        // Clearing first keeps repeated updates from stacking extra stars.
        radioGroup.removeAllViews();
        for (int i = 0; i < 5; i++) {
            ImageView image = new ImageView(this);
            if ((i + 1) <= (scoreValue) / 2) {
                image.setImageResource(R.mipmap.icon_star_light);
            } else if (scoreValue % 2 == 1 && i == ((int) scoreValue) / 2) {
                image.setImageResource(R.mipmap.icon_half_star);
            } else {
                image.setImageResource(R.mipmap.icon_star_gray);
            }
            // Zero width with weight 1 splits the row into five equal cells, each with 1dp side
            // margins.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, RelativeLayout.LayoutParams.WRAP_CONTENT, 1);
            params.setMargins(App.instance().dip2px(1), 0, App.instance().dip2px(1), 0);
            image.setLayoutParams(params);
            radioGroup.addView(image);
        }
    }

    private void initAdapters() {
        investRecycler = (CRecyclerView) findViewById(R.id.crv_invest);
        rebalanceRecycler = (CRecyclerView) findViewById(R.id.crv_rebalance);
        fundTypeRecycler = (CRecyclerView) findViewById(R.id.crv_fund_type);

        // Nested scrolling is off on all three lists, so they do not scroll on their own inside
        // the page's scroll view; their row counts are set later from the detail response.
        investRecycler.setHasFixedSize(true);
        investRecycler.setNestedScrollingEnabled(false);
        rebalanceRecycler.setHasFixedSize(true);
        rebalanceRecycler.setNestedScrollingEnabled(false);
        fundTypeRecycler.setHasFixedSize(true);
        fundTypeRecycler.setNestedScrollingEnabled(false);

        investAdapter = new InvestAdapter(this, getActivity(), R.layout.rv_item_invest_funds);
        investRecycler.setAdapter(investAdapter);

        rebalanceAdapter = new RebalanceAdapter(this, getActivity(), R.layout.rv_item_rebalance_records);
        rebalanceRecycler.setAdapter(rebalanceAdapter);

        fundTypeAdapter = new FundTypeAdapter(this, getActivity(), R.layout.rv_item_fund_type);
        fundTypeRecycler.setAdapter(fundTypeAdapter);
    }

    /**
     * 立即申购
     * (是否已风险测评  风险测评等级)
     */
    private void onPurchaseClick() {
        MemberSrvAccountInfo accountInfo = AccountInfoHolder.getAccountInfo();
        // With no risk assessment, a dialog is shown first. A successful result under request code
        // 1005 reruns this method in onActivityResult.
        if (accountInfo.memberInfo.riskLevel == null || TextUtils.equals(accountInfo.memberInfo.riskLevel, "")) {
            showRiskTestDialog();//先弹窗，在 onActivityResult() 中再判断
        } else if (poRiskLevel == null) {
            checkFundCompliance();
        } else if (Integer.parseInt(accountInfo.memberInfo.riskLevel) < Integer.parseInt(poRiskLevel)) {//用户风险等级低于产品风险等级
            if (TextUtils.equals(poRiskLevel, "3")) {
                showRiskWarningDialog("高风险");
            } else {
                showRiskWarningDialog("中风险");
            }
        } else {
            checkFundCompliance();
        }
    }

    private void checkFundCompliance() {
        // Reads the CMS rules cached as JSON under "FundInfo". With nothing cached, the purchase
        // goes straight to confirmation without a hint.
        String cmsData = PrefsUtil.getString(this, "FundInfo", "");
        if (!TextUtils.isEmpty(cmsData)) {
            GetCMSData data = new JsonParser().fromJson(cmsData, GetCMSData.class);
            for (GetCMSData.RuleInfo ruleInfo : data.ruleInfo) {
                // The first rule whose name equals channelCode shows the compliance dialog and
                // passes its hint to NextClickListener. The return keeps the confirmation screen
                // from also opening directly.
                if (TextUtils.equals(channelCode, ruleInfo.name)) {
                    String hint = ruleInfo.hint;
                    riskDialog = new FundComplianceBlurDialog(getActivity());
                    riskDialog.setDialogContent(ruleInfo.title, ruleInfo.content, ruleInfo.nameCN);
                    riskDialog.show((RelativeLayout) findViewById(R.id.rl_root));
                    riskDialog.setBackClickListener(new BackClickListener(this));
                    riskDialog.setNextClickListener(new NextClickListener(this, hint));
                    return;
                }
            }
        }
        openPurchaseConfirm(null);
    }

    @Override
    public void onBackPressed() {
        // While the compliance dialog is visible, back only closes it.
        if (riskDialog != null && riskDialog.isShown()) {
            riskDialog.dismiss();
        } else {
            super.onBackPressed();
        }
    }

    private void openPurchaseConfirm(String hint) {
        // The confirmation screen gets the intent's poName, not the server's productName.
        String poName = getIntent().getStringExtra("poName");
        Bundle bundle = new Bundle();
        bundle.putString("poCode", poCode);
        bundle.putString("poName", poName);
        if (!TextUtils.isEmpty(hint)) {
            bundle.putString("hint", hint);
        }
        // Request code 1003 is handled in onActivityResult, where RESULT_OK leaves for MyActivity.
        openActivityForResult(getActivity(), PurchaseConfirmActivity.class, bundle, 1003);
    }

    private void initPieCharts() {
        pieChartTop = new PieChart(getActivity());
        RelativeLayout.LayoutParams layoutParamsTop = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layoutParamsTop.addRule(RelativeLayout.CENTER_IN_PARENT);
        pieChartTop.setLayoutParams(layoutParamsTop);

        pieChartTop.setDescription(null);
        // The top chart keeps 16-unit extra offsets and a 70% hole; the bottom chart below uses 13
        // and 97% with half alpha, so it draws the same data slightly larger as a thin translucent
        // ring.
        pieChartTop.setExtraOffsets(16, 16, 16, 16);
        pieChartTop.setRotationEnabled(false);//设置饼状图是否可以旋转（默认为true）
        pieChartTop.setHoleColor(Color.TRANSPARENT);//中间饼状圆的颜色
        pieChartTop.setTransparentCircleColor(Color.TRANSPARENT);
        pieChartTop.setTransparentCircleAlpha(0);//设置透明圆环的透明度
        pieChartTop.setNoDataText("Description that you want");//设置没有数据时显示的文字
        pieChartTop.setHoleRadius(70);//设置中间空洞的大小
        pieChartTop.setTransparentCircleRadius(200);//设置透明圆环大小
        pieChartTop.setClickable(false);

        pieChartBottom = new PieChart(getActivity());
        RelativeLayout.LayoutParams layoutParamsBottom = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layoutParamsBottom.addRule(RelativeLayout.CENTER_IN_PARENT);
        pieChartBottom.setLayoutParams(layoutParamsBottom);
        pieChartBottom.setExtraOffsets(13, 13, 13, 13);
        pieChartBottom.setLayoutParams(layoutParamsTop);

        pieChartBottom.setDescription(null);
        pieChartBottom.setRotationEnabled(false);//设置饼状图是否可以旋转（默认为true）
        pieChartBottom.setHoleColor(Color.TRANSPARENT);//中间饼状圆的颜色
        pieChartBottom.setTransparentCircleColor(Color.TRANSPARENT);
        pieChartBottom.setTransparentCircleAlpha(0);//设置透明圆环的透明度
        pieChartBottom.setAlpha(0.5f);
        pieChartBottom.setHoleRadius(97);//设置中间空洞的大小
        pieChartBottom.setNoDataText("Description that you want");//设置没有数据时显示的文字

        // Despite the names, bottomLegend belongs to pieChartTop and topLegend to pieChartBottom.
        // Both legends are disabled, so their alignment settings are not drawn.
        Legend bottomLegend = pieChartTop.getLegend();//获取此图表使用的Legend（图例）对象
        bottomLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        bottomLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        bottomLegend.setOrientation(Legend.LegendOrientation.VERTICAL);
        bottomLegend.setDrawInside(false);
        bottomLegend.setEnabled(false);

        Legend topLegend = pieChartBottom.getLegend();//获取此图表使用的Legend（图例）对象
        topLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        topLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        topLegend.setOrientation(Legend.LegendOrientation.VERTICAL);
        topLegend.setDrawInside(false);
        topLegend.setEnabled(false);

        RelativeLayout llChart = (RelativeLayout) findViewById(R.id.ll_funds_pie);
        llChart.addView(pieChartTop);
        // Children are drawn in insertion order, so the bottom chart is drawn over the top one.
        llChart.addView(pieChartBottom);
    }

    private void refreshPieChart(List<GoodsPortfolioProductDetail.ShareType> data) {
        //饼状图数据设置
        List<PieEntry> pies = new ArrayList<>();
        ArrayList<Integer> colors = new ArrayList<>();    //ArrayList<Integer>保存PieDataSet的颜色数值
        String[] colorStr = new String[]{"#FF4848", "#A1CA58", "#5CB1F8", "#EFA913"};
        for (int i = 0; i < data.size(); i++) {
            // Each slice's size is its scale parsed as a float, with an empty label.
            pies.add(new PieEntry(Float.parseFloat(data.get(i).scale), ""));
            // A missing colour is replaced by a random one from chartColors indexes 0 to 4 and
            // written back into the ShareType, so later reads of that item see the same colour.
            if (data.get(i).color == null || TextUtils.equals("", data.get(i).color)) {
                Random random = new Random();
                data.get(i).color = chartColors[random.nextInt(5)];
            }
            // The first character is dropped and "#" re-added, e.g. "#FF4848" → "FF4848" →
            // "#FF4848"; the stored colour is expected to start with one prefix character.
            String substring = data.get(i).color.substring(1, data.get(i).color.length());
            colors.add(Color.parseColor("#" + substring));
        }
        PieDataSet dataSet = new PieDataSet(pies, "Election Results");  //PieDataSet 为每一部分各设置一个数值

        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(3f);
        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(80f);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new PercentFormatter());
        // A value text size of 0 keeps slice labels from being visible.
        pieData.setValueTextSize(0f);
        pieData.setValueTextColor(Color.BLACK);

        // Both pie charts share one PieData, so they always show the same slices.
        pieChartTop.setData(pieData);
        pieChartBottom.setData(pieData);
        pieChartBottom.invalidate();
        pieChartTop.highlightValues(null);  // 撤销所有的亮点，也就是取消点击
        pieChartTop.invalidate();
        investAdapter.setItemCount(compositionList.size());
    }

    private void showRiskTestDialog() {
        ConfirmDialog gotoRiskTest = new ConfirmDialog(getActivity());
        gotoRiskTest.setMessage((CharSequence) "您尚未进行风险测评，请测评后进行投资");
        gotoRiskTest.setCancelText("取消");
        gotoRiskTest.setConfirmText("进行风险测评");
        // Neither an outside tap nor back closes this dialog; only its buttons, handled by
        // RiskTestDialogListener, do.
        gotoRiskTest.setCanceledOnTouchOutside(false);
        gotoRiskTest.setBackCancelable(false);
        gotoRiskTest.setOnButtonClickListener(new RiskTestDialogListener(this, gotoRiskTest));
        gotoRiskTest.show();
        gotoRiskTest.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    private void showRiskWarningDialog(String riskName) {
        ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        SpannableString value = new SpannableString("该产品包含" + riskName + "基金，超出您当前的风险承受能力，是否继续申购");
        // "该产品包含" is five characters, so the span covers the risk name only, e.g. 高风险 at
        // characters 5 to 8.
        value.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2020")), 5, 5 + riskName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        confirmDialog.setMessage(value);
        confirmDialog.setCancelText("取消");
        confirmDialog.setConfirmText("继续申购");
        confirmDialog.setTitleText("风险等级");
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.setBackCancelable(false);
        confirmDialog.setOnButtonClickListener(new ContinuePurchaseListener(this, confirmDialog));
        confirmDialog.show();
    }

    /**
     * 图表支持点击显示数据
     */
    class ChartMarker implements BaseFundChartView.Marker {

        @Override
        public void draw(Canvas canvas) {
            Paint paintOutside = new Paint(Paint.ANTI_ALIAS_FLAG);
            paintOutside.setStyle(Paint.Style.STROKE);
            paintOutside.setStrokeWidth(App.instance().dip2px(1));
            paintOutside.setAntiAlias(true);
            paintOutside.setColor(Color.parseColor("#a5a5a5"));

            //虚线效果
            android.graphics.DashPathEffect effect = new android.graphics.DashPathEffect(new float[]{App.instance().dip2px(6), App.instance().dip2px(3)}, 0);

            Path lineDash = new Path();
            ArrayList<RectF> rectFs = fundChartView.getRectFs();//每个数据点的区域
            ArrayList<ArrayList<PointF>> pointF = fundChartView.getPointF();//折线点的坐标

            // Nothing is drawn until the chart has point rectangles and a non-empty first series.
            if (rectFs == null || rectFs.size() == 0 || pointF == null || pointF.size() == 0 || pointF.get(0) == null || pointF.get(0).size() == 0) {
                return;
            }
            float touchX = fundChartView.getTouchX();//触摸的X坐标
            int touchIndex = fundChartView.getTouchIndex();//点击的下标

            // A touchX of Integer.MIN_VALUE selects the last point. Otherwise, inside the span of
            // the rectangles, the first rectangle containing (touchX, 1) gives the index; outside
            // that span, the chart's current index is kept.
            if (touchX == (float) Integer.MIN_VALUE) {//最后一个点
                touchIndex = pointF.get(0).size() - 1;
            } else {
                if (!(touchX < rectFs.get(0).left) && !(touchX > rectFs.get(rectFs.size() - 1).right)) {
                    for (RectF rectF : rectFs) {
                        if (rectF.contains(touchX, 1)) {
                            touchIndex = rectFs.indexOf(rectF);
                            break;
                        }
                    }
                }
            }
            // Stored back so the chart keeps the resolved index for later draws.
            fundChartView.setTouchIndex(touchIndex);
            float targetX;
            float targetY;

            // An index of -1 uses the last point. X comes from series 0 (benchmark) and Y from
            // series 1 (product), so the marker sits on the product line.
            if (touchIndex == -1) {//最后一个数据
                targetX = pointF.get(0).get(pointF.get(0).size() - 1).x;
                targetY = pointF.get(1).get(pointF.get(0).size() - 1).y;
            } else {
                targetX = pointF.get(0).get(touchIndex).x;
                targetY = pointF.get(1).get(touchIndex).y;
            }

            float top = fundChartView.getChartTop();
            float bottom = fundChartView.getChartBottom();

            //画虚线
            lineDash.moveTo(targetX, top);
            lineDash.lineTo(targetX, bottom);
            paintOutside.setPathEffect(effect);

            canvas.drawPath(lineDash, paintOutside);

            //画统计框
            paintOutside.reset();
            int mViewWidth = fundChartView.getWidth();
            int padding = App.instance().dip2px(5);
            int triangleLenth = App.instance().dip2px(12);//指针的长度

            paintOutside.setColor(Color.WHITE);
            paintOutside.setTextSize(App.instance().sp2px(12));

            Paint.FontMetrics metrics = paintOutside.getFontMetrics();
            float fontHeight = metrics.bottom - metrics.top;// 文字高度
            float currentEndWidth = paintOutside.measureText((String) fundChartView.getDateX().get(touchIndex));//文字宽度
            paintOutside.setAntiAlias(true);

            // The bubble is fontHeight + 2 × padding tall and starts fontHeight / 2 + padding
            // above targetY, so it is centred vertically on the point.
            float txt1Top = (targetY - fontHeight / 2) - padding;
            Float data = (Float) ((List) fundChartView.getData().get(1)).get(touchIndex);
            // The bubble colour follows the sign of the product value: zero and above red, below
            // zero green.
            if (data >= 0) {
                paintOutside.setColor(Color.parseColor("#ff2020"));
            } else {
                paintOutside.setColor(Color.parseColor("#55c360"));
            }
            // A point in the right half gets its bubble on the left. The right edge ends at
            // targetX − triangle length, e.g. targetX 800, text width 100, padding 10, triangle 24
            // gives left 656 and right 776.
            if (targetX > (mViewWidth / 2)) {
                float left = targetX - currentEndWidth - padding * 2 - triangleLenth;
                RectF rectF = new RectF();
                rectF.left = (int) (left);
                rectF.top = (int) (txt1Top);
                rectF.right = (int) (currentEndWidth + left + padding * 2);
                rectF.bottom = (int) (fontHeight + txt1Top + padding * 2);
                paintOutside.setAntiAlias(true);

                canvas.drawRoundRect(rectF, 5, 5, paintOutside);//绘制统计图

                Path pointPath = new Path();//画三角形指向要查看的点
                // The pointer tip is 4dp from the point and its base sits one triangle length plus
                // 1dp away, with half-height (2 × padding + fontHeight) / 6.
                pointPath.moveTo(targetX - App.instance().dip2px(4), targetY);
                pointPath.lineTo(targetX - triangleLenth - App.instance().dip2px(1), targetY - (padding * 2 + fontHeight) / 6);
                pointPath.lineTo(targetX - triangleLenth - App.instance().dip2px(1), targetY + (padding * 2 + fontHeight) / 6);
                pointPath.close();
                canvas.drawPath(pointPath, paintOutside);

                paintOutside.setColor(Color.WHITE);

                // ascent is negative, so top − ascent + padding puts the baseline one padding
                // below the bubble top. Dashes in the date become dots.
                canvas.drawText(String.valueOf(fundChartView.getDateX().get(touchIndex)).replaceAll("-", "."), (float) left + padding, txt1Top - metrics.ascent + padding, paintOutside);
            } else {
                RectF rectF = new RectF();

                // Mirror of the branch above for points in the left half: the bubble starts one
                // triangle length right of the point.
                rectF.left = (int) targetX + triangleLenth;
                rectF.top = (int) (txt1Top);
                rectF.right = (int) (targetX + currentEndWidth + padding * 2 + triangleLenth);
                rectF.bottom = (int) (txt1Top + fontHeight + padding * 2);
                paintOutside.setAntiAlias(true);

                canvas.drawRoundRect(rectF, 5, 5, paintOutside);//绘制统计圆角矩形

                Path pointPath = new Path();//画三角形指向要查看的点
                pointPath.moveTo(targetX + App.instance().dip2px(4), targetY);
                pointPath.lineTo(targetX + triangleLenth + App.instance().dip2px(1), targetY - (padding * 2 + fontHeight) / 6);
                pointPath.lineTo(targetX + triangleLenth + App.instance().dip2px(1), targetY + (padding * 2 + fontHeight) / 6);
                pointPath.close();
                canvas.drawPath(pointPath, paintOutside);


                paintOutside.setColor(Color.WHITE);
                canvas.drawText(String.valueOf(fundChartView.getDateX().get(touchIndex)).replaceAll("-", "."), (float) (targetX + padding + triangleLenth), txt1Top - metrics.ascent + padding, paintOutside);
            }

            // The product label reads series 1 and the benchmark label series 0 at the touched
            // index; the profit title gets the touched date with dots.
            analogyTextView.setText(TextHighlighter.colorizeWithUnit(formatSignedPercent((Float) ((List) fundChartView.getData().get(1)).get(touchIndex)), yUnit));
            updateLabel((Float) ((List) fundChartView.getData().get(0)).get(touchIndex), yUnit);
            String txt = String.valueOf(fundChartView.getDateX().get(touchIndex)).replaceAll("-", ".");
            profitTextView.setText(accumulativeTitle + "(" + txt + ")");
        }

        private void updateLabel(Float str, String data) {
            benchmarkTextView.setText(TextHighlighter.colorizeWithUnit(formatSignedPercent(str), yUnit));
            // The Float is concatenated with the unit, e.g. 12.34f + "%" → "12.34%" (6 characters)
            // keeps its size, while -123.45f + "%" (8 characters) switches to 13sp. The "+" sign
            // added by formatSignedPercent is not counted.
            if ((str + data).length() > 7) {
                benchmarkTextView.setTextSize(13);
            }
        }


        private String formatSignedPercent(float value) {
            String result;
            // Only positive values get "+". Zero and negatives use Float's own text, e.g. 5.2f →
            // "+5.2", 0f → "0.0", -3.1f → "-3.1".
            if (value > 0) {
                result = "+" + value;
            } else {
                result = "" + value;
            }
            return result;
        }

        @Override
        public void onPoint(float x, float y) {
            // Centres a 56dp square image on (x, y) through its top-left margins and makes it
            // visible on the first call.
            int d = App.instance().dip2px(56);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(d, d);
            layoutParams.setMargins((int) x - d / 2, (int) y - d / 2, 0, 0);
            chartImage.setLayoutParams(layoutParams);
            if (chartImage.getVisibility() == View.GONE) {
                chartImage.setVisibility(View.VISIBLE);
            }
        }
    }

    private void openWebPage(String url, String title) {
        // Opens the web page screen with the given title and URL, with its title-bar right button
        // hidden.
        Intent intent = new Intent(this, WebViewH5Activity.class);
        intent.putExtra("isHideTitleRightBtn", true);
        intent.putExtra("title", title);
        intent.putExtra("URL", url);
        startActivity(intent);
    }

    /**
     * 设置协议文本内容
     *
     * @param agreementTitleMap
     * @return
     */
    private SpannableString buildAgreementText(Map<String, String> agreementTitleMap) {

        // index counts entries so the joiner before each title can be chosen by position.
        int index = 0;
        StringBuilder agreementBuilder = new StringBuilder();
        agreementBuilder.append("我已知晓产品风险、交易规则并确认根据");
        Iterator<Map.Entry<String, String>> agreementIterator = agreementTitleMap.entrySet().iterator();
        while (agreementIterator.hasNext()) {
            ++index;
            Map.Entry<String, String> entry = agreementIterator.next();
            // For several titles, the next-to-last is followed by 和 and earlier ones by 、, e.g.
            // three titles give "A、B和C" and two give "A和B", with no closing words. A single title
            // gives "A执行交易".
            if (agreementTitleMap.size() > 1) {
                if (agreementTitleMap.size() - index == 1) {
                    agreementBuilder.append(entry.getKey() + "和");
                } else if (index != agreementTitleMap.size()) {
                    agreementBuilder.append(entry.getKey() + "、");
                } else {
                    agreementBuilder.append(entry.getKey());
                }
            } else {
                agreementBuilder.append(entry.getKey() + "执行交易");
            }
        }

        Iterator<Map.Entry<String, String>> iterator = agreementTitleMap.entrySet().iterator();
        SpannableString spannableString = new SpannableString(agreementBuilder.toString());
        while (iterator.hasNext()) {
            Map.Entry<String, String> entry = iterator.next();
            // Each span starts at the first occurrence of the title in the whole text; a click
            // reaches AgreementSpanListener with that entry.
            int start = agreementBuilder.toString().indexOf(entry.getKey());
            spannableString.setSpan(
                    new ListenerSpan(new AgreementSpanListener(this, entry)),
                    start,
                    start + entry.getKey().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return spannableString;
    }

    /**
     * 创建一个点击事件
     */
    class ListenerSpan extends ClickableSpan implements View.OnClickListener {
        /**
         * Adapts a View.OnClickListener to ClickableSpan. Clicks reach it through the
         * LinkMovementMethod set in initAgreement.
         */
        private final View.OnClickListener listener;

        public ListenerSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Link text is drawn blue without an underline.
            ds.setColor(Color.parseColor("#ff00a0e8"));
            ds.setUnderlineText(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK under 1005 reruns the purchase checks, and under 1003 opens MyActivity and
        // closes this screen. super is called for every request code.
        if (requestCode == 1005) {
            if (resultCode == RESULT_OK) {
                onPurchaseClick();
            }
        } else if (requestCode == 1003) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, MyActivity.class);
                startActivity(intent);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
