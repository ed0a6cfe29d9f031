/*
 * Shows a paged list of insurance products with an advertising banner as the list header. request
 * loads the current page with the "isRefresh" tag and the banners for the category. netFinishOk
 * takes the page number from the response and clears the list on a refresh. It appends only
 * products whose productId is not already listed. It creates the adapter on the first response and
 * afterwards only notifies it. callBack stops the loading, refresh and load-more indicators before
 * delegating to the base class. The static accessors read an instance's page number, list view and
 * items.
 */
package com.valnolor.wcf.finances.insurance;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.model.GetInsuranceList;
import com.valnolor.wcf.index.model.GetBannerList;
import com.valnolor.wcf.index.widget.AdBannerWindow;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CListView;
import com.valnolor.wcf.widget.CTitle;

import java.util.ArrayList;

import unnamed.InsuranceListAdapter;
import unnamed.RefreshListener;
import unnamed.LoadMoreListener;
import unnamed.ItemClickListener;

public class InsuranceListActivity extends BaseActivity {

    private ArrayList<GetInsuranceList.Insurance> insuranceItems;
    private InsuranceListAdapter adapter;
    private CListView listView;
    /**
     * Starts at 0 and is replaced by the page number each list response reports.
     */
    private int currentPage = 0;
    private String categoryId;
    private AdBannerWindow bannerWindow;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Static accessor returning the given instance's private page number.
     */
    public static int getCurrentPage(InsuranceListActivity insuranceListActivity) {
        return insuranceListActivity.currentPage;
    }

    public static CListView getListView(InsuranceListActivity insuranceListActivity) {
        return insuranceListActivity.listView;
    }

    public static ArrayList getInsuranceItems(InsuranceListActivity insuranceListActivity) {
        return insuranceListActivity.insuranceItems;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_list_activity);

        initData();
        initView();
        initEvent();
        request();
    }

    @Override
    public void initData() {
        super.initData();
        categoryId = getIntent().getStringExtra("categoryId");
    }

    @Override
    public void initView() {
        super.initView();

        initListView();
        initBannerHeader();
        initTitle();

    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    public void request() {
        super.request();
        showLoading("");
        // The "isRefresh" tag makes netFinishOk clear the existing items before appending this
        // page.
        GetInsuranceList.getInsuranceList(this, currentPage, "isRefresh");
        // The loading shown above is hidden by the banner branch of netFinishOk and by callBack.
        GetBannerList.getBannerList(this, categoryId);
    }


    /* 初始化listView */
    private void initListView() {
        listView = (CListView) findViewById(R.id.insuranceList);
        listView.setMoreEnable(true);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listView.bindRefreshLayout(refreshLayout, new RefreshListener(this));

        listView.setMoreListener(new LoadMoreListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    /* 初始化列表头部 */
    private void initBannerHeader() {
        // The banner spans the full screen width and is 165dp high, converted to pixels, e.g.
        // 495px at a 3.0 density.
        int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        bannerWindow = new AdBannerWindow(this);

        int AD_Height = App.instance().dip2px(165.0F);
        bannerWindow.setLayoutParams(new AbsListView.LayoutParams(screenWidth, AD_Height));
        listView.addHeaderView(bannerWindow);
    }

    private void initTitle() {
        ((CTitle) findViewById(R.id.title)).setCenterValue(getIntent().getStringExtra("title"));
    }

    @Override
    public void netFinishOk(String actionType, BaseRes baseRes, String tag) {
        if (RequestInfo.GET_INSURANCE_LIST.getOperationType().equals(actionType)) {
            currentPage = ((GetInsuranceList) (baseRes.body)).currenPage;
            // Created lazily so the first response of any kind has a list to clear or append to.
            if (this.insuranceItems == null) {
                this.insuranceItems = new ArrayList<>();
            }

            if ("isRefresh".equals(tag)) {
                insuranceItems.clear();
            }
            appendNewInsurances(((GetInsuranceList) (baseRes.body)).insuranceList);

            // The adapter holds this same list object, so later responses only need a change
            // notification.
            if (adapter == null) {
                adapter = new InsuranceListAdapter(this.insuranceItems, this);
                this.listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else if (RequestInfo.GET_BANNER_LIST.getOperationType().equals(actionType)) {
            hideLoading();
            // A non-success head code is reported through networkResultErr and the banner keeps
            // its previous content.
            if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                bannerWindow.setBannerList(((GetBannerList) (baseRes.body)).bannerList);
            } else {
                networkResultErr(baseRes.head.msg);
            }
        }
    }

    /**
     * Stops both list indicators whatever the outcome, so a pull-to-refresh or load-more spinner
     * does not stay visible.
     */
    @Override
    public void callBack(String actionType, Object res, int resultCode, String tag) {
        hideLoading();
        listView.stopRefresh();
        listView.stopLoadMore();
        super.callBack(actionType, res, resultCode, tag);
    }

    /**
     * Keeps the incoming order and skips duplicates. With A and B listed and a page of B and C,
     * only C is added. A repeat inside one page is also skipped, because each check sees items
     * added earlier in the loop.
     */
    private void appendNewInsurances(ArrayList<GetInsuranceList.Insurance> insuranceItems) {
        if (insuranceItems != null) {
            for (int i = 0; i < insuranceItems.size(); i++) {
                if (isUniqueProduct(insuranceItems.get(i).productId)) {
                    this.insuranceItems.add((insuranceItems.get(i)));
                }
            }
        }
    }

    /**
     * Linear scan over the current items. A null productId is always treated as unique, so items
     * without an id are never filtered out.
     */
    private boolean isUniqueProduct(String productId) {
        boolean flag = true;
        if (productId != null) {
            for (int i = 0; i < this.insuranceItems.size(); i++) {
                if (productId.equals(this.insuranceItems.get(i).productId)) {
                    flag = false;
                    break;
                }
            }
        }
        return flag;
    }
}
