/*
 * Lists the user's insurance orders page by page, seven at a time, with pull to refresh and load
 * more. The first request or a refresh resets page to 1; each non-empty reply either replaces the
 * list (page 1) or appends to it, then advances page so the next load-more asks for the following
 * page. The item adapter renders each order with a nested clause list and opens the detail screen
 * with the order number on tap. netErr and onNetCompleted keep the load-more and refresh
 * indicators in step whether a request succeeds or fails.
 */
package com.valnolor.wcf.finances.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.model.GetNewInsuranceTradeOrderList;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;
import com.valnolor.wcf.widget.recyclerview.CRecyclerViewNotTouch;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.RecyclerViewHolder;

/**
 * 我的保单-订单列表
 */
public class MyInsuranceOrderListActivity extends BaseActivity {

    private SwipeRefreshLayout refreshLayout;   //刷新
    private CRecyclerView recyclerView;         //recyclerView
    /**
     * Number of the next page to request; starts at 1 and advances only after a non-empty reply,
     * so after an empty reply the next load asks for the same page again.
     */
    private int page = 1;                       //页码
    /**
     * A reply or running total that is a whole multiple of this size is taken to mean more orders
     * may follow.
     */
    private final int pageSize = 7;             //每页加载个数
    private BaseRecyclerAdapter adapter;        //列表适配器
    /**
     * Null until the first non-empty reply; page 1 replaces it with the reply's list, and later
     * pages append to that same list.
     */
    private List<GetNewInsuranceTradeOrderList.TradeOrderResBD> orders;     //订单数据

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_insurance);

        initView();
        initData();
        initEvent();
        request();
    }

    @Override
    public void initView() {
        super.initView();
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        recyclerView = (CRecyclerView) findViewById(R.id.rv_policy);
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView.setRefreshAble(true);
        // Pull to refresh always restarts from page 1, discarding the pages loaded so far.
        recyclerView.bindSwipeRefresh(refreshLayout, new CRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadFirstPage();
            }
        });
        recyclerView.setOnMoreListener(new CRecyclerView.OnMoreListener() {
            @Override
            public void onLoadMore() {
                loadNextPage();
            }
        });
        // The adapter holds no data; it reads orders by position, and setItemCount in netFinishOk
        // tells it how many rows exist.
        adapter = new BaseRecyclerAdapter(getBaseActivity(), R.layout.rv_item_policy) {
            @Override
            protected void onBindViewHolder(RecyclerViewHolder holder, int pos) {
                // orders is non-null here because rows exist only after setItemCount, which runs
                // after orders has been set.
                final GetNewInsuranceTradeOrderList.TradeOrderResBD order = orders.get(pos);
                //保险订单
                TextView nameText = (TextView) holder.findViewById(R.id.tv_name);
                nameText.setText(order.insuranceName);
                TextView categoryText = (TextView) holder.findViewById(R.id.tv_category);
                categoryText.setText(order.orderStatusDesc);
                // Same status styling as the detail screen: "1" and "4" use color_FFFFFF text on
                // bg_radius_green, "2" and "3" color_61AED7, "5" to "7" color_CCCCCC, the last
                // five on a transparent background.
                if (TextUtils.equals("1", order.orderStatus)) {
                    categoryText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                    categoryText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_radius_green));
                } else if (TextUtils.equals("2", order.orderStatus)) {
                    categoryText.setTextColor(getResources().getColor(R.color.color_61AED7));
                    categoryText.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else if (TextUtils.equals("3", order.orderStatus)) {
                    categoryText.setTextColor(getResources().getColor(R.color.color_61AED7));
                    categoryText.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else if (TextUtils.equals("4", order.orderStatus)) {
                    categoryText.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                    categoryText.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_radius_green));
                } else if (TextUtils.equals("5", order.orderStatus)) {
                    categoryText.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                    categoryText.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else if (TextUtils.equals("6", order.orderStatus)) {
                    categoryText.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                    categoryText.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else if (TextUtils.equals("7", order.orderStatus)) {
                    categoryText.setTextColor(getResources().getColor(R.color.color_CCCCCC));
                    categoryText.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                //赔付信息
                CRecyclerViewNotTouch rvClause = (CRecyclerViewNotTouch) holder.findViewById(R.id.rv_clause);
                // A new clause adapter is built on every bind, reading the clauses of this row's
                // order.
                BaseRecyclerAdapter clauseAdapter = new BaseRecyclerAdapter(getBaseActivity(), R.layout.rv_item_policy_clause) {
                    @Override
                    protected void onBindViewHolder(RecyclerViewHolder holder, int pos) {
                        TextView tvName = (TextView) holder.findViewById(R.id.tv_name);
                        final GetNewInsuranceTradeOrderList.Clause clause = order.clause.get(pos);
                        tvName.setText(clause.clauseName);
                        TextView tvCompensation = (TextView) holder.findViewById(R.id.tv_compensation);
                        tvCompensation.setText(clause.compensation + "元");
                        View line = holder.findViewById(R.id.v_line);
                        // Unlike the detail screen, the divider is hidden on the first clause and
                        // shown on every later one.
                        if (pos == 0) {
                            line.setVisibility(View.GONE);
                        } else {
                            line.setVisibility(View.VISIBLE);
                        }
                    }
                };
                rvClause.setClickable(false);
                rvClause.setPressed(false);
                rvClause.setEnabled(false);
                rvClause.setAdapter(clauseAdapter);
                clauseAdapter.setItemCount(order.clause.size());

                //投保信息
                if (TextUtils.equals("1", order.orderStatus) || TextUtils.equals("4", order.orderStatus)) {
                    TextView insuranceNumberText = (TextView) holder.findViewById(R.id.tv_insurance_number);
                    insuranceNumberText.setText(order.policyNo);
                    TextView insuranceTimeText = (TextView) holder.findViewById(R.id.tv_insurance_time);
                    insuranceTimeText.setText(order.period);
                    TextView insuranceUserText = (TextView) holder.findViewById(R.id.tv_insurance_user);
                    insuranceUserText.setText(order.recognizeeName);
                    holder.findViewById(R.id.rl_tv_insurance_number).setVisibility(View.VISIBLE);
                    holder.findViewById(R.id.rl_insurance_time).setVisibility(View.VISIBLE);
                    holder.findViewById(R.id.rl_insurance_user).setVisibility(View.VISIBLE);
                } else {
                    holder.findViewById(R.id.rl_tv_insurance_number).setVisibility(View.GONE);
                    holder.findViewById(R.id.rl_insurance_time).setVisibility(View.GONE);
                    holder.findViewById(R.id.rl_insurance_user).setVisibility(View.GONE);
                }
                // The tap passes orderNumber as the "orderNo" extra that the detail screen reads
                // in its initData.
                holder.getRootView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getBaseActivity(), MyInsuranceOrderDetailActivity.class);
                        intent.putExtra("orderNo", order.orderNumber);
                        startActivity(intent);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    public void request() {
        super.request();
        loadFirstPage();
    }

    /**
     * 加载page 1 数据
     */
    private void loadFirstPage() {
        showLoading("");
        // Resetting page here makes netFinishOk treat the reply as a first page and replace the
        // list rather than append to it.
        page = 1;
        GetNewInsuranceTradeOrderList.getNewInsuranceTradeOrderList(getBaseActivity(), String.valueOf(page), String.valueOf(pageSize));
    }

    /**
     * 加载下一页数据
     */
    private void loadNextPage() {
        // No spinner and no reset: page already points past the last loaded page, because
        // netFinishOk increments it after each non-empty reply.
        GetNewInsuranceTradeOrderList.getNewInsuranceTradeOrderList(getBaseActivity(), String.valueOf(page), String.valueOf(pageSize));
    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String msg, boolean cache) {
        hideLoading();
        if (TextUtils.equals(operationType, RequestInfo.GetNewInsuranceTradeOrderList.getOperationType())) {
            GetNewInsuranceTradeOrderList result = (GetNewInsuranceTradeOrderList) baseRes.body;
            if (page == 1) {
                // An empty or missing first page shows the empty view and turns off refresh and
                // load more, returning before page or the item count change.
                if (result.tradeOrderResBD == null || result.tradeOrderResBD.size() == 0) {
                    findViewById(R.id.rl_no_insurance).setVisibility(View.VISIBLE);
                    findViewById(R.id.rv_policy).setVisibility(View.GONE);
                    recyclerView.setRefreshAble(false);
                    recyclerView.setMoreAble(false);
                    return;
                } else {
                    findViewById(R.id.rl_no_insurance).setVisibility(View.GONE);
                    findViewById(R.id.rv_policy).setVisibility(View.VISIBLE);
                    recyclerView.setRefreshAble(true);
                    recyclerView.setMoreAble(true);
                }
                orders = result.tradeOrderResBD;
                // Passes false to onLoadComplete when the first page is full (7 orders), as more
                // may exist, and true when it is shorter.
                if (orders.size() == pageSize) {
                    recyclerView.onLoadComplete(false);
                } else {
                    recyclerView.onLoadComplete(true);
                }
            } else {
                if (result.tradeOrderResBD == null || result.tradeOrderResBD.size() == 0) {
                    recyclerView.onLoadComplete(true);
                    return;
                }
                orders.addAll(result.tradeOrderResBD);
                // The running total is checked against pageSize: 7 then 7 gives 14, a multiple, so
                // another load is allowed; 7 then 3 gives 10, so the list is treated as finished.
                if (orders.size() % pageSize == 0) {
                    recyclerView.onLoadComplete(false);
                } else {
                    recyclerView.onLoadComplete(true);
                }
            }
            // Advanced only after orders were stored, so the next loadNextPage asks for the page
            // after this one.
            page++;
            adapter.setItemCount(orders.size());
        }
    }

    @Override
    public void netErr(String operationType, int errCode, String errMsg, String msg, boolean cache) {
        super.netErr(operationType, errCode, errMsg, msg, cache);

        // After a failure the load-more state is rebuilt from what is already loaded, with the
        // same multiple-of-pageSize rule as a success; with no orders yet it passes true.
        if (orders != null) {
            if (orders.size() % pageSize == 0) {
                recyclerView.onLoadComplete(false);
            } else {
                recyclerView.onLoadComplete(true);
            }
        } else {
            recyclerView.onLoadComplete(true);
        }
    }

    @Override
    public void onNetCompleted(String operationType, String msg) {
        super.onNetCompleted(operationType, msg);
        // Ends the pull-to-refresh animation after every request, success or failure.
        recyclerView.stopRefresh();
    }
}
