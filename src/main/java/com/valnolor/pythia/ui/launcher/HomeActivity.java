/*
 * Runs the home screen. Starting the screen requests the product list and the member account.
 * Products appear in a vertical pager with a page counter, and the account reply is stored in
 * AccountInfoHolder for other screens. The pager adapter and the page-change, touch, refresh and
 * title listeners are separate classes built with this activity. The static accessors and the
 * public fragments map expose its fields to them, so those fields are shared state. Each list
 * reply, including one after a pull-to-refresh, stops the refresh spinner.
 */
package com.valnolor.pythia.ui.launcher;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.TextView;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.account.MemberSrvAccountInfo;
import com.valnolor.pythia.bean.launcher.GoodsPortfolioProductList;
import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.pythia.widgets.CTitle;
import com.valnolor.pythia.widgets.VerticalViewPager;
import com.valnolor.wcf.R;

import java.util.List;

import unnamed.AccountInfoHolder;
import unnamed.FragmentPagerAdapterBase;
import unnamed.HomeFragment;
import unnamed.HomePageChangeListener;
import unnamed.HomePagerAdapter;
import unnamed.HomeRefreshListener;
import unnamed.HomeTouchListener;
import unnamed.NewbieClickListener;

public class HomeActivity extends BaseActivityPythia {

    /**
     * Zero-based page index. It is read when a list reply arrives, to label the counter and to
     * restore the pager position after a reload.
     */
    private int currentPage;

    private TextView pageText;
    private List productLists;
    private TextView totalPageText;
    private float scrollOffset;
    private VerticalViewPager viewPager;
    private FragmentPagerAdapterBase pagerAdapter;
    private SwipeRefreshLayout refreshLayout;

    public SparseArray<HomeFragment> fragments = new SparseArray<HomeFragment>();

    public static List getProductLists(HomeActivity activity) {
        return activity.productLists;
    }

    public static TextView getPageText(HomeActivity activity) {
        return activity.pageText;
    }

    public static SwipeRefreshLayout getRefreshLayout(HomeActivity activity) {
        return activity.refreshLayout;
    }

    public static FragmentPagerAdapterBase getPagerAdapter(HomeActivity activity) {
        return activity.pagerAdapter;
    }

    public static VerticalViewPager getViewPagerOf(HomeActivity activity) {
        return activity.viewPager;
    }

    /**
     * Returns the value it stores, so a caller can assign it and use it in one expression.
     */
    public static float setScrollOffset(HomeActivity activity, float scrollOffset) {
        activity.scrollOffset = scrollOffset;
        return scrollOffset;
    }

    public static float getScrollOffset(HomeActivity activity) {
        return activity.scrollOffset;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home_view_pager;
    }

    @Override
    public void initEvents() {
        GoodsPortfolioProductList.request(this, "init");
        MemberSrvAccountInfo.request(this, "init");
    }

    /**
     * Skipping super also stops FragmentActivity from saving its fragments and view state, so a
     * recreated screen rebuilds its pages from scratch.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Does not save instance state
    }

    @Override
    protected void initViews() {
        pageText = (TextView) findViewById(R.id.tv_page);
        totalPageText = (TextView) findViewById(R.id.tv_total_page);
        viewPager = (VerticalViewPager) findViewById(R.id.vvp);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        initTitle();
        initRefresh();
    }

    private void initTitle() {
        CTitle ct_title = (CTitle) findViewById(R.id.ct_title);
        ct_title.setRightText("新手必读");
        ct_title.setRightTextAppearance(R.style.font_0094EC_15);
        ct_title.setRightTextClick(new NewbieClickListener(this));
    }

    private void initRefresh() {
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(new HomeRefreshListener(this));
    }

    @Override
    protected void onResponse(String type, Res response, String data) {
        hideLoading();
        if (TextUtils.equals(type, RequestInfoPythia.GoodsPortfolioProductList.getOperationType())) {
            refreshLayout.setRefreshing(false);
            productLists = (List) response.body;
            // A reply is used only if the list is non-empty and its first item is a
            // GoodsPortfolioProductList; otherwise the counter and pager keep their previous
            // state.
            if (productLists.size() > 0 && productLists.get(0) instanceof GoodsPortfolioProductList) {
                pageText.setText(String.valueOf(currentPage + 1));
                // With currentPage 0 and five products, the counter shows "1" and the total shows
                // "/" then "5" on the next line.
                totalPageText.setText("/\n" + String.valueOf(productLists.size()));
                // The adapter is built once, on the first usable reply; later replies such as
                // refreshes only notify it of changes.
                if (pagerAdapter == null) {
                    initPager();
                } else {
                    pagerAdapter.notifyDataSetChanged();
                }
                // Page 0 is where the pager starts by default, so the position is set only when
                // returning to a later page.
                if (currentPage != 0) {
                    viewPager.setCurrentItem(currentPage);
                }
            }
        } else if (TextUtils.equals(type, RequestInfoPythia.MemberSrvAccountInfo.getOperationType())) {
            // The account is cached in AccountInfoHolder; SettingsActivity reads it from there.
            AccountInfoHolder.setAccountInfo((MemberSrvAccountInfo) response.body);
        }
    }

    private void initPager() {
        pagerAdapter = new HomePagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(new HomePageChangeListener(this));
        viewPager.setOnTouchListener(new HomeTouchListener(this));
    }

    public VerticalViewPager getViewPager() {
        return viewPager;
    }

}
