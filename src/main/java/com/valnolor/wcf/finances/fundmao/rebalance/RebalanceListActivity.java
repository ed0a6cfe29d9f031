/*
 * Shows a paged list of a portfolio's rebalancing records and opens a detail screen when a record
 * is tapped. onCreate reads the portfolio code and start page from the intent and fires the first
 * request. Pull-to-refresh resets page to 0, and load-more reuses the current page. Every response
 * lands in netFinishOk, which either replaces or extends recordList and advances page. The adapter
 * only knows a count and reads recordList directly. The two footers stay hidden until a non-empty
 * page arrives, and netErr and onNetCompleted settle the list's load-more and refresh states
 * afterwards.
 */
package com.valnolor.wcf.finances.fundmao.rebalance;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.rebalance.model.GoodsPortfolioProductPortfolioRecord;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.widget.YingmiSellerDescView;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DisplayUtils;
import unnamed.RecyclerViewHolder;

/**
 * 资产组合调整记录列表
 *
 */
public class RebalanceListActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;
    private CRecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    /**
     * Records asked for per request, and also the yardstick for guessing whether another page
     * exists.
     */
    private final int pageSize = 20;

    /**
     * Shared by the adapter and the click handler; it is replaced on page 0 and appended to on
     * later pages.
     */
    private List<GoodsPortfolioProductPortfolioRecord.RecordList> recordList;//资产组合调整记录列表
    private GoodsPortfolioProductPortfolioRecord result;
    /**
     * Index of the next page to request; it is incremented only after a successful non-empty
     * response.
     */
    private int page;
    private String poCode;

    private TextView noticeView;//注意
    private YingmiSellerDescView sellerDescView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rebalance_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The layout must be set before initView looks views up by id.
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
        initData();
        // Runs after initData because the request needs poCode.
        request();
        initEvent();
    }

    @Override
    protected void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        recyclerView = (CRecyclerView) findViewById(R.id.rv);
        setupList();
    }

    @Override
    protected void initData() {
        // Defaults to 0, which makes the first response replace the list rather than append to it.
        page = getIntent().getIntExtra("page", 0);
        poCode = getIntent().getStringExtra("poCode");
    }

    @Override
    public void request() {
        showLoading();
        GoodsPortfolioProductPortfolioRecord.request(this, poCode, String.valueOf(page), String.valueOf(pageSize), "", true);
    }

    private void setupList() {
        recyclerView.setRefreshAble(true);
        recyclerView.bindSwipeRefresh(refreshLayout, new CRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 0 makes netFinishOk replace recordList instead of appending to
                // it.
                page = 0;
                GoodsPortfolioProductPortfolioRecord.request(RebalanceListActivity.this, poCode, String.valueOf(page), String.valueOf(pageSize), "", true);
            }
        });
        recyclerView.setOnMoreListener(new CRecyclerView.OnMoreListener() {
            @Override
            public void onLoadMore() {
                // Sends the current page, already advanced by the last success, and passes false
                // for showloading, unlike the first load and refresh.
                GoodsPortfolioProductPortfolioRecord.request(RebalanceListActivity.this, poCode, String.valueOf(page), String.valueOf(pageSize), "", false);
            }
        });
        adapter = new BaseRecyclerAdapter(this, R.layout.rv_item_rebalance_list) {
            @Override
            protected void bindItem(RecyclerViewHolder holder, final int position) {
                // Binds the record at this position into the item layout's binding; the position
                // indexes recordList, so the adapter count must match its size.
                holder.getBinding().setVariable(18, recordList.get(position));
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(RebalanceListActivity.this, RebalanceDetailActivity.class);
                        // The whole record, including its ingredient list, is handed over as a
                        // Serializable extra.
                        intent.putExtra("TradePortfolioRecordList", recordList.get(position));
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);

        //注意
        noticeView = new TextView(this);
        int padding = DisplayUtils.dpToPx(15.0F);
        noticeView.setPadding(padding, padding, padding, padding);
        noticeView.setText("注：以上为组合成立上线后的记录");
        noticeView.setTextAppearance(this, R.style.font_BABABA_13);
        // Hidden until a non-empty page arrives, so an empty or failed first load shows no footer.
        noticeView.setVisibility(View.GONE);

        recyclerView.addFooter(noticeView);

        //基金销售机构说明
        sellerDescView = new YingmiSellerDescView(this);
        sellerDescView.setText(getString(R.string.yingmi_seller_desc));
        RelativeLayout.LayoutParams viewLp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        viewLp.setMargins(0, DisplayUtils.dpToPx(20.0F), 0, DisplayUtils.dpToPx(20.0F));
        sellerDescView.setLayoutParams(viewLp);
        sellerDescView.setVisibility(View.GONE);

        recyclerView.addFooter(sellerDescView);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes response, String errorCode, boolean isNewNetInterface) {
        // Loading is hidden for any operation type, before the filter below.
        hideLoading();
        if (!TextUtils.equals(operationType, RequestInfoPythia.GoodsPortfolioProductPortfolioRecord.getOperationType())) {
            return;
        }
        result = (GoodsPortfolioProductPortfolioRecord) response.body;
        if (page == 0) {
            // An empty first page swaps to the no-record view and turns off both refresh and
            // load-more.
            if (result.list == null || result.list.size() == 0) {
                findViewById(R.id.rl_no_record).setVisibility(View.VISIBLE);
                findViewById(R.id.rv).setVisibility(View.GONE);
                recyclerView.setRefreshAble(false);
                recyclerView.setMoreAble(false);
                return;
            } else {
                findViewById(R.id.rl_no_record).setVisibility(View.GONE);
                findViewById(R.id.rv).setVisibility(View.VISIBLE);
                recyclerView.setRefreshAble(true);
                recyclerView.setMoreAble(true);
            }
            recordList = result.list;
            // A full first page suggests more data: 20 records gives onLoadComplete(false) and
            // keeps load-more on, while 13 records gives true and ends it.
            if (recordList.size() == pageSize) {
                recyclerView.onLoadComplete(false);
            } else {
                recyclerView.onLoadComplete(true);
            }
        } else {
            if (result.list == null || result.list.size() == 0) {
                recyclerView.onLoadComplete(true);
                return;
            }
            recordList.addAll(result.list);
            // The same guess is applied to the running total: 40 records after two pages keeps
            // load-more on, while 47 ends it.
            if (recordList.size() % pageSize == 0) {
                recyclerView.onLoadComplete(false);
            } else {
                recyclerView.onLoadComplete(true);
            }
        }
        // Advanced here so that the next load-more asks for the following page.
        page++;
        adapter.setCount(recordList.size());
        noticeView.setVisibility(View.VISIBLE);
        sellerDescView.setVisibility(View.VISIBLE);

        // The server's page count overrides the guess above: with totalPages 2, page becomes 2
        // after the second page and loading ends even if that page held exactly 20 records.
        if (page >= result.totalPages) {
            recyclerView.onLoadComplete(true);
        }
    }

    @Override
    public void netErr(String operationType, int rspCode, String rspMsg, String errorCode, boolean isNewNetInterface) {
        super.netErr(operationType, rspCode, rspMsg, errorCode, isNewNetInterface);
        // After an error, load-more stays available only when the list holds whole pages; with no
        // list yet it is turned off.
        if (recordList != null) {
            if (recordList.size() % pageSize == 0) {
                recyclerView.onLoadComplete(false);
            } else {
                recyclerView.onLoadComplete(true);
            }
        } else {
            recyclerView.onLoadComplete(true);
        }
    }

    @Override
    public void onNetCompleted(String operationType, String errorCode) {
        super.onNetCompleted(operationType, errorCode);
        // Stops the pull-to-refresh spinner once the request completes, whether it succeeded or
        // failed.
        recyclerView.stopRefresh();
    }
}
