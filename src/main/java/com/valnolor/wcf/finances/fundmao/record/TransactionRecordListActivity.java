/*
 * Shows a paged, filterable list of transaction records for the portfolio whose poCode comes from
 * the launching intent. request() first draws any cached list for that poCode, then asks
 * TradePortfolioRecordList.request for page 0. Answers whose operation type matches are handled in
 * netFinishOk, which calls updateRecordList to replace or append rows and advance pageIndex. Swipe
 * refresh, the filter popup and a RESULT_OK return from the details screen all restart at page 0,
 * while load-more asks for the current pageIndex. pageIndex, records, recordResult and filterType
 * are shared by all these paths, so each one must leave pageIndex pointing at the next page to
 * fetch.
 */
package com.valnolor.wcf.finances.fundmao.record;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstantPythia;
import com.valnolor.wcf.finances.fundmao.record.model.TradePortfolioRecordList;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.YingmiSellerDescView;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import java.util.HashMap;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DisplayUtils;
import unnamed.FinanceJsonCache;
import unnamed.RecyclerViewHolder;

public class TransactionRecordListActivity extends BaseActivity {

    /**
     * Footer added below the list; it stays hidden until updateRecordList has shown at least one
     * row.
     */
    private YingmiSellerDescView sellerDescView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * 第index页
     */
    private int pageIndex;
    /**
     * 每页多少条数据
     */
    private final int pageSize = 20;

    private CRecyclerView recyclerView;
    /**
     * 查询参数
     */
    private String poCode;

    /**
     * 查询返回的集合
     */
    private TradePortfolioRecordList recordResult;
    /**
     * 单位根据unit返回："0"：元 "1"：份
     */
    private HashMap<String, String> unitNames;
    private CTitle titleBar;
    private PopupWindow filterPopup;
    /**
     * A null filter stands for "全部". It is sent as-is with each request, counts as empty for the
     * cache check in netFinishOk, and becomes "all" in showFilterPopup.
     */
    private static final String defaultFilter = null;
    private String filterType = defaultFilter;
    private boolean firstFilter = true;
    /**
     * Rows the adapter binds. After a first page this is the response's own list object, and later
     * pages are appended into it.
     */
    private List<TradePortfolioRecordList.Record> records;

    private BaseRecyclerAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transaction_record_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        // Order matters here: initView finds the views before initList and initTitle use them, and
        // initData must set poCode before request() sends it.
        initView();
        initData();
        request();
        initEvent();
    }

    @Override
    protected void initView() {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        recyclerView = (CRecyclerView) findViewById(R.id.rv);
        titleBar = (CTitle) findViewById(R.id.ct_title);
        initList();
        initTitle();
    }

    private void initTitle() {
        titleBar.setRightTextVisibility(View.GONE);
        titleBar.setRightLeftBtnText("全部");
        titleBar.setRightLeftBtnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                showFilterPopup();
            }
        });
    }


    @Override
    protected void initData() {
        unitNames = new HashMap<>();
        unitNames.put("0", "元");
        unitNames.put("1", "份");
        // Defaults to 0 when the intent has no "page" extra; request() resets it to 0 only when
        // the cache holds a list.
        pageIndex = getIntent().getIntExtra("page", 0);
        poCode = getIntent().getStringExtra("poCode");
    }

    /**
     * Passing true as the last argument makes netFinishOk reset pageIndex and replace the list
     * rather than append to it.
     */
    private void reloadFirstPage() {
        pageIndex = 0;
        TradePortfolioRecordList.request(this, String.valueOf(pageIndex), String.valueOf(pageSize), poCode, filterType, "", true);
    }

    private void initList() {
        recyclerView.setRefreshAble(true);
        recyclerView.bindSwipeRefresh(refreshLayout, new CRecyclerView.OnRefreshListener() {

            @Override
            public void onRefresh() {

                pageIndex = 0;
                TradePortfolioRecordList.request(TransactionRecordListActivity.this, String.valueOf(pageIndex), String.valueOf(pageSize), poCode, filterType, "", true);
            }
        });
        recyclerView.setOnMoreListener(new CRecyclerView.OnMoreListener() {
            @Override
            public void onLoadMore() {

                // pageIndex was already advanced by the last successful updateRecordList, so after
                // a first page of 20 rows this asks for page "1". The false flag makes netFinishOk
                // keep pageIndex and append.
                TradePortfolioRecordList.request(TransactionRecordListActivity.this, String.valueOf(pageIndex), String.valueOf(pageSize), poCode, filterType, "", false);
            }
        });
        adapter = new BaseRecyclerAdapter(this, R.layout.rv_item_transaction_record) {

            @Override
            protected void bindItem(RecyclerViewHolder holder, int position) {

                ViewDataBinding binding = holder.getBinding();
                // position indexes records directly; the row count comes from
                // adapter.setItemCount(records.size()) in updateRecordList.
                final TradePortfolioRecordList.Record record = records.get(position);

                // data binding variable ids for the record and its unit
                binding.setVariable(17, record);
                binding.setVariable(4, unitNames.get(record.unit));
                ((TextView) holder.getView(R.id.tv_title)).setText(record.actionName + " " + record.productName);
                TextView statusView = ((TextView) holder.getView(R.id.tv_status));
                // Only canView "0" disables the row, so Android does not deliver its taps and the
                // details screen cannot be opened from it. Any other value, null included, enables
                // the row.
                if (TextUtils.equals("0", record.canView)) {
                    holder.getItemView().setEnabled(false);
                } else {
                    holder.getItemView().setEnabled(true);
                }
                // Status color: P0, P1 and pp use color_FFAD00, P2 uses color_55C360, and every
                // other status, null included, uses color_A5A5A5.
                if (TextUtils.equals("P0", record.orderStatus) || TextUtils.equals("P1", record.orderStatus) || TextUtils.equals("pp", record.orderStatus)) {
                    statusView.setTextColor(getResources().getColor(R.color.color_FFAD00));
                } else if (TextUtils.equals("P2", record.orderStatus)) {
                    statusView.setTextColor(getResources().getColor(R.color.color_55C360));
                } else {
                    statusView.setTextColor(getResources().getColor(R.color.color_A5A5A5));
                }
                // Rows whose tradeType is "2" hide tv_assets; every other type shows it, since
                // recycled holders may arrive with it hidden.
                if (TextUtils.equals("2", record.tradeType)) {
                    holder.getView(R.id.tv_assets).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_assets).setVisibility(View.VISIBLE);
                }
                holder.getItemView().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Bundle b = new Bundle();
                        b.putString("orderNo", record.orderNo);
                        b.putString("type", record.tradeType);
                        // The RECORD request code lets onActivityResult recognise the return from
                        // this screen and reload the first page.
                        getBaseActivity().launchActivity(getBaseContext(), TransactionRecordDetailsActivity.class, b, GlobalConstantPythia.RECORD);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        // The footer is 20dp from the rows above and the edge below, and it starts hidden so an
        // empty or loading list shows no footer.
        sellerDescView = new YingmiSellerDescView(this);
        sellerDescView.setText(getString(R.string.yingmi_seller_desc));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, DisplayUtils.dpToPx(20.0F), 0, DisplayUtils.dpToPx(20.0F));
        sellerDescView.setLayoutParams(layoutParams);
        sellerDescView.setVisibility(View.GONE);
        recyclerView.addFooter(sellerDescView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // On RESULT_OK from the details screen, the page and poCode are re-read from the
        // intent and the first page is requested again.
        if (requestCode == GlobalConstantPythia.RECORD && resultCode == Activity.RESULT_OK) {
            initData();
            reloadFirstPage();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void request() {

        showLoading();
        // The cached list of this poCode is drawn first so the screen is not empty while the
        // network call runs.
        BaseRes res = FinanceJsonCache.getInstance(this).getFundMaoTradePortfolioRecordList(poCode);
        // On a cache miss nothing is drawn, and pageIndex keeps the value read from the intent for
        // the request below.
        if (res != null) {
            this.recordResult = (TradePortfolioRecordList) res.body;
            updateRecordList();
            // updateRecordList has just bumped pageIndex to 1 for a non-empty cached list.
            // Resetting it to 0 makes the network call fetch the first page again, so its answer
            // replaces the cached rows.
            pageIndex = 0;
        }
        TradePortfolioRecordList.request(this, String.valueOf(pageIndex), String.valueOf(pageSize), poCode, filterType, "", true);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res, String reqSer, boolean reflash) {

        hideLoading();
        if (TextUtils.equals(operationType, RequestInfoPythia.TradePortfolioRecordList.getOperationType())) {
            recordResult = (TradePortfolioRecordList) res.body;
            // A refresh answer must land in the first-page branch of updateRecordList, whatever
            // page load-more had reached before.
            if (reflash) {
                pageIndex = 0;
            }
            updateRecordList();
            // Only unfiltered first pages are cached, each under its poCode, so the list restored
            // in request() always matches the "全部" filter and this screen's portfolio.
            if (reflash && TextUtils.isEmpty(filterType)) {
                FinanceJsonCache cache = FinanceJsonCache.getInstance(this);
                cache.setFundMaoTradePortfolioRecordList(poCode, res);
                cache.save();
            }
        }
    }

    private void updateRecordList() {
        // Page 0 replaces the list; any other page appends to it.
        if (pageIndex == 0) {
            if (recordResult == null || recordResult.record == null || recordResult.record.size() == 0) {
                findViewById(R.id.rl_no_record).setVisibility(View.VISIBLE);
                findViewById(R.id.rv).setVisibility(View.GONE);
                // An empty first page shows rl_no_record and turns off refresh and load-more. It
                // returns before pageIndex++, so the filter popup can still reload page 0.
                recyclerView.setRefreshAble(false);
                recyclerView.setMoreAble(false);
                return;
            } else {
                findViewById(R.id.rl_no_record).setVisibility(View.GONE);
                findViewById(R.id.rv).setVisibility(View.VISIBLE);
            }
            records = recordResult.record;
            // A full page hints at more rows. For example, 20 rows enables load-more and passes
            // false, while 13 rows passes true.
            if (records.size() == pageSize) {
                recyclerView.onLoadComplete(false);
                recyclerView.setMoreAble(true);
            } else {
                recyclerView.onLoadComplete(true);
            }
            recyclerView.setRefreshAble(true);
        } else {
            // An empty later page ends paging and leaves pageIndex and the shown rows unchanged.
            if (recordResult.record == null || recordResult.record.size() == 0) {
                recyclerView.onLoadComplete(true);
                return;
            }
            records.addAll(recordResult.record);
            // Total count decides whether another page may follow. For example, 20 + 20 = 40 gives
            // 40 % 20 = 0, so false is passed; 20 + 13 = 33 gives true.
            if (records.size() % pageSize == 0) {
                recyclerView.onLoadComplete(false);
            } else {
                recyclerView.onLoadComplete(true);
            }
        }
        // Only a non-empty answer advances the page, so the next load-more asks for the page after
        // the one just shown.
        pageIndex++;
        adapter.setItemCount(records.size());
        // Reached only with at least one row, so the footer never shows below the no-record
        // layout.
        sellerDescView.setVisibility(View.VISIBLE);
    }

    @Override
    public void netErr(String operationType, int resultCode, String message, String exception, boolean reflash) {

        super.netErr(operationType, resultCode, message, exception, reflash);
        // A failed request does not change pageIndex, so the load state is rebuilt from the row
        // count. For example, 40 rows passes false, so the same page can be requested again; 33
        // rows or no list passes true.
        if (records != null) {
            if (records.size() % pageSize == 0) {
                recyclerView.onLoadComplete(false);
            } else {
                recyclerView.onLoadComplete(true);
            }
        } else {
            recyclerView.onLoadComplete(true);
        }
    }

    @Override
    public void onNetCompleted(String operationType, String reqSer) {

        super.onNetCompleted(operationType, reqSer);
        // Ends the swipe refresh indicator once a request has finished.
        recyclerView.stopRefresh();
    }

    // 筛选条件
    public void showFilterPopup() {
        // Only one popup is kept; a second tap on the title button replaces the open one instead
        // of stacking another.
        if (filterPopup != null) {
            filterPopup.dismiss();
            filterPopup = null;
        }
        View view = View.inflate(this, R.layout.transaction_record_popupwindow, null);
        int width = DisplayUtils.dpToPx(100.0F);
        filterPopup = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        filterPopup.setAnimationStyle(R.style.popupAnimation);
        // A background plus outside-touchable lets a tap outside the popup close it, and focusable
        // lets it take the back key.
        filterPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        filterPopup.setOutsideTouchable(true);
        filterPopup.setFocusable(true);

        filterPopup.showAsDropDown(titleBar, titleBar.getWidth() - view.getWidth(), 0);

        TextView tvAll = (TextView) view.findViewById(R.id.tv_all);
        TextView tvPurchase = (TextView) view.findViewById(R.id.tv_purchase);
        TextView tvRedeem = (TextView) view.findViewById(R.id.tv_redeem);
        TextView tvRebalance = (TextView) view.findViewById(R.id.tv_rebalance);
        if (firstFilter) {
            tvAll.setTextColor(Color.parseColor("#ff2020"));
            firstFilter = false;
        }
        // All four options get #23252d first; the switch then gives the active one #ff2020.
        tvAll.setTextColor(Color.parseColor("#23252d"));
        tvPurchase.setTextColor(Color.parseColor("#23252d"));
        tvRedeem.setTextColor(Color.parseColor("#23252d"));
        tvRebalance.setTextColor(Color.parseColor("#23252d"));
        //设定初始选中的颜色
        String filter = filterType;
        // A null filterType cannot go into a String switch, so it is mapped to "all" first.
        if (filter == null) {
            filter = "all";
        }
        // Filter codes "0", "1" and "2" match the purchase, redeem and rebalance options. Any
        // other code leaves every option in #23252d.
        switch (filter) {
            case "0":
                tvAll.setTextColor(Color.parseColor("#23252d"));
                tvPurchase.setTextColor(Color.parseColor("#ff2020"));
                tvRedeem.setTextColor(Color.parseColor("#23252d"));
                tvRebalance.setTextColor(Color.parseColor("#23252d"));
                break;
            case "1":
                tvAll.setTextColor(Color.parseColor("#23252d"));
                tvPurchase.setTextColor(Color.parseColor("#23252d"));
                tvRedeem.setTextColor(Color.parseColor("#ff2020"));
                tvRebalance.setTextColor(Color.parseColor("#23252d"));
                break;
            case "2":
                tvAll.setTextColor(Color.parseColor("#23252d"));
                tvPurchase.setTextColor(Color.parseColor("#23252d"));
                tvRedeem.setTextColor(Color.parseColor("#23252d"));
                tvRebalance.setTextColor(Color.parseColor("#ff2020"));
                break;
            case "all":
                tvAll.setTextColor(Color.parseColor("#ff2020"));
                tvPurchase.setTextColor(Color.parseColor("#23252d"));
                tvRedeem.setTextColor(Color.parseColor("#23252d"));
                tvRebalance.setTextColor(Color.parseColor("#23252d"));
                break;
        }

        tvAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each option closes the popup, sets the title button text and filterType, and
                // reloads page 0 under the new filter. The popup reference is kept until the next
                // showFilterPopup call.
                if (null != filterPopup) {
                    filterPopup.dismiss();
                }
                titleBar.setRightLeftBtnText("全部");
                // Going back to the null filter also makes the next first page eligible for the
                // cache in netFinishOk again.
                filterType = defaultFilter;
                reloadFirstPage();
            }

        });
        tvPurchase.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                titleBar.setRightLeftBtnText("申购");
                if (null != filterPopup) {
                    filterPopup.dismiss();
                }
                filterType = "0";
                reloadFirstPage();
            }
        });
        tvRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                titleBar.setRightLeftBtnText("赎回");
                if (null != filterPopup) {
                    filterPopup.dismiss();
                }
                filterType = "1";
                reloadFirstPage();
            }
        });
        tvRebalance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                titleBar.setRightLeftBtnText("调仓");
                if (null != filterPopup) {
                    filterPopup.dismiss();
                }
                filterType = "2";
                reloadFirstPage();
            }
        });
    }

}
