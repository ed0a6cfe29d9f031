/*
 * Shows one fund portfolio product and drives its purchase flow. On start it binds cached product
 * detail, yield display, period list and yield curve, read on an io thread and bound on the main
 * thread, and then requests fresh copies. netFinishOk binds each response by business type and
 * writes it back to FinanceJsonCache. The buy button starts a chain of steps: login, real name,
 * bank card, risk level, pre-invest check, compliance notice and then PurchaseConfirmActivity.
 * Each step uses a stored field or sends a request whose reply resumes the chain unless its tag is
 * "init". ChartMark draws the touch marker on the yield chart and updates the value labels.
 */
package com.valnolor.wcf.finances.fundmao.purchase;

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
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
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
import com.valnolor.wcf.finances.fundmao.purchase.model.ChartData;
import com.valnolor.wcf.finances.fundmao.purchase.model.GoodsPortfolioProductDetail;
import com.valnolor.wcf.finances.fundmao.purchase.model.GoodsPortfolioProductYieldCurve2;
import com.valnolor.wcf.finances.fundmao.purchase.model.GoodsPortfolioProductYieldDisplay;
import com.valnolor.wcf.finances.fundmao.purchase.model.GoodsPortfolioProductYieldPeriods2;
import com.valnolor.wcf.finances.fundmao.purchase.model.TradePortfolioAssistStatus;
import com.valnolor.wcf.finances.fundmao.rebalance.RebalanceDetailActivity;
import com.valnolor.wcf.finances.fundmao.rebalance.RebalanceListActivity;
import com.valnolor.wcf.finances.fundmao.rebalance.model.GoodsPortfolioProductPortfolioRecord;
import com.valnolor.wcf.finances.model.MemberSignSilence;
import com.valnolor.wcf.finances.risk.RiskAssessmentWelcomeActivity;
import com.valnolor.wcf.finances.risk.model.GetMemberRiskLevelNew;
import com.valnolor.wcf.finances.savepot.SavePotInActivity;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.widget.CScrollView;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.FundComplianceBlurDialog;
import com.valnolor.wcf.widget.chart.BaseFundChartView;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import java.io.Serializable;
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
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import unnamed.AppConfigCache;
import unnamed.BaseRecyclerAdapter;
import unnamed.DecimalUtils;
import unnamed.DisplayUtils;
import unnamed.JsonParser;
import unnamed.FinanceJsonCache;
import unnamed.LogUtils;
import unnamed.MessageDialog;
import unnamed.RecyclerViewHolder;
import unnamed.RiskDialogHelper;
import unnamed.SpanUtils;
import unnamed.UserPrefs;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class ProductDetailActivity extends BaseActivity implements View.OnClickListener {
    private CTitle titleBar; //标题栏
    private Button buyButton;
    private String productId, poCode, portfolioName;
    private String productName;
    private CRecyclerView investRecycler;
    private CRecyclerView rebalanceRecycler;
    private CRecyclerView fundTypeRecycler;
    private BaseRecyclerAdapter investAdapter;
    private BaseRecyclerAdapter rebalanceAdapter;
    private BaseRecyclerAdapter fundTypeAdapter;
    private List<GoodsPortfolioProductDetail.CompositionCopy> compositions = new ArrayList<>();
    private List<GoodsPortfolioProductPortfolioRecord.RecordList> records = new ArrayList<>();
    private String channelCode;
    private String poRiskLevel;
    /**
     * Shared by the detail and display responses: whichever of the two arrives first only sets
     * this flag, and the second one hides the loading view.
     */
    private boolean firstLoadDone;
    private CScrollView scrollView;
    private RelativeLayout chartContainer;
    private BaseFundChartView chartView;
    /**
     * Filled by bindYieldCurve. The last benchmark entry's date is also the anchor that
     * getDateDaysAgo counts back from.
     */
    private List<GoodsPortfolioProductYieldCurve2.DayYield> analogyYield, benchmarkYield; //模拟组合收益和比较基准收益
    private String compareFundName;
    /**
     * Positions 0 to 3 line up with the four period tabs in periodTabIds. Each Periods object also
     * caches its own computed chart data.
     */
    private ArrayList<GoodsPortfolioProductYieldPeriods2.Periods> periodList; //起始时间和收益率类型
    private String yUnit;
    private ImageView chartImage;
    /**
     * Index into periodList, taken from the entry whose isDefault is "1". It stays 0 (three
     * months) until periods are bound.
     */
    private int selectedPeriod; //选中的时间节点
    private GoodsPortfolioProductDetail.InvestServe investServe; //投顾服务
    private TextView periodTab3m, periodTab6m, periodTab1y, periodTabSince; //几个月历史收益按钮
    private TextView analogyText, analogyLabel, benchmarkLabel, benchmarkText;
    private TextView profitText;
    private String chartTitle;
    private View periodIndicator;
    /**
     * When true, the next global layout pass moves the indicator under the selected tab and then
     * clears the flag. bindPeriods sets it again whenever it picks a default period.
     */
    private boolean layoutPending = true;
    private PieChart pieChart, secondPieChart;
    /**
     * Fallback palette for compositions and share types that arrive without a color. The random
     * pick uses nextInt(5), so it only draws from indexes 0 to 4.
     */
    private String[] colors = new String[]{"#00B805", "#488AFF", "#5AC7BA", "#9A5CE3", "#EFA913", "#FF2E77"};
    /**
     * String flags. canBuy "1" allows purchase. hasBankCard is "true", "false" or null, and null
     * means unknown, which makes proceedPurchase request card info again.
     */
    private String canBuy, riskLevel, hasBankCard;
    /**
     * Cached pre-invest check reply. While it is null, checkPreInvest requests it. It is cleared
     * after any result from the risk assessment screen (request code 1005).
     */
    private PreFundInvestCheck preInvestCheck;
    /**
     * Hint text from the matching compliance rule, forwarded to the confirm screen.
     */
    private String hint;
    /**
     * Overlay built in showComplianceDialog. onBackPressed detaches it before the activity itself
     * handles back.
     */
    private FundComplianceBlurDialog complianceDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_product_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
        initData();
        // request() is delayed 10 ms and delivered on an io thread, so onCreate returns and the
        // layout shows before any network call starts.
        Observable.timer(10L, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                request();
            }
        });
        initEvent();
        LogUtils.logInfo(TAG, "onCreate end Time : " + (System.currentTimeMillis() - mStartTime));
    }

    @Override
    protected void initView() {
        super.initView();
        titleBar = (CTitle) findViewById(R.id.ct_title);
        buyButton = (Button) findViewById(R.id.btn_purchase);
        buyButton.setOnClickListener(this);
        periodTab3m = (TextView) findViewById(R.id.tv_three_month);
        periodTab6m = (TextView) findViewById(R.id.tv_six_month);
        periodTab1y = (TextView) findViewById(R.id.tv_one_year);
        periodTabSince = (TextView) findViewById(R.id.tv_since_establish);
        analogyLabel = (TextView) findViewById(R.id.tv_analogy_label);
        analogyText = (TextView) findViewById(R.id.tv_analogy_txt);
        benchmarkLabel = (TextView) findViewById(R.id.tv_bench_mark_label);
        benchmarkText = (TextView) findViewById(R.id.tv_bench_mark_txt);
        profitText = (TextView) findViewById(R.id.tv_profit_txt);
        periodTab3m.setOnClickListener(this);
        periodTab6m.setOnClickListener(this);
        periodTab1y.setOnClickListener(this);
        periodTabSince.setOnClickListener(this);
        periodIndicator = findViewById(R.id.v_line_month_selected);
        findViewById(R.id.rl_trade_need_know).setOnClickListener(this);
        findViewById(R.id.tv_more_records).setOnClickListener(this);

        chartContainer = (RelativeLayout) findViewById(R.id.rl_chart);
        scrollView = (CScrollView) findViewById(R.id.sv);
        // initPieCharts and initRecyclers must run before any detail is bound, because
        // bindProductDetail and updatePie use the charts and adapters they create.
        initPieCharts();
        initRecyclers();
        loadProtocol();
        LogUtils.logInfo(TAG, "initView Time : " + (System.currentTimeMillis() - mStartTime));
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // productId and poCode identify the product for the detail and status requests.
        // portfolioName keys the yield requests and their cache entries.
        productId = intent.getStringExtra("productId");
        poCode = intent.getStringExtra("poCode");
        portfolioName = intent.getStringExtra("portfolioName");
        // Temporary title from the launching screen. bindProductDetail replaces it with the
        // product name from the server.
        titleBar.setCenterText(intent.getStringExtra("poName"));

        //监听rl_chart_month布局变化,布局完成后再定位选中项
        ((LinearLayout) findViewById(R.id.rl_chart_month)).getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (layoutPending) {
                            layoutPending = false;
                            // Runs only once per arming of layoutPending, when the tab views have
                            // real positions. Before bindPeriods runs, this selects the
                            // three-month tab at index 0.
                            selectPeriodTab(periodTabIds[selectedPeriod], selectedPeriod);
                        }
                    }
                });
        // Cache reads are pushed onto an io thread after 100 ms so disk access does not hold up
        // the first frame.
        Observable.timer(100L, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).subscribe(new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                loadCachedData();
            }
        });
        LogUtils.logInfo(TAG, "initData Time : " + (System.currentTimeMillis() - mStartTime));
    }

    //从缓存读取数据并显示
    private void loadCachedData() {
        // Runs on an io thread. Each cached object found is handed to the main thread through a 10
        // ms timer before binding. Each one missing shows the loading view instead.
        final FinanceJsonCache cache = FinanceJsonCache.getInstance(this);
        final GoodsPortfolioProductDetail detail = cache.getGoodsPortfolioProductDetail(poCode);
        if (detail != null) {
            Observable.timer(10L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    bindProductDetail(detail);
                }
            });
        } else {
            showLoadingOnMainThread();
        }

        final GoodsPortfolioProductYieldDisplay display = cache.getGoodsPortfolioProductYieldDisplay(portfolioName);
        if (display != null) {
            Observable.timer(10L, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Long>() {
                @Override
                public void accept(Long aLong) throws Exception {
                    bindDisplay(display);
                }
            });
        } else {
            showLoadingOnMainThread();
        }
        final GoodsPortfolioProductYieldPeriods2 periods = cache.getGoodsPortfolioProductYieldPeriods(portfolioName);
        // The cached period list is bound with fromCache true, so bindPeriods sends no curve
        // requests. It is bound before the curve because bindYieldCurve reads
        // periodList.get(selectedPeriod).
        if (periods != null) {
            showLoadingOnMainThread();
            ObservableOnSubscribe<GoodsPortfolioProductYieldCurve2> observableOnSubscribe = new ObservableOnSubscribe<GoodsPortfolioProductYieldCurve2>() {
                @Override
                public void subscribe(ObservableEmitter<GoodsPortfolioProductYieldCurve2> e) throws Exception {
                    // The curve is read from cache inside the observable on the io thread and
                    // emitted only when present, so nothing is bound when it is absent.
                    GoodsPortfolioProductYieldCurve2 curve = cache.getGoodsPortfolioProductYieldCurve(portfolioName);
                    if (curve != null) {
                        e.onNext(curve);
                    }
                }
            };
            Observable.create(observableOnSubscribe).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new Consumer<GoodsPortfolioProductYieldCurve2>() {
                        @Override
                        public void accept(GoodsPortfolioProductYieldCurve2 curve) throws Exception {
                            if (curve != null) {
                                bindPeriods(periods, true);
                                bindYieldCurve(curve);
                            }
                        }
                    });
        } else {
            showLoadingOnMainThread();
        }
    }

    /**
     * The map holds the single service agreement, so the text ends with the one-entry suffix built
     * by buildAgreementSpan. investServe must already be set, which is why bindProductDetail
     * assigns it just before calling this method.
     */
    private void setupAgreement() {
        Map<String, String> map = new TreeMap<>();
        map.put(investServe.name, investServe.url);
        final TextView textView = (TextView) findViewById(R.id.tv_agreement);
        textView.setText(buildAgreementSpan(map));
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        final CheckBox checkBox = (CheckBox) findViewById(R.id.cb_agreement);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Buying needs both the ticked agreement box and canBuy equal to "1". Unticking
                // always disables the button.
                if (checkBox.isChecked() && TextUtils.equals("1", canBuy)) {
                    buyButton.setEnabled(true);
                } else {
                    buyButton.setEnabled(false);
                }
            }
        });
    }

    //已登录时根据是否首次交易决定是否展示协议
    private void loadProtocol() {
        // Runs only when a user is logged in. A cached account decides visibility at once.
        // Otherwise the reply, tagged "initProtocol", only toggles the agreement row and does not
        // continue a purchase.
        UserPrefs userPrefs = UserPrefs.getInstance(this);
        if (!TextUtils.isEmpty(userPrefs.getCurrent())) {
            MemberSrvAccountInfo memberSrvAccountInfo = FinanceJsonCache.getInstance(this).getMemberSrvAccountInfo();
            if (memberSrvAccountInfo == null) {
                MemberSrvAccountInfo.request(this, "initProtocol", false);
            } else {
                setProtocolVisibility(memberSrvAccountInfo.firstTrade);
            }
        }
    }

    private void setProtocolVisibility(String firstTrade) {
        // Only firstTrade "0" hides the agreement row. Any other value, null included, shows it.
        if (TextUtils.equals("0", firstTrade)) {
            findViewById(R.id.rl_agreement).setVisibility(View.GONE);
        } else {
            findViewById(R.id.rl_agreement).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void request() {
        // These four public requests are sent for everyone. The user-specific ones below are sent
        // only when logged in, all tagged "init", so their replies just record state and never
        // start the purchase chain.
        GoodsPortfolioProductDetail.request(this, productId, poCode, "", true);
        TradePortfolioAssistStatus.tradePortfolioSupplyStatus(this, poCode, "", true);
        GoodsPortfolioProductYieldPeriods2.request(this, portfolioName, "", true);
        GoodsPortfolioProductYieldDisplay.request(this, portfolioName, "", true);

        if (!TextUtils.isEmpty(UserPrefs.getInstance(this).getCurrent())) {
            riskLevel = UserPrefs.getInstance(this).getHasRiskLevel();
            // The stored risk level is fetched through the older request only when nothing is
            // stored. requestPythia is sent in either case.
            if (TextUtils.isEmpty(riskLevel)) {
                GetMemberRiskLevelNew.request(getBaseActivity(), "init", false);
            }

            MemberCardInfo.request(this, "init", false);
            GetMemberRiskLevelNew.requestPythia(getBaseActivity(), "init", false);
            PreFundInvestCheck.tradePortfolioAssistConfirm(this, poCode, "init", false);
        }
    }

    @Override
    public void netFinishOk(String businessType, BaseRes res, String tag, boolean isErrToast) {
        // Each branch matches one reply type. Most bind the body, and the data branches also
        // commit it to FinanceJsonCache so the next launch can show it from cache.
        if (TextUtils.equals(businessType, RequestInfoPythia.GoodsPortfolioProductDetail.getOperationType())) {
            GoodsPortfolioProductDetail detail = (GoodsPortfolioProductDetail) res.body;
            if (detail != null) {
                bindProductDetail(detail);
                FinanceJsonCache cache = FinanceJsonCache.getInstance(this);
                cache.setGoodsPortfolioProductDetail(poCode, detail);
                cache.commit();
            }
            if (firstLoadDone) {
                hideLoading();
            } else {
                firstLoadDone = true;
            }

        } else if (TextUtils.equals(businessType, RequestInfoPythia.GoodsPortfolioProductYieldCurve2.getOperationType())) {
            GoodsPortfolioProductYieldCurve2 curve = (GoodsPortfolioProductYieldCurve2) res.body;
            if (curve != null) {
                bindYieldCurve(curve);
                FinanceJsonCache cache = FinanceJsonCache.getInstance(this);
                cache.setGoodsPortfolioProductYieldCurve(portfolioName, curve);
                cache.commit();
            }
        } else if (TextUtils.equals(businessType, RequestInfoPythia.TradePortfolioSupplyStatus.getOperationType())) {
            TradePortfolioAssistStatus tradePortfolioAssistStatus = (TradePortfolioAssistStatus) res.body;
            if (tradePortfolioAssistStatus != null) {
                // Any value other than "1" sets the paused label. bindProductDetail checks for
                // that label, so a later detail reply does not re-enable the button.
                canBuy = tradePortfolioAssistStatus.canBuy;
                if (!TextUtils.equals("1", canBuy)) {
                    buyButton.setText("暂停申购");
                    buyButton.setEnabled(false);
                } else {
                    buyButton.setEnabled(true);
                }
            }
        } else if (TextUtils.equals(businessType, RequestInfoPythia.GoodsPortfolioProductYieldPeriods2.getOperationType())) {
            GoodsPortfolioProductYieldPeriods2 periods = (GoodsPortfolioProductYieldPeriods2) res.body;
            if (periods != null) {
                bindPeriods(periods, false);
            }
            FinanceJsonCache cache = FinanceJsonCache.getInstance(this);
            cache.setGoodsPortfolioProductYieldPeriods(portfolioName, periods);
            cache.commit();
        } else if (TextUtils.equals(businessType, RequestInfoPythia.GoodsPortfolioProductYieldDisplay.getOperationType())) {
            GoodsPortfolioProductYieldDisplay display = (GoodsPortfolioProductYieldDisplay) res.body;
            if (display != null) {
                bindDisplay(display);
                FinanceJsonCache cache = FinanceJsonCache.getInstance(this);
                cache.setGoodsPortfolioProductYieldDisplay(portfolioName, display);
                cache.commit();
            }
            if (firstLoadDone) {
                hideLoading();
            } else {
                firstLoadDone = true;
            }
        } else if (TextUtils.equals(businessType, RequestInfoPythia.MemberSrvAccountInfo.getOperationType())) {
            MemberSrvAccountInfo infoResult = (MemberSrvAccountInfo) res.body;
            // With isLogin "1" the account is cached. An "initProtocol" tag only updates the
            // agreement row. Any other tag continues the purchase: a missing real name stops at
            // the real-name dialog, otherwise card info is requested with tag "" so its reply
            // keeps the chain going. A logged-out result tries a silent sign-in and keeps the tag.
            if (TextUtils.equals("1", infoResult.isLogin)) {
                FinanceJsonCache cache = FinanceJsonCache.getInstance(this);
                cache.setMemberSrvAccountInfo(infoResult);
                cache.commit();
                if (TextUtils.equals("initProtocol", tag)) {
                    setProtocolVisibility(infoResult.firstTrade);
                } else {
                    if (TextUtils.isEmpty(infoResult.memberInfo.realName)) {
                        hideLoading();
                        showRealNameDialog();
                    } else {
                        MemberCardInfo.request(this, "", false);
                    }
                }
            } else {
                MemberSignSilence.memberSignSilence(this, tag, false);
            }
        } else if (TextUtils.equals(businessType, RequestInfoPythia.MemberCardInfo.getOperationType())) {
            MemberCardInfo cardInfo = (MemberCardInfo) res.body;
            // hasBankCard is always recorded. Only a non-"init" reply moves on, either to the risk
            // check or to the bind-card prompt.
            if (cardInfo != null && !TextUtils.isEmpty(cardInfo.bankNo)) {
                hasBankCard = "true";
            } else {
                hasBankCard = "false";
            }
            LogUtils.logInfo(TAG, "MemberCardInfo tag : " + tag);
            if (!TextUtils.equals("init", tag)) {
                if (cardInfo != null && !TextUtils.isEmpty(cardInfo.bankNo)) {
                    checkRiskThenInvest();
                } else {
                    hideLoading();
                    showBindCardDialog();
                }
            }

        } else if (TextUtils.equals(RequestInfoPythia.MemberRiskLevel.getOperationType(), businessType)) {
            getBaseActivity().hideLoading();
            GetMemberRiskLevelNew memberRiskLevel = (GetMemberRiskLevelNew) res.body;
            if (memberRiskLevel != null) {
                // The level is stored in UserPrefs before checkRiskThenInvest runs, because that
                // method reads it back from UserPrefs rather than from this reply.
                riskLevel = memberRiskLevel.hasRiskLevel;
                UserPrefs userPrefs = UserPrefs.getInstance(this);
                userPrefs.setHasRiskLevel(memberRiskLevel.hasRiskLevel);
                userPrefs.commit();
                LogUtils.logInfo(TAG, "MemberCardInfo tag : " + tag);
                if (!TextUtils.equals("init", tag)) {
                    checkRiskThenInvest();
                }
            } else {
                getBaseActivity().netErr(businessType, 2, "", tag, isErrToast);
            }

        } else if (TextUtils.equals(RequestInfoPythia.TradePortfolioAssistConfirm.getOperationType(), businessType)) {
            preInvestCheck = (PreFundInvestCheck) res.body;
            LogUtils.logInfo(TAG, "PreFundInvestCheck tag : " + tag);
            // Startup replies are only stored. A reply tagged during purchase shows the risk
            // pop-up when popType is set, or goes straight to the compliance step.
            if (!TextUtils.equals("init", tag)) {
                hideLoading();
                RiskDialogHelper.resetFlags();
                if (preInvestCheck != null && !TextUtils.isEmpty(preInvestCheck.popType)) {
                    showPreInvestPop(preInvestCheck);
                } else {
                    showComplianceDialog();
                }
            }
        } else if (TextUtils.equals(RequestInfo.MemberSignSilence.getOperationType(), businessType)) {
            MemberSignSilence silenceRes = (MemberSignSilence) res.body;
            // After a successful silent sign-in the request that needed a login is repeated: the
            // account lookup for the protocol tag, or the whole purchase chain otherwise. On
            // failure the login screen opens, and its OK result re-enters proceedPurchase.
            if (TextUtils.equals("1", silenceRes.success)) {
                if (TextUtils.equals("initProtocol", tag)) {
                    MemberSrvAccountInfo.request(this, tag, false);
                } else {
                    proceedPurchase();
                }

            } else {
                hideLoading();
                Intent intent = new Intent(this, LoginEntryActivity.class);
                getBaseActivity().startActivityForResult(intent, GlobalConstant.LOGIN_FUNDMAO);
            }
        }
    }

    @Override
    public void netErr(String businessType, int errCode, String msg, String tag, boolean isErrToast) {
        // A card-info error with code 1501 is treated as "no card". During startup it only sets
        // the flag; during purchase it shows the bind-card prompt.
        if (TextUtils.equals(businessType, RequestInfoPythia.MemberCardInfo.getOperationType()) && errCode == 1501) {
            if (TextUtils.equals("init", tag)) {
                hasBankCard = "false";
            } else {
                hideLoading();
                showBindCardDialog();
            }

        } else if (TextUtils.equals(businessType, RequestInfoPythia.TradePortfolioAssistConfirm.getOperationType())
                && errCode == 2000 && TextUtils.equals("init", tag)) {
            //初始化时的投资预检查错误不做处理
        } else {
            // Every other error, including pre-invest errors outside startup, falls through to the
            // base handler.
            super.netErr(businessType, errCode, msg, tag, isErrToast);
        }


    }

    private void showPreInvestPop(PreFundInvestCheck preInvestCheck) {
        // RiskDialogHelper is a shared instance, so content, type, keywords and callback are set
        // again on every call. Retest opens the assessment with request code 1005; continuing
        // moves on to the compliance step.
        RiskDialogHelper instance = RiskDialogHelper.getInstance();
        instance.setContext(this);

        instance.setSecondaryContent(preInvestCheck.popText);
        instance.setContent(preInvestCheck.popTitle);
        instance.setPopType(preInvestCheck.popType);
        instance.setKeywords(preInvestCheck.colorList);

        instance.setCallback(new RiskDialogHelper.RiskDialogCallback() {
            @Override
            public void onRetest() {
                Bundle bundle = new Bundle();
                bundle.putString("requestId", "1");
                launchActivity(getBaseActivity(), RiskAssessmentWelcomeActivity.class, bundle,
                        1005);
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

    private void showRealNameDialog() {
        final MessageDialog messageDialog = new MessageDialog(getBaseActivity());
        messageDialog.setTitle("温馨提示");
        messageDialog.setBottomMessage("请先完成实名，并绑卡验证。");
        messageDialog.setOkText("去实名");
        messageDialog.setCancelText("取消");
        messageDialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                Intent intent = new Intent(getBaseActivity(), RealNameIdentificationActivity.class);
                getBaseActivity().startActivityForResult(intent, GlobalConstant.REAL_NAME_FUNDMAO);
            }

            @Override
            public void CancelClick() {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
        // The title view is hidden once the dialog is shown, so only the bottom message and
        // buttons are visible.
        View title = messageDialog.findViewById(R.id.dialogTitle);
        title.setVisibility(View.GONE);
    }

    private void showBindCardDialog() {
        final MessageDialog messageDialog = new MessageDialog(getBaseActivity());
        messageDialog.setTitle("温馨提示");
        messageDialog.setBottomMessage("您还未绑卡验证，请先至存钱罐绑卡支付\u00a52.01完成验证。");
        messageDialog.setOkText("去验证");
        messageDialog.setCancelText("取消");
        messageDialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                Intent intent = new Intent(getBaseActivity(), SavePotInActivity.class);
                intent.putExtra("savePotJumpToMakeAppointBuy", "savePot_BankCard2FundMao");
                intent.putExtra("isDetail", true);
                intent.putExtra("isBindCard", "Yes");
                // Clearing the flag makes the next purchase tap fetch card info again, so the
                // "false" recorded before the user left to bind a card is not reused.
                hasBankCard = null;
                getBaseActivity().startActivity(intent);
            }

            @Override
            public void CancelClick() {
                messageDialog.dismiss();
            }
        });
        messageDialog.show();
        View title = messageDialog.findViewById(R.id.dialogTitle);
        title.setVisibility(View.GONE);
    }

    private void bindYieldCurve(GoodsPortfolioProductYieldCurve2 curve) {
        findViewById(R.id.rl_history).setVisibility(View.VISIBLE);
        chartTitle = curve.accumulativeReturnRateInfo.title;
        // titleTips dashes become dots, so a yyyy-MM-dd tip is shown as yyyy.MM.dd.
        profitText.setText(curve.accumulativeReturnRateInfo.title + curve.accumulativeReturnRateInfo.titleTips.replaceAll("-", "."));
        analogyLabel.setText(curve.accumulativeReturnRateInfo.analogy.txt + "：");
        benchmarkLabel.setText(curve.accumulativeReturnRateInfo.benchmark.txt + "：");
        analogyYield = curve.analogy.dayYield; //模拟组合收益
        benchmarkYield = curve.benchmark.dayYield;
        compareFundName = curve.compareFund.name;
        // Labels and series are stored before this check, so an empty simulated series leaves the
        // text filled but draws no chart.
        if (analogyYield == null || analogyYield.size() == 0) {
            return;
        }
        //Y轴的刻度单位，可能是百分比，也可能是普通的数字
        yUnit = curve.yUnit;
        if (yUnit == null) {
            yUnit = ""; //先给定一个默认值，防止出现空指针
        }
        //走势图
        chartImage = (ImageView) findViewById(R.id.iv_chart);
        // periodList must be set before this line. The cached path binds periods first, and on the
        // network path curves are only requested from bindPeriods after the period list has been
        // stored.
        GoodsPortfolioProductYieldPeriods2.Periods period = periodList.get(selectedPeriod);
        drawChart(period);
    }

    private void bindProductDetail(final GoodsPortfolioProductDetail detail) {
        channelCode = detail.channelCode;
        // poCode is replaced by the server's value, which later requests, records and the confirm
        // screen use.
        poCode = detail.poCodeInfo.poCode;
        productName = detail.poCodeInfo.productName;
        ((TextView) findViewById(R.id.tv_strategy_desc_txt)).setText(detail.poCodeInfo.strategyDesc);
        ((TextView) findViewById(R.id.tv_risk_txt)).setText(detail.riskDesc);
        ((TextView) findViewById(R.id.tv_invest_txt)).setText(detail.poCodeInfo.selectDesc);
        titleBar.setCenterText(productName);
        // Any riskDispaly other than "0" shows the modify-risk action. The tap opens
        // SelectRiskLevelActivity only when the screen was started with a "myDetail" extra, and
        // the screen finishes in both cases.
        if (!TextUtils.equals("0", detail.riskDispaly)) {
            titleBar.setRightText(this.getString(R.string.modify_risk_level));
            titleBar.setRightTextClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String myDetail = getIntent().getStringExtra("myDetail");
                    if (!TextUtils.isEmpty(myDetail)) {
                        Bundle extras = new Bundle();
                        extras.putString("productId", productId);
                        extras.putString("poName", detail.displayName);
                        launchActivity(getBaseActivity(), SelectRiskLevelActivity.class, extras);
                    }
                    finish();
                }
            });
        }
        // The paused label set from the supply status wins, so a detail reply only relabels and
        // enables the button while purchase is open.
        if (!TextUtils.equals("暂停申购", buyButton.getText())) {
            buyButton.setText("立即申购（" + detail.purchaseFeeDesc + "）");
            buyButton.setEnabled(true);
        }

        //打开web页面，持仓说明
        findViewById(R.id.tv_more_desc).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (detail != null && detail.poCodeInfo != null)
                    openWebPage(detail.poCodeInfo.moreUrl, productName);
            }
        });
        poRiskLevel = detail.poCodeInfo.poRiskLevel;

        compositions = detail.poCodeInfo.composition.composition;
        investAdapter.setItemCount(compositions.size());
        // Only riskDispaly "1" shows the pie and fund-type list. updatePie runs before the adapter
        // count is set, so colors it assigns are the ones the list rows reuse. Otherwise the pie
        // block is hidden and the divider gets 15 dp top and left margins.
        if ("1".equals(detail.riskDispaly)) {
            shareTypes = detail.poCodeInfo.composition.shareType;
            updatePie(shareTypes); //设置饼状图
            fundTypeAdapter.setItemCount(shareTypes.size());
        } else {
            findViewById(R.id.ll_pie).setVisibility(View.GONE);
            View line = findViewById(R.id.line);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) line.getLayoutParams();
            params.setMargins(DisplayUtils.dpToPx(15), DisplayUtils.dpToPx(15), 0, 0);
            line.setLayoutParams(params);
        }

        records = detail.poCodeInfo.adjustInfo.list;
        ((TextView) findViewById(R.id.tv_rebalance_txt)).setText(detail.banlanceDesc);
        // A null record list gives the adapter zero rows and hides the "more" link and its
        // divider.
        rebalanceAdapter.setItemCount((records == null) ? 0 : records.size());

        if (records == null) {
            findViewById(R.id.tv_more_records).setVisibility(View.GONE);
            findViewById(R.id.line_rebalance).setVisibility(View.GONE);
        }

        investServe = detail.investServe;
        setupAgreement();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle;
        switch (v.getId()) {
            case R.id.btn_purchase:
                UserPrefs userPrefs = UserPrefs.getInstance(this);
                // A logged-out user goes to login. The LOGIN_FUNDMAO result re-enters
                // proceedPurchase, so the tap is not lost.
                if (TextUtils.isEmpty(userPrefs.getCurrent())) {
                    Intent intent = new Intent(this, LoginEntryActivity.class);
                    getBaseActivity().startActivityForResult(intent, GlobalConstant.LOGIN_FUNDMAO);
                } else {
                    proceedPurchase();
                }
                break;
            case R.id.tv_three_month:
                // Tabs do nothing until drawChart has created chartView. Each tab's index is its
                // position in periodList, and its chart data is computed on first use and reused
                // after that.
                if (chartView == null) break;
                selectPeriodTab(v.getId(), 0);
                updateChartData(periodList.get(0)); //updateChartData將各周期對象的收益率列表儅前對齊得到各周期的顯示數據
                chartView.invalidate();
                break;
            case R.id.tv_six_month:
                if (chartView == null) break;
                selectPeriodTab(v.getId(), 1);
                updateChartData(periodList.get(1));
                chartView.invalidate();
                break;
            case R.id.tv_one_year:
                if (chartView == null) break;
                selectPeriodTab(v.getId(), 2);
                updateChartData(periodList.get(2));
                chartView.invalidate();
                break;
            case R.id.tv_since_establish:
                if (chartView == null) break;
                selectPeriodTab(v.getId(), 3);
                updateChartData(periodList.get(3));
                chartView.invalidate();
                break;
            case R.id.tv_more_records:
                bundle = new Bundle();
                bundle.putString("poCode", poCode);
                launchActivity(getBaseContext(), RebalanceListActivity.class, bundle);
                break;
            case R.id.rl_trade_need_know:
                bundle = new Bundle();
                bundle.putString("productId", productId);
                bundle.putString("poCode", poCode);
                bundle.putString("poName", productName);
                launchActivity(getBaseContext(), TradeNeedKnowActivity.class, bundle);
                break;
        }

    }

    /**
     * Entry point of the purchase chain, also reached after login and silent sign-in. It reads the
     * cached account and uses hasBankCard when it is known; otherwise it sends the request that
     * resumes the chain from netFinishOk.
     */
    private void proceedPurchase() {
        FinanceJsonCache cache = FinanceJsonCache.getInstance(this);
        MemberSrvAccountInfo userInfo = cache.getMemberSrvAccountInfo();
        if (userInfo != null && TextUtils.equals("1", userInfo.isLogin)) {
            if (TextUtils.isEmpty(userInfo.memberInfo.realName)) {
                showRealNameDialog();
            } else {
                if (TextUtils.equals("true", hasBankCard)) {
                    checkRiskThenInvest();
                } else if (TextUtils.equals("false", hasBankCard)) {
                    showBindCardDialog();
                } else {
                    showLoading();
                    MemberCardInfo.request(this, "", false);
                }
            }
        } else {
            showLoading();
            MemberSrvAccountInfo.request(this, "", false);
        }
    }

    /**
     * Order matches periodList indexes 0 to 3 and the hard-coded indexes in onClick.
     */
    private int[] periodTabIds = new int[]{R.id.tv_three_month, R.id.tv_six_month, R.id.tv_one_year, R.id.tv_since_establish};

    private void selectPeriodTab(int id, int index) {
        TextView textView = (TextView) findViewById(id);
        //凸显选中项
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) periodIndicator.getLayoutParams();
        // Centers the indicator under the tab at half its width. A tab with left 270 and width 270
        // gives margin 270 + 67 = 337 and width 135.
        params.leftMargin = textView.getLeft() + textView.getWidth() / 4;
        params.width = textView.getWidth() / 2;
        //指示条
        if (textView.getLeft() == 0 && id != R.id.tv_three_month) {
            //布局尚未完成时getLeft()为0,按屏幕四等分计算位置和宽度
            params.leftMargin = getResources().getDisplayMetrics().widthPixels / 4 * index +
                    getResources().getDisplayMetrics().widthPixels / 4 / 4;
            params.width = getResources().getDisplayMetrics().widthPixels / 4 / 2;
        } else if (id == R.id.tv_three_month) {
            params.width = getResources().getDisplayMetrics().widthPixels / 4 / 2;
        }
        periodIndicator.setLayoutParams(params);
        for (int periodTabId : periodTabIds) {
            TextView tv = (TextView) findViewById(periodTabId);
            if (periodTabId == id) {
                tv.setTextColor(Color.parseColor("#ff2020"));
            } else {
                tv.setTextColor(Color.parseColor("#727272"));
            }
        }
    }

    //绑定时间节点显示和选择
    private void bindPeriods(GoodsPortfolioProductYieldPeriods2 periods, boolean fromCache) {
        // The fourth period's text labels the since-establish tab. Fewer than four periods keeps
        // the layout's label.
        if (periods.periods != null && periods.periods.size() >= 4) {
            periodTabSince.setText(periods.periods.get(3).txt);
        }
        periodList = periods.periods;
        for (int i = 0; i < periodList.size(); i++) {
            // Only network period lists request curves, one per type "3" entry, starting
            // daysPrevious days before the anchor date from getDateDaysAgo.
            if (!fromCache && TextUtils.equals("3", periodList.get(i).type)) {
                //获取一段时间的模拟组合和比较基准的净值表现
                GoodsPortfolioProductYieldCurve2.request(this, portfolioName,
                        getDateDaysAgo(Integer.parseInt(periodList.get(i).daysPrevious)), "", false);
            }
            if (TextUtils.equals("1", periodList.get(i).isDefault)) {
                layoutPending = true; //布局完成后再定位默认选中项
                selectedPeriod = i;
            }
        }
    }

    public String getDateDaysAgo(long days) {
        // The sign is dropped, so -90 and 90 both go back 90 days. The anchor is the last
        // benchmark date cut to yyyy-MM-dd, or today before any curve has arrived. The result is
        // the anchor minus that many 24-hour days, as yyyy-MM-dd.
        days = Math.abs(days);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String date;
        if (benchmarkYield == null) {
            date = sdf.format(new Date());
        } else {
            date = benchmarkYield.get(benchmarkYield.size() - 1).date;
        }
        date = date.substring(0, 10);
        Date newDate = null;
        try {
            newDate = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // days is a long, so the millisecond product is computed in long arithmetic.
        newDate = new Date(newDate.getTime() - days * 24 * 60 * 60 * 1000);
        return sdf.format(newDate);
    }

    //绑定text
    private void bindDisplay(GoodsPortfolioProductYieldDisplay display) {
        ((TextView) findViewById(R.id.tv_annual_profit_label)).setText(display.simulationInfo.yearReturn.txt + "：");
        ((TextView) findViewById(R.id.tv_simulation_info)).setText(display.simulationInfo.title);

        ((TextView) findViewById(R.id.tv_annual_profit_txt)).setText(
                SpanUtils.colorByValue(display.simulationInfo.yearReturn.value));
        ((TextView) findViewById(R.id.tv_loss_label)).setText(display.simulationInfo.maxDrawDown.txt + "：");
        ((TextView) findViewById(R.id.tv_loss_txt)).setText(display.simulationInfo.maxDrawDown.value);
        ((TextView) findViewById(R.id.tv_loss_txt)).setTextColor(Color.parseColor("#55C360"));

        String content = "";
        // Each description line is followed by a newline, including the last one. A null or empty
        // array gives an empty block.
        if (display.score.desc != null && display.score.desc.length != 0) {
            for (String str : display.score.desc) {
                content += str + "\n";
            }
        }
        ((TextView) findViewById(R.id.tv_capacity_desc)).setText(content);
        ((TextView) findViewById(R.id.tv_capacity)).setText(display.score.title);
        ((TextView) findViewById(R.id.tv_reminder_profit)).setText(display.vpRemark);

        bindScoreBars(display.score.scoreDetails);
    }

    /**
     * Reads the first four score details in a fixed order (profit, defensive, steady, composite)
     * and parses each value as a float for drawStars.
     */
    private void bindScoreBars(List<GoodsPortfolioProductYieldDisplay.Data> data) {
        ((TextView) findViewById(R.id.tv_profit_capacity)).setText(data.get(0).txt + "：");
        ((TextView) findViewById(R.id.tv_defensive_capacity)).setText(data.get(1).txt + "：");
        ((TextView) findViewById(R.id.tv_steady_capacity)).setText(data.get(2).txt + "：");
        ((TextView) findViewById(R.id.tv_composite_capacity)).setText(data.get(3).txt + "：");

        drawStars(R.id.ll_profit_capacity, Float.parseFloat(data.get(0).value));
        drawStars(R.id.ll_defensive_capacity, Float.parseFloat(data.get(1).value));
        drawStars(R.id.ll_steady_capacity, Float.parseFloat(data.get(2).value));
        drawStars(R.id.ll_composite_capacity, Float.parseFloat(data.get(3).value));
    }

    private void drawStars(int layoutId, float score) {
        // Always five stars. Star i is full while i + 1 <= score. A half star appears only when
        // twice the score is exactly odd. For 3.5: 7 gives three full, a half at i = 3, and one
        // gray. For 3.2: 6.4 is not odd, so three full and two gray.
        float newscore = score * 2;
        LinearLayout linearLayout = (LinearLayout) findViewById(layoutId);
        linearLayout.removeAllViews();
        for (int i = 0; i < 5; ++i) {
            ImageView starImage = new ImageView(this);
            if (i + 1 <= newscore / 2) {
                starImage.setImageResource(R.mipmap.icon_star_light);
            } else {
                if (newscore % 2 == 1 && i == (int) newscore / 2) {
                    starImage.setImageResource(R.mipmap.icon_half_star);
                } else {
                    starImage.setImageResource(R.mipmap.icon_star_gray);
                }

            }
            // Zero width with weight 1 splits the row evenly among the five stars, with 1 dp on
            // each side.
            LinearLayout.LayoutParams parameter = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
            parameter.setMargins(DisplayUtils.dpToPx(1), 0, DisplayUtils.dpToPx(1), 0);
            starImage.setLayoutParams(parameter);
            linearLayout.addView(starImage);
        }
    }

    private void initRecyclers() {
        //初始化CRecyclerView
        investRecycler = (CRecyclerView) findViewById(R.id.crv_invest);
        rebalanceRecycler = (CRecyclerView) findViewById(R.id.crv_rebalance);
        fundTypeRecycler = (CRecyclerView) findViewById(R.id.crv_fund_type);
        // Nested scrolling is turned off on all three lists, so they move with the page scroll
        // view instead of scrolling on their own.
        investRecycler.setHasFixedSize(true);
        investRecycler.setNestedScrollingEnabled(false);
        rebalanceRecycler.setHasFixedSize(true);
        rebalanceRecycler.setNestedScrollingEnabled(false);
        fundTypeRecycler.setHasFixedSize(true);
        fundTypeRecycler.setNestedScrollingEnabled(false);

        investAdapter = new BaseRecyclerAdapter(getBaseActivity(), R.layout.rv_item_invest_funds) {
            @Override
            protected void bindItem(RecyclerViewHolder holder, final int position) {
                ((TextView) holder.getView(R.id.tv_fund_name)).setText(
                        compositions.get(position).fundName + "(" + compositions.get(position).fundCode + ")");
                ((TextView) holder.getView(R.id.tv_fund_percent)).setText(
                        DecimalUtils.formatPercent(compositions.get(position).percent));
                // An empty color gets a random palette entry stored back on the item, so the same
                // row keeps its color when it is bound again.
                if (compositions.get(position).color == null || TextUtils.equals("", compositions.get(position).color)) {
                    Random r = new Random();
                    compositions.get(position).color = colors[r.nextInt(5)];

                }
                // The color is rebuilt as "#" plus everything after the first character, so
                // "#00B805" stays "#00B805".
                holder.getView(R.id.icon_color).setBackgroundColor(Color.parseColor("#"
                        + compositions.get(position).color.substring(1, compositions.get(position).color.length())));
                //点击跳转基金详情
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ProductDetailActivity.this, FundDetailActivity.class);
                        intent.putExtra("fundCode", compositions.get(position).fundCode);
                        intent.putExtra("fundName", compositions.get(position).fundName);
                        startActivity(intent);
                    }
                });
            }
        };

        investRecycler.setAdapter(investAdapter);
        rebalanceAdapter = new BaseRecyclerAdapter(getBaseActivity(), R.layout.rv_item_rebalance_records) {
            @Override
            protected void bindItem(RecyclerViewHolder holder, final int position) {
                ((TextView) holder.getView(R.id.tv_time)).setText(records.get(position).adjustedDate);
                ((TextView) holder.getView(R.id.tv_desc)).setText(records.get(position).comment);
                //跳調整落地頁
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // The whole record is passed as a Serializable so the detail screen can
                        // show it without another lookup.
                        bundle.putSerializable("TradePortfolioRecordList", (Serializable) records.get(position));
                        launchActivity(getBaseActivity(), RebalanceDetailActivity.class, bundle);
                    }
                });
            }
        };

        rebalanceRecycler.setAdapter(rebalanceAdapter);
        fundTypeAdapter = new BaseRecyclerAdapter(getBaseActivity(), R.layout.rv_item_fund_type) {
            @Override
            protected void bindItem(RecyclerViewHolder holder, int position) {
                ((TextView) holder.getView(R.id.tv_fund_type)).setText(shareTypes.get(position).name
                        + " " + DecimalUtils.formatPercent(shareTypes.get(position).scale));
                // Share types share their objects with updatePie, which runs first and has already
                // filled empty colors, so list rows match pie slices.
                if (shareTypes.get(position).color == null || TextUtils.equals("", shareTypes.get(position).color)) {
                    Random r = new Random();
                    shareTypes.get(position).color = colors[r.nextInt(5)];

                }
                holder.getView(R.id.icon_color).setBackgroundColor(
                        Color.parseColor("#" + shareTypes.get(position).color.substring(1, shareTypes.get(position).color.length())));
            }
        };
        fundTypeRecycler.setAdapter(fundTypeAdapter);
    }

    private void checkRiskThenInvest() {
        // The level is re-read from UserPrefs each time. An empty value sends a request with tag
        // "", and its reply stores the level and calls this method again. "0" asks for a retest;
        // any other level goes to the pre-invest check.
        riskLevel = UserPrefs.getInstance(this).getHasRiskLevel();
        if (TextUtils.isEmpty(riskLevel)) {
            showLoading();
            GetMemberRiskLevelNew.requestPythia(getBaseActivity(), "", false);
        } else {
            if (TextUtils.equals("0", riskLevel)) {
                showRetestDialog();
            } else {
                checkPreInvest();
            }
        }
    }

    private void checkPreInvest() {
        // The helper's flags are reset before each attempt. A missing check result is requested,
        // and its reply shows the pop-up or the compliance step. A stored result is used at once.
        RiskDialogHelper.resetFlags();

        if (preInvestCheck == null) {
            showLoading();
            PreFundInvestCheck.tradePortfolioAssistConfirm(this, poCode, false);
        } else {
            if (!TextUtils.isEmpty(preInvestCheck.popType)) {
                showPreInvestPop(preInvestCheck);
            } else {
                showComplianceDialog();
            }
        }
    }

    private List<GoodsPortfolioProductDetail.ShareType> shareTypes;

    private void showRetestDialog() {
        MessageDialog messageDialog = new MessageDialog(getBaseActivity());
        messageDialog.setTitle("温馨提示");
        // Both retest paths use request code 1005, whose result clears preInvestCheck and resumes
        // the risk check on OK.
        messageDialog.setBottomMessage("根据证监会颁布的管理办法，我们优化了风险测评流程，请先测评再交易。");
        messageDialog.setCancelText("取消");
        messageDialog.setOkText("立即评测");
        messageDialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                Bundle bundle = new Bundle();
                bundle.putString("requestId", "1");
                launchActivity(getBaseActivity(), RiskAssessmentWelcomeActivity.class, bundle,
                        1005);
            }

            @Override
            public void CancelClick() {
            }
        });

        messageDialog.show();
    }

    private void showComplianceDialog() {
        GetCMSData data = null;
        // The rule list comes from the CMS fund info JSON kept in AppConfigCache. A rule whose
        // name equals channelCode shows the blurred notice over rl_root and stores its hint. Going
        // on from the notice detaches it and opens the confirm screen; going back only detaches
        // it.
        String fundInfo = AppConfigCache.getInstance(this).getFundInfo();
        JsonParser jsonParser = new JsonParser();
        data = jsonParser.fromJson(fundInfo, GetCMSData.class);
        if (!TextUtils.isEmpty(channelCode) && data != null && data.ruleInfo != null) {
            for (GetCMSData.RuleInfo info : data.ruleInfo) {
                // A null rule before any match sends the user straight to confirmation without
                // checking the rest of the list.
                if (info == null) {
                    startPurchaseConfirm();
                    return;
                }

                if (TextUtils.equals(channelCode, info.name)) {
                    hint = info.hint;
                    complianceDialog = new FundComplianceBlurDialog(getBaseActivity());
                    complianceDialog.setDialogText(info.title, info.content, info.nameCN);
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
                            complianceDialog.detach();
                            startPurchaseConfirm();
                        }
                    });

                    return;
                }

            }

        }
        //未匹配到渠道规则时直接进入申购确认
        startPurchaseConfirm();
    }

    @Override
    public void onBackPressed() {
        // While the compliance overlay is attached, back only removes it and keeps the screen
        // open.
        if (complianceDialog != null && complianceDialog.isAttached()) {
            complianceDialog.detach();
            return;
        }
        super.onBackPressed();
    }

    private void startPurchaseConfirm() {
        Bundle bundle = new Bundle();
        bundle.putString("poCode", poCode);
        bundle.putString("poName", productName);
        if (!TextUtils.isEmpty(hint)) {
            bundle.putString("hint", hint);
        }
        // Request code 1003: an OK result opens MyActivity and finishes this screen.
        launchActivity(getBaseActivity(), PurchaseConfirmActivity.class, bundle,
                1003);
    }

    /**
     * Two pie charts are stacked at the center of the same container and later get the same data.
     * The first draws the main ring with a 70% hole. The second, half transparent with a 97% hole
     * and smaller offsets, draws a thin wider ring around it. Both legends are turned off.
     */
    private void initPieCharts() {

        pieChart = new PieChart(getBaseActivity());
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl.addRule(RelativeLayout.CENTER_IN_PARENT);
        pieChart.setLayoutParams(rl);
        pieChart.setDescription(null);
        pieChart.setExtraOffsets(16, 16, 16, 16);
        pieChart.setRotationEnabled(false);
        pieChart.setHoleColor(0);

        pieChart.setTransparentCircleColor(0);
        pieChart.setTransparentCircleAlpha(0);
        pieChart.setNoDataText("Description that you want");
        pieChart.setHoleRadius(70);
        pieChart.setTransparentCircleRadius(200);
        pieChart.setClickable(false);

        secondPieChart = new PieChart(getBaseActivity());
        RelativeLayout.LayoutParams rl2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rl2.addRule(RelativeLayout.CENTER_IN_PARENT);
        secondPieChart.setLayoutParams(rl2);
        secondPieChart.setExtraOffsets(13, 13, 13, 13);
        secondPieChart.setLayoutParams(rl);
        secondPieChart.setDescription(null);
        secondPieChart.setRotationEnabled(false);
        secondPieChart.setHoleColor(0);
        secondPieChart.setTransparentCircleColor(0);
        secondPieChart.setTransparentCircleAlpha(0);
        secondPieChart.setAlpha(0.5f);
        secondPieChart.setHoleRadius(97f);
        secondPieChart.setNoDataText("Description that you want");


        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setOrientation(Legend.LegendOrientation.VERTICAL);
        l.setDrawInside(false);
        l.setEnabled(false);

        Legend l2 = secondPieChart.getLegend();
        l2.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l2.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l2.setOrientation(Legend.LegendOrientation.VERTICAL);
        l2.setDrawInside(false);
        l2.setEnabled(false);

        ((RelativeLayout) findViewById(R.id.ll_funds_pie)).addView(pieChart);
        ((RelativeLayout) findViewById(R.id.ll_funds_pie)).addView(secondPieChart);

    }

    private void updatePie(List<GoodsPortfolioProductDetail.ShareType> shareTypes) {
        List<PieEntry> entries = new ArrayList<>();
        ArrayList<Integer> colors2 = new ArrayList<>();
        // This local array is never read. Empty colors are filled from the field palette through
        // this.colors.
        String[] colors = {"#FF4848", "#A1CA58", "#5CB1F8", "#EFA913"};
        for (int i = 0; i < shareTypes.size(); i++) {
            // Each share type's scale string becomes a slice value with an empty label, in list
            // order, so slice i has color i.
            entries.add(new PieEntry(Float.parseFloat(shareTypes.get(i).scale), ""));
            if (shareTypes.get(i).color == null || TextUtils.equals("", shareTypes.get(i).color)) {
                Random r = new Random();
                shareTypes.get(i).color = this.colors[r.nextInt(5)];

            }
            colors2.add(Color.parseColor("#"
                    + shareTypes.get(i).color.substring(1, shareTypes.get(i).color.length())));
        }

        PieDataSet dataSet = new PieDataSet(entries, "Election Results");
        dataSet.setSliceSpace(0f);
        dataSet.setSelectionShift(3f);
        dataSet.setColors(colors2);
        dataSet.setValueLinePart1OffsetPercentage(80);
        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);
        PieData pieData = new PieData(dataSet);
        pieData.setValueFormatter(new PercentFormatter()); //设置百分比格式
        // A value text size of 0 keeps the percentages off the slices. The list below the pie
        // shows them instead.
        pieData.setValueTextSize(0f);
        pieData.setValueTextColor(Color.BLACK);
        pieChart.setData(pieData);
        secondPieChart.setData(pieData);
        secondPieChart.invalidate();
        pieChart.highlightValues(null);
        pieChart.invalidate();
        investAdapter.setItemCount(compositions.size());


    }

    private void drawChart(GoodsPortfolioProductYieldPeriods2.Periods period) {
        // Nothing is built until both series have data. After the first call this method never
        // redraws, and later period changes go through the tabs.
        if (analogyYield == null || analogyYield.size() == 0 || benchmarkYield == null || benchmarkYield.size() == 0) {
            return;
        }
        //首次显示折线图加载
        boolean firstDraw = (chartView == null);
        if (firstDraw) {
            chartView = new BaseFundChartView(this);
            chartView.setYLabelCount(5);
            chartView.setYLabelFormat(true);
            //匿名内置类
            chartView.setLabelFormat(new BaseFundChartView.LabelFormatter() {
                @Override
                public String format(float value) {
                    // A "%" unit gives integer labels with the unit appended. Any other unit uses
                    // the float formatter without a suffix.
                    if (TextUtils.equals("%", yUnit)) {
                        return DecimalUtils.formatInteger(value) + yUnit;
                    } else {
                        return DecimalUtils.formatFloat(Float.valueOf(value));
                    }
                }
            });

            // Color order matches the data order in updateChartData: benchmark first, simulated
            // portfolio second.
            ArrayList<Integer> colors = new ArrayList<>();
            colors.add(Color.parseColor("#D8D8D8"));
            colors.add(Color.RED);
            chartView.setColors(colors);
            chartView.setMark(new ChartMark());
            chartContainer.addView(chartView, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            scrollView.setView(chartView);
            chartView.setOpenLog(false);
            // On API levels 11 through 17 the chart view draws in a software layer.
            if (Build.VERSION.SDK_INT < 18 && Build.VERSION.SDK_INT >= 11) {
                chartView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
        if (firstDraw) {//首次显示默认显示成立以来
            // The first draw highlights the since-establish tab and loads data for the period it
            // was given.
            selectPeriodTab(R.id.tv_since_establish, 3);
            updateChartData(period);
            chartView.invalidate();
        }
    }

    /**
     * Data goes in as benchmark first, simulated portfolio second. The Y range comes from the
     * simulated portfolio's ChartData, which fillChartData widens to cover both series.
     */
    private void updateChartData(GoodsPortfolioProductYieldPeriods2.Periods period) {
        fillChartData(period);
        ArrayList<List<Float>> listsF = new ArrayList<>();
        listsF.add(period.chartDataBenchmark.value);
        listsF.add(period.chartDataAnaloy.value);
        chartView.setData(listsF);
        chartView.setDateX(period.chartDataAnaloy.date);
        chartView.setYLabelMax(period.chartDataAnaloy.maxY);
        chartView.setYLabelMin(period.chartDataAnaloy.minY);
    }

    private void fillChartData(final GoodsPortfolioProductYieldPeriods2.Periods period) {
        int daysAgo = Math.abs(Integer.parseInt(period.daysPrevious));
        // Results are cached on the Periods object, so switching tabs computes each period only
        // once.
        if (period.chartDataAnaloy != null && period.chartDataBenchmark != null) {
            return;
        }
        if (benchmarkYield == null || (benchmarkYield.size() == 0)) {
            LogUtils.logInfo(TAG, "mBenchmark == null || mBenchmark.size() == 0");
            return;
        }
        period.chartDataAnaloy = new ChartData();
        period.chartDataAnaloy.date = new ArrayList<>();
        period.chartDataAnaloy.value = new ArrayList<>();
        period.chartDataBenchmark = new ChartData();
        period.chartDataBenchmark.date = new ArrayList<>();
        period.chartDataBenchmark.value = new ArrayList<>();
        Float mCurrentValue;
        period.chartDataAnaloy.maxY = 0;
        period.chartDataAnaloy.minY = 0;
        int newBenchmarkIndex = 0;
        // Dates are compared as yyyyMMdd digit strings. If the first benchmark date is after the
        // cutoff, the chart starts at 0. Otherwise the start index counts the benchmark dates that
        // are not after the cutoff. The same index is used for the simulated series, so both lists
        // must line up by position.
        if (DecimalUtils.isGreater(benchmarkYield.get(0).date.replaceAll("-", ""), getDateDaysAgo(daysAgo).replaceAll("-", ""))) {
            newBenchmarkIndex = 0;
        } else if (!TextUtils.equals(benchmarkYield.get(0).date, getDateDaysAgo(daysAgo))) {
            for (int i = 0; i < benchmarkYield.size(); ++i) {
                if (!DecimalUtils.isGreater(benchmarkYield.get(i).date.replaceAll("-", ""), getDateDaysAgo(daysAgo).replaceAll("-", ""))) {
                    newBenchmarkIndex += 1;
                } else {
                    break;
                }
            }
        }

        for (int i = newBenchmarkIndex; i < analogyYield.size(); ++i) {
            GoodsPortfolioProductYieldCurve2.DayYield dayYield = analogyYield.get(i);
            // Return since the start point in percent. With a start NAV of 1.25, a NAV of 1.30
            // gives 4.0 and 1.20 gives -4.0. The first point is always 0.
            mCurrentValue = ((Float.valueOf(analogyYield.get(i).nav) - Float.valueOf(analogyYield.get(newBenchmarkIndex).nav)) / Float.valueOf(analogyYield.get(newBenchmarkIndex).nav)) * 100;
            // The ".00" pattern rounds to two decimals. A value below 1 formats without a leading
            // zero, such as ".50", which Float.valueOf still parses as 0.5.
            DecimalFormat decimalFormat = new DecimalFormat(".00");
            String p = decimalFormat.format(mCurrentValue);
            mCurrentValue = Float.valueOf(p);
            period.chartDataAnaloy.value.add(mCurrentValue);
            period.chartDataAnaloy.date.add(dayYield.date);
            if (i == 0) {
                period.chartDataAnaloy.maxY = mCurrentValue;
                period.chartDataAnaloy.minY = mCurrentValue;
            }
            if (period.chartDataAnaloy.value.get(i - newBenchmarkIndex) > period.chartDataAnaloy.maxY) {
                period.chartDataAnaloy.maxY = period.chartDataAnaloy.value.get(i - newBenchmarkIndex);
            }
            if (period.chartDataAnaloy.value.get(i - newBenchmarkIndex) < period.chartDataAnaloy.minY) {
                period.chartDataAnaloy.minY = period.chartDataAnaloy.value.get(i - newBenchmarkIndex);
            }
        }
        for (int i = newBenchmarkIndex; i < benchmarkYield.size(); ++i) {
            GoodsPortfolioProductYieldCurve2.DayYield dayYield = benchmarkYield.get(i);
            mCurrentValue = ((Float.valueOf(benchmarkYield.get(i).nav) - Float.valueOf(benchmarkYield.get(newBenchmarkIndex).nav)) / Float.valueOf(benchmarkYield.get(newBenchmarkIndex).nav)) * 100;
            DecimalFormat decimalFormat = new DecimalFormat(".00");
            String p = decimalFormat.format(mCurrentValue);
            mCurrentValue = Float.valueOf(p);
            period.chartDataBenchmark.value.add(mCurrentValue);
            // The benchmark only widens the shared min and max stored on the simulated portfolio's
            // ChartData. It adds no dates, because the X axis uses the simulated portfolio's
            // dates.
            if (period.chartDataBenchmark.value.get(i - newBenchmarkIndex) > period.chartDataAnaloy.maxY) {
                period.chartDataAnaloy.maxY = period.chartDataBenchmark.value.get(i - newBenchmarkIndex);
            }
            if (period.chartDataBenchmark.value.get(i - newBenchmarkIndex) < period.chartDataAnaloy.minY) {
                period.chartDataAnaloy.minY = period.chartDataBenchmark.value.get(i - newBenchmarkIndex);
            }
        }
        // Both series start at 0, so minY is never above 0 and this branch means minY is exactly
        // 0. Then max 5 becomes 5.5 and 0 stays 0. Otherwise a tenth of the range is added at each
        // end: max 8 and min -2 become 9 and -3.
        if (period.chartDataAnaloy.minY >= 0) {
            period.chartDataAnaloy.maxY *= 1.1F;
            period.chartDataAnaloy.minY *= 0.9F;
        } else {
            float dis = (period.chartDataAnaloy.maxY - period.chartDataAnaloy.minY) / 10;
            period.chartDataAnaloy.maxY += dis;
            period.chartDataAnaloy.minY -= dis;
        }
    }

    /**
     * 打开WEB页面
     *
     * @param urlStr
     * @param title
     */
    private void openWebPage(String urlStr, String title) {
        // The web screen opens with its right title button hidden and the given page title.
        Intent intent = new Intent(this, WebViewH5Activity.class);
        intent.putExtra("isHideTitleRightBtn", true);
        intent.putExtra("title", title);
        intent.putExtra("URL", urlStr);
        startActivity(intent);
    }

    /**
     * Agreement names are joined in TreeMap key order. For A, B and C the text ends "A、B和C". A
     * single entry gets the "执行交易" suffix. Each name is then linked at its first occurrence in the
     * text and opens its URL.
     */
    private SpannableString buildAgreementSpan(Map<String, String> agreements) {
        Iterator<Map.Entry<String, String>> it = agreements.entrySet().iterator();
        int i = 0;
        StringBuilder prefixBuilder = new StringBuilder();
        prefixBuilder.append("我已知晓产品风险、交易规则并确认根据");
        while (it.hasNext()) {
            i++;
            Map.Entry<String, String> entry = it.next();
            if (agreements.size() > 1) {
                if (agreements.size() - i == 1) {
                    prefixBuilder.append(entry.getKey() + "和");
                } else if (i != agreements.size()) {
                    prefixBuilder.append(entry.getKey() + "、");
                } else {
                    prefixBuilder.append(entry.getKey());
                }
            } else {
                prefixBuilder.append(entry.getKey() + "执行交易");
            }
        }
        // The second pass needs a fresh iterator because the first loop has used up the earlier
        // one.
        it = agreements.entrySet().iterator(); //重新获取迭代器以设置点击链接
        final SpannableString spannableString = new SpannableString(prefixBuilder.toString());
        while (it.hasNext()) {
            final Map.Entry<String, String> entry = it.next();

            int actionLinkStart = prefixBuilder.toString().indexOf(entry.getKey());
            spannableString.setSpan(
                    new LinkSpan(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            openWebPage(entry.getValue(), entry.getKey());
                        }
                    }), actionLinkStart, actionLinkStart + entry.getKey().length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
        }
        return spannableString;
    }

    /**
     * Forwards span clicks to the listener it wraps and draws the link in a fixed blue without an
     * underline.
     */
    class LinkSpan extends ClickableSpan implements View.OnClickListener {

        private final View.OnClickListener clickListener;

        public LinkSpan(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
        }

        @Override
        public void onClick(View v) {
            clickListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(Color.parseColor("#ff00a0e8"));
            ds.setUnderlineText(false);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1003) {
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent(this, MyActivity.class);
                startActivity(intent);
                finish();
            }

        } else if (requestCode == GlobalConstant.LOGIN_FUNDMAO) {
            if (resultCode == RESULT_OK) {
                proceedPurchase();
            }

        } else if (requestCode == 1028) {
            // Request code 1028: an OK result restarts the chain from the account lookup.
            if (resultCode == RESULT_OK) {
                showLoading();
                MemberSrvAccountInfo.request(this, "", false);
            }

        } else if (requestCode == 1005) {
            // Any result from the risk assessment, OK or not, drops the stored check result so it
            // is fetched again. Only OK resumes the chain.
            preInvestCheck = null;
            if (resultCode == RESULT_OK) {
                checkRiskThenInvest();
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Callback the chart uses to draw the touch marker: a dashed vertical line, a date bubble
     * pointing at the simulated value, and updated value labels outside the chart.
     */
    class ChartMark implements BaseFundChartView.MarkListener {
        @Override
        public void onDrawMark(Canvas canvas) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(DisplayUtils.dpToPx(1));
            paint.setAntiAlias(true);
            paint.setColor(Color.parseColor("#a5a5a5"));
            DashPathEffect pathEffect = new DashPathEffect(new float[]{DisplayUtils.dpToPx(6),
                    DisplayUtils.dpToPx(3)}, 0);


            Path path = new Path();
            final ArrayList<RectF> rectFs = chartView.getRectFs();
            final ArrayList<ArrayList<PointF>> pointF = chartView.getPointF();
            // Drawing stops when there are no touch rectangles or no point series.
            if (rectFs != null && rectFs.size() != 0) {
                if (pointF == null || pointF.size() == 0) {
                    return;
                }
            } else {
                return;
            }
            if (pointF.get(0) == null || pointF.get(0).size() == 0) {
                return;
            }
            float touchX = chartView.getTouchX();
            int touchIndex = chartView.getTouchIndex();
            // A touchX of -Integer.MAX_VALUE marks "no touch", and the marker then sits on the
            // last point. Touches past either end snap to the first or last rectangle. Otherwise
            // the first rectangle containing x at y = 1 gives the index.
            if (touchX == -Integer.MAX_VALUE) {
                touchIndex = pointF.get(0).size() - 1;
                //若在中間 直接定位到DateX列表中
            } else if (touchX < rectFs.get(0).left) {
                touchIndex = 0;
            } else if (touchX > rectFs.get(rectFs.size() - 1).right) {
                touchIndex = rectFs.size() - 1;
            } else {
                for (RectF rectF : rectFs) {
                    if (rectF.contains(touchX, 1)) {
                        touchIndex = rectFs.indexOf(rectF);
                        break;
                    }
                }
            }
            // The resolved index is written back so the chart uses the same point.
            chartView.setTouchIndex(touchIndex);
            float p1X, p1Y;
            // If no rectangle matched, the index is still -1 and the last point is used.
            if (touchIndex == -1) {
                p1X = pointF.get(0).get(pointF.get(0).size() - 1).x;
                p1Y = pointF.get(1).get(pointF.get(0).size() - 1).y;
            } else {
                try {
                    // The X position comes from series 0 (benchmark) and the Y position from
                    // series 1 (simulated portfolio), so the bubble points at the simulated line.
                    p1X = pointF.get(0).get(touchIndex).x;
                    p1Y = pointF.get(1).get(touchIndex).y;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }
            float chartTop = chartView.getChartTop();
            float chartBottom = chartView.getChartBottom();
            path.moveTo(p1X, chartTop);
            path.lineTo(p1X, chartBottom);
            paint.setPathEffect(pathEffect);
            canvas.drawPath(path, paint);
            paint.reset();
            int viewWidth = chartView.getWidth();
            int radius = DisplayUtils.dpToPx(5);
            int altitude = DisplayUtils.dpToPx(12);
            paint.setColor(Color.WHITE);
            paint.setTextSize(DisplayUtils.spToPx(12));
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            float textH = fontMetrics.bottom - fontMetrics.top;
            float dateXSizeW = paint.measureText(chartView.getDateX().get(touchIndex));
            paint.setAntiAlias(true);
            // The bubble is textH + 2·radius high and vertically centered on the point.
            float startH = p1Y - textH / 2 - radius;
            // The bubble is filled in one of two colors by the sign of the simulated value: 0 and
            // above use the first, negatives the second.
            if (chartView.getData().get(1).get(touchIndex) >= 0) {
                paint.setColor(Color.parseColor("#ff2020"));
            } else {
                paint.setColor(Color.parseColor("#55c360"));
            }

            // Points in the right half get the bubble to their left, others to their right, so it
            // stays inside the view.
            if (p1X > viewWidth / 2) {
                // With x 800, text width 150, radius 15 and altitude 36, startW is 800 - 150 - 30
                // - 36 = 584 and the box ends at 764, which is altitude pixels before the point.
                float startW = p1X - dateXSizeW - radius * 2 - altitude;
                RectF rectF = new RectF();
                rectF.left = (int) startW;
                rectF.top = (int) startH;
                rectF.right = (int) (startW + dateXSizeW + radius * 2);
                rectF.bottom = (int) (startH + textH + radius * 2);
                paint.setAntiAlias(true);
                canvas.drawRoundRect(rectF, 5, 5, paint);
                Path path1 = new Path();
                path1.moveTo(p1X - DisplayUtils.dpToPx(4), p1Y);
                // The triangle runs from 4 dp off the point to the bubble edge. Its base spans one
                // third of the bubble's height.
                path1.lineTo(p1X - altitude - DisplayUtils.dpToPx(1), p1Y - (radius * 2 + textH) / 6);
                path1.lineTo(p1X - altitude - DisplayUtils.dpToPx(1), p1Y + (radius * 2 + textH) / 6);
                path1.close();

                canvas.drawPath(path1, paint);
                paint.setColor(Color.WHITE);
                // The date text is drawn in white with dots for dashes. It is placed radius pixels
                // inside the box, with the baseline moved down by the font ascent.
                canvas.drawText(String.valueOf(chartView.getDateX().get(touchIndex)).replaceAll("-", "."), startW + radius, startH - fontMetrics.ascent + radius, paint);
            } else {
                RectF rectF = new RectF();
                rectF.left = (int) p1X + altitude;
                rectF.top = (int) startH;
                rectF.right = (int) (p1X + dateXSizeW + radius * 2 + altitude);
                rectF.bottom = (int) (startH + textH + radius * 2);
                paint.setAntiAlias(true);
                canvas.drawRoundRect(rectF, 5, 5, paint);
                Path path1 = new Path();
                path1.moveTo(p1X + DisplayUtils.dpToPx(4), p1Y);
                path1.lineTo(p1X + altitude + DisplayUtils.dpToPx(1), p1Y - (radius * 2 + textH) / 6);
                path1.lineTo(p1X + altitude + DisplayUtils.dpToPx(1), p1Y + (textH + radius * 2) / 6);
                path1.close();
                canvas.drawPath(path1, paint);
                paint.setColor(Color.WHITE);
                canvas.drawText(String.valueOf(chartView.getDateX().get(touchIndex)).replaceAll("-", "."), p1X + radius + altitude, startH - fontMetrics.ascent + radius, paint);
            }
            // The labels below the chart follow the touched point: simulated value, benchmark
            // value, and the chart title with the date added.
            analogyText.setText(SpanUtils.colorByValueWithSuffix(formatSigned(chartView.getData().get(1).get(touchIndex)), yUnit));
            showBenchmarkValue(chartView.getData().get(0).get(touchIndex), yUnit);
            profitText.setText(chartTitle + "(" + String.valueOf(chartView.getDateX().get(touchIndex)).replaceAll("-", ".") + ")");
        }

        private void showBenchmarkValue(Float benchmarkValue, String unit) {
            //将span对象设置给TextView
            benchmarkText.setText(
                    SpanUtils.colorByValueWithSuffix(formatSigned(benchmarkValue), yUnit));
            // The length is measured on the raw value plus unit, so "-123.45%" (8 characters)
            // shrinks the text to 13sp while "-12.34%" (7) does not.
            if ((benchmarkValue + unit).length() > 7) {
                benchmarkText.setTextSize(13);
            }
        }

        /**
         * Positive values get a "+" sign. Zero and negatives stay as they are: 3.5 gives "+3.5"
         * and -2.0 gives "-2.0".
         */
        private String formatSigned(float value) {
            if (value > 0) {
                return "+" + value;
            } else {
                return value + "";
            }
        }

        @Override
        public void onMarkMove(float x, float y) {
            // A 56 dp image is centered on (x, y) with left and top margins and made visible the
            // first time the mark moves.
            int imageW = DisplayUtils.dpToPx(56);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(imageW, imageW);
            params.setMargins((int) x - imageW / 2, (int) y - imageW / 2, 0, 0);
            chartImage.setLayoutParams(params);
            if (chartImage.getVisibility() == View.GONE) {
                chartImage.setVisibility(View.VISIBLE);
            }
        }
    }
}
