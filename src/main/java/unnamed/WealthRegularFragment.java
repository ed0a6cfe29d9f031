/*
 * Shows one tab of the user's fixed-term investments as a paged recycler list, selected by a
 * status type in the fragment arguments. onCreateView reads the type and order, may prefill the
 * INVESTING tab from FinanceJsonCache, then requests page one. Refresh, load-more and setOrderType
 * all request through GetFixedTimeInvestOverview, tagged "refresh" or "more". callBack routes
 * successful responses to handleResponse, which replaces or appends records, updates paging, the
 * summary and the empty view, and saves the INVESTING first page locally. The static overviewCache
 * is shared by all tabs so an empty tab can jump to one with data.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.regular.WealthRegularActivity;
import com.valnolor.wcf.finances.regular.WealthRegularPayBackDetailActivity;
import com.valnolor.wcf.finances.regular.model.GetFixedTimeInvestOverview;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

public class WealthRegularFragment extends Fragment implements
        RequestHelper.RequestCallback {
    /**
     * Index order matters: entries 0, 1 and 2 are compared by index in handleResponse and
     * switchToTabWithData, and the pager adapter sizes itself from this array.
     */
    public static final String[] statusTypes=new String[]{
        "INVESTING",
        "REPAYING",
        "FINISHED"
    };
    private String tabType;
    private WealthRegularActivity activity;
    private CRecyclerView listView;
    private RelativeLayout emptyLayout;
    private TextView emptyText;
    private BaseRecyclerAdapter adapter;
    /**
     * Sent with each request. It is reset to 1 on refresh and otherwise set from each response's
     * pageNumber, or to 1 when that field is null. Load-more sends it unchanged together with the
     * last record's extension.
     */
    private int pageNumber = 1;
    /**
     * Kept as a string for the request, but handleResponse parses it with Integer.parseInt, so it
     * must stay numeric.
     */
    private String pageSize = "20";
    private String orderType;
    private Boolean hasMore = false;
    private ArrayList<GetFixedTimeInvestOverview.FixedTimeInvestInfo> records;
    /**
     * Static and shared by every tab instance. It maps a tab type to the list from that tab's
     * latest first-load response, and it is the same list object as that tab's records, so
     * appended rows appear in it too.
     */
    public static HashMap<String, ArrayList<GetFixedTimeInvestOverview.FixedTimeInvestInfo>> overviewCache=new HashMap<String, ArrayList<GetFixedTimeInvestOverview.FixedTimeInvestInfo>>();

    public WealthRegularFragment() {
        LogUtils.logDebug("WealthRegularFragment", "WealthRegularFragment");
    }

    @Override
    public Activity getBaseActivity() {
        return getRegularActivity();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Requires arguments to be set, as WealthRegularPagerAdapter does. A null type sets up the
        // list but sends no request.
        tabType=getArguments().getString("type");
        orderType = getArguments().getString("orderType");
        View rootView = inflater.inflate(R.layout.regular_cards_fragment,
                container, false);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.noinfo_layout);
        emptyText= (TextView) rootView.findViewById(R.id.textDescribe);
        listView = (CRecyclerView) rootView.findViewById(R.id.id_stickynavlayout_innerscrollview);
        activity = (WealthRegularActivity) getActivity();
        // Must run after activity is assigned, because initRecyclerView binds to
        // activity.getRefreshLayout(). It must also run before the cache prefill below, which
        // calls adapter.setItemCount.
        initRecyclerView();
        if(tabType!=null) {
            if(TextUtils.equals("INVESTING", tabType)){
                // Only the INVESTING tab has an on-disk copy, shown at once until the
                // refreshFirstPage response below replaces it.
                GetFixedTimeInvestOverview localCache = FinanceJsonCache.getInstance(getRegularActivity()).getFixedTimeInvestOverview(tabType);
                if(localCache !=null && localCache.recordList != null) {
                    emptyLayout.setVisibility(View.GONE);
                    records = localCache.recordList;
                    adapter.setItemCount(records.size());
                }
            }
            refreshFirstPage();
        }

        return rootView;
    }

    /**
     * Resets paging and asks for page one with an empty cursor. The "refresh" tag returns as
     * reqExtras and makes handleResponse discard the current records instead of appending to them.
     */
    public void refreshFirstPage() {
        pageNumber = 1;
        activity.showLoading("");
        GetFixedTimeInvestOverview.getFixedTimeInvestOverview(WealthRegularFragment.this, tabType,
                pageSize, String.valueOf(pageNumber), orderType, "", "refresh");
    }

    /**
     * A null or empty orderType keeps the current order.
     */
    public void setOrderType(String orderType) {
        if (!TextUtils.isEmpty(orderType)) {
            this.orderType = orderType;
        }
        // 排序规则更改后刷新第一页
        refreshFirstPage();
    }

    private void initRecyclerView() {
         /*设置刷新*/
        listView.setRefreshAble(true);
        listView.bindSwipeRefresh(activity.getRefreshLayout(), new CRecyclerView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFirstPage();
            }});
        listView.setOnMoreListener(new CRecyclerView.OnMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more uses the last record's extension as a cursor alongside pageNumber;
                // with no records yet it sends an empty cursor.
                if (records != null && records.size() > 0) {
                    GetFixedTimeInvestOverview.getFixedTimeInvestOverview(WealthRegularFragment.this, tabType,
                            pageSize, String.valueOf(pageNumber), orderType,
                            records.get(records.size() - 1).extension, "more");
                } else {
                    GetFixedTimeInvestOverview.getFixedTimeInvestOverview(WealthRegularFragment.this, tabType,
                            pageSize, String.valueOf(pageNumber), orderType,
                            "", "more");
                }
            }
        });
        // Holds a flag drawable chosen once per position by RandomFlagPicker, so a row keeps its
        // flag when it is rebound while scrolling. Because the key is the position, a refresh does
        // not clear it, and a new record at the same position inherits the earlier flag.
        final HashMap<Integer, Integer> flagCache = new HashMap<Integer, Integer>();
        adapter = new BaseRecyclerAdapter(getActivity(), R.layout.wealth_regular_item) {
             @Override
            protected void bindItem(RecyclerViewHolder holder, int position) {
                TextView regularName = (TextView) holder.findView(R.id.regularName);
                 ImageView flagView= (ImageView) holder.findView(R.id.flag);
                TextView endDateLable = (TextView) holder.findView(R.id.endDate);
                TextView leftLable = (TextView) holder.findView(R.id.leftType);
                TextView regularType = (TextView) holder.findView(R.id.regularType);
                TextView amountLable = (TextView) holder.findView(R.id.leftLable);
                TextView amountValue = (TextView) holder.findView(R.id.leftValue);
                TextView phaseProfitLable = (TextView) holder.findView(R.id.rightLable);
                TextView phaseProfitValue = (TextView) holder.findView(R.id.rightValue);
                TextView annualRateLable = (TextView) holder.findView(R.id.middleLable);
                TextView annualRateValue = (TextView) holder.findView(R.id.middleValue);
                 TextView annualLongRateValue = (TextView) holder.findView(R.id.middleValueLong);

                // Safe only while the adapter's item count matches records.size(), which
                // handleResponse keeps in step through setItemCount.
                final GetFixedTimeInvestOverview.FixedTimeInvestInfo item = records.get(position);
                regularName.setText(item.productName);
                 if(flagCache.get(position)==null){
                     int flag = RandomFlagPicker.pickRandomFlag();
                     flagCache.put(position,flag);
                     flagView.setBackgroundResource(flag);
                 }else {
                     flagView.setBackgroundResource(flagCache.get(position));
                 }
                if ("INVESTING".equals(tabType)) {
                    endDateLable.setVisibility(View.GONE);
                } else {
                    endDateLable.setVisibility(View.VISIBLE);
                    endDateLable.setText("到期日：" + item.endTime);
                }

                if (item.categoryName != null) {
                    regularType.setVisibility(View.VISIBLE);
                    regularType.setText(item.categoryName);
                     // The badge colour follows categoryId, and "132" shares its colour with every
                     // unmatched id.
                     if ("3".equals(item.categoryId)) {
                        regularType.setBackgroundColor(0xffec2f2f);
                    } else if ("4".equals(item.categoryId)) {
                        regularType.setBackgroundColor(0xff9013fe);
                    } else if ("5".equals(item.categoryId)) {
                        regularType.setBackgroundColor(0xff4bd7b8);
                    } else if ("6".equals(item.categoryId)) {
                        regularType.setBackgroundColor(0xff5fa8f8);
                    } else if ("132".equals(item.categoryId)) {
                        regularType.setBackgroundColor(0xfff8b21c);
                    } else {
                        regularType.setBackgroundColor(0xfff8b21c);
                    }
                } else {
                    regularType.setVisibility(View.GONE);
                }
                amountValue.setText(item.amount);
                 // Rates longer than six characters go into the wide view, for example "10.50%+1%"
                 // (9 characters); shorter ones such as "8.00%" (5) use the normal view.
                 // profitRate must be non-null here.
                 if(item.profitRate.length()>6) {
                     annualLongRateValue.setVisibility(View.VISIBLE);
                     annualRateValue.setVisibility(View.GONE);

                     annualLongRateValue.setText(item.profitRate);
                 }else {
                     annualRateValue.setVisibility(View.VISIBLE);
                     annualLongRateValue.setVisibility(View.GONE);
                     annualRateValue.setText(item.profitRate);
                 }

                // Only the finished tab relabels the profit column; the other tabs keep the
                // layout's own label.
                if (statusTypes[2].equals(tabType)) {
                    phaseProfitLable.setText("到账收益（元）");
                }
                if ("6".equals(item.categoryId)) {
                    phaseProfitLable.setVisibility(View.GONE);
                    phaseProfitValue.setVisibility(View.GONE);
                } else {
                    phaseProfitLable.setVisibility(View.VISIBLE);
                    phaseProfitValue.setVisibility(View.VISIBLE);
                    phaseProfitValue.setText(item.profit);
                }
                // The left column is 37% of the screen width, truncated to whole pixels: for
                // example 1080 px × 0.37 = 399.6, which gives 399.
                amountLable.setWidth((int) (getScreenWidth() * 0.37));
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only repaying and finished rows open the repayment detail, and taps on
                        // investing rows do nothing.
                        if (!"INVESTING".equals(tabType)) {
                            Intent intent=new Intent(getActivity(),WealthRegularPayBackDetailActivity.class);
                            intent.putExtra("productId",item.productId);
                            intent.putExtra("categoryId",item.categoryId);
                            intent.putExtra("productName",item.productName);
                            intent.putExtra("tabStatus",tabType);
                            startActivity(intent);

                        }
                    }
                });
            }
        };
        listView.setAdapter(adapter);
    }

    private float getScreenWidth() {
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(
                metric);
        return metric.widthPixels;
    }

    @Override
    public void callBack(String operType, Object obj, int objType,
                         String reqExtras, boolean isPolling) {
        // Stopped before any branching, so the refresh indicator ends on success, error and
        // exception alike.
        listView.stopRefresh();
        try {
            // objType 0 carries a parsed BaseRes. Types 1 and 2 go straight to netErr with their
            // own codes and no message.
            if (objType == 0) {
                BaseRes resultInfo = (BaseRes) obj;
                if (resultInfo.head.code == NetworkResultInfo.SESSION_TIMEOUT
                        .getValue()) {
                    activity.sessionTimeout(null, resultInfo.head.msg);
                } else if (resultInfo.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                    handleResponse(operType, resultInfo, reqExtras);
                } else {
                    activity.netErr(operType, -100, resultInfo.head.msg,
                            reqExtras, isPolling);
                }
            } else if (objType == 1) {
                activity.netErr(operType, 1, null, reqExtras, isPolling);
            } else {
                activity.netErr(operType, 2, null, reqExtras, isPolling);
            }

        } catch (Exception e) {
            // Any exception while casting or handling, including a failed Integer.parseInt in
            // handleResponse, is logged and reported as error type 2.
            LogUtils.logError(getClass().getName(), "" + e);
            activity.netErr(operType, 2, null, reqExtras, isPolling);
        }

    }

    private void handleResponse(String operType, BaseRes resultInfo,
                                String reqExtras) {
        if (RequestInfo.GET_FIXED_TIME_INVEST_OVERVIEW.getOperationType()
                .equals(operType)) {
            // Nulling records here sends a refresh response down the first-load path below rather
            // than the append path.
            if (reqExtras.equals("refresh")) {
                activity.hideLoading();
                if(records != null){
                    records.clear();
                    records = null;
                }
            }
            // A full page enables load-more: with pageSize "20", a response of 20 records sets
            // hasMore to true, and 19 records sets it to false.
            if (((GetFixedTimeInvestOverview) resultInfo.body).pageNumber != null) {
                if (((GetFixedTimeInvestOverview) resultInfo.body).recordList != null
                        && Integer.parseInt(pageSize) == ((GetFixedTimeInvestOverview) resultInfo.body
                        ).recordList.size()) {
                    hasMore = true;
                    listView.setMoreAble(hasMore);
                } else {
                    hasMore = false;
                    listView.setMoreAble(hasMore);
                }
                pageNumber = Integer.parseInt(((GetFixedTimeInvestOverview) resultInfo.body
                ).pageNumber);
            } else {
                pageNumber=1;
            }

            if(((GetFixedTimeInvestOverview) resultInfo.body).statistics != null){
                activity.showSummary(((GetFixedTimeInvestOverview) resultInfo.body).statistics);
            }

            // records is null on a tab's first response and after any refresh. The response list
            // then becomes records outright and is cached for this tab.
            if (records == null) {
                records = ((GetFixedTimeInvestOverview) resultInfo.body).recordList;

                overviewCache.put(tabType,records);

                // An empty first page shows the empty view, tries to select another tab with
                // cached data, and sets a message for this tab type.
                if (records == null || records.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    // 切换到第一个有数据的tab
                    switchToTabWithData();

                    if(statusTypes[0].equals(tabType)){
                        emptyText.setText(getResources().getString(R.string.regular_no_investing));
                    }else  if(statusTypes[1].equals(tabType)){
                        emptyText.setText(getResources().getString(R.string.regular_no_repaying));
                    }else  if(statusTypes[2].equals(tabType)){
                        emptyText.setText(getResources().getString(R.string.regular_no_finished));
                    }

                } else {
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);

                }
            } else {
                // Append path: when no more pages remain the list gets onLoadComplete(true),
                // unless the empty view is showing, and otherwise it gets onLoadComplete(false).
                if (!hasMore) {
                    if (emptyLayout.getVisibility() == View.VISIBLE) {
                    } else {
                        listView.onLoadComplete(true);
                    }

                } else {
                    listView.onLoadComplete(false);
                }
                appendRecords(((GetFixedTimeInvestOverview) resultInfo.body).recordList);
            }
            // The local copy is overwritten only by an INVESTING refresh, so it holds that tab's
            // latest first page.
            if (TextUtils.equals(tabType, statusTypes[0])) {
                if (TextUtils.equals(reqExtras, "refresh")) {
                    // 第一个tab更新缓存
                    FinanceJsonCache localCache = FinanceJsonCache.getInstance(getRegularActivity());
                    localCache.setFixedTimeInvestOverview((GetFixedTimeInvestOverview) resultInfo.body, statusTypes[0]);
                    localCache.save();
                }
            }
            // Runs for both the first-load and the append paths so the row count matches records,
            // and a null list gives zero rows.
            adapter.setItemCount(records == null ? 0 : records.size());

        }
    }

    /**
     * Selects the first tab, in statusTypes order, whose cached list is non-empty, and tabs not
     * loaded yet count as empty. For example, if INVESTING is empty and REPAYING has 3 rows,
     * REPAYING is selected; if none has data, the tab stays as it is.
     */
    private void switchToTabWithData() {
        ArrayList<GetFixedTimeInvestOverview.FixedTimeInvestInfo> investingList = overviewCache.get(statusTypes[0]);
        if (investingList != null && investingList.size() > 0) {
            activity.selectTab(statusTypes[0]);
        } else {
            ArrayList<GetFixedTimeInvestOverview.FixedTimeInvestInfo> repayingList = overviewCache.get(statusTypes[1]);
            if (repayingList != null && repayingList.size() > 0) {
                activity.selectTab(statusTypes[1]);
            } else {
                ArrayList<GetFixedTimeInvestOverview.FixedTimeInvestInfo> finishedList = overviewCache.get(statusTypes[2]);
                if (finishedList != null && finishedList.size() >0) {
                    activity.selectTab(statusTypes[2]);
                }
            }
        }
    }

    /**
     * Reached only when records is non-null. Each incoming record is checked against records,
     * which already includes rows added earlier in this loop, so a product id repeated within one
     * page is also kept only once.
     */
    private void appendRecords(ArrayList<GetFixedTimeInvestOverview.FixedTimeInvestInfo> recordList) {
        if (recordList != null) {
            for (int i = 0; i < recordList.size(); i++) {
                if (!containsProductId(recordList.get(i).productId)) {
                    records.add(recordList.get(i));
                }
            }
        }
    }

    /**
     * A null productId never counts as present, so such records are always appended.
     */
    private boolean containsProductId(String productId) {
        boolean contains = false;
        for (int i = 0; i < records.size(); i++) {
            if (productId != null && productId.equals(records.get(i).productId)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    public BaseActivity getRegularActivity() {
        return activity;
    }


}
