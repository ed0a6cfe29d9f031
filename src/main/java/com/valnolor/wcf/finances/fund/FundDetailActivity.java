/*
 * Shows one fund's details, a yield trend chart with one, three, six and twelve month ranges and a
 * performance table, and runs the buy and automatic-investment flows. onCreate reads the intent
 * extras, builds the views and fires the network requests. Replies arrive in netFinishOk: a tag of
 * "init" only stores prefetched state, while any other tag continues a flow the user started.
 * Net-value history is merged, written to a local SQLite table on a single background executor,
 * then read back per range, rebased to percentages and posted to chartHandler for drawing on the
 * main thread. Buying passes login, real name, bank card, risk level, pre-invest check and
 * compliance dialog, in that order.
 */
package com.valnolor.wcf.finances.fund;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.realname.RealNameIdentificationActivity;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.comm.bean.Share;
import com.valnolor.wcf.finances.fund.db.FundData;
import com.valnolor.wcf.finances.fund.model.FundCheckCanBuyRes;
import com.valnolor.wcf.finances.fund.model.GetCMSData;
import com.valnolor.wcf.finances.fund.model.GetFundDetailRes;
import com.valnolor.wcf.finances.fund.model.GetFundRankInfo;
import com.valnolor.wcf.finances.fund.model.PreFundInvestCheck;
import com.valnolor.wcf.finances.fund.model.QueryIntellectConfig;
import com.valnolor.wcf.finances.myfunds.WealthMyFundsHistoryActivity;
import com.valnolor.wcf.finances.myfunds.model.QueryFundNetHistory;
import com.valnolor.wcf.finances.risk.RiskAssessmentWelcomeActivity;
import com.valnolor.wcf.finances.risk.model.GetMemberRiskLevelNew;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.my.bankcard.CardBindingActivity;
import com.valnolor.wcf.my.bankcard.model.GetBankCardList;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CScrollView;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.CustomViewpager;
import com.valnolor.wcf.widget.FundComplianceBlurDialog;
import com.valnolor.wcf.widget.WealthManagementProductsWebView;
import com.valnolor.wcf.widget.YingmiSellerDescView;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.achartengine.GraphicalView;
import org.achartengine.IMarkLable;
import org.achartengine.model.Point;
import org.achartengine.model.SeriesSelection;

import unnamed.FundDataDbHelper;
import unnamed.ShareHelper;
import unnamed.LogUtils;
import unnamed.RiskDialogHelper;
import unnamed.DisplayUtils;
import unnamed.AppConfigCache;
import unnamed.FinanceJsonCache;
import unnamed.UserPrefs;
import unnamed.MessageDialog;
import unnamed.FundMultiCurveChart;
import android.support.v4.view.PagerAdapter;
import unnamed.JsonParser;

public class FundDetailActivity extends BaseActivity implements View.OnClickListener {
    private View profitTrendView; // 走势图布局
    private TextView oneMonthTab;
    private TextView threeMonthTab;
    private TextView sixMonthTab;
    private TextView oneYearTab;
    private TextView fundTitleView;
    private TextView fundValueView;
    private TextView huShenValueView;
    private RelativeLayout oneMonthLayout;
    private RelativeLayout threeMonthLayout;
    private RelativeLayout sixMonthLayout;
    private RelativeLayout oneYearLayout;
    private CustomViewpager viewPager;
    private WealthManagementProductsWebView detailWebView;
    private Button buyButton;
    /**
     * Records which button started the trade flow: "INVEST" for the buy button or "AUTOINVEST" for
     * automatic investment. proceedPurchase, onActivityResult, netFinishOk and
     * continueAfterCompliance all branch on it, so it must be set before requireLoginThenTrade
     * runs.
     */
    private String investType;
    /**
     * Cached member risk level. An empty value makes checkRiskThenInvest fetch it before trading,
     * and "0" sends the user to the risk test dialog instead of continuing.
     */
    private String riskLevel;
    private Button autoInvestButton;

    private CScrollView scrollView;
    private TextView originalFeeView;
    private TextView salesFeeView;

    /**
     * Fund detail currently bound. It is first taken from FinanceJsonCache and then replaced by
     * the network reply; shareFund reads its share data and handleNetHistory falls back to its
     * isMonetary flag.
     */
    private GetFundDetailRes fundDetail;
    /**
     * Full name followed by the fund code in full-width brackets, built in bindFundDetail and
     * passed to both automatic-investment screens.
     */
    private String fullName;

    private FundDataDbHelper dbHelper;
    /**
     * One worker thread, so the database writes in saveFundData and the reads in loadChartData run
     * one after another in submission order and never overlap; shut down in onDestroy.
     */
    private ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Each flag is set the first time its range tab is tapped, so that range's data is loaded only
     * once; later taps only redraw the chart already held in charts.
     */
    private boolean threeMonthLoaded;
    private boolean sixMonthLoaded;
    private boolean oneYearLoaded;
    private View performanceView; // 业绩表现布局
    private TabLayout tabLayout;
    // 查询智投配置
    private QueryIntellectConfig intellectConfig;
    /**
     * Raw buyStatas from fund detail, where "1" means buyable; onActivityResult checks it after
     * automatic investment is closed to decide whether the auto-invest button stays enabled.
     */
    private String buyStatus;
    // 今日
    private String today;
    /**
     * Answer of the can-buy check: "Y", "N", or null while unknown. The buy button ignores taps
     * while it is empty, and refreshBuyState fetches it again when it is neither "Y" nor "N".
     */
    private String canPurchase;
    /**
     * String flag "true" or "false" from the bank card list reply; it stays null until that reply
     * arrives, which makes proceedPurchase request the list itself.
     */
    private String hasBankCard;
    private String fundCode;
    /**
     * Keeps the description web view from loading twice when fund detail binds once from cache and
     * once from the network.
     */
    private boolean webViewLoaded = false;
    /**
     * Gate checked by startPurchase. It is set by a buy tap or a confirmed can-buy answer and
     * cleared in onResume, so coming back to this screen needs a new buy action before the
     * purchase screen opens.
     */
    private boolean canBuy = false;
    private String productName;
    private String sellerDesc = "";
    private ArrayList<View> pages;
    private ArrayList<String> pageTitles;
    private String extension;
    /**
     * Prefetched pre-invest check reply. It is cleared after a risk assessment returns so
     * checkPreInvest asks the server again instead of reusing a result from the old risk level.
     */
    private PreFundInvestCheck preInvestCheck;
    private FundComplianceBlurDialog complianceDialog;
    /**
     * Hint text from the compliance rule that matched the seller text, forwarded to the purchase
     * and automatic-investment screens; stays null when no rule matched.
     */
    private String hint;
    /**
     * "Y" for a seven-day-yield fund and "N" otherwise. It selects the database columns read, the
     * chart marker, the tab titles and whether values are rebased to percent change.
     */
    private String monetaryFlag;
    private String categoryId;
    /**
     * Charts already drawn, keyed by their range in months (1, 3, 6, 12); the same number is the
     * chartHandler message code and the argument to loadChartData.
     */
    private SparseArray<FundMultiCurveChart> charts = new SparseArray<FundMultiCurveChart>();

    /**
     * Local table with one row per fund code and date, holding value1 for the cumulative net,
     * value2 for the close price and percentSevenDays.
     */
    private final String tableName = "fundData_412";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initData sets fundCode, which every request uses, and initView creates
        // the views that request may bind into at once when a cached fund detail exists.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fund_detail_activity);
        initData();
        initView();
        request();
    }

    @Override
    public void initData() {
        // getExtras() must return a bundle; this screen expects fundCode, productName and
        // extension extras from its caller.
        fundCode = getIntent().getExtras().getString("fundCode");
        productName = getIntent().getExtras().getString("productName");
        extension = getIntent().getExtras().getString("extension");
        dbHelper = new FundDataDbHelper(this);
    }



    @Override
    public void request() {
        // The loading view stays up until the net-history reply or a chart draw hides it.
        showLoading("");
        // Binding the cached detail first sets monetaryFlag before requestFundNetHistory reads the
        // local table, whose query columns depend on that flag; the network reply later binds over
        // the same views.
        fundDetail = FinanceJsonCache.getInstance(this).getFundDetail(fundCode);
        if (fundDetail != null) {
            bindFundDetail(fundDetail);
        }
        GetFundDetailRes.getFundDetail(this, fundCode);
        requestFundNetHistory();
        GetFundRankInfo.getFundRankInfo(this, fundCode);
        // The account requests run only when a login token is stored. Each passes the "init" tag,
        // so its reply is only stored and no dialog or screen opens.
        if (!TextUtils.isEmpty(UserPrefs.getInstance(this).getCurrent())) {
            riskLevel = UserPrefs.getInstance(this).getHasRiskLevel();
            if (TextUtils.isEmpty(riskLevel)) {
                GetMemberRiskLevelNew.request(getBaseActivity(), "init", false);
            }
            GetBankCardList.getBankCardList(getBaseActivity(), "init");
            QueryIntellectConfig.queryIntellectConfig(getBaseActivity(), "FUND", fundCode, "init");
            PreFundInvestCheck.preFundInvestCheck(this, fundCode, "init");
        }
    }

    /**
     * Asks the server only for history newer than what is cached. The start date defaults to the
     * same day one year back and moves forward to the newest local row with usable data.
     */
    private void requestFundNetHistory() {
        today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        // Subtracts one from the leading four-digit year and keeps the -MM-dd part as it is, so
        // the default window is exactly one calendar year.
        String lastYear = Integer.valueOf(Integer.valueOf(today.substring(0, 4)) - 1).toString()
                + today.substring(4);
        ArrayList<FundData> datas = queryLocalFundData(lastYear, today);

        if (datas != null && datas.size() != 0) {
            // Scans from the newest row backward. A row is usable when it has both net and close
            // price, or a seven-day percent; the first usable row found becomes the start date and
            // the loop stops there.
            for (int i = datas.size() - 1; i >= 0; i--) {
                FundData data = datas.get(i);
                if (TextUtils.isEmpty(data.net) || TextUtils.isEmpty(data.closePrice)) {
                    if (TextUtils.isEmpty(data.percentSevenDays)) {
                        continue;
                    }
                }
                lastYear = data.date;
                break;
            }
            // With no cached rows, or none usable, lastYear keeps the one-year-back date and the
            // full year is requested.
            QueryFundNetHistory.queryFundNetHistory(this, fundCode, today, lastYear);
        } else {
            QueryFundNetHistory.queryFundNetHistory(this, fundCode, today, lastYear);
        }
    }

    @Override
    public void initView() {
        salesFeeView = (TextView)findViewById(R.id.tv_sale_fee);
        originalFeeView = (TextView)findViewById(R.id.tv_original_fee);
        scrollView = (CScrollView) findViewById(R.id.scrollView);
        detailWebView = (WealthManagementProductsWebView) findViewById(R.id.detail_webview);
        buyButton = (Button) findViewById(R.id.btnBuy);
        // Starts with the subscribe label; bindFundDetail may switch it to the other purchase
        // label or to a paused state.
        buyButton.setText(getString(R.string.btn_subscribe));
        buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until the can-buy check has filled canPurchase, so the flow
                // never starts from an unknown state.
                if (!TextUtils.isEmpty(canPurchase)) {
                    canBuy = true;
                    investType = "INVEST";
                    // The login request code tells onActivityResult which flow to resume after
                    // login.
                    requireLoginThenTrade(GlobalConstant.FUND_TO_LOGIN);

                }
            }
        });
        autoInvestButton = (Button) findViewById(R.id.btn_automatic_investment);
        autoInvestButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Automatic investment has no canPurchase gate here; its checks come later in
                // proceedPurchase.
                investType = "AUTOINVEST";
                requireLoginThenTrade(GlobalConstant.AUTO_INVEST_LOGIN);
            }
        });

        CTitle title = (CTitle) findViewById(R.id.title);
        title.setCenterText(getResources().getString(R.string.fund_detail_title));
        title.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        title.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until fund detail carrying share data has loaded.
                shareFund();
            }
        });
        ((TextView) findViewById(R.id.funds_total_holding)).setText(productName + "（" + fundCode
                + "）");
        viewPager = (CustomViewpager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tl_title);
        // Needs viewPager and tabLayout found first, since it sets the adapter and tab indicator
        // on them.
        setupViewPager();
    }

    private void setupViewPager() {
        initProfitTrendView();
        // Swiping is turned off, so pages change only through the tabs.
        viewPager.setScrollable(false);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setSelectedTabIndicatorHeight(DisplayUtils.dpToPx(2.0F));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#F5A623"));
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Forwards the selected index to the custom pager, which also receives each page
                // view in instantiateItem.
                viewPager.setCurrentPosition(position);

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Inflates both pager pages by hand. The adapter serves them from pages, index 0 for the trend
     * chart and 1 for performance, and bindRankInfo reads index 1 directly.
     */
    private void initProfitTrendView() {
        profitTrendView = LayoutInflater.from(this).inflate(R.layout.item_profit_trend, null);
        oneMonthTab = (TextView) profitTrendView.findViewById(R.id.nearly_a_month);
        oneMonthTab.setOnClickListener(this);
        threeMonthTab = (TextView) profitTrendView.findViewById(R.id.nearly_three_month);
        threeMonthTab.setOnClickListener(this);
        sixMonthTab = (TextView) profitTrendView.findViewById(R.id.nearly_six_month);
        sixMonthTab.setOnClickListener(this);
        oneYearTab = (TextView) profitTrendView.findViewById(R.id.nearly_a_year);
        oneYearTab.setOnClickListener(this);
        fundTitleView = (TextView) profitTrendView.findViewById(R.id.this_fund_title);
        fundValueView = (TextView) profitTrendView.findViewById(R.id.this_fund_value);
        huShenValueView = (TextView) profitTrendView.findViewById(R.id.hu_shen_value);
        oneMonthLayout = (RelativeLayout) profitTrendView.findViewById(R.id.nearly_a_month_layout);
        threeMonthLayout = (RelativeLayout) profitTrendView.findViewById(R.id.nearly_three_month_layout);
        sixMonthLayout = (RelativeLayout) profitTrendView.findViewById(R.id.nearly_six_month_layout);
        oneYearLayout = (RelativeLayout) profitTrendView.findViewById(R.id.nearly_a_year_layout);

        performanceView = LayoutInflater.from(this).inflate(R.layout.item_performance, null);

        pages = new ArrayList<View>();
        pages.add(profitTrendView);
        pages.add(performanceView);

    }

    /**
     * 跳转到登录流程（如果没有登录）
     */
    private void requireLoginThenTrade(int requestCode) {
        // An empty token means not logged in. The login screen's result comes back through
        // onActivityResult with the same requestCode, and RESULT_OK resumes at proceedPurchase.
        String loginToken = UserPrefs.getInstance(this).getCurrent();
        if ("".equals(loginToken)) {
            Intent intent = new Intent(FundDetailActivity.this, LoginEntryActivity.class);
            startActivityForResult(intent, requestCode);
        } else {
            proceedPurchase();
        }
    }

    /**
     * Builds the chart for one range and registers it under requestCode. X labels go at the first,
     * middle and last points and show the date without its year. The y range is adjusted so zero
     * stays inside with some headroom, then scaled by 1.2 on both ends.
     */
    private void drawChart(RelativeLayout layout, ArrayList<FundData> datas, Double minY,
            Double maxY, int requestCode) {
        FundMultiCurveChart fundMultiCurveChart = new FundMultiCurveChart(datas);
        fundMultiCurveChart.setRange(monetaryFlag);
        fundMultiCurveChart.refresh();
        HashMap<String, String> XLabels = new HashMap<String, String>();
        XLabels.put("0", datas.get(0).date.substring(5));
        // The middle index uses integer division: 31 points give index 15, 2 points give index 0,
        // which overwrites the first label with the same date.
        XLabels.put((datas.size() - 1) / 2 + "", datas.get((datas.size() - 1) / 2).date.substring(5));
        XLabels.put((datas.size() - 1) + "", datas.get(datas.size() - 1).date.substring(5));
        fundMultiCurveChart.setXLabels(XLabels);
        // All values non-negative: with minY 0 and maxY 10 the floor becomes -0.5, so the zero
        // line does not sit on the bottom edge.
        if (minY >= 0) {
            minY = -maxY / 20;
        }

        // Mirror case for all-negative data: minY -8 and maxY 0 give maxY 0.4.
        if (maxY <= 0) {
            maxY = -minY / 20;
        }

        // When the positive side is no taller than the negative side it is stretched by half: minY
        // -5, maxY 3 gives maxY 4.5, and after the 1.2 factor the range is -6 to 5.4. Continuing
        // the previous example, 0.4 becomes 0.6, giving -9.6 to 0.72.
        if (maxY <= -minY) {
            maxY = maxY * 1.5;
        }

        fundMultiCurveChart.setYRange(minY*1.2, maxY*1.2);

        // Cumulative-yield funds get the two-curve marker; every other flag value, including null,
        // gets the seven-day marker.
        if (TextUtils.equals("N", monetaryFlag)) {
            fundMultiCurveChart.setMarkLabel(new CumulativeYieldMarker());// 设置标签
        } else {
            fundMultiCurveChart.setMarkLabel(new SevenDayYieldMarker());// 设置标签
        }
        fundMultiCurveChart.attachTo(layout);
        // The scroll view is handed the chart drawn last, whichever range that was.
        scrollView.setView(fundMultiCurveChart.getChartView());
        charts.put(requestCode, fundMultiCurveChart);
        // The same setChartX call with the display width is repeated whenever a range tab shows an
        // existing chart again.
        fundMultiCurveChart.getChartView().setChartX(getWindowManager().getDefaultDisplay().getWidth());
        fundMultiCurveChart.getChartView().invalidate();
    }

    /**
     * Percent change from start to end, rounded half-up to two places. Example: start 1.25, end
     * 1.50 gives 0.25 × 100 / 1.25 = "20.00". A zero start makes the division throw, and the
     * result stays "0".
     */
    private String calcChangePercent(String start, String end) {
        BigDecimal sDecimal = new BigDecimal(start);
        BigDecimal eDecimal = new BigDecimal(end);
        BigDecimal eSubS = eDecimal.subtract(sDecimal);
        String result = "0";
        try {
            result = eSubS.multiply(new BigDecimal(100)).divide(sDecimal, 2, BigDecimal.ROUND_HALF_UP)
                    .toString();
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * 折线marker计算显示坐标
     * 
     * @param x 横坐标
     * @param markerWidth marker宽度
     * @param rt 右偏离值
     * @return marker的 x坐标.
     */
    public float computeMarkerX(float x, float markerWidth, float rt) {
        // Places the marker right of the point on the left half of the screen and left of it on
        // the right half, so the box stays on screen. With width 1080 and rt 10, x 300 gives 310;
        // x 800 with markerWidth 200 gives 590.
        if (x < (getWindowManager().getDefaultDisplay().getWidth() / 2)) {
            return x + rt;
        } else {
            return x - markerWidth - rt;
        }
    }

    /**
     * A "null" string counts as missing. Non-negative values get a "+" and color_D62D4A, negatives
     * get color_55C360. The money-fund branch uses only sevenDayPercent.
     */
    private void updateMarkerText(String date, String net, String closePrice, String sevenDayPercent) {
        // Called on every marker draw to update the header above the chart. An empty date leaves
        // the header as it is, and date.substring(5) drops the year, so dates must be yyyy-MM-dd.
        if (!TextUtils.isEmpty(date)) {
            if (TextUtils.equals("N", monetaryFlag)) {
                fundTitleView.setText("本基金(" + date.substring(5) + ")：");

                // A missing value, whether empty or the text "null", shows "--%" in the same
                // colour as a non-negative value.
                if (TextUtils.isEmpty(net) || TextUtils.equals("null", net)) {
                    fundValueView.setText("--%");
                    fundValueView.setTextColor(App.instance().getResources().getColor(R.color.color_D62D4A));
                } else {
                    // parseDouble needs numeric text here, which loadChartData supplies by
                    // rebasing net and close price with calcChangePercent.
                    if (Double.parseDouble(net) >= 0) {
                        fundValueView.setText("+" + net + "%");
                        fundValueView.setTextColor(App.instance().getResources()
                                .getColor(R.color.color_D62D4A));

                    } else {
                        fundValueView.setText(net + "%");
                        fundValueView.setTextColor(App.instance().getResources()
                                .getColor(R.color.color_55C360));
                    }
                }

                if (TextUtils.isEmpty(closePrice) || TextUtils.equals("null", closePrice)) {
                    huShenValueView.setText("--%");
                    huShenValueView.setTextColor(App.instance().getResources().getColor(R.color.color_D62D4A));
                } else {
                    if (Double.parseDouble(closePrice) >= 0) {
                        huShenValueView.setText("+" + closePrice + "%");
                        huShenValueView.setTextColor(App.instance().getResources()
                                .getColor(R.color.color_D62D4A));

                    } else {
                        huShenValueView.setText(closePrice + "%");
                        huShenValueView.setTextColor(App.instance().getResources()
                                .getColor(R.color.color_55C360));
                    }
                }
            } else {
                // Seven-day funds have no comparison value, so only fundValueView changes;
                // initPerformanceTabs hides huShenValueView for them.
                fundTitleView.setText("七日年化(" + date.substring(5) + ")：");
                if (TextUtils.isEmpty(sevenDayPercent) || TextUtils.equals("null", sevenDayPercent)) {
                    fundValueView.setText("--%");
                    fundValueView.setTextColor(App.instance().getResources().getColor(R.color.color_D62D4A));
                } else if (Double.parseDouble(sevenDayPercent) >= 0) {
                    fundValueView.setText("+" + sevenDayPercent + "%");
                    fundValueView.setTextColor(App.instance().getResources().getColor(R.color.color_D62D4A));

                } else {
                    fundValueView.setText(sevenDayPercent + "%");
                    fundValueView.setTextColor(App.instance().getResources().getColor(R.color.color_55C360));
                }
            }
        }
    }

    /**
     * Marker for cumulative-yield funds: draws a ring on each of the two curves at the touched x
     * and, when showText is set, a three-line box with the date, the rebased fund value and the
     * rebased close price.
     */
    class CumulativeYieldMarker implements IMarkLable {
        private CumulativeYieldMarker() {
        }

        @Override
        public void draw(GraphicalView view, Canvas c, float x, float y, boolean showText) {
            // Maps the touch point to a data position; getPointIndex is used as the index into the
            // fund data for net, close price and date.
            SeriesSelection seriesSelection = view.getChart().getSeriesAndPointForScreenCoordinate(
                    new Point(x, y));
            if (seriesSelection != null) {
                int seriesIndex = seriesSelection.getPointIndex();
                float realY = y;
                float realY1 = y;
                FundMultiCurveChart fundMultiCurveChart = view.getFundMultiCurveChart();
                // Screen coordinates of both curves. After a matching x, the next element is read
                // as that point's y.
                ArrayList<List<Float>> listMap = fundMultiCurveChart.getChartView().getChart()
                        .getPointsList();
                if (listMap != null) {
                    List<Float> points0 = listMap.get(0);
                    List<Float> points1 = listMap.get(1);
                    int index0 = points0.indexOf(x);
                    int index1 = points1.indexOf(x);
                    // Depending on whichIsFirst, x is searched in one list and realY and realY1
                    // are set from it; realY is where the net ring is drawn and realY1 the
                    // close-price ring. When x is not found both stay at the touch y.
                    if (view.whichIsFirst(listMap)) {
                        if (index1 == -1) {
                            realY = y;
                            realY1 = y;
                        } else {
                            if (y == points0.get(index1 + 1)) {
                                realY = points1.get(index1 + 1);
                                realY1 = y;
                            } else {
                                realY = points0.get(index1 + 1);
                                realY1 = y;
                            }
                        }
                    } else {
                        if (index0 == -1) {
                            realY = y;
                            realY1 = y;
                        } else {
                            if (y == points0.get(index0 + 1)) {
                                realY1 = points1.get(index1 + 1);
                                realY = y;
                            } else {
                                realY1 = points0.get(index0 + 1);
                                realY = y;
                            }
                        }
                    }

                    // Values read here are the rebased percentages that loadChartData wrote into
                    // the chart data.
                    String net = fundMultiCurveChart.getNet(seriesIndex);
                    String closePrice = fundMultiCurveChart.getClosePrice(seriesIndex);

                    updateMarkerText(fundMultiCurveChart.getDate(seriesIndex), net, closePrice, "");

                    boolean isEmpty1 = false;
                    // A missing value becomes "--" for the text box and also suppresses its ring
                    // below.
                    if (TextUtils.isEmpty(net) || TextUtils.equals("null", net)) {
                        isEmpty1 = true;
                        net = "--";
                    }

                    boolean isEmpty2 = false;
                    if (TextUtils.isEmpty(closePrice) || TextUtils.equals("null", closePrice)) {
                        isEmpty2 = true;
                        closePrice = "--";
                    }

                    // The same Paint draws the rings and, after reset, the box and text.
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    paint.setTextSize(DisplayUtils.spToPx(12.0F));
                    paint.setAntiAlias(true);
                    paint.setStrokeWidth(3);

                    // Each ring is a white fill with a coloured 8-pixel-radius stroke on top,
                    // drawn in that order so the stroke stays visible.
                    if (!isEmpty1) {
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(App.instance().getResources().getColor(R.color.color_FFFFFF));
                        c.drawCircle(x, realY, 8, paint);
                        paint.setColor(App.instance().getResources().getColor(R.color.color_D62D4A));
                        paint.setStyle(Paint.Style.STROKE);

                        c.drawCircle(x, realY, 8, paint);
                    }

                    // The second ring is skipped when both would land on the same y, unless the
                    // first ring was not drawn at all.
                    if (realY != realY1 || isEmpty1) {
                        if (!isEmpty2) {
                            paint.setStyle(Paint.Style.FILL);
                            paint.setColor(App.instance().getResources().getColor(R.color.color_FFFFFF));
                            c.drawCircle(x, realY1, 8, paint);
                            paint.setColor(App.instance().getResources().getColor(R.color.color_61AED7));
                            paint.setStyle(Paint.Style.STROKE);
                            c.drawCircle(x, realY1, 8, paint);
                        }
                    }

                    if (showText) {
                        String date = "日期：" + fundMultiCurveChart.getDate(seriesIndex);
                        String cumulativeYield = "累计收益率：" + net + "%";
                        String hSang300 = "沪深300：" + closePrice + "%";

                        int paddingW = DisplayUtils.dpToPx(2.0F);
                        int paddingH = DisplayUtils.dpToPx(10.0F);
                        int paddingHT = DisplayUtils.dpToPx(4.0F);

                        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                        float fontHeight = (fontMetrics.bottom - fontMetrics.top);

                        float textWidth = paint.measureText(date);
                        float textWidth1 = paint.measureText(cumulativeYield);
                        float textWidth2 = paint.measureText(hSang300);
                        // Picks the widest of the three lines. Example: widths 50, 60, 70 give 70;
                        // 50, 80, 70 give 80; 60, 70, 50 give 70.
                        if (textWidth < textWidth1 || textWidth < textWidth2) {
                            if (textWidth1 < textWidth || textWidth1 < textWidth2) {
                                textWidth = textWidth2;
                            } else {
                                textWidth = textWidth1;
                            }
                        }
                        float realX = computeMarkerX(x, textWidth, paddingH);

                        float realY2;
                        // The box is centred vertically on the ring that was drawn: its top sits
                        // 1.5 line heights above and its bottom 1.5 below, fitting three lines.
                        if (isEmpty1) {
                            realY2 = realY1 - fontHeight * 3 / 2;
                        } else {
                            realY2 = realY - fontHeight * 3 / 2;
                        }
                        float realRight = realX + textWidth;

                        RectF r = new RectF();
                        // Box edges are truncated to whole pixels and padded by paddingW on every
                        // side.
                        r.left = (int) (realX) - paddingW;
                        r.top = (int) (realY2) - paddingW;
                        r.right = (int) (realRight) + paddingW;
                        r.bottom = (int) (realY2 + fontHeight * 3 + paddingW);

                        // reset clears the stroke style left from the rings, so the rounded box is
                        // filled.
                        paint.reset();
                        paint.setTextSize(DisplayUtils.spToPx(12.0F));
                        paint.setAntiAlias(true);
                        paint.setColor(Color.parseColor("#E90740"));
                        c.drawRoundRect(r, 5, 5, paint);

                        paint.setColor(App.instance().getResources().getColor(R.color.color_FFFFFF));
                        // Each baseline is one line height lower than the last, raised by
                        // paddingHT so the text sits inside its line.
                        c.drawText(date, realX, realY2 + fontHeight - paddingHT, paint);
                        c.drawText(cumulativeYield, realX, realY2 + fontHeight * 2 - paddingHT, paint);
                        c.drawText(hSang300, realX, realY2 + fontHeight * 3 - paddingHT, paint);
                    }
                }
            }
        }
    }

    /**
     * Marker for seven-day-yield funds: one ring at the touched point and, when showText is set, a
     * two-line box with the date and the seven-day value. Any exception while drawing is printed
     * and the frame continues without the marker.
     */
    class SevenDayYieldMarker implements IMarkLable {
        private SevenDayYieldMarker() {
        }

        @Override
        public void draw(GraphicalView view, Canvas c, float x, float y, boolean showText) {
            try {
                SeriesSelection seriesSelection = view.getChart().getSeriesAndPointForScreenCoordinate(
                        new Point(x, y));
                if (seriesSelection != null) {
                    int seriesIndex = seriesSelection.getPointIndex();
                    float realY = y;
                    FundMultiCurveChart fundMultiCurveChart = view.getFundMultiCurveChart();
                    ArrayList<List<Float>> listMap = fundMultiCurveChart.getChartView().getChart()
                            .getPointsList();
                    if (listMap != null) {
                        String sevenDayPercent = fundMultiCurveChart.getSevenDayPercent(seriesIndex);
                        // Net and close price are passed empty because the seven-day branch of
                        // updateMarkerText reads only sevenDayPercent.
                        updateMarkerText(fundMultiCurveChart.getDate(seriesIndex), "", "", sevenDayPercent);

                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setTextSize(DisplayUtils.spToPx(12.0F));
                        paint.setAntiAlias(true);
                        paint.setStrokeWidth(3);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(App.instance().getResources().getColor(R.color.color_FFFFFF));
                        c.drawCircle(x, realY, 8, paint);
                        paint.setColor(App.instance().getResources().getColor(R.color.color_D62D4A));
                        paint.setStyle(Paint.Style.STROKE);
                        c.drawCircle(x, realY, 8, paint);

                        if (showText) {
                            String date = "日期：" + fundMultiCurveChart.getDate(seriesIndex);
                            String sevenDayYield = "七日年化：" + sevenDayPercent + "%";

                            int paddingW = DisplayUtils.dpToPx(2.0F);
                            int paddingH = DisplayUtils.dpToPx(10.0F);
                            int paddingHT = DisplayUtils.dpToPx(4.0F);

                            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                            float fontHeight = (fontMetrics.bottom - fontMetrics.top);

                            float textWidth = paint.measureText(date);
                            float textWidth1 = paint.measureText(sevenDayYield);
                            // Keeps the wider of the two lines as the box width.
                            if (textWidth < textWidth1) {
                                textWidth = textWidth1;
                            }

                            float realX = computeMarkerX(x, textWidth, paddingH);
                            // Two lines centred on the touch y: the top sits one line height above
                            // it and the bottom one below.
                            float realY2 = y - fontHeight;
                            float realRight = realX + textWidth;

                            RectF r = new RectF();
                            r.left = (int) (realX) - paddingW;
                            r.top = (int) (realY2) - paddingW;
                            r.right = (int) (realRight) + paddingW;
                            r.bottom = (int) (realY2 + fontHeight * 2 + paddingW);

                            paint.reset();
                            paint.setTextSize(DisplayUtils.spToPx(12.0F));
                            paint.setAntiAlias(true);
                            paint.setColor(Color.parseColor("#E90740"));
                            c.drawRoundRect(r, 5, 5, paint);

                            paint.setColor(App.instance().getResources().getColor(R.color.color_FFFFFF));
                            c.drawText(date, realX, realY2 + fontHeight - paddingHT, paint);
                            c.drawText(sevenDayYield, realX, realY2 + fontHeight * 2 - paddingHT, paint);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handles the four range tabs. Each tap disables the chosen tab, highlights its text, shows
     * only its chart layout, and either queues the first load for that range on the executor or
     * redraws the stored chart. Every tap also sends an analytics event carrying the range label.
     */
    @Override
    public void onClick(View v) {
        String like = "";
        HashMap<String, String> map = new HashMap<String, String>();
        switch (v.getId()) {
            case R.id.nearly_a_month:
                like = "近一月";
                oneMonthTab.setEnabled(false);
                threeMonthTab.setEnabled(true);
                sixMonthTab.setEnabled(true);
                oneYearTab.setEnabled(true);
                oneMonthTab.setTextColor(App.instance().getResources().getColor(R.color.color_FFFFFF));
                threeMonthTab.setTextColor(App.instance().getResources()
                        .getColor(R.color.color_999999));
                sixMonthTab.setTextColor(App.instance().getResources().getColor(R.color.color_999999));
                oneYearTab.setTextColor(App.instance().getResources().getColor(R.color.color_999999));

                oneMonthLayout.setVisibility(View.VISIBLE);
                threeMonthLayout.setVisibility(View.GONE);
                sixMonthLayout.setVisibility(View.GONE);
                oneYearLayout.setVisibility(View.GONE);
                // The one-month chart is built only after net history has been saved, never lazily
                // here, so it may not exist yet when this tab is tapped.
                if (charts.get(1) != null && charts.get(1).getChartView() != null) {
                    charts.get(1).getChartView().setChartX(getWindowManager().getDefaultDisplay().getWidth());
                    charts.get(1).getChartView().invalidate();
                    like = "近一月";
                }

                break;
            case R.id.nearly_three_month:
                like = "近三月";
                oneMonthTab.setEnabled(true);
                threeMonthTab.setEnabled(false);
                sixMonthTab.setEnabled(true);
                oneYearTab.setEnabled(true);
                oneMonthTab.setTextColor(App.instance().getResources().getColor(R.color.color_999999));
                threeMonthTab.setTextColor(App.instance().getResources().getColor(R.color.color_FFFFFF));
                sixMonthTab.setTextColor(App.instance().getResources().getColor(R.color.color_999999));
                oneYearTab.setTextColor(App.instance().getResources().getColor(R.color.color_999999));

                oneMonthLayout.setVisibility(View.GONE);
                threeMonthLayout.setVisibility(View.VISIBLE);
                sixMonthLayout.setVisibility(View.GONE);
                oneYearLayout.setVisibility(View.GONE);
                // The flag is set before the load is queued, so later visits take the redraw
                // branch even if the load finds no data and draws nothing.
                if (!threeMonthLoaded) {
                    threeMonthLoaded = true;
                    showLoading("");
                    // loadChartData posts its result to chartHandler with code 3, which draws into
                    // threeMonthLayout and hides the loading view.
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            loadChartData(3);
                        }
                    });
                    like = "近三月";
                } else {
                    if (charts.get(3) != null && charts.get(3).getChartView() != null) {
                        charts.get(3).getChartView().setChartX(getWindowManager().getDefaultDisplay().getWidth());
                        charts.get(3).getChartView().invalidate();
                        like = "近三月";
                    }
                }
                break;
            case R.id.nearly_six_month:
                like = "近半年";
                oneMonthTab.setEnabled(true);
                threeMonthTab.setEnabled(true);
                sixMonthTab.setEnabled(false);
                oneYearTab.setEnabled(true);
                oneMonthTab.setTextColor(App.instance().getResources().getColor(R.color.color_999999));
                threeMonthTab.setTextColor(App.instance().getResources()
                        .getColor(R.color.color_999999));
                sixMonthTab.setTextColor(App.instance().getResources().getColor(R.color.color_FFFFFF));
                oneYearTab.setTextColor(App.instance().getResources().getColor(R.color.color_999999));

                oneMonthLayout.setVisibility(View.GONE);
                threeMonthLayout.setVisibility(View.GONE);
                sixMonthLayout.setVisibility(View.VISIBLE);
                oneYearLayout.setVisibility(View.GONE);

                // Same lazy pattern as the three-month tab, with code 6 and sixMonthLayout.
                if (!sixMonthLoaded) {
                    sixMonthLoaded = true;
                    showLoading("");
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            loadChartData(6);
                        }
                    });
                    like = "近半年";
                } else {
                    if (charts.get(6) != null && charts.get(6).getChartView() != null) {
                        charts.get(6).getChartView().setChartX(getWindowManager().getDefaultDisplay().getWidth());
                        charts.get(6).getChartView().invalidate();
                        like = "近半年";
                    }
                }
                break;
            case R.id.nearly_a_year:
                like = "近一年";
                oneMonthTab.setEnabled(true);
                threeMonthTab.setEnabled(true);
                sixMonthTab.setEnabled(true);
                oneYearTab.setEnabled(false);
                oneMonthTab.setTextColor(App.instance().getResources().getColor(R.color.color_999999));
                threeMonthTab.setTextColor(App.instance().getResources()
                        .getColor(R.color.color_999999));
                sixMonthTab.setTextColor(App.instance().getResources().getColor(R.color.color_999999));
                oneYearTab.setTextColor(App.instance().getResources().getColor(R.color.color_FFFFFF));

                oneMonthLayout.setVisibility(View.GONE);
                threeMonthLayout.setVisibility(View.GONE);
                sixMonthLayout.setVisibility(View.GONE);
                oneYearLayout.setVisibility(View.VISIBLE);
                // Same lazy pattern with code 12, which getMonthsAgoDate turns into the same date
                // one year back.
                if (!oneYearLoaded) {
                    oneYearLoaded = true;
                    showLoading("");
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {
                            loadChartData(12);
                        }
                    });
                    like = "近一年";
                } else {
                    if (charts.get(12) != null && charts.get(12).getChartView() != null) {
                        charts.get(12).getChartView().setChartX(getWindowManager().getDefaultDisplay().getWidth());
                        charts.get(12).getChartView().invalidate();
                        like = "近一年";
                    }
                }
                break;
        }
        // Every tab branch sets like first, so the event always carries a range label.
        map.put("Yield_Trend_Chart", like);
        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_YIELD_TREND_CHART, map);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears canBuy so the purchase screen opens only after a new buy action in this visit.
        canBuy = false;
    }

    /**
     * First step after login. Without a stored real name the user is offered identification; with
     * one, automatic investment needs a bank card and buying goes through the can-buy state.
     */
    private void proceedPurchase() {
        UserPrefs userPrefs = UserPrefs.getInstance(this);
        String realName = userPrefs.getRealName();
        if (!TextUtils.isEmpty(realName)) {
            if (TextUtils.equals(investType, "AUTOINVEST")) {
                if (TextUtils.equals("true", hasBankCard)) {
                    checkRiskThenInvest();
                } else if (TextUtils.equals("false", hasBankCard)) {
                    showBindCardDialog(getString(R.string.please_bind_card));
                } else {
                    showLoading();
                    GetBankCardList.getBankCardList(getBaseActivity());
                    return;
                }
            } else if (TextUtils.equals(investType, "INVEST")) {
                // Only INVEST reaches refreshBuyState; AUTOINVEST continues through the card check
                // instead.
                refreshBuyState();
            }
        } else {
            if (TextUtils.equals(investType, "AUTOINVEST")) {
                showRealNameDialog(getString(R.string.please_check_name_and_bind_card));
            } else if (TextUtils.equals(investType, "INVEST")) {
                showRealNameDialog(getString(R.string.please_real_name));
            }
        }
    }

    /**
     * Uses the stored can-buy answer when known. A null or other value fetches it without the
     * "init" tag, and netFinishOk then does the same Y-versus-other handling.
     */
    private void refreshBuyState() {
        if (TextUtils.equals("Y", canPurchase)) {
            canBuy = true;
            buyButton.setEnabled(true);
            buyButton.setText(getString(R.string.btn_subscribe));
            checkRiskThenInvest();
        } else if (TextUtils.equals("N", canPurchase)) {
            buyButton.setEnabled(false);
            buyButton.setText(getString(R.string.fund_stop_buy));
        } else {
            showLoading("");
            FundCheckCanBuyRes.checkCanBuy(this, fundCode, categoryId);
        }
    }

    /**
     * Opens the purchase screen only when canBuy is set. A result of 100001 from that screen is
     * passed on to this screen's caller and closes it.
     */
    private void startPurchase() {
        if (canBuy) {
            Intent intent = new Intent(FundDetailActivity.this, FundPurchaseActivity.class);
            intent.putExtra("mIsDetail", false);
            intent.putExtra("fundCode", fundCode);
            intent.putExtra("fCategoryId", categoryId);
            intent.putExtra("extension", extension);
            intent.putExtra("productName", productName);
            intent.putExtra("hint", hint);
            startActivityForResult(intent, GlobalConstant.FUND_IN_CHECKSTAND);
        }
    }

    /**
     * Shares the title, content, image and link from the loaded detail; without detail or share
     * data nothing happens.
     */
    public void shareFund() {
        if (null != fundDetail && null != fundDetail.share) {
            Share share = fundDetail.share;
            ShareHelper.getInstance(this)
                .setTitle(share.title)
                .setText(share.content)
                .setImageUrl(share.imgUrl)
                .setUrl(share.shareUrl)
                .share();
        }
    }

    /**
     * Fills the header from fund detail, and is called twice per visit when a cached copy exists.
     * It sets monetaryFlag and categoryId, prefetches the can-buy answer with the "init" tag, and
     * configures the buy and auto-invest buttons from buyStatas and buyType.
     */
    private void bindFundDetail(GetFundDetailRes res) {
        monetaryFlag = res.isMonetary;
        // Must follow the monetaryFlag assignment, since the tab titles are chosen once and depend
        // on it.
        initPerformanceTabs();
        categoryId = res.categoryId;
        // The fundCode from the reply replaces the intent value for every later request and
        // intent.
        fundCode = res.fundCode;
        FundCheckCanBuyRes.checkCanBuy(this, fundCode, categoryId, "init");
        // Only cumulative-yield funds get the tap target that opens the net-history screen.
        if (TextUtils.equals("N", monetaryFlag)) {
            findViewById(R.id.transparent_left).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(FundDetailActivity.this, WealthMyFundsHistoryActivity.class);
                    intent.putExtra("fundCode", fundCode);
                    startActivity(intent);
                }
            });
        }
        ((TextView) findViewById(R.id.fundTypeDesc)).setText(PayGlobalInfo.checkString(res.fundTypeDesc));
        ((TextView) findViewById(R.id.riskLevel)).setText(res.riskLevel);
        TextView fundsTotalHolding = ((TextView) findViewById(R.id.funds_total_holding));
        // Stored for the automatic-investment screens, which receive it as an intent extra.
        fullName = res.fullName + "（" + res.fundCode + "）";
        fundsTotalHolding.setText(res.fullName + "（" + res.fundCode + "）");
        ((TextView) findViewById(R.id.funds_annual_decline)).setText(res.profitDesc);
        ((TextView) findViewById(R.id.funds_total_holding_money)).setText(res.profit);

        TextView fundsSevenIncome = (TextView) findViewById(R.id.funds_detail_7income_rate);
        TextView fundsSevenIncomeValue = (TextView) findViewById(R.id.funds_detail_7income_rate_value);
        ImageView endLine = (ImageView) findViewById(R.id.end_line);
        TextView fundsThouIncome = (TextView) findViewById(R.id.funds_detail_thousand_income);
        TextView fundsThouIncomeValue = (TextView) findViewById(R.id.funds_detail_thousand_income_value);
        // Entries 0 and 1 fill the two stat rows; a missing entry leaves that row's layout text.
        if (res.array.size() > 0) {
            fundsSevenIncome.setText(res.array.get(0).text);
            fundsSevenIncomeValue.setText(res.array.get(0).value);
        }
        if (res.array.size() > 1) {
            fundsThouIncome.setText(res.array.get(1).text);
            fundsThouIncomeValue.setText(res.array.get(1).value);
        }

        // Seven-day funds hide the second stat and its divider; every other flag shows them again,
        // which matters when the detail binds a second time.
        if (TextUtils.equals("Y", monetaryFlag)) { // Y:货币基金
            endLine.setVisibility(View.GONE);
            fundsThouIncome.setVisibility(View.GONE);
            fundsThouIncomeValue.setVisibility(View.GONE);
        } else { // 其它
            endLine.setVisibility(View.VISIBLE);
            fundsThouIncome.setVisibility(View.VISIBLE);
            fundsThouIncomeValue.setVisibility(View.VISIBLE);
        }
        if (!webViewLoaded) {
            webViewLoaded = true;
            // 加载Fund descriptionWebViewUrl
            detailWebView.loadUrl(res.url, this);
        }
        buyStatus = res.buyStatas;
        // buyStatas and buyType must be present in the reply. Any value other than "1" or "0"
        // leaves the buttons as they were.
        if (res.buyStatas.equalsIgnoreCase("1")) { // 1:可买 0：不可买
            canBuy = true;
            buyButton.setEnabled(true);
            if (res.buyType.equalsIgnoreCase("0")) { // 0:申购，1:认购
                buyButton.setText(getString(R.string.btn_subscribe));
            } else {
                buyButton.setText("认购");
            }
        } else if (res.buyStatas.equalsIgnoreCase("0")) { // 1:可买 0：不可买
            buyButton.setEnabled(false);
            if (res.buyType.equalsIgnoreCase("0")) { // 0:申购，1:认购
                buyButton.setText(getString(R.string.fund_stop_buy));
            } else {
                buyButton.setText("暂停认购");
            }
            // Only the not-buyable case touches the auto-invest button, disabling it with the
            // paused label.
            autoInvestButton.setEnabled(false);
            autoInvestButton.setText(getString(R.string.auto_invest_pause));
        }

        findViewById(R.id.insurance_note).setVisibility(View.VISIBLE);

        YingmiSellerDescView desc = (YingmiSellerDescView) findViewById(R.id.sellerDesc);
        sellerDesc = res.sellerDesc;
        desc.setText(sellerDesc);
        TextView yingmiDesc = (TextView) findViewById(R.id.yingmi_desc);
        // When the seller text contains the keyword, only its first line shows and a details entry
        // opens the seller's page in a web view; otherwise the full text shows.
        if (!TextUtils.isEmpty(sellerDesc)) {
            if ((sellerDesc).contains("盈米财富")) {
                final String detailUrl = res.yingmiDetailUrl;
                String[] splitKey = sellerDesc.split("\\n");
                desc.setUrl(this, detailUrl);
                yingmiDesc.setText(splitKey[0]);
                findViewById(R.id.yingmi_details).setVisibility(View.VISIBLE);
                findViewById(R.id.yingmi_details).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(detailUrl)) {
                            Intent intent = new Intent(FundDetailActivity.this, WebViewH5Activity.class);
                            intent.putExtra("isHideTitleRightBtn", true);
                            intent.putExtra("URL", detailUrl);
                            startActivity(intent);
                        }
                    }
                });
            } else {
                yingmiDesc.setText(sellerDesc);
            }
        }
        //费率
        salesFeeView.setText(res.salesFee);
        // setFlags replaces every paint flag with strike-through, so anti-aliasing is turned back
        // on right after.
        originalFeeView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalFeeView.getPaint().setAntiAlias(true);
        originalFeeView.setText(res.originalFee);
        // Heights are recomputed after all text has changed, since the pages were measured before
        // the content was filled.
        adjustProfitHeights();
    }

    /**
     * Runs once, guarded by pageTitles being null; whichever of bindFundDetail or handleNetHistory
     * calls it first fixes the titles using the monetaryFlag known then. Seven-day funds also hide
     * the comparison value, title and colour key. setupWithViewPager comes last because the tabs
     * read getPageTitle from the adapter.
     */
    private void initPerformanceTabs() {
        if (pageTitles == null) {
            pageTitles = new ArrayList<String>();
            if (TextUtils.equals("N", monetaryFlag)) {// N：非货币基金
                pageTitles.add("累计收益率走势");
            } else {
                pageTitles.add("七日年化收益");
                fundTitleView.setText("七日年化：");
                huShenValueView.setVisibility(View.GONE);
                profitTrendView.findViewById(R.id.hu_shen_title).setVisibility(View.GONE);
                profitTrendView.findViewById(R.id.hu_shen_color).setVisibility(View.GONE);
            }
            pageTitles.add("业绩表现");
            tabLayout.setupWithViewPager(viewPager);
        }
    }

    /**
     * Measures each page without constraints and pins its layout height to the measured value,
     * creating MATCH_PARENT by WRAP_CONTENT params when the view has none yet. Any failure is
     * printed and heights stay as they were.
     */
    private void adjustProfitHeights() {
        try {
            if (null != profitTrendView && performanceView != null) {
                int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                profitTrendView.measure(w, h);

                ViewGroup.LayoutParams profitTrendParams = profitTrendView.getLayoutParams();
                if (profitTrendParams == null) {
                    profitTrendParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                profitTrendParams.height = profitTrendView.getMeasuredHeight();
                profitTrendView.setLayoutParams(profitTrendParams);

                ViewGroup.LayoutParams performanceParams = performanceView.getLayoutParams();
                if (performanceParams == null) {
                    performanceParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                performanceParams.height = performanceView.getMeasuredHeight();
                performanceView.setLayoutParams(performanceParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resumes the trade flow after each child screen: login returns to proceedPurchase, a 100001
     * from purchase is passed to the caller and closes this screen, real name continues buying or
     * goes to card binding, card binding rechecks risk, automatic investment drops its cached
     * config, and a risk assessment drops the cached pre-check and reruns it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == GlobalConstant.FUND_TO_LOGIN ||
                requestCode == GlobalConstant.AUTO_INVEST_LOGIN) &&
                resultCode == RESULT_OK) {
            proceedPurchase();
        } else if (requestCode == GlobalConstant.FUND_IN_CHECKSTAND) {
            if (resultCode == 100001) {
                setResult(100001);
                finish();
            }
        } else if (requestCode == GlobalConstant.REAL_NAME && resultCode == RESULT_OK) {
            if (TextUtils.equals(investType, "INVEST")) {
                refreshBuyState();
            } else if (TextUtils.equals(investType, "AUTOINVEST")) {
                startActivityForResult(
                        new Intent(getBaseActivity(), CardBindingActivity.class),
                        GlobalConstant.CARD_BIND);
            }
        } else if (requestCode == GlobalConstant.CARD_BIND && resultCode == RESULT_OK) {
            checkRiskThenInvest();
        } else if (requestCode == GlobalConstant.AUTO_INVEST) {
            // Dropping the config makes continueAfterCompliance fetch it again, since the child
            // screen may have changed it.
            intellectConfig = null;
            if (resultCode == GlobalConstant.CLOSE_SUCCESS) {
                // After automatic investment is closed, the button stays enabled only when the
                // fund is buyable.
                if (!TextUtils.equals("1", buyStatus)) {
                    autoInvestButton.setEnabled(false);
                }

            }
        } else if (requestCode == GlobalConstant.FUND_RISKASSESSMENT) {
            preInvestCheck = null;
            if (resultCode == RESULT_OK) {
                checkPreInvest();
            }
        }
    }

    /**
     * Dispatches replies by operation type. Replies tagged "init" only store their result; any
     * other tag means a user step is waiting, so the loading view is hidden and the flow
     * continues.
     */
    @Override
    public void netFinishOk(String operationType, BaseRes res, String tag, boolean status) {
        if (RequestInfo.GET_FUND_DETAIL.getOperationType().equals(operationType)) {
            fundDetail = (GetFundDetailRes) res.body;
            bindFundDetail(fundDetail);
            // The detail is cached per fund code so the next visit can bind it before the network
            // replies.
            FinanceJsonCache cache = FinanceJsonCache.getInstance(this);
            cache.setFundDetail(fundDetail, fundCode);
            cache.commit();
        } else if (RequestInfo.FUND_CHECK_CAN_BUY.getOperationType().equals(operationType)) {
            FundCheckCanBuyRes checkRes = (FundCheckCanBuyRes) res.body;
            canPurchase = checkRes.isCanPurchase;
            LogUtils.logInfo(TAG, "FundCheckCanBuyRes tag : " + tag);
            if (!TextUtils.equals("init", tag)) {
                hideLoading();
                // Same handling as refreshBuyState, except that any value other than "Y" disables
                // buying.
                if (checkRes.isCanPurchase.equalsIgnoreCase("Y")) {
                    canBuy = true;
                    buyButton.setEnabled(true);
                    buyButton.setText(getString(R.string.btn_subscribe));
                    checkRiskThenInvest();
                } else {
                    buyButton.setEnabled(false);
                    buyButton.setText(getString(R.string.fund_stop_buy));
                }
            }
        } else if (RequestInfo.QUERY_FUND_NET_HISTORY.getOperationType().equals(operationType)) {
            hideLoading();
            if (res.body != null) {
                handleNetHistory(res);
            } else {
                networkResultErr("queryFundNetHistory.body为空");
            }
        } else if (RequestInfo.GET_FUND_RANK_INFO.getOperationType().equals(operationType)) {
            bindRankInfo((GetFundRankInfo) res.body);
        } else if (RequestInfo.GET_BANKCARD_LIST.getOperationType().equals(operationType)) {
            GetBankCardList r = (GetBankCardList) res.body;
            // A card is assumed whenever the list object is present in the reply.
            if (null != r && null != r.bankCardFullInfoList) {
                hasBankCard = "true";
            } else {
                hasBankCard = "false";
            }
            LogUtils.logInfo(TAG, "GetBankCardList tag : " + tag);
            if (!TextUtils.equals("init", tag)) {
                if (null != r && null != r.bankCardFullInfoList) {
                    // Only automatic investment continues from here; buying gets its card handling
                    // elsewhere.
                    if (TextUtils.equals(investType, "AUTOINVEST")) {
                        // 检查风险等级
                        checkRiskThenInvest();
                    }
                } else {
                    showBindCardDialog(getString(R.string.please_bind_card));
                }
            }
        } else if (RequestInfo.QUERY_INTELLECT_CONFIG.getOperationType().equals(operationType)) {
            intellectConfig = (QueryIntellectConfig) res.body;
            LogUtils.logInfo(TAG, "QueryIntellectConfig tag : " + tag);
            if (!TextUtils.equals("init", tag)) {
                hideLoading();
                if (intellectConfig != null) {
                    // An existing config id opens the result screen; otherwise the setup screen
                    // opens.
                    if (intellectConfig.configId != null) { // 有智投配置信息
                        startAutoInvestmentResult();
                    } else { // 无智投配置信息(或为未签署协议)
                        startAutoInvestment();
                    }
                }
            }
        } else if (RequestInfo.GetMemberRiskLevelNew.getOperationType().equals(operationType)) {
            GetMemberRiskLevelNew r = (GetMemberRiskLevelNew) res.body;
            if (r != null) {
                // The level is stored in UserPrefs too, so request skips fetching it on the next
                // visit.
                riskLevel = r.hasRiskLevel;
                UserPrefs obj = UserPrefs.getInstance(this);
                obj.setHasRiskLevel(r.hasRiskLevel);
                obj.commit();
                LogUtils.logInfo(TAG, "GetMemberRiskLevelNew tag : " + tag);
                if (!TextUtils.equals("init", tag)) {
                    checkRiskThenInvest();
                }
            } else {
                // A missing body is reported through netErr with code 2.
                netErr(operationType, 2, "", tag, false);
            }
        } else if (RequestInfo.PreFundInvestCheck.getOperationType().equals(operationType)) {
            preInvestCheck = (PreFundInvestCheck) res.body;
            LogUtils.logInfo(TAG, "PreFundInvestCheck tag : " + tag);
            if (!TextUtils.equals("init", tag)) {
                hideLoading();
                // Flags are reset before any risk pop is shown, as checkPreInvest also does.
                RiskDialogHelper.resetFlags();
                if (preInvestCheck != null
                        && !TextUtils.isEmpty(preInvestCheck.popType)) {
                    showPreInvestPop(preInvestCheck);
                }  else {
                    showComplianceDialog();
                }
            }
        }
    }

    /**
     * Needs intellectConfig to be non-null; both callers check that first.
     */
    private void startAutoInvestment() {
        Intent intent = new Intent(FundDetailActivity.this, FundAutoInvestmentActivity.class);
        intent.putExtra("categoryId", categoryId);
        intent.putExtra("agreementName", intellectConfig.agreementName);
        intent.putExtra("agreementUrl", intellectConfig.agreementUrl);
        intent.putExtra("fundCode", fundCode);
        intent.putExtra("fullName", fullName);
        intent.putExtra("instructions", intellectConfig.instructions);
        intent.putExtra("hint", hint);
        startActivityForResult(intent, GlobalConstant.AUTO_INVEST);
    }

    /**
     * Passes the whole config as a serializable extra, with oldResult marking an existing setup.
     */
    private void startAutoInvestmentResult() {
        Intent intent = new Intent(getBaseActivity(), FundAutoInvestmentResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("queryIntellectConfig", intellectConfig);
        intent.putExtra("oldResult", true);
        intent.putExtra("fullName", fullName);
        intent.putExtra("fundCode", fundCode);
        intent.putExtra("categoryId", categoryId);
        intent.putExtras(bundle);
        intent.putExtra("hint", hint);
        startActivityForResult(intent, GlobalConstant.AUTO_INVEST);
    }

    /**
     * An empty riskLevel fetches it without the "init" tag, and the reply calls this method again
     * with the stored level.
     */
    private void checkRiskThenInvest() {
        if (TextUtils.isEmpty(riskLevel)) {
            boolean isRiskLevelEqualsZero = false;
            GetMemberRiskLevelNew.request(getBaseActivity(), "", isRiskLevelEqualsZero);
        } else {
            if (TextUtils.equals("0", riskLevel)) {
                showRiskTestDialog();
            } else {
                checkPreInvest();
            }
        }
    }

    /**
     * A cached result with a popType shows the risk pop first; one without popType goes straight
     * to compliance; no cached result fetches it and netFinishOk does the same branching.
     */
    private void checkPreInvest() {
        RiskDialogHelper.resetFlags();
        if (preInvestCheck != null) {
            if (!TextUtils.isEmpty(preInvestCheck.popType)) {
                showPreInvestPop(preInvestCheck);
            } else {
                showComplianceDialog();
            }
        } else {
            showLoading();
            PreFundInvestCheck.preFundInvestCheck(this, fundCode);
        }

    }

    /**
     * OK opens the risk assessment with FUND_RISKASSESSMENT; its RESULT_OK reruns the pre-check in
     * onActivityResult.
     */
    private void showRiskTestDialog() {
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
     * RiskDialogHelper is a shared instance, so every field is set again before each show. Retest
     * opens the risk assessment and next goes on to the compliance dialog.
     */
    private void showPreInvestPop(PreFundInvestCheck preFundInvestCheck) {
        RiskDialogHelper dialogHelper = RiskDialogHelper.getInstance();
        dialogHelper.setContext(this);
        dialogHelper.setSecondaryContent(preFundInvestCheck.popText);
        dialogHelper.setContent(preFundInvestCheck.popTitle);
        dialogHelper.setPopType(preFundInvestCheck.popType);
        dialogHelper.setKeywords(preFundInvestCheck.colorList);
        dialogHelper.setCallback(new RiskDialogHelper.RiskDialogCallback() {
            @Override
            public void onCancel() {

            }

            @Override
            public void onRetest() {
                Intent intent = new Intent(getBaseActivity(), RiskAssessmentWelcomeActivity.class);
                intent.putExtra("requestId", "0");
                getBaseActivity().startActivityForResult(intent, GlobalConstant.FUND_RISKASSESSMENT);
            }

            @Override
            public void onNext() {
                showComplianceDialog();
            }
        });
        dialogHelper.showRiskDialog();
    }

    /**
     * Reads the cached config JSON and takes the first rule whose Chinese name appears in the
     * seller text. That rule sets hint and shows a blur overlay whose next button continues the
     * flow and whose back button just closes it. With no seller text, no config or no match, the
     * flow continues directly.
     */
    private void showComplianceDialog() {
        String json = AppConfigCache.getInstance(this).getFundInfo();
        GetCMSData getCMSData = new JsonParser().fromJson(json, GetCMSData.class);

        if (!TextUtils.isEmpty(sellerDesc) && getCMSData != null && getCMSData.ruleInfo != null) {
            for (GetCMSData.RuleInfo ruleInfo : getCMSData.ruleInfo) {
                // A null rule ends the scan and continues without a dialog, so later rules are not
                // checked.
                if (ruleInfo == null) {
                    continueAfterCompliance();
                    return;
                }
                if (sellerDesc.contains(ruleInfo.nameCN)) {
                    hint = ruleInfo.hint;
                    complianceDialog = new FundComplianceBlurDialog(this);
                    complianceDialog.setDialogText(ruleInfo.title, ruleInfo.content, ruleInfo.nameCN);
                    complianceDialog.attachTo((RelativeLayout) findViewById(R.id.rootView));
                    complianceDialog.setBackClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            complianceDialog.detach();
                        }
                    });
                    complianceDialog.setNextClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            complianceDialog.detach();
                            continueAfterCompliance();
                        }
                    });
                    return;
                }
            }
        }

        continueAfterCompliance();
    }
    /**
     * Last step before leaving this screen: buying opens purchase, and automatic investment uses
     * the cached config or fetches it without a tag, so netFinishOk opens the right screen from
     * the reply.
     */
    private void continueAfterCompliance() {
        if (TextUtils.equals(investType, "INVEST")) {
            startPurchase();
        } else if (TextUtils.equals(investType, "AUTOINVEST")) {
            if (intellectConfig != null) {
                if (intellectConfig.configId != null) { // 有智投配置信息
                    startAutoInvestmentResult();
                } else { // 无智投配置信息(或为未签署协议)
                    startAutoInvestment();
                }
            } else {
                showLoading("");
                QueryIntellectConfig.queryIntellectConfig(getBaseActivity(), "FUND", fundCode, "");
            }
        }
    }

    /**
     * Fills the performance page. The five row labels are always set, even when the reply body is
     * empty.
     */
    private void bindRankInfo(GetFundRankInfo body) {
        RelativeLayout oneWeekRates = (RelativeLayout) pages.get(1).findViewById(R.id.performance_a_week);
        RelativeLayout oneMonthRates = (RelativeLayout) pages.get(1).findViewById(R.id.performance_a_month);
        RelativeLayout threeMonthRates = (RelativeLayout) pages.get(1).findViewById(R.id.performance_three_month);
        RelativeLayout sixMonthRates = (RelativeLayout) pages.get(1).findViewById(R.id.performance_six_month);
        RelativeLayout oneYearRates = (RelativeLayout) pages.get(1).findViewById(R.id.performance_a_year);
        ((TextView) oneWeekRates.findViewById(R.id.leftText)).setText("近一周");
        ((TextView) oneMonthRates.findViewById(R.id.leftText)).setText("近一月");
        ((TextView) threeMonthRates.findViewById(R.id.leftText)).setText("近三月");
        ((TextView) sixMonthRates.findViewById(R.id.leftText)).setText("近半年");
        ((TextView) oneYearRates.findViewById(R.id.leftText)).setText("近一年");
        if (body == null) {
            networkResultErr("getFundRankInfo.body为空");
        } else if (null != body.triangleList && body.triangleList.size() > 1) {
            TextView val1 = (TextView) oneWeekRates.findViewById(R.id.centerText);
            TextView di1 = (TextView) oneWeekRates.findViewById(R.id.rightText);
            TextView val2 = null;
            TextView di2 = null;
            for (int i = 0; i < 5; i++) {
                if (body.triangleList.size() >= i + 1 && null != body.triangleList.get(i)) {
                    if (!TextUtils.isEmpty(body.triangleList.get(i).value)) {
                        if (i == 1) {
                            val2 = (TextView) oneMonthRates.findViewById(R.id.centerText);
                        } else if (i == 2) {
                            val2 = (TextView) threeMonthRates.findViewById(R.id.centerText);
                        } else if (i == 3) {
                            val2 = (TextView) sixMonthRates.findViewById(R.id.centerText);
                        } else if (i == 4) {
                            val2 = (TextView) oneYearRates.findViewById(R.id.centerText);
                        } else {
                            val2 = val1;
                        }
                        // A leading "+" gets one colour, the exact text "--%" grey, and anything
                        // else the negative colour.
                        if (body.triangleList.get(i).value.startsWith("+")) {
                            val2.setTextColor(0xffE90740);
                        } else if (TextUtils.equals(body.triangleList.get(i).value, "--%")) {
                            val2.setTextColor(0xff333333);
                        } else {
                            val2.setTextColor(0xff55C360);
                        }
                        val2.setText(body.triangleList.get(i).value);
                    }
                    if (!TextUtils.isEmpty(body.triangleList.get(i).text)) {
                        if (i == 1) {
                            di2 = (TextView) oneMonthRates.findViewById(R.id.rightText);
                        } else if (i == 2) {
                            di2 = (TextView) threeMonthRates.findViewById(R.id.rightText);
                        } else if (i == 3) {
                            di2 = (TextView) sixMonthRates.findViewById(R.id.rightText);
                        } else if (i == 4) {
                            di2 = (TextView) oneYearRates.findViewById(R.id.rightText);
                        } else {
                            di2 = di1;
                        }
                        di2.setText(body.triangleList.get(i).text);
                    }
                }
            }
        }
    }

    /**
     * Turns the reply into FundData rows. Seven-day funds take date and seven-day percent. Other
     * funds take date and cumulative net, then fold in stock-history close prices by date, then
     * sort the rows and hand them to saveFundData.
     */
    private void handleNetHistory(BaseRes<QueryFundNetHistory> res) {
        ArrayList<FundData> datas = new ArrayList<FundData>();
        if (res.body != null) {
            ArrayList<QueryFundNetHistory.FundPercentSevenDaysList> typePercentSevenDaysListTmp = res.body.fundPercentSevenDaysList;
            // 货币基金：当七日收益率存在的时候,判定就是货币类型
            if (TextUtils.isEmpty(monetaryFlag) && fundDetail != null) {
                monetaryFlag = fundDetail.isMonetary;
            }
            // A non-empty seven-day list overrides monetaryFlag to "Y" whatever the fund detail
            // said; otherwise it becomes "N".
            if (typePercentSevenDaysListTmp != null && typePercentSevenDaysListTmp.size() > 0) {
                monetaryFlag = "Y";

                for (QueryFundNetHistory.FundPercentSevenDaysList fundPercentSevenDaysList : typePercentSevenDaysListTmp) {
                    FundData fundData = new FundData();
                    fundData.date = fundPercentSevenDaysList.netDate;
                    fundData.percentSevenDays = fundPercentSevenDaysList.percentSevenDays;
                    datas.add(fundData);
                }
            } else {
                monetaryFlag = "N";
                ArrayList<QueryFundNetHistory.FundNetHistoryList> fundNetHistoryListTmp = res.body.fundNetHistoryList;
                if (fundNetHistoryListTmp != null) {
                    for (QueryFundNetHistory.FundNetHistoryList fundNetHistoryList : fundNetHistoryListTmp) {
                        FundData fundData = new FundData();
                        fundData.date = fundNetHistoryList.netDate;
                        fundData.net = fundNetHistoryList.netCumulative;
                        datas.add(fundData);
                    }
                }

                // The last net entry is taken by its position in the reply list, and its date
                // marks where merging stops and appending starts.
                QueryFundNetHistory.FundNetHistoryList lastFund =
                        (fundNetHistoryListTmp != null && fundNetHistoryListTmp.size() > 0)
                                ? fundNetHistoryListTmp.get(fundNetHistoryListTmp.size() - 1) : null;

                ArrayList<QueryFundNetHistory.FundStockHistoryList> fundStockHistoryListTmp = res.body.fundStockHistoryList;
                if (fundStockHistoryListTmp != null) {
                    for (QueryFundNetHistory.FundStockHistoryList fundStockHistoryList : fundStockHistoryListTmp) {
                        boolean find = false;
                        // Linear search of the rows built so far, so the close price lands on the
                        // row with the same date.
                        for (FundData fundData : datas) {
                            if (TextUtils.equals(fundData.date, fundStockHistoryList.currDate)) {
                                fundData.closePrice = fundStockHistoryList.closePrice;
                                find = true;
                                break;
                            }
                        }

                        // Each stock entry is first merged into a row with the same date. Stock
                        // dates on or before the last net-history date are only merged. Only
                        // later stock entries with no matching net date are added as new rows.
                        if (lastFund != null
                                && lastFund.netDate.compareTo(fundStockHistoryList.currDate) >= 0) {
                            continue;
                        }

                        if (!find) {
                            FundData fundData = new FundData();
                            fundData.date = fundStockHistoryList.currDate;
                            fundData.closePrice = fundStockHistoryList.closePrice;
                            datas.add(fundData);
                        }
                    }
                }
            }
            // Placed after monetaryFlag is final so the tab titles match the reply when detail has
            // not bound yet.
            initPerformanceTabs();
        }
        // Dates are yyyy-MM-dd, so string order is date order; rows need a non-null date.
        Collections.sort(datas,new Comparator<FundData>() {
            @Override
            public int compare(FundData lhs, FundData rhs) {
                return lhs.date.compareTo(rhs.date);
            }
        });
        if (datas.size() <= 0) {
            LogUtils.logInfo("netFinishOk: ", "datas.size() <= 0");
        }
        saveFundData(datas);
    }

    private void saveFundData(final ArrayList<FundData> datas) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor, so writes finish before any chart load queued after them.
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                try {
                    for (FundData fundData : datas) {
                        ContentValues values = new ContentValues();
                        values.put("fundCode", fundCode);
                        values.put("date", fundData.date);
                        String value1 = fundData.net;
                        if (!TextUtils.isEmpty(value1)) {
                            values.put("value1", value1);
                        }
                        String value2 = fundData.closePrice;
                        if (!TextUtils.isEmpty(value2)) {
                            values.put("value2", value2);
                        }
                        String percentSevenDays = fundData.percentSevenDays;
                        if (!TextUtils.isEmpty(percentSevenDays)) {
                            values.put("percentSevenDays", percentSevenDays);
                        }

                        // When insert returns -1, the same values are written with an UPDATE keyed
                        // on fundCode and date; empty fields are passed as they are.
                        long ret = db.insert(tableName, null, values);
                        if (ret == -1) {
                            db.execSQL("update "
                                            + tableName
                                            + " set value1=?,value2=?,percentSevenDays=? where fundCode=? and date=?",
                                    new Object[] {
                                            value1, value2, percentSevenDays, fundCode, fundData.date
                                    });
                        }
                    }
                } catch (Exception e) {
                    LogUtils.logInfo("Exception", "insertFundData: " + e);
                } finally {
                    db.close();
                    // Runs in finally, so the one-month chart loads from whatever was stored even
                    // if a write failed; this call stays on the executor thread.
                    loadChartData(1);
                }
            }
        });
    }

    /**
     * Created while the activity is constructed on the main thread, so drawChart runs there. The
     * message code is the range in months; an empty or missing list leaves the loading view up.
     */
    Handler chartHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            ArrayList<FundData> datas = (ArrayList<FundData>) bundle.getSerializable("Datas");
            if (datas != null && datas.size() > 0) {
                double minY = bundle.getDouble("minY");
                double maxY = bundle.getDouble("maxY");
                switch (msg.what) {
                    case 1:
                        drawChart(oneMonthLayout, datas, minY, maxY, msg.what);
                        hideLoading();
                        break;
                    case 3:
                        drawChart(threeMonthLayout, datas, minY, maxY, msg.what);
                        hideLoading();
                        break;
                    case 6:
                        drawChart(sixMonthLayout, datas, minY, maxY, msg.what);
                        hideLoading();
                        break;
                    case 12:
                        drawChart(oneYearLayout, datas, minY, maxY, msg.what);
                        hideLoading();
                        break;
                    default:
                        break;
                }
            }
        };
    };

    /**
     * 加载图表数据
     */
    private void loadChartData(int requestCode) {
        // Runs on the executor. Reads rows from the range start to today, drops leading rows
        // without data, and takes the first kept row as baseline. For cumulative funds net and
        // closePrice become percent change from it. minY and maxY start at 0, so the range
        // includes zero. Example: baseline net 1.25 with later 1.50 and 1.10 gives "20.00" and
        // "-12.00", so minY -12 and maxY 20.
        String monthsAgo = getMonthsAgoDate(requestCode);
        double maxY = 0, minY = 0;
        ArrayList<FundData> datas = queryLocalFundData(monthsAgo, today);
        if (datas != null && datas.size() > 0) {
            // 起始基金有可能为空，重新赋值
            FundData startFundData = new FundData();
            Iterator<FundData> it = datas.iterator();
            while (it.hasNext()) {
                FundData fundData = it.next();
                if (TextUtils.isEmpty(fundData.net) || TextUtils.isEmpty(fundData.closePrice)) {
                    if (TextUtils.isEmpty(fundData.percentSevenDays)) {
                        // Only rows before the first usable one are removed; the loop breaks
                        // there, so later incomplete rows stay.
                        it.remove();
                        continue;
                    }
                }
                startFundData.date = fundData.date;
                startFundData.net = fundData.net;
                startFundData.closePrice = fundData.closePrice;
                startFundData.percentSevenDays = fundData.percentSevenDays;
                break;
            }

            // Every row was unusable, so only the loading view is hidden, on the main thread.
            if (datas.size() <= 0) {
                LogUtils.logInfo("TAG", "datas.size() <= 0");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        hideLoading();
                    }
                });
            } else {
                // 计算涨跌幅
                if (TextUtils.equals("N", monetaryFlag)) { // 货币类的没有此项
                    for (FundData fundData : datas) {
                        if (!TextUtils.isEmpty(fundData.net)) {
                            // The baseline row itself becomes "0.00".
                            fundData.net = calcChangePercent(startFundData.net, fundData.net);
                            // The else-if loses nothing: both bounds start at 0, so a value below
                            // the minimum cannot also be above the maximum.
                            if (minY > Double.parseDouble(fundData.net)) {
                                minY = Double.parseDouble(fundData.net);
                            } else if (maxY < Double.parseDouble(fundData.net)) {
                                maxY = Double.parseDouble(fundData.net);
                            }
                        } else {
                            LogUtils.logInfo("TAG", fundData.date + ": net is empty");
                        }

                        if (!TextUtils.isEmpty(fundData.closePrice)) {
                            fundData.closePrice = calcChangePercent(startFundData.closePrice,
                                    fundData.closePrice);
                            if (minY > Double.parseDouble(fundData.closePrice)) {
                                minY = Double.parseDouble(fundData.closePrice);
                            } else if (maxY < Double.parseDouble(fundData.closePrice)) {
                                maxY = Double.parseDouble(fundData.closePrice);
                            }
                        } else {
                            LogUtils.logInfo("TAG", fundData.date + ": closePrice is empty");
                        }
                    }
                } else {
                    for (FundData fundData : datas) {
                        if (!TextUtils.isEmpty(fundData.percentSevenDays)) {
                            if (minY > Double.parseDouble(fundData.percentSevenDays)) {
                                minY = Double.parseDouble(fundData.percentSevenDays);
                            } else if (maxY < Double.parseDouble(fundData.percentSevenDays)) {
                                maxY = Double.parseDouble(fundData.percentSevenDays);
                            }
                        } else {
                            LogUtils.logInfo("TAG", fundData.date + ": percentSevenDays is empty");
                        }
                    }
                }
                Message msg = new Message();
                msg.what = requestCode;
                Bundle bundle = new Bundle();
                bundle.putSerializable("Datas", datas);
                bundle.putDouble("minY", minY);
                bundle.putDouble("maxY", maxY);
                msg.setData(bundle);
                // The list travels in the Bundle as a serializable, and the message code picks the
                // layout in chartHandler.
                chartHandler.sendMessage(msg);
            }
        } else {
            LogUtils.logInfo("TAG", "datas == null || datas.size() <= 0");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                }
            });
        }
    }

    /**
     * Returns rows for this fund with dates from start to end inclusive, ordered by date, or null
     * if the query fails. "N" reads net and close price; any other value, including null, reads
     * the seven-day percent.
     */
    public ArrayList<FundData> queryLocalFundData(String start, String end) {
        ArrayList<FundData> datas = null;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getReadableDatabase();
            if (TextUtils.equals("N", monetaryFlag)) { // 货币类的没有此项
                cursor = db.query(
                                tableName,
                                new String[] {
                                        "date", "value1", "value2"
                                },
                                "fundCode=? and date>=? and date<=?", new String[] {
                                        fundCode, start, end
                                }, null, null, "date");

                datas = new ArrayList<FundData>();
                while (cursor.moveToNext()) {
                    FundData fundData = new FundData();
                    fundData.date = cursor.getString(0);
                    fundData.net = cursor.getString(1);
                    fundData.closePrice = cursor.getString(2);
                    datas.add(fundData);
                }
            } else {
                cursor = db.query(tableName, new String[] {
                        "date", "percentSevenDays"
                }, "fundCode=? and date>=? and date<=?", new String[] {
                        fundCode, start, end
                }, null, null, "date");

                datas = new ArrayList<FundData>();
                while (cursor.moveToNext()) {
                    FundData fundData = new FundData();
                    fundData.date = cursor.getString(0);
                    fundData.percentSevenDays = cursor.getString(1);
                    datas.add(fundData);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (cursor != null) {
                cursor.close();
            }
            if (cursor != null) {
                db.close();
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return datas;
    }

    /**
     * 获取几个月前的日期
     * 
     * @param requestCode 月数
     * @return yyyy-MM-dd 格式的日期
     */
    private String getMonthsAgoDate(int requestCode) {
        // Subtracts months from today's month, borrowing a year when it drops below 1: month 03
        // minus 6 is -3, so the year drops by one and the month becomes 09. The day is copied
        // unchanged, and 1 to 12 months give a valid month.
        String[] split = today.split("-");
        Integer year = Integer.valueOf(split[0]);
        Integer month = Integer.valueOf(split[1]) - requestCode;
        if (month < 1) {
            year = year - 1;
            month = month + 12;
        }
        // Pads one-digit months with a zero so the string compares correctly against stored dates.
        String monatStr = (month < 10) ? "0" + month : month.toString();
        return year + "-" + monatStr + "-" + split[2];
    }

    /**
     * OK opens identification with REAL_NAME, whose RESULT_OK continues buying or goes on to card
     * binding. The title view is hidden after show().
     */
    public void showRealNameDialog(String msg) {
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setBottomMessage(msg);
        dialog.setOkText("确认");
        dialog.setCancelText("取消");
        dialog.setTopMessageCentered(true);
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                Intent intent = new Intent(getBaseActivity(), RealNameIdentificationActivity.class);
                startActivityForResult(intent, GlobalConstant.REAL_NAME);
            }

            @Override
            public void CancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    /**
     * OK opens card binding with CARD_BIND, whose RESULT_OK reruns the risk check in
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
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an attached compliance overlay and only then leaves the screen.
        if (complianceDialog != null && complianceDialog.isAttached()) {
            complianceDialog.detach();
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Serves the two pages inflated in initProfitTrendView; titles read empty until
     * initPerformanceTabs fills pageTitles.
     */
    PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles == null ? "" : pageTitles.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is also registered with the custom pager by its position.
            container.addView(pages.get(position));
            viewPager.addPageView(pages.get(position), position);
            return pages.get(position);
        }
    };

    @Override
    protected void onDestroy() {
                if (executor != null) {
                    // shutdownNow drops queued loads and saves and interrupts the running one.
                    executor.shutdownNow();
                }
        super.onDestroy();
    }
}
