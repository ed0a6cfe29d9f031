/*
 * Shows a portfolio's trade records as a paged list with pull-to-refresh, load-more and a type
 * filter. loadData and requestFirstPage request TradePortfolioRecordList with page, pageSize (20),
 * poCode and filterType. onResponse replaces records when page is 0 and appends otherwise, tells
 * the list whether more may follow, advances page and updates the adapter count. page is shared
 * state: initData sets it from the intent, requestFirstPage resets it to 0, and each non-empty
 * list response advances it. showFilterPopup marks the current filterType, and onActivityResult
 * reloads after the details page reports a cancel.
 */
package com.valnolor.pythia.ui.record;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.record.TradePortfolioRecordList;
import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.pythia.widgets.CTitle;
import com.valnolor.pythia.widgets.YingmiSellerDescView;
import com.valnolor.pythia.widgets.recyclerview.CRecyclerView;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.util.HashMap;
import java.util.List;

import unnamed.FilterTitleClickListener;
import unnamed.RecordRefreshListener;
import unnamed.RecordMoreListener;
import unnamed.TransactionRecordAdapter;
import unnamed.FilterAllClickListener;
import unnamed.FilterPurchaseClickListener;
import unnamed.FilterRedeemClickListener;
import unnamed.FilterRebalanceClickListener;
import unnamed.BaseRecyclerAdapter;

/**
 *交易记录列表页
 */
public class TransactionRecordListActivity extends BaseActivityPythia {

    //全部类别不做过滤
    private static final String TYPE_FILTER_ALL = null;

    //标题栏
    private CTitle titleBar;
    //下拉刷新控件和列表控件
    private SwipeRefreshLayout refreshLayout;
    /**
     * Holds the adapter and the header, and handles the refresh and load-more callbacks along with
     * the finished state.
     */
    private CRecyclerView recordList;
    //记录列表的adapter
    private BaseRecyclerAdapter adapter;
    //每页请求的条数
    private final int pageSize = 20;
    //类型对应的单位
    private HashMap<String,String> unitMap;
    /**
     * Index of the next page to request. It advances only after a response that carried records.
     */
    private int page;
    //过滤的类别
    private String filterType = TYPE_FILTER_ALL;
    //组合的id
    private String poCode;
    //已加载的记录
    private List<TradePortfolioRecordList.Record> records;
    //过滤popup的初次打开
    private boolean isFirstOpen = true;
    //过滤弹出窗口
    private PopupWindow filterPopup;
    //记录列表的返回数据，用来获取列表
    private TradePortfolioRecordList recordListResponse;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_transaction_record_list;
    }

    @Override
    protected void initViews()
    {
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        recordList = (CRecyclerView) findViewById(R.id.rv);
        titleBar = (CTitle) findViewById(R.id.ct_title);
        initRecyclerView();
        initTitleAction();
    }

    private void initTitleAction()
    {
        titleBar.setRightTextClick(new FilterTitleClickListener(this));
    }

    @Override
    protected void initData() {
        unitMap = new HashMap<String,String>();
        unitMap.put("0","元");
        unitMap.put("1","份");
        // Defaults to 0 when the intent has no "page" extra, so the first response takes the
        // replace branch.
        page = getIntent().getIntExtra("page",0);
        poCode = getIntent().getStringExtra("poCode");
    }

    /**
     * Unlike loadData this shows no loading indicator. Resetting page to 0 makes the response
     * replace records instead of appending to them.
     */
    private void requestFirstPage() {
        page = 0;
        TradePortfolioRecordList.request(
                this,
                String.valueOf(page),
                String.valueOf(pageSize),
                poCode,
                filterType,
                "init");
    }

    private void initRecyclerView(){
        recordList.setRefreshAble(true);
        // Binding the SwipeRefreshLayout lets the pull gesture reach RecordRefreshListener;
        // setRefreshAble enables it first.
        recordList.bindRefresh(refreshLayout,new RecordRefreshListener(this));
        recordList.setOnMoreListener(new RecordMoreListener(this));
        adapter = new TransactionRecordAdapter(this, this, R.layout.rv_item_transaction_record);
        recordList.setAdapter(adapter);

        // The header view sits above the records with 20dp margins top and bottom, converted to
        // pixels by dip2px.
        YingmiSellerDescView yingmiSellerDescView = new YingmiSellerDescView(this);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, App.instance().dip2px(20), 0, App.instance().dip2px(20));
        yingmiSellerDescView.setLayoutParams(layoutParams);
        recordList.addHeader(yingmiSellerDescView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The details page returns RESULT_OK after a successful cancel. initData resets page from
        // the intent, then requestFirstPage reloads the list from page 0.
        if(requestCode == 1008 && resultCode == Activity.RESULT_OK) {
            //重置页码等初始数据
            initData();
            requestFirstPage();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loadData() {
        showLoading();
        TradePortfolioRecordList.request(
                this,
                String.valueOf(page),
                String.valueOf(pageSize),
                poCode,
                filterType,
                "init");
    }

    @Override
    protected void onResponse(String requestId, Res data, String resultCode)
    {
        // Loading is hidden for every response, whatever its request id.
        hideLoading();

        if(TextUtils.equals(requestId, RequestInfoPythia.TradePortfolioRecordList.getOperationType()))
        {
            recordListResponse = (TradePortfolioRecordList)data.body;
            if(page == 0) {
                //显示第一页数据
                //如果没有请求到记录
                if(recordListResponse.record == null || recordListResponse.record.size() == 0) {
                    //显示“没有交易记录”
                    findViewById(R.id.rl_no_record).setVisibility(View.VISIBLE);
                    findViewById(R.id.rv).setVisibility(View.GONE);
                    // An empty first page shows the no-record view and turns off refresh and
                    // load-more. It returns before page++, so page stays 0 and the adapter count
                    // is not touched.
                    recordList.setRefreshAble(false);

                    recordList.setMoreAble(false);
                    return;
                }
                //请求到记录后，显示记录列表
                findViewById(R.id.rl_no_record).setVisibility(View.GONE);
                findViewById(R.id.rv).setVisibility(View.VISIBLE);
                recordList.setRefreshAble(true);
                recordList.setMoreAble(true);

                //将请求至的记录填充至records中
                records = recordListResponse.record;
                //如果请求的是第一页，并且数量与每页大小相同，说明应该还有更多要去翻
                if(records.size() == pageSize) {
                    recordList.onLoadFinished(false);
                } else {
                    recordList.onLoadFinished(true);
                }
            }
            else {
                //如果不是加载第一页，但是这一页返回记录没数量，说明不用更多了
                if(recordListResponse.record == null || recordListResponse.record.size() == 0) {
                    // An empty later page closes load-more and returns without advancing page.
                    recordList.onLoadFinished(true);
                    return;
                }
                // Appends into the list object kept from the page-0 response. That response must
                // have arrived first, or records is null here.
                records.addAll(recordListResponse.record);
                //如果已加载的记录数是每页大小的整数倍，说明可能还有更多要去翻
                if(records.size() % pageSize == 0) {
                    recordList.onLoadFinished(false);
                } else {
                    recordList.onLoadFinished(true);
                }
            }
            // Reached only when the response carried records, so an empty reply causes the same
            // page to be requested again.
            page ++;
            adapter.setItemCount(records.size());


            //根据Recyclerview目前是否在顶部显示来决定下拉刷新是否能正常使用
            boolean enable = true;
            // Pull-to-refresh is allowed only when the first visible child's top is at 0 or below
            // it, meaning the list is at the top. With no children it stays enabled.
            if (recordList != null && recordList.getChildCount() != 0)
            {
                View fistChild = recordList.getChildAt(0);
                int top = fistChild.getTop();
                enable = top >= 0;
            }
            refreshLayout.setEnabled(enable);
            // Load-more is opened here after any response that carried records, including one that
            // had just been marked finished.
            recordList.setMoreAble(true);
        }
    }

    @Override
    public void onRequestError(String entity,int statusCode,String resultCode,String message)
    {
        super.onRequestError(entity, statusCode, resultCode, message);
        // On error the same multiple-of-pageSize rule decides whether load-more stays open.
        // Example: 40 loaded keeps it open, 27 closes it, and null (nothing loaded) closes it.
        if(records!=null){
            if(records.size()%pageSize == 0){
                recordList.onLoadFinished(false);
            }else{
                recordList.onLoadFinished(true);
            }
        }else{
            recordList.onLoadFinished(true);
        }
    }

    @Override
    public void onRequestCancelled(String entity, String resultCode) {
        super.onRequestCancelled(entity, resultCode);
        // A cancelled request must still stop the refresh spinner, or it would keep spinning.
        recordList.stopRefresh();
    }

    public void showFilterPopup() {
        //如果filterPopup已经存在，关闭
        if (filterPopup != null) {
            filterPopup.dismiss();
            filterPopup = null;
        }

        //初始化filterPopup的Layout
        View layout = View.inflate(getApplicationContext(), R.layout.transaction_record_popupwindow, null);

        final int width = App.instance().dip2px(150);
        // Fixed at 150dp wide; its height follows the content.
        filterPopup = new PopupWindow(layout, width, LinearLayout.LayoutParams.WRAP_CONTENT);
        //设置过渡动画
        filterPopup.setAnimationStyle(R.style.popupAnimation);
        // A background drawable, with outside-touchable and focusable set, lets an outside tap or
        // back press dismiss the popup.
        filterPopup.setBackgroundDrawable(new ColorDrawable(getResources().getColor(android.R.color.transparent)));
        filterPopup.setOutsideTouchable(true);

        filterPopup.setFocusable(true);
        // Drops below the title bar, with an x offset of the title bar's width minus the popup
        // layout's width.
        filterPopup.showAsDropDown(titleBar, titleBar.getWidth() - layout.getWidth(), 0);

        TextView allView = (TextView) layout.findViewById(R.id.tv_all);
        TextView purchaseView = (TextView) layout.findViewById(R.id.tv_purchase);
        TextView redeemView = (TextView) layout.findViewById(R.id.tv_redeem);
        TextView rebalanceView = (TextView) layout.findViewById(R.id.tv_rebalance);

        if(isFirstOpen) {
            allView.setTextColor(Color.parseColor(("#ff2020")));
            isFirstOpen = false;
        }
        // All four options are reset to the default colour, and the switch below turns only the
        // selected one red.
        allView.setTextColor(Color.parseColor(("#23252d")));
        purchaseView.setTextColor(Color.parseColor(("#23252d")));
        redeemView.setTextColor(Color.parseColor(("#23252d")));
        rebalanceView.setTextColor(Color.parseColor(("#23252d")));

        // The null filter (TYPE_FILTER_ALL) is mapped to "all" because a switch on a null String
        // throws NullPointerException. A value matching no case leaves every option in the default
        // colour.
        String selectedType = filterType == null ? "all":filterType;
        switch (selectedType) {
            case "all":
                allView.setTextColor(Color.parseColor(("#ff2020")));
                purchaseView.setTextColor(Color.parseColor(("#23252d")));
                redeemView.setTextColor(Color.parseColor(("#23252d")));
                rebalanceView.setTextColor(Color.parseColor(("#23252d")));
                break;
            case "0":
                allView.setTextColor(Color.parseColor(("#23252d")));
                purchaseView.setTextColor(Color.parseColor(("#ff2020")));
                redeemView.setTextColor(Color.parseColor(("#23252d")));
                rebalanceView.setTextColor(Color.parseColor(("#23252d")));
                break;
            case "1":
                allView.setTextColor(Color.parseColor(("#23252d")));
                purchaseView.setTextColor(Color.parseColor(("#23252d")));
                redeemView.setTextColor(Color.parseColor(("#ff2020")));
                rebalanceView.setTextColor(Color.parseColor(("#23252d")));
                break;
            case "2":
                allView.setTextColor(Color.parseColor(("#23252d")));
                purchaseView.setTextColor(Color.parseColor(("#23252d")));
                redeemView.setTextColor(Color.parseColor(("#23252d")));
                rebalanceView.setTextColor(Color.parseColor(("#ff2020")));
                break;
        }

        // Each option gets its own listener holding this activity; the choice itself is handled in
        // those listener classes.
        allView.setOnClickListener(new FilterAllClickListener(this));
        purchaseView.setOnClickListener(new FilterPurchaseClickListener(this));
        redeemView.setOnClickListener(new FilterRedeemClickListener(this));
        rebalanceView.setOnClickListener(new FilterRebalanceClickListener(this));
    }

}
