/*
 * Shows one product's transaction records as an expandable list with one group per calendar month,
 * newest first. refresh or pull-to-refresh requests the first page, and scrolling to the end
 * requests the next page, using the last shown transaction's id and time as the cursor. Responses
 * arrive in callBack and go on to netFinishOk. There new transactions are deduplicated by id, show
 * splits them into month groups and inserts collapsed placeholder groups for months with no
 * transactions, and setGroup sets expand or collapse state only on groups added since its previous
 * call. freshOronMoreState is set before each request and tells the response handling whether to
 * replace or append.
 */
package com.valnolor.wcf.transaction;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.account.record.TransactionListView;
import com.valnolor.wcf.account.record.TransactionRecordsActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.transaction.mode.GetTransactionListRes;
import com.valnolor.wcf.transaction.mode.GetTransactionListRes.Transaction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import unnamed.CallbackHolder.NetCallback;

/**
 * Each instance serves one tab, and its position argument selects the product code from
 * MyTransactionRecordsPagerAdapter.STATUS that every request sends.
 */
public class MyTransactionRecordsFragment extends Fragment implements
        NetCallback {

    /**
     * Stays null until the first non-empty response, when netFinishOk creates it over listGroup
     * and transactionListChild; later responses only notify it.
     */
    private MyTransactionRecordsViewAdapter myViewAdapter;

    /**
     * Month display names used as group headers, such as "3月"; show adds each name together with
     * the child list at the same index in transactionListChild.
     */
    private List<String> listGroup = new ArrayList<String>();

    private ArrayList<Transaction> records;

    /* 列表 */
    TransactionListView expandableListView;

    /**
     * Indices into listGroup of the placeholder groups added by the latest show call, appended in
     * ascending order; setGroup collapses these groups and removes the indices as it meets them.
     */
    private LinkedList<Integer> grupc;

    private LinearLayout noRecordLayout;

    /**
     * 0 means first load or pull-to-refresh, so groups, child lists and the dedupe map are reset;
     * 1 means load more, so results are appended and an empty page shows the no-more footer.
     */
    int freshOronMoreState = 0; // 区分下拉刷新还是上拉更多

    /**
     * One child list per group; a placeholder month holds a single null element instead of
     * transactions.
     */
    List<ArrayList<Transaction>> transactionListChild = new ArrayList<ArrayList<Transaction>>();

    /**
     * Maps a 0-based month index as text, as Date.getMonth returns it, to the month's display
     * name; monthToNumber below maps the other way.
     */
    private static HashMap<String, String> hashMap = new HashMap<String, String>();
    static {
        hashMap.put("0", "1月");
        hashMap.put("1", "2月");
        hashMap.put("2", "3月");
        hashMap.put("3", "4月");
        hashMap.put("4", "5月");
        hashMap.put("5", "6月");
        hashMap.put("6", "7月");
        hashMap.put("7", "8月");
        hashMap.put("8", "9月");
        hashMap.put("9", "10月");
        hashMap.put("10", "11月");
        hashMap.put("11", "12月");
    }
    private static HashMap<String, String> monthToNumber = new HashMap<String, String>();
    static {
        monthToNumber.put("1月", "0");
        monthToNumber.put("2月", "1");
        monthToNumber.put("3月", "2");
        monthToNumber.put("4月", "3");
        monthToNumber.put("5月", "4");
        monthToNumber.put("6月", "5");
        monthToNumber.put("7月", "6");
        monthToNumber.put("8月", "7");
        monthToNumber.put("9月", "8");
        monthToNumber.put("10月", "9");
        monthToNumber.put("11月", "10");
        monthToNumber.put("12月", "11");
    }

    // 初始化的本地缓存
    private LinkedHashMap<String, Transaction> map = new LinkedHashMap<String, Transaction>();

    /**
     * Number of leading groups whose expand or collapse state setGroup has already set; it is
     * reset to 0 before every first-page request.
     */
    int grupcount;

    // 当前页
    String currentPage;

    public String titles;

    /**
     * 用于强转
     */
    BaseActivity baseActivity;

    /**
     * Comes from the host activity and is handed to the list in setListener, so a pull gesture
     * triggers the refresh listener.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Tab index from the arguments, used to index MyTransactionRecordsPagerAdapter.STATUS.
     */
    int position;

    /**
     * Fragments need a public no-argument constructor; the tab's title and position come in
     * through setArguments.
     */
    public MyTransactionRecordsFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View viewRoot = inflater.inflate(R.layout.my_transaction_records_layout,
                container, false);
        noRecordLayout = (LinearLayout) viewRoot
                .findViewById(R.id.no_record_id);
        // Assigned before the refresh call below, because refresh sends nothing while baseActivity
        // is null.
        baseActivity = (BaseActivity) getActivity();

        // The host activity must be a TransactionRecordsActivity, which owns the swipe layout the list
        // shares.
        mSwipeRefreshLayout = ((TransactionRecordsActivity) getActivity())
                .getSwipeRefreshLayout();
        expandableListView = (TransactionListView) viewRoot
                .findViewById(R.id.listviewid);
        // 去掉箭头
        expandableListView.setGroupIndicator(null);
        expandableListView.setMoreEnable(true);
        // myViewAdapter is still null the first time the view is created; netFinishOk installs the
        // adapter once data arrives.
        expandableListView.setAdapter(myViewAdapter);
        // 保持滑动顺畅
        expandableListView.setCacheColorHint(0);

        // The arguments must be present; MyTransactionRecordsPagerAdapter.getFragment always puts
        // both title and position.
        titles = getArguments().getString("title");
        position = getArguments().getInt("position");

        // Only the first tab requests data as soon as its view is created; the other tabs stay
        // empty until refresh runs for them.
        if (position == 0) {
            refresh(MyTransactionRecordsPagerAdapter.STATUS[position]);
        }

        setListener();
        return viewRoot;
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        // 设置支持下拉刷新
        expandableListView.setRefreshEnable(true);
        // A pull resets the paging state and reloads the first page; zeroing grupcount makes
        // setGroup set the state of every group again.
        expandableListView.setSwipeRefresh(mSwipeRefreshLayout,
                new TransactionListView.RefreshListener() {

                    @Override
                    public void onRefresh() {
                        // 下拉刷新
                        freshOronMoreState = 0;
                        grupcount = 0;
                        refresh(MyTransactionRecordsPagerAdapter.STATUS[position]);
                        expandableListView.restoreFooter();
                    }
                });

        // 设置加载更多监听
        expandableListView.setMoreListener(new TransactionListView.LoadMoreListener() {

            @Override
            public void onLoadMore() {
                // 上拉加载更多
                freshOronMoreState = 1;
                // The last transaction of the last child list is the paging cursor, so load more
                // does nothing when that list is missing or empty.
                if (transactionListChild != null
                        && transactionListChild.size() != 0
                        && transactionListChild
                                .get(transactionListChild.size() - 1) != null
                        && transactionListChild.get(
                                transactionListChild.size() - 1).size() != 0) {
                    // 显示加载中对话框
                    baseActivity.showWaitDialog("");
                    // 请求更多数据
                    if ("AU".equals(MyTransactionRecordsPagerAdapter.STATUS[position])) {
                        // Only the AU product pages by number: it sends currentPage from the
                        // previous response together with the cursor, while the other products
                        // send null.
                        GetTransactionListRes.getTransactionList(
                                MyTransactionRecordsFragment.this,
                                transactionListChild
                                        .get(transactionListChild.size() - 1)
                                        .get(transactionListChild.get(
                                                transactionListChild.size() - 1)
                                                .size() - 1).transactionId,
                                MyTransactionRecordsPagerAdapter.STATUS[position],
                                transactionListChild
                                        .get(transactionListChild.size() - 1)
                                        .get(transactionListChild.get(
                                                transactionListChild.size() - 1)
                                                .size() - 1).time, currentPage);
                    } else {
                        GetTransactionListRes.getTransactionList(
                                MyTransactionRecordsFragment.this,
                                transactionListChild
                                        .get(transactionListChild.size() - 1)
                                        .get(transactionListChild.get(
                                                transactionListChild.size() - 1)
                                                .size() - 1).transactionId,
                                MyTransactionRecordsPagerAdapter.STATUS[position],
                                transactionListChild
                                        .get(transactionListChild.size() - 1)
                                        .get(transactionListChild.get(
                                                transactionListChild.size() - 1)
                                                .size() - 1).time, null);
                    }
                }
            }
        });
    }

    /**
     * reqStatus 0 means a result came back, and its head is first checked for the session-timeout
     * code. Any other status is reported as error kind 1. Any exception thrown while handling the
     * result, including one from netFinishOk or the date helpers, is reported as kind 2.
     */
    @Override
    public void callBack(String operationType, Object resultObj,
            int reqStatus, String reserved) {
        try {
            if (reqStatus == 0) {
                // 联网成功
                BaseRes baseRes = (BaseRes) resultObj;
                if (baseRes.head.code == NetworkResultInfo.SESSION_TIMEOUT
                        .getValue()) {
                    // session超时
                    baseActivity.sessionTimeout(null, baseRes.head.msg);
                } else {
                    netFinishOk(operationType, baseRes, reserved);
                }
            } else {
                // 网络失败
                baseActivity.netErr(operationType, 1, null);
            }

        } catch (Exception e) {
            baseActivity.netErr(operationType, 2, null);
        }
    }

    /**
     * 初始化及下拉刷新
     * 
     * @param transactionType
     */
    public void refresh(String transactionType) {
        // Marks the coming response as a first load so that netFinishOk replaces the current
        // groups instead of appending.
        freshOronMoreState = 0;
        grupcount = 0;

        // baseActivity is set in onCreateView; before that, no dialog is shown and no request is
        // sent.
        if (baseActivity != null) {
            baseActivity.showWaitDialog("");
            if ("AU".equals(transactionType)) {
                // AU starts at page "1"; the other products send neither a page nor a cursor.
                GetTransactionListRes.getTransactionList(this, null, transactionType, null, "1");
            } else {
                GetTransactionListRes.getTransactionList(this, null, transactionType, null, null);
            }

        }
    }

    /**
     * 联网成功
     * 
     * @param operationType
     * @param result
     * @param reserved
     */
    private void netFinishOk(String operationType, BaseRes result,
            String reserved) {
        // Called for every response that is not a session timeout, so the wait dialog closes even
        // when the result code is not success.
        baseActivity.hideWaitDialog();

        // Only a first load stops the pull indicator here; the data branch below stops it in both
        // modes.
        if (freshOronMoreState == 0) {
            expandableListView.stopRefreshing();
        }

        // Responses for other operations and non-success codes change nothing beyond the dialog
        // and indicator above.
        if (RequestInfo.GET_TRANSACTION_LIST.getOperationType().equals(
                operationType)) {
            if (result.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                GetTransactionListRes getTransactionListRes = (GetTransactionListRes) result;
                if (getTransactionListRes != null && getTransactionListRes.body != null) {
                    // Saved even when the page is empty, so the next AU load more sends the latest
                    // page value.
                    currentPage = getTransactionListRes.body.currentPage;
                }
                if (getTransactionListRes == null
                        || getTransactionListRes.body == null
                        || getTransactionListRes.body.transactionList == null
                        || getTransactionListRes.body.transactionList.size() == 0) {
                    // 无数据，最后一页时
                    if (freshOronMoreState == 0) {
                        // An empty first page wipes the old groups, so the no-record view appears
                        // just below.
                        listGroup.clear();
                        transactionListChild.clear();
                    }

                    // With no groups, the empty view replaces the list; with groups already shown,
                    // an empty load-more page means the end was reached.
                    if (listGroup.size() == 0) {
                        expandableListView.setVisibility(View.GONE);
                        noRecordLayout.setVisibility(View.VISIBLE);
                    } else {
                        if (freshOronMoreState == 1) {
                            expandableListView
                                    .setNoMore(getResources().getString(
                                            R.string.clist_nomore));
                        }
                    }
                } else {
                    /************************************ 有数据处理 start ******************/

                    if (records == null) {
                        records = getTransactionListRes.body.transactionList;
                    }

                    // cleanRepeat runs before show and drops transactions already on screen, so
                    // overlapping pages add no repeated rows.
                    show(getTransactionListRes.head.serverTime,
                            cleanRepeat(getTransactionListRes.body.transactionList));

                    /************************************ 有数据处理 end ******************/
                    if (myViewAdapter == null) {
                        // The adapter shares the list objects that show changes in place, so later
                        // pages only need notifyDataSetChanged.
                        myViewAdapter = new MyTransactionRecordsViewAdapter(
                                baseActivity, transactionListChild, listGroup);
                        expandableListView.setAdapter(myViewAdapter);
                    } else {
                        myViewAdapter.notifyDataSetChanged();
                    }
                    // Expands real month groups and collapses placeholder groups, but only the
                    // ones added by this response.
                    setGroup(grupc);

                    expandableListView.stopRefreshing();
                    expandableListView.restoreFooter();
                }
            }
        }
    }

    /**
     * 对加载更多的数据去重复
     * 
     * @param list
     */
    private ArrayList<Transaction> cleanRepeat(ArrayList<Transaction> list) {

        // A first load starts a fresh id map, so every transaction in it counts as new.
        if (freshOronMoreState == 0) {
            map.clear();
        }

        ArrayList<Transaction> new_list = new ArrayList<Transaction>();

        // map keeps insertion order, and putting an id that is already there neither moves it nor
        // grows the map, so entries from index size onward are exactly the ids first seen in this
        // batch. Example: map holds A, B (size 2); batch B, C, C leaves A, B, C and returns [C].
        int size = map.size();
        for (Transaction transaction : list) {
            map.put(transaction.transactionId, transaction);
        }
        ArrayList<Transaction> new_list2 = new ArrayList<Transaction>(
                map.values());
        for (int i = size; i < new_list2.size(); i++) {
            new_list.add(new_list2.get(i));
        }
        return new_list;
    }

    /**
     * 组名月份格式转化
     * 
     * @param time
     * @return
     */
    private String time(String time) {
        String new_time = "";
        // Parses the leading yyyy-MM-dd part (parse ignores trailing text) and maps the month: an
        // MM of 03 gives index 2 and "3月". Null or empty input returns an empty name, and an
        // unparseable date leaves month empty, so the lookup returns null.
        if (time != null && !time.equals("")) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            String month = "";
            try {
                month = dateFormat.parse(time).getMonth() + "";
            } catch (ParseException e) {
                e.printStackTrace();
            }
            new_time = hashMap.get(month);
        }
        return new_time;
    }

    /**
     * 时间格式转化
     * 
     * @param milliStr
     * @param str
     * @return
     */
    private String milliToYearMonthDate(String milliStr, String str) {
        // Returns the input reformatted with pattern str. The input may already be text in that
        // pattern, or epoch time written as digits.
        String formatTime = "";
        Date time = null;

        if (milliStr != null && !milliStr.equals("")) {
            SimpleDateFormat formatter = new SimpleDateFormat(str);
            /*
             * 判断时间是毫秒还是秒
             */
            try {
                time = formatter.parse(milliStr);
            } catch (Exception e2) {
                // Text that neither parses with the pattern nor is numeric makes parseLong throw
                // NumberFormatException to the caller; values below 10^12 are treated as seconds
                // and scaled to milliseconds.
                long milli = Long.parseLong(milliStr);
                time = new Date();
                time.setTime(milli < 1000000000000l ? milli * 1000 : milli);
            }
            formatTime = formatter.format(time);
        }
        return formatTime;
    }

    /**
     * 添加子群组
     * 
     * @param list
     */
    private void addInfolist(List<Transaction> list) {
        // The copy, not the caller's list, is stored when a new child group is started.
        ArrayList<Transaction> temp = new ArrayList<Transaction>();

        for (Transaction transaction : list) {
            temp.add(transaction);
        }
        // When the newest child list ends in a real transaction with the same year and month as
        // the first element of list, list is appended to it instead of starting a new child. This
        // joins a month split across two pages. A placeholder list, holding a single null, never
        // merges and never takes a merge.
        if (transactionListChild.size() > 0
                && transactionListChild.get(transactionListChild.size() - 1)
                        .size() > 0) {
            ArrayList<Transaction> transactions = transactionListChild
                    .get(transactionListChild.size() - 1);
            if (transactions != null
                    && transactions.get(transactions.size() - 1) != null) {
                Transaction temtransaction = transactions.get(transactions
                        .size() - 1);
                if (list.get(0) != null
                        && temtransaction != null
                        && milliToYearMonthDate(temtransaction.time, "yyy-MM")
                                .equals(milliToYearMonthDate(
                                        list.get(0).time, "yyy-MM"))) {
                    // 子群组元素追加
                    for (Transaction transaction : list) {
                        transactionListChild.get(
                                transactionListChild.size() - 1).add(
                                transaction);
                    }
                } else {
                    // 子群组本身追加
                    transactionListChild.add(temp);
                }
            } else {
                transactionListChild.add(temp);
            }
        } else {
            transactionListChild.add(temp);
        }
    }

    /**
     * Visits only groups from grupcount upward, so groups from earlier pages keep the state the
     * user gave them. grupc is ascending, so a match is always its head, which removeFirst drops;
     * the loop breaks right after removing it, so the iterator is never advanced after the change.
     */
    private void setGroup(LinkedList<Integer> grupc) {
        int size = listGroup.size();
        for (int i = 0; i < size; i++) {
            if (grupcount <= i) {
                boolean isparentGroup = false;
                for (int j : grupc) {
                    if (j == i) {
                        isparentGroup = true;
                        grupc.removeFirst();
                        break;
                    }
                }
                if (!isparentGroup) {
                    expandableListView.expandGroup(i);
                } else {
                    expandableListView.collapseGroup(i);
                }

            }
        }

        // The next call starts after the groups handled now.
        grupcount = size;
    }

    /**
     * 按月份创建群组，没有交易的月份补空群组
     * 
     * @param serverTime
     * @param records
     */
    private void show(String serverTime, ArrayList<Transaction> records) {

        // A first load discards the old groups; load more appends to them.
        if (freshOronMoreState == 0) {
            listGroup.clear();
            transactionListChild.clear();
        }

        noRecordLayout.setVisibility(View.GONE);
        expandableListView.setVisibility(View.VISIBLE);

        // 下拉刷新重置
        grupc = new LinkedList<Integer>();
        // Collects the run of transactions in the month being built; they become a child list when
        // the month changes or the loop ends.
        ArrayList<Transaction> infoList = new ArrayList<Transaction>();
        if (records != null && records.size() != 0) {
            for (Transaction transaction : records) {
                // The first transaction after a reset is placed against the server's current
                // month: in that month it starts the list directly; otherwise placeholders come
                // first, for the current month and every empty month down to the transaction's
                // month.
                if (listGroup.size() == 0) {
                    /*
                     * 当前月份要显示的组名
                     */
                    String str_now_time = milliToYearMonthDate(serverTime,
                            "yyyy-MM");
                    /*
                     * 返回的交易明细的组名
                     */
                    String str_transaction_time = milliToYearMonthDate(
                            transaction.time, "yyyy-MM");
                    if (str_now_time.equals(str_transaction_time)) {
                        listGroup.add(time(transaction.time));
                        infoList.add(transaction);
                    } else {

                        /**
                         * 1.当前月份月增加groupName和子群组方法 2.增加transaction为null的子群组
                         */
                        String nowMonth = milliToYearMonthDate(serverTime,
                                "yyyy-MM-dd");
                        // _nowMonthInt is the current month as 1 to 12, while __nowMonthInt is the
                        // transaction's month as 0 to 11, so their difference is one more than the
                        // month gap within a year.
                        int _nowMonthInt = Integer.parseInt(monthToNumber
                                .get(time(nowMonth))) + 1;
                        // The transaction's month name, which becomes the group after the
                        // placeholders.
                        String month = time(transaction.time);
                        int __nowMonthInt = Integer.parseInt(monthToNumber
                                .get(month));
                        int d = _nowMonthInt + 11 - __nowMonthInt;
                        int e = _nowMonthInt - __nowMonthInt - 1;
                        // Same year order, e.g. now April (4) and transaction January (0): e is 3,
                        // so placeholders 4月, 3月 and 2月 are added, then group 1月.
                        if ((_nowMonthInt - __nowMonthInt) > 1) {
                            for (int i = 0; i < e; i++) {
                                String nmonth = "";
                                // Wraps from January back to December when the countdown passes
                                // the start of the year.
                                if (_nowMonthInt == 0) {
                                    nmonth = "11";
                                    _nowMonthInt = 12;
                                } else {
                                    nmonth = (_nowMonthInt - 1) + "";
                                }
                                String emptyGroupName = hashMap.get(nmonth);
                                ArrayList<Transaction> transactions = new ArrayList<Transaction>();
                                listGroup.add(emptyGroupName);
                                grupc.add(listGroup.size() - 1);
                                transactions.add(null);
                                addInfolist(transactions);
                                _nowMonthInt--;
                            }

                            infoList = new ArrayList<Transaction>();
                            listGroup.add(month);
                            infoList.add(transaction);
                        } else if ((_nowMonthInt + 11 - __nowMonthInt + 1) > 1
                                && ((_nowMonthInt - __nowMonthInt) < 0)) {
                            // The transaction's month falls later in the year than the current
                            // month, so it belongs to an earlier year. Example: now January (1),
                            // transaction October (9): d is 3, giving placeholders 1月, then 12月
                            // after the wrap, then 11月, followed by group 10月.
                            for (int i = 0; i < d; i++) {
                                String nmonth = "";
                                if (_nowMonthInt == 0) {
                                    nmonth = "11";
                                    _nowMonthInt = 12;
                                } else {
                                    nmonth = (_nowMonthInt - 1) + "";
                                }
                                String emptyGroupName = hashMap.get(nmonth);
                                ArrayList<Transaction> transactions = new ArrayList<Transaction>();
                                listGroup.add(emptyGroupName);
                                grupc.add(listGroup.size() - 1);
                                transactions.add(null);
                                addInfolist(transactions);

                                _nowMonthInt--;
                            }

                            infoList = new ArrayList<Transaction>();
                            listGroup.add(month);
                            infoList.add(transaction);
                        } else {
                            // Remaining differences are 0 or 1, such as the same month number in
                            // another year; only the current month gets a placeholder before the
                            // transaction's group.
                            ArrayList<Transaction> transactions = new ArrayList<Transaction>();
                            listGroup.add(time(nowMonth));
                            transactions.add(null);

                            grupc.add(listGroup.size() - 1);

                            addInfolist(transactions);
                            infoList = new ArrayList<Transaction>();
                            listGroup.add(month);
                            infoList.add(transaction);
                        }

                    }
                } else {
                    // 不是同一组时
                    if (!listGroup.get(listGroup.size() - 1).equals(
                            time(transaction.time))) {
                        // A new month closes the group being collected; infoList is empty only for
                        // the first transaction of a load-more page, because the previous page
                        // already stored its last group.
                        if (infoList.size() != 0) {
                            // 子群组添加
                            addInfolist(infoList);
                        }

                        /*
                         * 有占位空虚时的情况
                         */
                        String lastMonth = listGroup.get(listGroup.size() - 1);
                        // Both values are 0-based here, so their difference equals the month gap
                        // within a year.
                        int lastMonthInt = Integer.parseInt(monthToNumber
                                .get(lastMonth));
                        String month = time(transaction.time);
                        int monthInt = Integer.parseInt(monthToNumber
                                .get(month));
                        int f = lastMonthInt + 11 - monthInt;
                        int g = lastMonthInt - monthInt - 1;
                        // Example: last group 5月 (4), transaction 2月 (1): g is 2, so placeholders
                        // 4月 and 3月 come before group 2月.
                        if ((lastMonthInt - monthInt) > 1) {
                            for (int i = 0; i < g; i++) {
                                String nmonth = "";
                                if (lastMonthInt == 0) {
                                    nmonth = "11";
                                    lastMonthInt = 12;
                                } else {
                                    nmonth = (lastMonthInt - 1) + "";
                                }
                                String emptyGroupName = hashMap.get(nmonth);
                                ArrayList<Transaction> transactions = new ArrayList<Transaction>();
                                listGroup.add(emptyGroupName);
                                grupc.add(listGroup.size() - 1);
                                transactions.add(null);
                                addInfolist(transactions);
                                lastMonthInt--;
                            }

                            infoList = new ArrayList<Transaction>();
                            listGroup.add(month);
                            infoList.add(transaction);
                        } else if ((lastMonthInt + 11 - monthInt + 1) > 1
                                && ((lastMonthInt - monthInt) < 0)) {
                            // The transaction's month is later in the year than the last group, so
                            // it lies in the previous year: last 2月 (1) and transaction 11月 (10)
                            // give f = 2, adding 1月 and then 12月 after the wrap.
                            for (int i = 0; i < f; i++) {
                                String nmonth = "";
                                if (lastMonthInt == 0) {
                                    nmonth = "11";
                                    lastMonthInt = 12;
                                } else {
                                    nmonth = (lastMonthInt - 1) + "";
                                }
                                String emptyGroupName = hashMap.get(nmonth);
                                ArrayList<Transaction> transactions = new ArrayList<Transaction>();
                                listGroup.add(emptyGroupName);
                                grupc.add(listGroup.size() - 1);
                                transactions.add(null);
                                addInfolist(transactions);

                                lastMonthInt--;
                            }

                            infoList = new ArrayList<Transaction>();
                            listGroup.add(month);
                            infoList.add(transaction);
                        } else {
                            // Names differ and the gap is exactly one month, so no placeholder is
                            // needed.
                            infoList = new ArrayList<Transaction>();
                            listGroup.add(month);
                            infoList.add(transaction);
                        }
                    } else {
                        // Same month as the last group, so collecting goes on.
                        infoList.add(transaction);
                    }
                }
            }
            // 子群组添加
            addInfolist(infoList);
        }
    }

    @Override
    public BaseActivity getHostActivity() {
        return null;
    }

}
