/*
 * Insurance home page: a pull-to-refresh list of portfolio cards under a header made of a banner
 * and an HTML description. On create it first binds any front-page info cached by
 * FinanceJsonCache, then requests fresh data. Each non-null response is bound through
 * bindFrontPage and written back to the cache, so the next open can show it before the network
 * answers. Tapping a card opens the portfolio screen for its id, and a shelved result from that
 * screen triggers a new request. The share button uses the share data of the last bound page.
 */
package com.valnolor.wcf.finances.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.comm.bean.Share;
import com.valnolor.wcf.finances.insurance.model.GetNewInsuranceFrontPageInfo;
import com.valnolor.wcf.index.widget.AdBannerWindow;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CListView;
import com.valnolor.wcf.widget.CTitle;

import unnamed.DisplayUtils;
import unnamed.FinanceJsonCache;
import unnamed.GuideOverlay;
import unnamed.GuideViewBuilder;
import unnamed.InsuranceCardAdapter;
import unnamed.ShareComponent;
import unnamed.ShareHelper;

/**
 * 理财 保险 主页
 */
public class InsuranceIndexActivity extends BaseActivity {
    private AdBannerWindow bannerWindow;
    private CListView listView;
    private WebView descWebView;
    private SwipeRefreshLayout refreshLayout;
    private InsuranceCardAdapter cardAdapter;
    private Share share;
    private CTitle titleBar;
    private GetNewInsuranceFrontPageInfo frontPageInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_insurance_index);
        // initView must run first, because it builds the header banner and web view that the
        // cached bind in initData writes into.
        initView();
        initData();
        initEvent();

        request();
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listView = (CListView) findViewById(R.id.list);
        titleBar = (CTitle) findViewById(R.id.title);

        setupListHeader();
    }


    /**
     * Builds a guide overlay that dims the screen at alpha 150 and highlights the given view,
     * padded by 8dp at the sides and 3dp top and bottom. It adds a share component, is not
     * outside-touchable, and its listener callbacks do nothing.
     */
    public void showGuideView(View viewReference) {
        GuideViewBuilder builder = new GuideViewBuilder();
        builder.setTargetView(viewReference)
                .setAlpha(150)
                .setHighlightStyle(2)
                .setHighlightCorner(100)
                .setPaddingLeft(DisplayUtils.dpToPx(8.0F))
                .setPaddingRight(DisplayUtils.dpToPx(8.0F))
                .setPaddingTop(DisplayUtils.dpToPx(3.0F))
                .setPaddingBottom(DisplayUtils.dpToPx(3.0F))
                .setOverlayTarget(false)
                .setOutsideTouchable(false);
        builder.setGuideListener(new GuideViewBuilder.GuideListener() {
            @Override
            public void onShown() {

            }

            @Override
            public void onDismiss() {

            }
        });

        ShareComponent component = new ShareComponent();
        builder.addComponent(component);
        final GuideOverlay guideOverlay = builder.build();
        guideOverlay.setAdjustForStatusBar(true);

        guideOverlay.show(this);
    }


    /**
     * listView Header,需要特殊处理高度
     */
    private void setupListHeader() {
        listView.setRefreshEnable(true);
        // Pulling to refresh sends the same request as onCreate, and onNetCompleted stops the
        // spinner.
        listView.bindRefreshLayout(refreshLayout, new CListView.RefreshListener() {
            @Override
            public void onRefresh() {
                request();
            }
        });

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;


        bannerWindow = new AdBannerWindow(this);
        // Keeps a 400:125 width-to-height ratio. For example, a 1080px wide screen gives 1080 *
        // 125 / 400 = 337 after integer division.
        int height = screenWidth * 125 / 400;
        bannerWindow.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, height));
        LinearLayout linearLayout = new LinearLayout(this);
        // The wrapper uses AbsListView params because it becomes a list header, and the banner and
        // description stack vertically inside it.
        linearLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(bannerWindow);

        descWebView = new WebView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        descWebView.setLayoutParams(layoutParams);
        int pading = DisplayUtils.dpToPx(15.0F);
        descWebView.setPadding(pading, pading, pading, pading);
        linearLayout.addView(descWebView);

        // With this single header at list position 0, adapter card i sits at list position i + 1,
        // which the item click handler relies on.
        listView.addHeaderView(linearLayout);
    }

    @Override
    public void initData() {
        // Cached data is bound before request() is sent, so the page fills at once when a cache
        // entry exists.
        GetNewInsuranceFrontPageInfo info = FinanceJsonCache.getInstance(this)
                .getNewInsuranceFrontPageInfo();
        if (null != info) {
            bindFrontPage(info);
        }
    }

    @Override
    public void initEvent() {
        CTitle titleBar = (CTitle) findViewById(R.id.title);
        titleBar.setRightBtnMarginRigth(15);
        titleBar.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any page is bound, share is null and the button does nothing. Afterwards
                // it shares the title, text, image and link of the last bound page.
                if (null != share) {
                    ShareHelper.getInstance(getBaseActivity())
                            .setTitle(share.title)
                            .setText(share.content)
                            .setImageUrl(share.imgUrl)
                            .setUrl(share.shareUrl)
                            .share();
                }

            }
        });

    }

    @Override
    public void request() {
        showLoading("");
        GetNewInsuranceFrontPageInfo.getNewInsuranceFrontPageInfo(this);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res, String msg, boolean operationSucc) {
        // Responses for other operation types are ignored here, including their loading state.
        if (RequestInfo.GetNewInsuranceFrontPageInfo.getOperationType().equals(operationType)) {
            hideLoading();
            final GetNewInsuranceFrontPageInfo info = (GetNewInsuranceFrontPageInfo) res.body;
            // A null body is reported as an error with code 2, and the shown page and cache stay
            // as they were.
            if (null == info) {
                netErr(operationType, 2, "", msg, true);
            } else {
                bindFrontPage(info);
                // Only non-null pages are cached; each one overwrites the previous entry and is
                // saved at once.
                FinanceJsonCache cache = FinanceJsonCache.getInstance(this);
                cache.setNewInsuranceFrontPageInfo(info);
                cache.save();
            }
        }
    }

    private void bindFrontPage(final GetNewInsuranceFrontPageInfo info) {
        share = info.share;
        frontPageInfo = info;
        if (null != info.bannerList && info.bannerList.size() > 0) {
            // Each banner's imgUrl is copied into imgURL before the list is handed to the banner
            // window. A null or empty list hides the banner instead.
            for (int i = 0; i < info.bannerList.size(); i++) {
                info.bannerList.get(i).imgURL = info.bannerList.get(i).imgUrl;
            }

            bannerWindow.setBanners(info.bannerList);
            bannerWindow.setVisibility(View.VISIBLE);
        } else {
            bannerWindow.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(info.desc)) {
            descWebView.setVisibility(View.GONE);
        } else {
            // The description is HTML and is rendered with no base URL.
            descWebView.loadDataWithBaseURL(null, info.desc, "text/html", "utf-8", null);
            descWebView.setVisibility(View.VISIBLE);
        }


        // The adapter and click listener are created on the first bind only. Later binds, from
        // cache or network, swap the cards into the same adapter and refresh it.
        if (null == cardAdapter) {
            cardAdapter = new InsuranceCardAdapter(this, info.cardList);
            listView.setAdapter(cardAdapter);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (position == 0) {    //header

                    } else {
                        Intent intent = new Intent(getBaseActivity(), InsurancePortfolioInfoActivity.class);
                        // frontPageInfo is read at click time, so the latest bound cards are used.
                        // For example, a tap at list position 3 opens cardList.get(2).
                        intent.putExtra("portfolioId", frontPageInfo.cardList.get(position - 1).portfolioId);
                        startActivityForResult(intent, GlobalConstant.INSURANCE_PORTFOLIOINFO);
                    }
                }
            });
        } else {
            cardAdapter.setCards(info.cardList);
            cardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a shelved result from the portfolio screen reloads the page; other results are
        // ignored.
        if (requestCode == GlobalConstant.INSURANCE_PORTFOLIOINFO && resultCode == GlobalConstant.INSURANCE_SHELVED) {
            request();
        }
    }

    @Override
    protected void onNetCompleted(String operationType, String msg) {
        // Stops the pull-to-refresh spinner once a request completes.
        if (null != listView)
            listView.stopRefresh();
    }
}
