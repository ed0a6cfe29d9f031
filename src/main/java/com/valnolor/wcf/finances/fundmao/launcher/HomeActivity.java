/*
 * Home screen that shows portfolio product cards in a vertical pager, one fragment per card, with
 * a page counter, pull-to-refresh and share. initData first shows the list stored in
 * FinanceJsonCache, or a loading view if nothing is cached, and request() then fetches a fresh
 * list. netFinishOk replaces productList, refreshes the cards and writes the list back to the
 * cache; onNetCompleted stops the refresh spinner. updateCards creates the pager adapter on the
 * first non-empty list and afterwards only notifies it. The adapter, the last-page touch handler
 * and share() all read the shared productList.
 */
package com.valnolor.wcf.finances.fundmao.launcher;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.launcher.model.GoodsPortfolioProductList;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.VerticalViewPager;

import unnamed.CardPagerAdapter;
import unnamed.DisplayUtils;
import unnamed.FinanceJsonCache;
import unnamed.PortfolioPageFragment;
import unnamed.ShareHelper;

/**
 * 猫基金首页
 */
public class HomeActivity extends BaseActivity {
    /**
     * Holds one fragment per position. getItem reuses these, and destroyItem does nothing, so a
     * fragment is created only once for each position.
     */
    public SparseArray<PortfolioPageFragment> fragments=new SparseArray<>();

    private TextView pageText;
    private TextView totalPageText;
    private VerticalViewPager viewPager;
    private CardPagerAdapter pagerAdapter;

    /**
     * Zero-based page index. The counter shows it plus one, so 0 displays "1".
     */
    private int currentPage;
    /**
     * Y position of the last ACTION_DOWN on the last page, used to measure how far the finger has
     * dragged upward.
     */
    private float touchStartY;
    private GoodsPortfolioProductList productList;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_view_pager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        );

        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
        initData();
        request();
        initEvent();
    }

    /**
     * super is not called here, so the framework's default saving of view and fragment state is
     * skipped.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void initView() {
        pageText = (TextView) findViewById(R.id.tv_page);
        totalPageText = (TextView) findViewById(R.id.tv_total_page);
        viewPager = (VerticalViewPager) findViewById(R.id.vvp);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        initTitle();
        initRefresh();
    }

    private void initTitle(){
        CTitle cTitle = (CTitle) findViewById(R.id.ct_title);
        cTitle.setRightBtnMarginRigth(15);
        cTitle.setRightBtnClick(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                share();
            }
        });
    }

    private void initRefresh() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        // A pull re-sends the list request. The spinner is turned off in onNetCompleted, not here.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                request();
            }
        });
    }

    @Override
    protected void initData() {
        pageText.setText(String.valueOf(currentPage + 1));

        // A cached list is shown at once, and the loading view is used only when the cache is
        // empty. request() in onCreate still runs afterwards.
        productList = FinanceJsonCache.getInstance(this).getFundMaoHome();
        if (productList == null) {
            showLoading();
        } else {
            updateCards();
        }
    }

    @Override
    public void request() {
        GoodsPortfolioProductList.request(this, "", true);
    }

    @Override
    public void netFinishOk(String type, BaseRes result, String successMsg, boolean isSilent) {
        // Loading is hidden on every successful response, whatever its type.
        hideLoading();

        if (TextUtils.equals(type, RequestInfoPythia.GoodsPortfolioProductList.getOperationType())) {
            productList = (GoodsPortfolioProductList) result.body;

            updateCards();

            // cache it
            FinanceJsonCache cache = FinanceJsonCache.getInstance(HomeActivity.this);
            cache.setFundMaoHome(productList);
            cache.commit();
        }
    }

    @Override
    public void onNetCompleted(String type, String errorMsg) {
        if (TextUtils.equals(type, RequestInfoPythia.GoodsPortfolioProductList.getOperationType())) {
            refreshLayout.setRefreshing(false);
        }
    }

    private void updateCards() {
        // A null or empty card list leaves the counter and the pager untouched.
        if (productList != null && productList.cardList != null && productList.cardList.size() > 0) {
            // With 4 cards the total reads "/" followed by a line break and "4".
            totalPageText.setText("/\n" + String.valueOf(productList.cardList.size()));

            // The adapter is built once. Later lists only trigger notifyDataSetChanged, and
            // getItem reads productList, which has already been replaced.
            if (pagerAdapter == null) {
                setupPager();
            } else {
                pagerAdapter.notifyDataSetChanged();
            }
            // The pager is moved only when the saved page is not the first one.
            if(currentPage!=0){
                viewPager.setCurrentItem(currentPage);
            }
        }
    }

    private void setupPager() {
        pagerAdapter = new CardPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                PortfolioPageFragment fragment = fragments.get(position);
                if (fragment == null) {
                    fragment = new PortfolioPageFragment();
                    fragments.put(position, fragment);
                }
                // setData runs on every getItem, including for reused fragments, so each fragment
                // gets the current card list, the pager and its position.
                fragment.setData(productList.cardList,getViewPager(),position);
                return fragment;
            }

            @Override
            public int getCount() {
                // Returns 0 while there is no list, so the pager shows nothing instead of failing.
                return productList == null || productList.cardList == null ? 0 : productList.cardList.size();
            }

            // Overridden without calling super, so the base class's page removal never runs for
            // these fragments.
            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
            }
        };

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                pageText.setText(String.valueOf(position + 1));
                // Pull-to-refresh is enabled only on the first card. On later cards a downward
                // swipe moves the pager back instead of refreshing.
                if (position == 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false hands the event to the pager's normal handling. The custom
                // handling below applies only to the last card.
                if (productList == null || productList.cardList == null)
                    return false;
                // 处理最后一页的滑动事件
                if (viewPager.getCurrentItem() == productList.cardList.size() - 1) {
                    // getItem returns the cached fragment for the last position, so this is the
                    // view currently on screen.
                    View lastView = pagerAdapter.getItem(productList.cardList.size() - 1).getView();
                    if (lastView != null) {

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            touchStartY = event.getY();
                        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                            float y = event.getY();

                            // This is the furthest the last card can be pulled up. If 13sp is 26
                            // px and 20dp is 40 px, offsetMax is 26 + 80 = 106 px.
                            int offsetMax = DisplayUtils.spToPx(13.0F) + DisplayUtils.dpToPx(20.0F) * 2;
                            // Example with a touch that started at y 500: moving to 350 gives 150,
                            // which is clamped to 106; moving to 450 scrolls 50; moving to 520
                            // (downward) scrolls 0.
                            if (touchStartY - y >= offsetMax) {
                                lastView.scrollTo(0, offsetMax);
                            } else {
                                if (touchStartY - y >= 0) {
                                    lastView.scrollTo(0, (int) (touchStartY - y));
                                } else {
                                    lastView.scrollTo(0, 0);
                                }
                            }
                        } else if (event.getAction() == MotionEvent.ACTION_UP
                                || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            // On release or cancel the card snaps back to its unscrolled position.
                            lastView.scrollTo(0, 0);
                        }

                        // The event is passed to the pager by hand so paging still works, and
                        // returning true stops it from being delivered a second time.
                        viewPager.onTouchEvent(event);
                        return true;
                    }
                }

                return false;
            }
        });
    }

    public void share() {
        // Nothing happens until a list with share data has loaded.
        if(productList != null && productList.share != null) {
            ShareHelper.getInstance(this)
                    .setTitle(productList.share.title)
                    .setText(productList.share.content)
                    .setImageUrl(productList.share.imgUrl)
                    .setUrl(productList.share.shareUrl).share();
        }
    }

    /**
     * Handed to each page fragment through setData in getItem.
     */
    public VerticalViewPager getViewPager() {
        return viewPager;
    }
}
