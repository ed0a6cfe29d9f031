/*
 * Searches a locally cached fund list by keyword and keeps a list of recent searches. initData
 * loads history and funds from FinanceJsonCache. request then fetches the full list, and
 * netFinishOk writes it to the cache when no timestamp exists or the server time has moved on by
 * more than a week. Text changes post two Runnables to a Handler: one reloads history, the other
 * rebuilds searchResults and switches between the result, no-result and history views. On an IME
 * search or when a result is opened, the entry moves to the front of the history without
 * duplicates and is committed to the cache.
 */
package com.valnolor.wcf.finances.fund;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fund.model.GetAllFundListRes;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CListView;

import java.util.ArrayList;

import unnamed.FinanceJsonCache;
import unnamed.FundListAdapter;
import unnamed.SearchHistoryAdapter;

/**
 * 基金搜索
 */
public class FundSearchActivity extends BaseActivity {

    private CEditText searchEdit;
    /**
     * Stays null while the cache holds no funds; filterRunnable tries the cache again in that
     * case.
     */
    private ArrayList<GetAllFundListRes.FundItem> fundList;// 基金列表
    /**
     * filterFunds adds into and returns this same list, so the adapter built in
     * refreshSearchResults sees later results through notifyDataSetChanged.
     */
    private ArrayList<GetAllFundListRes.FundItem> searchResults;// 搜索结果
    private FundListAdapter searchResultAdapter;
    private CListView historyListView;// 历史记录列表
    private CListView searchResultListView;// 搜索结果列表
    private RelativeLayout searchLayout;// 有搜索结果时的布局
    private LinearLayout noResultLayout;// 无搜索结果时的布局
    private ArrayList<String> historyList;// 缓存中的搜索记录
    private SearchHistoryAdapter historyAdapter;// 搜索历史适配器
    private String keyword;// 用户输入的字符

    /**
     * Created when the activity is constructed, so posted Runnables run on that thread after the
     * current text callback returns.
     */
    private Handler handler = new Handler();
    // 搜索框数据实时变化时，检索历史记录
    Runnable searchRunnable = new Runnable() {
        @Override
        public void run() {
            reloadHistory();
        }
    };

    // 按关键字过滤基金列表并刷新界面
    Runnable filterRunnable = new Runnable() {
        @Override
        public void run() {
            // 清空已存在的搜索数据
            searchResults.clear();

            // Picks up funds that netFinishOk wrote to the cache after this screen first read it.
            if (fundList == null) {
                // 读取 “基金列表” 缓存
                FinanceJsonCache cache = FinanceJsonCache.getInstance(FundSearchActivity.this);
                fundList = cache.getFundItem();
            }

            // If the cache still has no list, searchResults stays empty and the no-result layout
            // is shown.
            if (fundList != null) {
                // 通过关键字过滤基金列表
                searchResults = filterFunds(fundList, keyword);
            }

            // 如果有数据返回
            if (searchResults.size() > 0) {
                // 显示搜索结果
                refreshSearchResults();
                // The history list is hidden in both branches, and the following reloadHistory
                // only reloads its data.
                searchLayout.setVisibility(View.VISIBLE);
                noResultLayout.setVisibility(View.GONE);
                historyListView.setVisibility(View.GONE);
            } else {
                // 什么结果都没有返回
                noResultLayout.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);
                historyListView.setVisibility(View.GONE);
            }
            // 检索历史记录
            reloadHistory();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fund_search_activity);
        // initData must precede initView, whose refreshHistory uses historyList, and initView must
        // precede initEvent, which attaches listeners to the views found there.
        initData();
        initView();
        initEvent();
        request();
    }

    @Override
    public void request() {
        // 请求所有基金列表
        showLoading("");
        GetAllFundListRes.getALlFundList(this);
    }

    @Override
    public void initData() {
        FinanceJsonCache cache = FinanceJsonCache.getInstance(this);
        // 获取缓存中的搜索记录
        historyList = cache.getFundSearchNames();
        // 获取缓存中的基金列表
        fundList = cache.getFundItem();
    }

    @Override
    public void initEvent() {
        // 历史记录项点击监听
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 点击搜索历史快速输入
                searchEdit.setText(historyList.get(position - historyListView.getHeaderViewsCount()));
                // The list position minus the header count gives the history index. Setting the
                // text fires the watcher, which posts a filter for that entry; the cursor is then
                // placed at the end.
                searchEdit.setSelection(historyList.get(position - historyListView.getHeaderViewsCount()).length());
                historyListView.setVisibility(View.GONE);
            }
        });

        // 搜索结果列表项点击监听
        searchResultListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // 打开基金详情页面
                Intent intent = new Intent(FundSearchActivity.this, FundDetailActivity.class);
                // The same header offset maps the clicked row to searchResults.
                String fundCode = searchResults.get(position - searchResultListView.getHeaderViewsCount()).fundCode;
                intent.putExtra("fundCode", fundCode);
                startActivity(intent);
                // Re-runs the filter for the current keyword after the detail page is started.
                handler.post(filterRunnable);
                // The history receives the fund code, not the typed keyword; any earlier copy is
                // removed and the code is put first.
                if (historyList == null) {
                    historyList = new ArrayList<String>();
                } else {
                    // 删除历史记录中已存在的同名字符串
                    historyList.remove(fundCode);
                }
                // 把新的值插入到历史记录第一项中
                historyList.add(0, fundCode);
                FinanceJsonCache cache = FinanceJsonCache.getInstance(FundSearchActivity.this);
                cache.setFundSearchNames(historyList);
                cache.commit();
            }
        });

        // 设置搜索图标
        searchEdit.setLeftTextImage(R.drawable.fund_search_icon);
        // 删除按钮点击监听
        searchEdit.setClearClick(new CEditText.OnClearClickListener() {
            @Override
            public void onClearClick() {
                // 刷新搜索历史列表
                refreshHistory();
            }
        });

        // 搜索框内容改变监听
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                handler.post(searchRunnable);
            }

            @Override
            public void afterTextChanged(Editable s) {
                keyword = s.toString();
                // Empty text posts no filter, so the views from the last search stay until the
                // clear button calls refreshHistory.
                if (keyword != null && !"".equals(keyword)) {
                    handler.post(filterRunnable);
                }
            }
        });

        // 软键盘搜索键监听
        searchEdit.getEditText().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 点击搜索键开始搜索
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    keyword = v.getText().toString();
                    // The keyword is read from the view here, not taken from the watcher.
                    if (keyword != null && !"".equals(keyword)) {
                        handler.post(filterRunnable);
                        if (historyList == null) {
                            historyList = new ArrayList<String>();
                        } else {
                            // 删除历史记录中已存在的同名字符串
                            historyList.remove(keyword);
                        }
                        // 把新的值插入到历史记录第一项中
                        historyList.add(0, keyword);

                        // 将历史记录存入到缓存中
                        FinanceJsonCache cache = FinanceJsonCache.getInstance(FundSearchActivity.this);
                        cache.setFundSearchNames(historyList);
                        cache.commit();
                    }
                }
                // Returning false lets the editor's default action handling continue.
                return false;
            }
        });
    }

    @Override
    public void initView() {
        // Created before any listener can post filterRunnable, which clears this list first.
        searchResults = new ArrayList<>();
        historyListView = (CListView) findViewById(R.id.fundHistoryList);
        searchResultListView = (CListView) findViewById(R.id.fundSearchList);
        // Pull-to-refresh and load-more are turned off on both lists.
        historyListView.setRefreshEnable(false);
        historyListView.setMoreEnable(false);
        searchResultListView.setRefreshEnable(false);
        searchResultListView.setMoreEnable(false);

        searchLayout = (RelativeLayout) findViewById(R.id.searchLayout);
        searchLayout.setVisibility(View.GONE);
        noResultLayout = (LinearLayout) findViewById(R.id.searchNoFundList);
        noResultLayout.setVisibility(View.GONE);

        searchEdit = (CEditText) findViewById(R.id.search);
        searchEdit.getEditText().requestFocus();
        searchEdit.setEditTextSingleLine(true);
        searchEdit.setLeftText("");
        // 设置搜索模式
        searchEdit.getEditText().setImeOptions(EditorInfo.IME_ACTION_SEARCH);

        // 渲染搜索历史到界面
        refreshHistory();

    }

    /**
     * 按关键字过滤基金列表，匹配项加入搜索结果
     */
    private ArrayList<GetAllFundListRes.FundItem> filterFunds(ArrayList<GetAllFundListRes.FundItem> fundList, String keyword) {
        // Uses case-sensitive substring matching on full name, short name and code; for example,
        // "00" matches every code containing "00". Matches are appended to the searchResults
        // field, which the caller clears first; the parameters shadow the fields.
        for (int i = 0; i < fundList.size(); i++) {
            GetAllFundListRes.FundItem fundItem = fundList.get(i);
            if (fundItem.fullName.contains(keyword) || fundItem.shortName.contains(keyword) || fundItem.fundCode.contains(keyword)) {
                searchResults.add(fundItem);
            }
        }

        return searchResults;
    }

    /**
     * 渲染搜索历史到界面
     */
    private void refreshHistory() {
        // 判断历史记录是否为空
        if (historyList != null && historyList.size() > 0) {
            historyListView.setVisibility(View.VISIBLE);
            searchLayout.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.GONE);
        }

        // The adapter is created once with the current list; later calls only notify it.
        if (historyAdapter == null) {
            historyAdapter = new SearchHistoryAdapter(this, historyList);
            historyListView.setAdapter(historyAdapter);
        } else {
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新搜索历史记录
     */
    private void reloadHistory() {
        // 从缓存中获取搜索历史记录
        historyList = FinanceJsonCache.getInstance(FundSearchActivity.this).getFundSearchNames();

        // 通过适配器将历史记录显示出来
        if (historyAdapter == null) {
            // historyList has just been replaced by the cached list, so the adapter is either
            // created with it or given it before notifying.
            historyAdapter = new SearchHistoryAdapter(this, historyList);
            historyListView.setAdapter(historyAdapter);
        } else {
            historyAdapter.setSearchHistory(historyList);
            historyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新搜索结果列表
     */
    private void refreshSearchResults() {
        // An empty result hides the result list and shows the no-result layout.
        if (searchResults.size() > 0) {
            searchLayout.setVisibility(View.VISIBLE);
            historyListView.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.GONE);
        } else {
            searchResultListView.setVisibility(View.GONE);
            noResultLayout.setVisibility(View.VISIBLE);
        }
        if (searchResultAdapter == null) {
            searchResultAdapter = new FundListAdapter(this, searchResults);
            searchResultListView.setAdapter(searchResultAdapter);
        } else {
            searchResultAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void netFinishOk(String operationType, BaseRes bean, String resultCode, boolean uncertainResult) {
        hideLoading();
        if (RequestInfo.GET_ALL_FUND_LIST.getOperationType().equals(operationType)) {
            FinanceJsonCache cache = FinanceJsonCache.getInstance(this);
            // A stored time of 0 means no fund list has been cached yet.
            long diffServerTime = cache.getFundSearchServerTime();

            // 已有缓存时间，判断是否需要更新缓存
            if (diffServerTime != 0) {
                // returnTime is parsed as a Long; the in-memory fundList is not replaced here.
                Long serverTime = Long.valueOf(((GetAllFundListRes) bean.body).returnTime);// 本次服务器返回时间
                // 超过一周，更新缓存
                if (serverTime - diffServerTime > 7 * 24 * 60 * 60 * 1000) {
                    if (((GetAllFundListRes) bean.body).records != null) {
                        cache.setFundItem(((GetAllFundListRes) bean.body).records);// 更新缓存
                        cache.setFundSearchServerTime(serverTime);// 更新服务器时间
                        cache.commit();
                    }
                }
            } else {
                // 缓存为空，更新缓存
                cache.setFundItem(((GetAllFundListRes) bean.body).records);
                // On the first load the records and server time are written without a null check
                // on records.
                cache.setFundSearchServerTime(Long.valueOf(((GetAllFundListRes) bean.body).returnTime));
                cache.commit();
            }
        }
    }

}
