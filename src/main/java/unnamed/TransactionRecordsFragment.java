/*
 * Shows one pager page of transaction records. It requests a product's transaction list, groups
 * the records by month into groupTitles and groupedRecords, and gives those same lists to
 * TransactionRecordsAdapter. Loading starts whenever the page becomes visible. Pull-to-refresh
 * reloads the first page, and load more asks for the next page using the last shown record as a
 * cursor. loadMode and requesting decide whether a response replaces the groups or extends them.
 * Results return through callBack, and a first SAVING page is stored in FinanceJsonCache and shown
 * from there on the next load.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.record.TransactionListView;
import com.valnolor.wcf.account.record.TransactionRecordsActivity;
import com.valnolor.wcf.account.record.model.GetTransactionListRes;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.myfunds.WealthMyFundQueryTransactionActivity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

public class TransactionRecordsFragment extends Fragment implements RequestHelper.RequestCallback {
    /**
     * Log tag, written together with position in the visibility log line.
     */
    private final String tag = getClass().getName();
    private LinearLayout noRecordView;
    /**
     * Pager index from the arguments. It selects this page's code in
     * TransactionRecordsActivity.productCodes.
     */
    private int position;
    private TransactionListView listView;
    private BaseActivity activity;
    private List<String> groupTitles = new ArrayList<String>();
    private TransactionRecordsAdapter adapter;
    public String title;
    private String productId;
    // 0：刷新，1：加载更多
    private int loadMode = 0;
    private ArrayList<GetTransactionListRes.Transaction> transactions;
    /**
     * Page marker from the latest successful response. Load-more requests send it back for some
     * product codes.
     */
    private String currentPage;
    private List<ArrayList<GetTransactionListRes.Transaction>> groupedRecords = new ArrayList<ArrayList<GetTransactionListRes.Transaction>>();
    /**
     * Counts the groups already expanded, so the expand loops open only groups added since then.
     */
    private int expandedCount;
    /**
     * True from a first-page request until a non-empty success arrives. While it is true, a
     * success clears the existing groups, so the response replaces them instead of being appended.
     */
    private boolean requesting;
    /**
     * Taken from the host activity. It stays null when the host is neither of the two known
     * activity types.
     */
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public Activity getBaseActivity() {
        // Returns the activity cached in onCreateView, so it is null before the view exists.
        return getHostActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.my_transaction_records_layout, container, false);
        noRecordView = (LinearLayout) view.findViewById(R.id.no_record_id);
        activity = (BaseActivity) getActivity();
        if (getActivity() instanceof TransactionRecordsActivity) {
            swipeRefreshLayout = ((TransactionRecordsActivity) getActivity()).getSwipeRefreshLayout();
        } else if (getActivity() instanceof WealthMyFundQueryTransactionActivity) {
            swipeRefreshLayout = ((WealthMyFundQueryTransactionActivity) getActivity()).getSwipeRefreshLayout();
        }
        listView = (TransactionListView)
                view.findViewById(R.id.listviewid);
        listView.setGroupIndicator(null);
        listView.setMoreEnable(true);
        // On first creation adapter is still null. The real adapter is attached once the first
        // records arrive.
        listView.setAdapter(adapter);
        listView.setCacheColorHint(0);

        // getArguments must not be null. TransactionRecordsPagerAdapter sets title and position
        // but not productId, so productId is null on its pages.
        title = getArguments().getString("title");
        position = getArguments().getInt("position");
        productId = getArguments().getString("productId");

        // Must run after swipeRefreshLayout is resolved, because it passes that layout to the
        // list.
        initListeners();

        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.logInfo(tag, position + " setUserVisibleHint方法执行了...." + isVisibleToUser);
        // Every time the page becomes visible, a reload is scheduled 10 ms later on the main
        // thread. The timer's emitted value is ignored.
        if (isVisibleToUser) {
            Observable.timer(10, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object o) throws Exception {
                            loadDelayed((Long) o);
                        }

                        public void loadDelayed(Long aLong) throws Exception {
                            loadRecords();
                        }
                    });
        }
    }

    private void loadRecords() {
        // The fund host always loads FUND. Otherwise position selects the product code, and
        // nothing loads if the code array is null.
        if (getActivity() instanceof WealthMyFundQueryTransactionActivity) {
            loadTransactions("FUND");
        } else if (TransactionRecordsActivity.productCodes != null) {
            // For SAVING the cached response is drawn at once, and the network request below then
            // replaces it.
            if (TextUtils.equals("SAVING", TransactionRecordsActivity.productCodes[position])) {
                BaseRes transactionListRes = FinanceJsonCache.getInstance(activity).getTransactionList();
                if (transactionListRes != null) {
                    groupTitles.clear();
                    groupedRecords.clear();
                    groupRecordsByMonth(transactionListRes.head.serverTime, ((GetTransactionListRes) transactionListRes.body).transactionList);
                    if (adapter == null) {
                        adapter = new TransactionRecordsAdapter(activity, groupedRecords, groupTitles);
                        listView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    // groupRecordsByMonth has just reset expandedCount, so this expands only the
                    // groups beyond it.
                    while (expandedCount < groupTitles.size()) {
                        listView.expandGroup(expandedCount);
                        expandedCount++;
                    }
                }
            }
            loadTransactions(TransactionRecordsActivity.productCodes[position]);
        }
    }

    private void initListeners() {
        listView.setRefreshEnable(true);
        // In TransactionRecordsActivity, pull-to-refresh reloads the product of the view pager's
        // current item, read from the pager rather than from this page's own position. Other hosts
        // go through loadRecords.
        listView.setSwipeRefresh(swipeRefreshLayout, new TransactionListView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadMode = 0;
                if (getActivity() instanceof TransactionRecordsActivity) {
                    int position = ((TransactionRecordsActivity) getActivity()).getViewPager().getCurrentItem();
                    loadTransactions(TransactionRecordsActivity.productCodes[position]);
                } else {
                    loadRecords();
                }
                listView.restoreFooter();
            }
        });
        listView.setMoreListener(new TransactionListView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadMode = 1;
                // Load more needs at least one shown record, because the last record of the last
                // group supplies the paging cursor.
                if (groupedRecords == null || groupedRecords.size() == 0 || groupedRecords.get(groupedRecords.size() - 1) == null || groupedRecords.get(groupedRecords.size() - 1).size() == 0) {
                    return;
                }
                // requesting is not set here, so the response is appended to the groups already
                // shown.
                activity.showLoading("");
                // The cursor is that record's transactionId and time. Fund hosts and the AU, FUND,
                // NEW_INSURANCE and SECURITY codes also send currentPage and productId, and other
                // codes send null for both.
                if (getActivity() instanceof WealthMyFundQueryTransactionActivity) {
                    GetTransactionListRes.getTransactionList(TransactionRecordsFragment.this, groupedRecords.get(groupedRecords.size() - 1).get(groupedRecords.get(groupedRecords.size() - 1).size() - 1).transactionId, "FUND", groupedRecords.get(groupedRecords.size() - 1).get(groupedRecords.get(groupedRecords.size() - 1).size() - 1).time, currentPage, productId);
                } else if ("AU".equals(TransactionRecordsActivity.productCodes[position]) ||
                        "FUND".equals(TransactionRecordsActivity.productCodes[position]) ||
                        "NEW_INSURANCE".equals(TransactionRecordsActivity.productCodes[position]) ||
                        "SECURITY".equals(TransactionRecordsActivity.productCodes[position])) {
                    GetTransactionListRes.getTransactionList(TransactionRecordsFragment.this, groupedRecords.get(groupedRecords.size() - 1).get(groupedRecords.get(groupedRecords.size() - 1).size() - 1).transactionId, TransactionRecordsActivity.productCodes[position], groupedRecords.get(groupedRecords.size() - 1).get(groupedRecords.get(groupedRecords.size() - 1).size() - 1).time, currentPage, productId);
                } else {
                    GetTransactionListRes.getTransactionList(TransactionRecordsFragment.this, groupedRecords.get(groupedRecords.size() - 1).get(groupedRecords.get(groupedRecords.size() - 1).size() - 1).transactionId, TransactionRecordsActivity.productCodes[position], groupedRecords.get(groupedRecords.size() - 1).get(groupedRecords.get(groupedRecords.size() - 1).size() - 1).time, null, null);
                }
            }
        });
    }

    @Override
    public void callBack(String oprationType, Object response, int resultType, String requesAction, boolean isToastErrorMsg) {
        // resultType 0 means a response arrived. A session-timeout head code goes to
        // sessionTimeout, and anything else goes to onTransactionListResult, which compares
        // requesAction with SAVING. Other result types report error kind 1, and an exception while
        // handling reports kind 2.
        try {
            if (resultType == 0) {
                BaseRes res = (BaseRes) response;
                if (res.head.code == NetworkResultInfo.SESSION_TIMEOUT.getValue()) {
                    activity.sessionTimeout(null, res.head.msg);
                } else {
                    onTransactionListResult(oprationType, res, requesAction);
                }
            } else {
                activity.netErr(oprationType, 1, null, requesAction, isToastErrorMsg);
            }
        } catch (Exception e) {
            activity.netErr(oprationType, 2, null, requesAction, isToastErrorMsg);
            e.printStackTrace();
        }
    }

    public void loadTransactions(String productCode) {
        // Requests the first page with no cursor, and does nothing until onCreateView has set
        // activity. The page parameter is 1 for AU and 0 for FUND and NEW_INSURANCE. FUND also
        // sends productId, and other codes use the overload that takes the product code once more.
        if (activity != null) {
            activity.showLoading("");
            requesting = true;
            if ("AU".equals(productCode)) {
                GetTransactionListRes.getTransactionList(TransactionRecordsFragment.this, null, productCode, null, "1", null);
            } else if ("FUND".equals(productCode)) {
                GetTransactionListRes.getTransactionList(TransactionRecordsFragment.this, null, productCode, null, "0", productId);
            } else if ("NEW_INSURANCE".equals(productCode)) {
                GetTransactionListRes.getTransactionList(TransactionRecordsFragment.this, null, productCode, null, "0", null);
            } else {
                GetTransactionListRes.getTransactionList(TransactionRecordsFragment.this, null, productCode, null, null, null, productCode);
            }
        }
    }


    /**
     * 加载交易记录网络请求回调
     *
     * @param oprationType   请求类型
     * @param res            请求结果
     * @param requestProduct 产品码
     */
    private void onTransactionListResult(String oprationType, BaseRes res, String requestProduct) {
        // Loading is hidden, and on refresh the spinner stops, before the operation type is
        // checked. So any response ends the loading state.
        activity.hideLoading();
        if (loadMode == 0) {
            listView.stopRefreshing();
        }
        if (RequestInfo.GET_TRANSACTION_LIST.getOperationType().equals(oprationType)) {
            if (res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                // A first-page response clears the groups first. A load-more response is merged in
                // by groupRecordsByMonth.
                if (requesting) {
                    groupTitles.clear();
                    groupedRecords.clear();
                }
                listView.setVisibility(View.VISIBLE);
                noRecordView.setVisibility(View.GONE);
                if (res.body != null) {
                    // currentPage is updated even when the list comes back empty.
                    currentPage = ((GetTransactionListRes) res.body).currentPage;
                    if (((GetTransactionListRes) res.body).transactionList != null && ((GetTransactionListRes) res.body).transactionList.size() != 0) {
                        if (transactions == null) {
                            transactions = ((GetTransactionListRes) res.body).transactionList;
                        }
                        groupRecordsByMonth(res.head.serverTime, ((GetTransactionListRes) res.body).transactionList);
                        if (adapter == null) {
                            adapter = new TransactionRecordsAdapter(activity, groupedRecords, groupTitles);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        while (expandedCount < groupTitles.size()) {
                            listView.expandGroup(expandedCount);
                            expandedCount++;
                        }
                        listView.stopRefreshing();
                        listView.restoreFooter();
                        // Only first-page SAVING results are cached, so the cache never holds
                        // appended pages.
                        if (TextUtils.equals("SAVING", requestProduct) && requesting) {
                            FinanceJsonCache jsonCache = FinanceJsonCache.getInstance(activity);
                            jsonCache.setTransactionList(res);
                            jsonCache.commit();
                        }
                        if (requesting) {
                            requesting = false;
                        }
                    } else {
                        // On an empty list, a refresh clears everything and shows the empty view.
                        // During load more with groups already shown, the footer switches to the
                        // no-more text.
                        if (loadMode == 0) {
                            groupTitles.clear();
                            groupedRecords.clear();
                        }
                        if (groupTitles.size() == 0) {
                            listView.setVisibility(View.GONE);
                            noRecordView.setVisibility(View.VISIBLE);
                        } else if (loadMode == 1) {
                            listView.setNoMore(getResources().getString(R.string.clist_nomore));
                        }
                    }
                } else {
                    // A success code with no body is reported as error kind 2.
                    activity.netErr(oprationType, 2, null, requestProduct, true);
                }
            } else {
                // A non-success code hides the list, shows the empty view and reports the error.
                listView.setVisibility(View.GONE);
                noRecordView.setVisibility(View.VISIBLE);
                activity.netErr(oprationType, 2, null, requestProduct, true);
            }
        }
    }

    /**
     * 交易记录按月分组
     *
     * @param serverTime            服务器时间
     * @param transactionRecordList 待分组的交易记录列表
     */
    private void groupRecordsByMonth(String serverTime, ArrayList<GetTransactionListRes.Transaction> transactionRecordList) {
        // Keys come from the first seven characters of record.time, which is expected to start
        // yyyy-MM. A single-digit month, as in yyyy-M-, ends with a dash, and the dash is trimmed
        // to leave six characters. A record in the server's current month gets the key 本月, and any
        // other record gets its month part plus 月, so 05 gives 05月. A time shorter than seven
        // characters throws.
        if (transactionRecordList == null || transactionRecordList.size() == 0) {
            return;
        }
        // LinkedHashMap keeps months in the order they first appear. Records of one month merge
        // into one group even when they are not adjacent.
        LinkedHashMap<String, ArrayList<GetTransactionListRes.Transaction>> map = new LinkedHashMap<String, ArrayList<GetTransactionListRes.Transaction>>();
        ArrayList<GetTransactionListRes.Transaction> thisMonthList;
        //交易记录按月分组
        for (int i = 0; i < transactionRecordList.size(); i++) {
            GetTransactionListRes.Transaction record = transactionRecordList.get(i);
            String month = record.time.substring(0, 7);
            if (month.endsWith("-")) {
                month = month.substring(0, 6);
            }
            String monthKey;
            if (TextUtils.equals(formatTime(serverTime, "yyyy-MM"), month)) {
                monthKey = "本月";
            } else {
                monthKey = month.substring(5) + "月";
            }
            thisMonthList = map.get(monthKey);
            if (thisMonthList == null) {
                thisMonthList = new ArrayList<GetTransactionListRes.Transaction>();
            }
            thisMonthList.add(record);
            map.put(monthKey, thisMonthList);
        }
        // When appending, expansion restarts at the last existing group, which may receive more
        // records, so that group and any new ones are expanded. A fresh list starts at 0.
        if (groupTitles.size() > 0) {
            expandedCount = groupedRecords.size() - 1;
        } else {
            expandedCount = 0;
        }
        // If the first new month equals the last shown title, its records join that group. This
        // way a month split across pages keeps a single header.
        for (String key : map.keySet()) {
            if (groupTitles.size() > 0) {
                if (TextUtils.equals(groupTitles.get(groupTitles.size() - 1), key)) {
                    groupedRecords.get(groupedRecords.size() - 1).addAll(map.get(key));
                } else {
                    groupTitles.add(key);
                    groupedRecords.add(map.get(key));
                }
            } else {
                groupTitles.add(key);
                groupedRecords.add(map.get(key));
            }
        }
    }

    private String formatTime(String mills, String pattern) {
        // mills is an epoch-milliseconds string. Empty input or a parse failure yields an empty
        // string, which matches no month, so no record gets the 本月 title.
        String date = "";
        if (TextUtils.isEmpty(mills) || TextUtils.isEmpty(pattern)) {
            return date;
        }
        SimpleDateFormat dateMat = new SimpleDateFormat(pattern);
        try {
            date = dateMat.format(Long.parseLong(mills));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    public BaseActivity getHostActivity() {
        // Returns the same object that getBaseActivity returns.
        return activity;
    }
}
