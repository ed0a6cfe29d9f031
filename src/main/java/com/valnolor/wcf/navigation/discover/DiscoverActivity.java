/*
 * Shows a list of discover items fetched through GetDiscoverList and opens a tapped item's URL in
 * WebViewH5Activity. The list is requested on creation, on every resume and on pull-to-refresh,
 * and every answer lands in netFinishOk. That method hides the wait dialog, ends the refresh
 * spinner and, on success with a non-null list, installs a new adapter. DiscoverItemClickListener
 * and RefreshListener are given this activity and call back into it. openSelectedItem reads
 * whatever position setSelectedPosition last stored.
 */
package com.valnolor.wcf.navigation.discover;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CListView;
import com.valnolor.wcf.message.WebViewH5Activity;
import com.valnolor.wcf.my.model.GetDiscoverList;

import unnamed.DiscoverAdapter;
import unnamed.DiscoverItemClickListener;
import unnamed.RefreshListener;

public class DiscoverActivity extends BaseActivity implements RefreshListener.Host {
    private CListView listView;

    private SwipeRefreshLayout refreshLayout;

    private DiscoverAdapter listAdapter;

    /**
     * Index into listAdapter of the last tapped row; in this class it is written only by
     * setSelectedPosition.
     */
    private int selectedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_discover_layout);

        // 初始化View
        initView();
    }

    @Override
    public void initView() {
        listView = (CListView) findViewById(R.id.discoverList);
        // true开启限制阻止性，false关闭
        listView.setLimitDetector(true);
        listView.setRefreshEnable(false);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        bindListeners();
        // The dialog is dismissed in netFinishOk when the response arrives.
        showWaitDialog("");
        // onResume also requests the list right after onCreate, so the first launch issues this
        // request twice.
        GetDiscoverList.getDiscoverList(this);
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new DiscoverItemClickListener(this));
        listView.setonRefreshListener(refreshLayout, new RefreshListener(this));
    }


    /**
     * 列表项点击事件
     */
    public void openSelectedItem() {
        // Needs listAdapter to exist, which only happens after a successful load in netFinishOk.
        GetDiscoverList.DiscoverItem data = (GetDiscoverList.DiscoverItem) listAdapter.getItem(selectedPosition);
        Intent intent = new Intent(this, WebViewH5Activity.class);
        if (data != null) {
            intent.putExtra("URL", data.url);
            intent.putExtra("isHideTitleRightBtn", true);
            startActivity(intent);
        }
    }

    /**
     * Static setter that stores the position on the given activity and returns it unchanged;
     * passing 3 sets selectedPosition to 3 and returns 3.
     */
    public static int setSelectedPosition(DiscoverActivity activity, int selectedPosition) {
        activity.selectedPosition = selectedPosition;
        return selectedPosition;
    }

    /**
     * Pull to refresh: loads the list again; netFinishOk ends the spinner.
     */
    @Override
    public void refresh() {
        GetDiscoverList.getDiscoverList(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        GetDiscoverList.getDiscoverList(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any running refresh indicator so it is not left spinning while the activity is
        // paused.
        listView.onRefreshComplete();
    }


    @Override
    public void netFinishOk(String operationType, BaseRes result, String message) {
        // Hidden for every operation type, before the type check.
        hideWaitDialog();
        // Only the discover-list response is handled; other operation types are ignored.
        if (RequestInfo.GET_DISCOVER_LIST.getOperationType().equals(operationType)) {
            listView.onRefreshComplete();
            BaseRes<GetDiscoverList> model = (BaseRes<GetDiscoverList>) result;
            if (model.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                if (model.body != null && model.body.discoverList != null) {
                    // 设置列表显示的数据
                    listAdapter = new DiscoverAdapter(this, model.body.discoverList);
                    listView.setAdapter(listAdapter);
                }
            }
        }
    }

    @Override
    public BaseActivity getHostActivity() {
        return null;
    }
}
