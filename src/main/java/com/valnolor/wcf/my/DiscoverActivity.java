/*
 * Lists discover entries fetched from the server and opens a tapped entry's URL in the in-app web
 * page, logging the entry's text as an analytics event. The list is requested when the view is set
 * up, on every resume and on pull-to-refresh, and each successful reply replaces the adapter. The
 * refresh spinner is stopped on any reply to this request and on pause.
 */
package com.valnolor.wcf.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.my.model.GetDiscoverList;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CListView;

import java.util.HashMap;

import unnamed.DiscoverAdapter;

/**
 * 我的-》发现
 */
public class DiscoverActivity extends BaseActivity {
	private CListView listView;
	private int selectedPosition;
	private DiscoverAdapter discoverAdapter;
	private SwipeRefreshLayout swipeRefresh;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_discover_layout);
		initView();
	}
	
	@Override
		public void initView() {
			// The list's own refresh is turned off; pull-to-refresh goes through the
			// SwipeRefreshLayout that setListListeners wires up.
			listView = (CListView) findViewById(R.id.discoverList);
			listView.setLimitDetector(true);
			listView.setRefreshEnable(false);
			swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
			setListListeners();
			showLoading("");
			GetDiscoverList.getDiscoverList(this);
		}

	private void setListListeners() {
		// 开启发现页面
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position is stored in the field first, because openDiscoverItem reads
				// it to fetch the item from the current adapter.
				selectedPosition = position;
				openDiscoverItem();
			}
		});
		
		// 设置下拉刷新
		listView.setSwipeRefresh(swipeRefresh, new CListView.RefreshListener() {
			
			@Override
			public void onRefresh() {
				showLoading("");
				GetDiscoverList.getDiscoverList(DiscoverActivity.this);
			}
		});
	}

	public void openDiscoverItem() {
		GetDiscoverList.DiscoverItem discoverItem = (GetDiscoverList.DiscoverItem) discoverAdapter.getItem(selectedPosition);
		Intent intent = new Intent(this, WebViewH5Activity.class);
		// A null item opens nothing and logs nothing; the intent built above is simply dropped.
		if (discoverItem != null) {
			intent.putExtra("URL", discoverItem.url);
			intent.putExtra("isHideTitleRightBtn", true);
			startActivity(intent);
			// 点击发现页
			HashMap<String, String> param = new HashMap<>();
			param.put("发现", discoverItem.text);
			GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_MY_DISCOVER, param);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so on first start the list is requested twice: once from initView
		// and once here.
		GetDiscoverList.getDiscoverList(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		listView.stopRefresh();
	}
	
	@Override
	public void netFinishOk(String operType, BaseRes res, String token,
			boolean isCache) {
		// The loading indicator is hidden for any reply. A success with a null body or a null list
		// keeps the old adapter in place.
		hideLoading();
		if (RequestInfo.GET_DISCOVER_LIST.getOperationType().equals(operType)) {
			listView.stopRefresh();
			if (res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				if (res.body != null && ((GetDiscoverList) res.body).discoverList != null) {
					discoverAdapter = new DiscoverAdapter(this, ((GetDiscoverList) res.body).discoverList);
					listView.setAdapter(discoverAdapter);
					
				}
			}
		}
	}

}
