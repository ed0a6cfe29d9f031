/*
 * Shows one insurance portfolio: a banner image with title and subtitle, a list of short
 * introduction lines, and a list of product cards that each nest a list of clause summaries. The
 * portfolio id comes from the intent. Cached info for that id is bound first, then a request
 * fetches fresh data, which is bound and cached under the same id. The two adapters hold no data
 * of their own: bindData sets the briefs and portfolioCards fields plus the item counts, and the
 * bind callbacks read those fields by position. Tapping a card opens the product detail screen,
 * and a shelved result from it is passed up to the caller.
 */
package com.valnolor.wcf.finances.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.comm.bean.Share;
import com.valnolor.wcf.finances.insurance.model.GetNewInsurancePortfolioInfo;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CScrollView;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;
import com.valnolor.wcf.widget.recyclerview.CRecyclerViewNotTouch;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DisplayUtils;
import unnamed.FinanceJsonCache;
import unnamed.GuideOverlay;
import unnamed.GuideViewBuilder;
import unnamed.ImageLoader;
import unnamed.RecyclerViewHolder;
import unnamed.ShareComponent;
import unnamed.ShareHelper;
import unnamed.SpanUtils;

/**
 * 保险组合信息
 */
public class InsurancePortfolioInfoActivity extends BaseActivity {
    private CRecyclerView portfolioRecyclerView;
    private BaseRecyclerAdapter introAdapter;
    private CTitle titleBar;
    private CRecyclerView introRecyclerView;
    private BaseRecyclerAdapter portfolioAdapter;
    private List<GetNewInsurancePortfolioInfo.PortfolioCards> portfolioCards;
    private SwipeRefreshLayout refreshLayout;
    private FrameLayout bannerContainer;
    private ImageView bannerImage;
    private String[] briefs;
    private String portfolioId;
    private Share share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_portfolio);

        // The order matters. initView creates the adapters that the cached bind in initData sets
        // counts on, and initData sets portfolioId before request() uses it.
        initView();
        initData();
        initEvent();

        request();
    }

    @Override
    public void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        titleBar = (CTitle) findViewById(R.id.title);
        introRecyclerView = (CRecyclerView) findViewById(R.id.rv_introduce);
        portfolioRecyclerView = (CRecyclerView) findViewById(R.id.rl_portfolioInfo);
        bannerContainer = (FrameLayout) findViewById(R.id.framelayout);
        bannerImage = (ImageView) findViewById(R.id.iv_banner);

        setBannerSize();
        setupAdapters();
        setupScrollListener();
    }


    /**
     * Builds a guide overlay with the same settings as the home page. It uses alpha 150, a
     * highlight around the given view padded 8dp at the sides and 3dp top and bottom, a share
     * component, and empty listener callbacks.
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


    private void setBannerSize() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        // Uses the same 400:125 ratio as the home banner. For example, a 720px wide screen gives
        // 720 * 125 / 400 = 225.
        int bannerHeight = screenWidth * 125 / 400;
        bannerContainer.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth, bannerHeight));
    }

    private void setupAdapters() {
        introAdapter = new BaseRecyclerAdapter(getBaseActivity(), R.layout.rv_item_insurance_introduce) {
            @Override
            protected void onBindItem(RecyclerViewHolder holder, int position) {
                TextView tvIntroduce = (TextView) holder.getView(R.id.tv_introduce);
                // The row position indexes briefs directly, which holds because bindData sets the
                // count to briefs.length.
                tvIntroduce.setText(briefs[position]);
            }
        };
        introRecyclerView.setAdapter(introAdapter);
        introRecyclerView.setHasFixedSize(true);
        introRecyclerView.setNestedScrollingEnabled(false);//现在rv能传递滚动事件给下一级，不再滚动

        portfolioAdapter = new BaseRecyclerAdapter(getBaseActivity(), R.layout.rv_item_portfolioinfo) {
            @Override
            protected void onBindItem(RecyclerViewHolder holder, final int position) {
                // card is final so the nested clause adapter created below can read this row's
                // clauses.
                final GetNewInsurancePortfolioInfo.PortfolioCards card = portfolioCards.get(position);
                TextView tvName = (TextView) holder.getView(R.id.tv_name);
                tvName.setText(card.productName);
                TextView tvCategory = (TextView) holder.getView(R.id.tv_category);
                tvCategory.setText(card.productTypeCN);

                // A card without specification has its price and clause views cleared.
                if (portfolioCards.get(position).specification != null) {
                    // For example, specCost "99" gives "价格：99 元起". The cost is then passed as the
                    // part to highlight, with the accent colour and a 17sp size.
                    String cost = "价格：" + portfolioCards.get(position).specification.specCost + " 元起";
                    TextView tvPrice = (TextView) holder.getView(R.id.tv_price);
                    tvPrice.setText(SpanUtils.highlightColorAndSize(cost,
                            card.specification.specCost,
                            getResources().getColor(R.color.color_F5A623),
                            DisplayUtils.spToPx(17.0F)));

                    CRecyclerViewNotTouch rvDetail = (CRecyclerViewNotTouch) holder.getView(R.id.rv_detail);
                    // A new clause adapter is made on every bind, so each card's nested list shows
                    // only its own clauses. clauseDigestArr must be non-null whenever
                    // specification is set.
                    BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(getBaseActivity(), R.layout.rv_item_policy_clause) {
                        @Override
                        protected void onBindItem(RecyclerViewHolder holder, int position) {
                            final TextView tvName = (TextView) holder.getView(R.id.tv_name);
                            tvName.setText(card.clauseDigestArr.get(position).clauseName);
                            final TextView tvCompensation = (TextView) holder.getView(R.id.tv_compensation);
                            tvCompensation.setText(card.clauseDigestArr.get(position).compensation + "元起");
                        }
                    };
                    // The nested list is set non-clickable, not pressed and disabled, so it only
                    // displays the clauses.
                    rvDetail.setClickable(false);
                    rvDetail.setPressed(false);
                    rvDetail.setEnabled(false);
                    rvDetail.setAdapter(adapter);
                    // The count comes from this card's clauses. For example, with 3 entries,
                    // positions 0 to 2 are bound.
                    adapter.setItemCount(portfolioCards.get(position).clauseDigestArr.size());
                } else {
                    ((TextView) holder.getView(R.id.tv_price)).setText("");
                    ((CRecyclerViewNotTouch) holder.getView(R.id.rv_detail)).setAdapter(null);
                }

                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getBaseActivity(), InsuranceProductDetailsActivity.class);
                        // portfolioCards is read at click time using the position captured at
                        // bind, and the product code is sent along with "1" as portfolioInfo.
                        intent.putExtra("productCode", portfolioCards.get(position).productCode);
                        intent.putExtra("portfolioInfo", "1");
                        startActivityForResult(intent, GlobalConstant.INSURANCE_PRODUCT_DETAIL);
                    }
                });
            }
        };
        portfolioRecyclerView.setAdapter(portfolioAdapter);
        portfolioRecyclerView.setHasFixedSize(true);
        portfolioRecyclerView.setNestedScrollingEnabled(false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A shelved product passes INSURANCE_SHELVED up and closes this screen, and the home page
        // reloads its list on that result.
        if (requestCode == GlobalConstant.INSURANCE_PRODUCT_DETAIL && resultCode == GlobalConstant.INSURANCE_SHELVED) {
            setResult(GlobalConstant.INSURANCE_SHELVED);
            finish();
        }

        // Any RESULT_OK also closes this screen, whatever the request code.
        if (resultCode == RESULT_OK) {
            finish();
        }
    }

    private void setupScrollListener() {
        final CScrollView scrollView = (CScrollView) findViewById(R.id.scrollView);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Swipe refresh is enabled only while the scroll view is at the very top, so
                // scrolling back up through the content does not start a refresh.
                refreshLayout.setEnabled(scrollView.getScrollY() == 0);
            }
        });
    }

    @Override
    public void initData() {
        portfolioId = getIntent().getStringExtra("portfolioId");
        // The cache is keyed by portfolio id, so each portfolio shows its own cached data before
        // the request returns.
        GetNewInsurancePortfolioInfo info = FinanceJsonCache.getInstance(this)
                .getNewInsurancePortfolioInfo(portfolioId);
        if (null != info) {
            bindData(info);
        }
    }

    @Override
    public void initEvent() {
        setupRefresh();
        titleBar.setRightBtnMarginRigth(15);
        titleBar.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // share is null until a bind happens, so the button does nothing before cached or
                // fresh data is shown.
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

    private void setupRefresh() {
        // Pulling down re-sends the request for the same portfolioId.
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request();
            }
        });
    }

    @Override
    public void request() {
        showLoading("");
        GetNewInsurancePortfolioInfo.getNewInsurancePortfolioInfo(this, portfolioId);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res, String msg, boolean operationSucc) {
        // Loading is hidden for every operation type, but the refresh indicator is cleared only
        // for this request.
        hideLoading();
        if (RequestInfo.GetNewInsurancePortfolioInfo.getOperationType().equals(operationType)) {
            refreshLayout.setRefreshing(false);
            final GetNewInsurancePortfolioInfo info = (GetNewInsurancePortfolioInfo) res.body;
            // A null body leaves the screen and the cache as they were, and no error is shown.
            if (null != info) {
                bindData(info);

                FinanceJsonCache cache = FinanceJsonCache.getInstance(this);
                cache.setNewInsurancePortfolioInfo(info, portfolioId);
                cache.save();
            }
        }
    }

    private void bindData(GetNewInsurancePortfolioInfo info) {
        share = info.share;
        // brief and portfolioCards must both be non-null, since their sizes are read right away to
        // set the counts.
        briefs = info.brief;
        bindHeader(info.imgUrl, info.title, info.subHead);

        // Each count is set after its field is assigned, so the bind callbacks index the current
        // data.
        introAdapter.setItemCount(briefs.length);

        portfolioCards = info.portfolioCards;
        portfolioAdapter.setItemCount(portfolioCards.size());
    }

    private void bindHeader(String url, String title, String subHead) {
        // The placeholder shows until the image from url has loaded.
        ImageLoader.with(this)
                .placeholder(R.drawable.banner_default)
                .load(url)
                .into(bannerImage);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_title_second)).setText(subHead);
    }
}
