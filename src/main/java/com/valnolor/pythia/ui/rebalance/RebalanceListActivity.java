/*
 * Shows a paginated list of rebalance records for a portfolio, fetched pageSize at a time starting
 * from the intent's page index. requestData asks for the current page. onSuccess either switches
 * to the empty-state view or appends the page, then advances page, sizes the adapter and tells the
 * recycler view whether more can load. onError applies the same full-page rule to the records
 * already held, and onFailure only stops the refresh indicator.
 */
package com.valnolor.pythia.ui.rebalance;

import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.rebalance.GoodsPortfolioProductPortfolioRecord;
import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.pythia.widgets.YingmiSellerDescView;
import com.valnolor.pythia.widgets.recyclerview.CRecyclerView;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.LoadMoreListener;
import unnamed.RecordListAdapter;
import unnamed.RefreshListener;

public class RebalanceListActivity extends BaseActivityPythia {

    private SwipeRefreshLayout refreshLayout;
    private CRecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;

    /**
     * Used both as the requested page size and to judge whether more pages may follow: a count
     * that is a whole multiple of it leaves loading open.
     */
    private final int pageSize = 20;
    private int page;

    private List<GoodsPortfolioProductPortfolioRecord.RecordList> recordList;
    private GoodsPortfolioProductPortfolioRecord result;

    private String poCode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rebalance_list;
    }

    @Override
    protected void initView() {
        refreshLayout = findViewById(R.id.srl);
        recyclerView = findViewById(R.id.rv);
        initRecyclerView();
    }

    @Override
    protected void initData() {
        page = getIntent().getIntExtra("page", 0);
        poCode = getIntent().getStringExtra("poCode");
    }

    @Override
    public void requestData() {
        showLoading();
        GoodsPortfolioProductPortfolioRecord.request(this, poCode, String.valueOf(page), String.valueOf(pageSize), "init");
    }

    private void initRecyclerView() {
        recyclerView.setRefreshAble(true);
        recyclerView.bindRefresh(refreshLayout, new RefreshListener(this));
        recyclerView.setOnMoreListener(new LoadMoreListener(this));
        adapter = new RecordListAdapter(this, this, R.layout.rv_item_rebalance_list);
        recyclerView.setAdapter(adapter);

        // Two headers sit above the records: a short note text and the seller description view,
        // which has 20dp top and bottom margins.
        TextView headerView = new TextView(this);
        int padding = App.instance().dip2px(15);
        headerView.setPadding(padding, padding, padding, padding);
        headerView.setText("注：以上为组合成立上线后的纪录");
        headerView.setTextAppearance(this, R.style.font_BABABA_13);
        recyclerView.addHeader(headerView);

        YingmiSellerDescView sellerDescView = new YingmiSellerDescView(this);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, App.instance().dip2px(20), 0, App.instance().dip2px(20));
        sellerDescView.setLayoutParams(params);
        recyclerView.addHeader(sellerDescView);
    }

    @Override
    protected void onSuccess(String operationType, Res res, String logFlag) {
        hideLoading();
        if (TextUtils.equals(operationType, RequestInfoPythia.GoodsPortfolioProductPortfolioRecord.getOperationType())) {
            result = (GoodsPortfolioProductPortfolioRecord) res.body;
            // The first page replaces the list with the response's own list object, so later pages
            // are appended to that same list.
            if (page == 0) {
                // An empty first page shows the no-record layout, hides the list and turns off
                // refresh and load-more. It returns before page is advanced, so a later request
                // asks for the first page again.
                if (result.list == null || result.list.size() == 0) {
                    findViewById(R.id.rl_no_record).setVisibility(View.VISIBLE);
                    findViewById(R.id.rv).setVisibility(View.GONE);
                    recyclerView.setRefreshAble(false);
                    recyclerView.setMoreAble(false);
                    return;
                } else {
                    this.recordList = this.result.list;
                    // Exactly 20 records leaves loading open, while 13 records marks the end.
                    if (this.recordList.size() == pageSize) {
                        recyclerView.onLoadFinished(false);
                    } else {
                        recyclerView.onLoadFinished(true);
                    }
                }
            } else {
                // An empty later page marks the end without advancing page.
                if (result.list == null || result.list.size() == 0) {
                    recyclerView.onLoadFinished(true);
                    return;
                }
                this.recordList.addAll(result.list);
                // The running total decides: 40 records leaves loading open, 47 marks the end.
                if (this.recordList.size() % pageSize == 0) {
                    recyclerView.onLoadFinished(false);
                } else {
                    recyclerView.onLoadFinished(true);
                }
            }

            page++;

            adapter.setCount(this.recordList.size());

            // The server's totalPages overrides the count check. With totalPages 2, page is 2
            // after the second page, so loading ends even though 40 is a multiple of 20.
            if (page >= result.totalPages) {
                recyclerView.onLoadFinished(true);
            }
            // pull-to-refresh is only enabled while the list is scrolled to the top
            int headHeight = 0;
            if (recyclerView != null) {
                if (recyclerView.getChildCount() == 0) {
                    headHeight = 0;
                } else {
                    View firstChild = recyclerView.getChildAt(0);
                    // The first attached child's top drops below 0 once it has scrolled partly off
                    // screen, and with no children the list counts as being at the top.
                    headHeight = firstChild.getTop();
                }
            }
            refreshLayout.setEnabled(headHeight >= 0);

            recyclerView.setMoreAble(true);
        }
    }

    @Override
    public void onError(String operationType, int code, String desc, String logFlag) {
        super.onError(operationType, code, desc, logFlag);

        // A null list means no first page has loaded successfully, so loading is marked finished.
        // Otherwise the same multiple-of-pageSize rule as onSuccess applies.
        if (recordList != null) {
            if (recordList.size() % pageSize == 0) {
                recyclerView.onLoadFinished(false);
            } else {
                recyclerView.onLoadFinished(true);
            }
        } else {
            recyclerView.onLoadFinished(true);
        }
    }

    @Override
    public void onFailure(String operationType, String desc) {
        super.onFailure(operationType, desc);
        recyclerView.stopRefresh();
    }
}
