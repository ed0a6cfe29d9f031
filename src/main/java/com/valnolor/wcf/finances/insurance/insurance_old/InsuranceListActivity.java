/*
 * Lists insurance products of one category in pages, with an ad banner as the list header. request
 * loads page currentPage plus the banner for the intent's categoryId. Swipe-to-refresh reloads
 * page 0, and scrolling for more loads currentPage. netFinishOk keeps currentPage from each list
 * response, clears the list on a refresh and appends only products whose id is not already shown,
 * with one adapter over the insurances list. Tapping a row opens the detail screen for that
 * product.
 */
package com.valnolor.wcf.finances.insurance.insurance_old;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.insurance_old.model.GetInsuranceList;
import com.valnolor.wcf.index.model.GetBannerList;
import com.valnolor.wcf.index.widget.AdBannerWindow;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CListView;
import com.valnolor.wcf.widget.CTitle;

import java.util.ArrayList;

import unnamed.DisplayUtils;
import unnamed.InsuranceProductListAdapter;

public class InsuranceListActivity extends BaseActivity {
    private String categoryId;
    private CListView listView;
    /**
     * Backing list for the adapter. It is created on the first list response and changed in place
     * afterwards, so the adapter keeps seeing the same instance.
     */
    private ArrayList<GetInsuranceList.Insurance> insurances;
    private InsuranceProductListAdapter adapter;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Page number reported by the last list response. The next load-more requests this page.
     */
    private int currentPage = 0;
    private AdBannerWindow bannerWindow;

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
        addBannerHeader();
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
        GetInsuranceList.getInsuranceList(this, currentPage,
                "isRefresh");
        GetBannerList.getBannerList(this, categoryId);
    }

    private void initListView() {

        listView = (CListView) findViewById(R.id.insuranceList);
        listView.setMoreEnable(true);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        listView.setRefreshLayout(refreshLayout, new CListView.RefreshListener() {

            @Override
            public void onRefresh() {
                GetInsuranceList.getInsuranceList(InsuranceListActivity.this, 0,
                        "isRefresh");
            }
        });
        listView.setMoreListener(new CListView.MoreListener() {

            @Override
            public void onMore() {
                GetInsuranceList.getInsuranceList(InsuranceListActivity.this, currentPage,
                        "isMore");
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                // The banner is a header view, so list positions are shifted by the header count.
                // Position 1 with one header is index 0, and a tap on the banner gives a negative
                // index and is ignored.
                int index = position - listView.getHeaderViewsCount();
                if (index < 0) {
                    return;
                }
                Intent intent = new Intent(InsuranceListActivity.this, InsuranceDetailActivity.class);
                intent.putExtra("productId",
                        insurances.get(index).productId);
                intent.putExtra("categoryId", getIntent().getStringExtra("categoryId"));
                startActivity(intent);
            }
        });
    }

    private void addBannerHeader() {
        int screenWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getWidth();
        bannerWindow = new AdBannerWindow(this);
        // The banner spans the screen width at a fixed height of 165 dp.
        int bannerHeight = DisplayUtils.dpToPx(165.0F);
        bannerWindow.setLayoutParams(new AbsListView.LayoutParams(screenWidth, bannerHeight));
        listView.addHeaderView(bannerWindow);
    }

    private void initTitle() {
        ((CTitle) findViewById(R.id.title)).setCenterText(getIntent().getStringExtra("title"));
    }

    @Override
    public void netFinishOk(String operType, BaseRes baseRes,
            String originalOper, boolean isCancel) {
        if (RequestInfo.GET_INSURANCE_LIST.getOperationType().equals(operType)) {
            currentPage = ((GetInsuranceList) baseRes.body).currenPage;
            if (insurances == null) {
                insurances = new ArrayList<GetInsuranceList.Insurance>();
            }
            // A response whose originalOper is "isRefresh" replaces the current rows. Any other,
            // such as "isMore", is appended to them.
            if ("isRefresh".equals(originalOper)) {
                insurances.clear();
            }
            appendInsurances(((GetInsuranceList) baseRes.body).insuranceList);
            // The adapter is built once over insurances. Later responses only notify it that the
            // contents changed.
            if (adapter == null) {
                adapter = new InsuranceProductListAdapter(insurances, this);
                listView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else if (RequestInfo.GET_BANNER_LIST.getOperationType().equals(operType)) {
            // The loading indicator is hidden by the banner response, not by the list response. A
            // non-success code reports the head message instead of setting banners.
            hideLoading();
            if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                bannerWindow.setBanners(((GetBannerList) baseRes.body).bannerList);
            } else {
                networkResultErr(baseRes.head.msg);
            }
        }
    }

    /**
     * A null list adds nothing. Duplicate ids within one page are also filtered, since each
     * accepted item is added before the next one is checked.
     */
    private void appendInsurances(ArrayList<GetInsuranceList.Insurance> list) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (isNewProductId(list.get(i).productId)) {
                    insurances.add(list.get(i));
                }
            }
        }
    }

    /**
     * Linear scan over the products already shown. A null productId is always treated as new, so
     * such items are never deduplicated.
     */
    private boolean isNewProductId(String productId) {
        boolean isNew = true;
        if (productId != null) {
            for (int i = 0; i < insurances.size(); i++) {
                if (productId.equals(insurances.get(i).productId)) {
                    return false;
                }
            }
        }
        return isNew;
    }
}
