/*
 * Shows a paged list of securities products under an optional banner and intro text, for the
 * category and fix id passed in the launching Intent. onCreate wires views, reads extras, sets
 * listeners and calls request, which first paints any cached list and then asks for page 1. Every
 * response comes back through netFinishOk, where the "isRefresh" or "isMore" tag decides whether
 * securityList is replaced or appended to, before updateList redraws the header, list and seller
 * description. currentPage, securityList and the adapter are state shared by these callbacks and
 * by the refresh and load-more listeners.
 */
package com.valnolor.wcf.finances.security;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.security.model.GetSecurityList;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.index.model.GetBannerList;
import com.valnolor.wcf.index.widget.AdBannerWindow;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CListView;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.YingmiSellerDescView;

import java.util.ArrayList;

import unnamed.DisplayUtils;
import unnamed.FinanceJsonCache;
import unnamed.LogUtils;
import unnamed.SecurityProductListAdapter;

/**
 * 理财列表
 */

public class SecurityProductActivity extends BaseActivity {
    private CTitle titleBar;
    private SwipeRefreshLayout refreshLayout;
    private CListView listView;
    private AdBannerWindow banner;
    private TextView introText;

    private SecurityProductListAdapter adapter;
    private String categoryId;
    private String fixId;

    /**
     * The most recent body, from cache or network, that updateList renders.
     */
    private GetSecurityList securityData;
    // 屏幕宽度
    private int screenWidth;
    // banner高度
    private int bannerHeight;
    // 当前页
    private int currentPage = 1;
    // 列表数据
    private ArrayList<GetSecurityList.SecurityList> securityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.security_product_activity);
        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_SECURITY_LIST);
        // Order matters: views must exist before request, since updateList touches banner,
        // introText and listView, and initData must set categoryId and fixId before they are sent.
        initView();
        initData();
        initEvent();
        request();
    }

    @Override
    public void initData() {
        super.initData();
        categoryId = getIntent().getStringExtra("categoryId");
        fixId = getIntent().getStringExtra("fixid");
    }

    @Override
    public void initView() {
        super.initView();
        listView = (CListView) findViewById(R.id.clv_security_list);
        listView.setMoreEnable(true);
        listView.setLimitDetector(true);
        listView.setRefreshEnable(true);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);

        initHeader();
        onResume();
        initTitle();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        initListeners();
    }

    @Override
    public void request() {
        super.request();
        showLoading("");
        // The list saved from the last successful refresh is drawn at once, so the screen is not
        // empty while the request runs.
        securityData = FinanceJsonCache.getInstance(this).getSecurityList();
        if (securityData != null) {
            updateList();
            // Reset after updateList has overwritten currentPage with the cached page number, so
            // the network call asks for the first page.
            currentPage = 1;
        }

        LogUtils.logInfo("tag123", "SecurityProductActivity_categoryId " + categoryId);

        // The "isRefresh" tag returns in netFinishOk, where it clears the cached rows before the
        // fresh first page is shown, so rows are not duplicated.
        GetSecurityList.getSecurityList(this, currentPage, categoryId, fixId, "isRefresh");
    }

    /**
     * 初始化title
     */
    private void initTitle() {
        titleBar = (CTitle) findViewById(R.id.ct_title);
        titleBar.setCenterText(getIntent().getStringExtra("title"));
        titleBar.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 初始化头部
     */
    private void initHeader() {
        // 获取屏幕分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        LinearLayout.LayoutParams params;
        // 初始化banner
        banner = new AdBannerWindow(this);
        // Banner keeps a 5:12 ratio, e.g. 1080 px wide gives 450 px high; updateList replaces
        // these params with wrap_content once a banner URL arrives, so this height only holds
        // before that.
        bannerHeight = (screenWidth * 5) / 12;
        params = new LinearLayout.LayoutParams(screenWidth, bannerHeight);
        banner.setLayoutParams(params);

        LinearLayout wrap = new LinearLayout(this);
        // The wrapper is a list header and is laid out by the list, so it takes
        // AbsListView.LayoutParams rather than LinearLayout ones.
        wrap.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        wrap.setOrientation(LinearLayout.VERTICAL);

        wrap.addView(banner);

        // 初始化头部文字
        introText = new TextView(this);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        introText.setLayoutParams(params);
        introText.setTextAppearance(this, R.style.font_4A4A4A_13);
        introText.setBackgroundResource(R.color.color_FFFFFF);
        int paddingPx = DisplayUtils.dpToPx(15.0F);
        introText.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);

        wrap.addView(introText);

        // Added here during initView, before updateList first calls setAdapter.
        listView.addHeaderView(wrap);
    }

    private void initListeners() {
        listView.setSwipeRefresh(refreshLayout, new CListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Pull to refresh always asks for page 1, whatever currentPage holds.
                GetSecurityList.getSecurityList(SecurityProductActivity.this, 1, categoryId, fixId, "isRefresh");
            }
        });

        listView.setMoreListener(new CListView.MoreListener() {
            @Override
            public void onMore() {
                GetSecurityList.getSecurityList(SecurityProductActivity.this, currentPage, categoryId, fixId,
                        "isMore");
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions count header rows: with the one header, tapping the first product
                // (position 1) gives index 0, and tapping the header gives -1, which makes get
                // throw and is caught below.
                openProductDetail(position - listView.getHeaderViewsCount());
            }
        });
    }

    private void openProductDetail(int position) {
        try {
            // 使用列表中展示的全部数据定位点击项
            if (securityList != null && securityList.get(position) != null) {
                Intent intent = new Intent(this, SecurityProductDetailActivity.class);
                intent.putExtra("fundCode", securityList.get(position).fundCode);
                intent.putExtra("productName", securityList.get(position).productName);
                startActivity(intent);
            }
        } catch (Exception e) {
            // Out-of-range positions end here too; the error is only logged and nothing is opened.
            LogUtils.logError("", "" + e);
        }
    }

    @Override
    public void netFinishOk(String operation, BaseRes response, String refresh, boolean isOffLineResponse) {
        if (RequestInfo.GET_SECURITY_LIST.getOperationType().equals(operation)) {
            hideLoading();
            // Stored before the result code is checked.
            securityData = (GetSecurityList) response.body;
            if (response.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                // 如果是刷新，则清除列表
                if (TextUtils.equals("isRefresh", refresh)) {
                    if (securityList != null) {
                        securityList.clear();
                        // Set to null so updateList takes over the new response's list instead of
                        // appending to the old rows.
                        securityList = null;
                    }
                }

                updateList();

                // Only refresh results are cached, so the cache holds a first page.
                if (TextUtils.equals("isRefresh", refresh)) {
                    FinanceJsonCache financeJsonCache = FinanceJsonCache.getInstance(this);
                    financeJsonCache.setSecurityList(securityData);
                    financeJsonCache.commit();
                }
            } else {
                // On failure the list is left as it was and the server message is shown.
                showNoteDialog(null, response.head.msg);
            }
        }
    }

    /**
     * 更新列表
     */
    private void updateList() {
        // The banner is shown only when checkString yields a non-empty value for the image URL.
        if (!"".equals(PayGlobalInfo.checkString(securityData.bannerImgUrl))) {
            // banner
            ArrayList<GetBannerList.Banner> array = new ArrayList<GetBannerList.Banner>();
            GetBannerList.Banner item = new GetBannerList.Banner();
            item.imgURL = securityData.bannerImgUrl;
            item.productDetailUrl = securityData.bannerUrl;
            item.screenType = "HTML5";
            array.add(item);
            // Replaces the initial 5:12 params with wrap_content height.
            banner.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            banner.setVisibility(View.VISIBLE);
            banner.setBanners(array);
        } else {
            banner.setVisibility(View.GONE);
        }

        if (!"".equals(PayGlobalInfo.checkString(securityData.introduction))) {
            // 头部文字
            introText.setVisibility(View.VISIBLE);
            introText.setText(securityData.introduction);
        } else {
            introText.setVisibility(View.GONE);
        }

        // 展示数据
        currentPage = securityData.currentPage;

        // Three cases: null list (first load or just refreshed) takes the page as is; a non-empty
        // page is appended; an empty or missing page with rows already present adds nothing and
        // shows the no-more marker, e.g. a load more that returns zero items.
        if (securityList == null) {
            securityList = securityData.securityList;
        } else if (securityData.securityList != null && securityData.securityList.size() > 0) {
            securityList.addAll(securityData.securityList);
        } else {
            listView.setNoMore("没有更多了");
        }
        // The adapter is built once; later updates hand the list over again, because after a
        // refresh securityList refers to a different object.
        if (adapter == null) {
            LogUtils.logInfo("tag123", "new SecurityProductListAdapter");
            adapter = new SecurityProductListAdapter(this, securityList);
            listView.setAdapter(adapter);
        } else {
            LogUtils.logInfo("tag123", "notifyDataSetChanged");
            adapter.setSecurityList(securityList);
            adapter.notifyDataSetChanged();
        }

        // Ends the refresh indicator and the load-more state after both refresh and more
        // responses.
        listView.stopRefresh();
        listView.resetToIdle();

        // 卖家描述
        bindSellerDesc(securityData);
    }

    /**
     * Looks the seller view up on each update and always makes it visible, even when its text or
     * URL is empty.
     */
    private void bindSellerDesc(GetSecurityList data) {
        // 卖家在售声明及投资者权益披露
        YingmiSellerDescView yingMiSellerDesc = (YingmiSellerDescView) findViewById(R.id.yingmi_desc);
        yingMiSellerDesc.setText(data.sellerDesc);
        yingMiSellerDesc.setUrl(this, data.yingmiDetailUrl);
        yingMiSellerDesc.setVisibility(View.VISIBLE);
    }
}
