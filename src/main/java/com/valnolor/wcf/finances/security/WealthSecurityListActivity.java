/*
 * Lists the user's security assets below a header with total and in-transit amounts, all loaded by
 * one overview request that runs on create, on pull-to-refresh and after some child results.
 * netFinishOk fills the header from tops, then either builds the adapter and row click listener on
 * the first success or hands the new records to the existing adapter. Tapping a row opens the
 * detail screen with that record's ids, and the detail screen's result decides whether the list
 * reloads.
 */
package com.valnolor.wcf.finances.security;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.security.model.GetSecurityAssetsOverview;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CListView;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.NoNetView;
import com.valnolor.wcf.widget.RateTextView;

import java.util.ArrayList;

import unnamed.LogUtils;
import unnamed.SecurityAssetsAdapter;

public class WealthSecurityListActivity extends BaseActivity {

	private TextView totalFundsMoneyView, onWayMoneyDescView,
			onWayMoneyValueView;
	private RateTextView totalFundsMoneyValueView;
	private NoNetView noNetView;
	private CListView securityListView;
	private SecurityAssetsAdapter adapter;
	/**
	 * Replaced on every successful load; the click listener reads this field, so a tap always
	 * indexes the latest list.
	 */
	private ArrayList<GetSecurityAssetsOverview.Records> records;
	private SwipeRefreshLayout refreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wealth_security_list_activity);
		GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_SECURITY);
		initView();
		initData();
		request();
	}

	@Override
	public void initView() {
		securityListView = (CListView) findViewById(R.id.wealth_security_list);

		View view = View.inflate(this, R.layout.myfund_header, null);
		// The shared header layout has a question icon that this screen hides.
		view.findViewById(R.id.problem).setVisibility(View.GONE);
		// The header takes list position 0, so each row's record index is its position minus one.
		securityListView.addHeaderView(view);

		totalFundsMoneyView = (TextView) view
				.findViewById(R.id.totalFundsMoney);
		totalFundsMoneyValueView = (RateTextView) view
				.findViewById(R.id.totalFundsMoneyValue);
		onWayMoneyDescView = (TextView) view.findViewById(R.id.funds_onway_money_desc);
		onWayMoneyValueView = (TextView) view.findViewById(R.id.funds_onway_money_value);

		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		initTitle();
	}

	private void initTitle() {
		CTitle titleView = (CTitle) findViewById(R.id.title);
	}

	@Override
	public void initData() {
		// Placeholder amounts shown until the first response fills the header.
		totalFundsMoneyValueView.setText("0.00");
		onWayMoneyValueView.setText("0.00");
		securityListView.setRefreshEnable(true);
		// A pull to refresh simply reruns the overview request.
		securityListView.setRefreshLayout(refreshLayout, new CListView.RefreshListener() {
            @Override
            public void onRefresh() {
	            request();
            }
        });
	}

	@Override
	public void request() {
		showLoading("");
		GetSecurityAssetsOverview.getSecurityAssetsOverview(this);
	}

	@Override
	public void netErr(String operationType, int requestId, String errStr,
			String errCode, boolean isShowError) {
		hideLoading();
		if (RequestInfo.GET_SECURITY_ASSETS_OVERVIEW.getOperationType().equals(
				operationType)) {
			// Id 1 shows the full-screen retry view, created once and later only made visible
			// again; other ids hide it and use the base handling.
			if (requestId == 1) {
				if (noNetView == null) {
					noNetView = new NoNetView(this);
					noNetView.setRefresh(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							request();
						}
					});
					noNetView.showIn(this);
				} else {
					noNetView.setVisibility(View.VISIBLE);
				}
			} else {
				if (noNetView != null) {
					noNetView.setVisibility(View.GONE);
				}
				super.netErr(operationType, requestId, errStr, errCode,
						isShowError);
			}
		} else {
			super.netErr(operationType, requestId, errStr, errCode,
					isShowError);
		}
	}

	@Override
	public void netFinishOk(String operationType, BaseRes res, String LoginStr,
			boolean isShowLogin) {
		hideLoading();
		if (noNetView != null) {
			noNetView.setVisibility(View.GONE);
		}
		if (RequestInfo.GET_SECURITY_ASSETS_OVERVIEW.getOperationType().equals(
				operationType)) {

			// On success the header and list are updated; any other head code only shows the
			// server message and keeps the old data.
			if (res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				records = ((GetSecurityAssetsOverview) res.body).records;
				showTops(((GetSecurityAssetsOverview) res.body).tops);
				// The click listener is set only on the first successful load. Later
				// refreshes replace the tops and the adapter records.
				if (adapter == null) {
					adapter = new SecurityAssetsAdapter(this, records);
					securityListView.setAdapter(adapter);
					securityListView
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// position 0 is the header view
									if (position != 0) {
										Intent intent = new Intent(WealthSecurityListActivity.this, WealthSecurityDetailActivity.class);

										// For example, a tap on position 3 reads records.get(2).
										intent.putExtra("productId",records.get(position - 1).productId);
										intent.putExtra("categoryId",records.get(position -1).categoryId);
										intent.putExtra("fundCode", records.get(position - 1).fundCode);

										LogUtils.logInfo("intent_data", "WealthSecurityListActivity: productId" + records.get(position -1).productId + "\ncategoryId"
												+ records.get(position - 1).categoryId + "\nfundCode" + records.get(position - 1).fundCode);
										startActivityForResult(intent, GlobalConstant.GOTO_DETAIL);
									}
								}
							});
				} else {
					this.adapter.setRecords(records);
				}
			} else {
				networkResultErr(res.head.msg);
			}
			// The refresh spinner stops after every overview response, successful or not.
			if (securityListView != null) {
				securityListView.stopRefresh();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Because && binds tighter than ||, the list reloads when the detail screen returns
		// RESULT_OK, or when any request ends with result 100007.
		if (requestCode == GlobalConstant.GOTO_DETAIL
				&& resultCode == RESULT_OK
				|| resultCode == 100007)
			request();
	}

	private void showTops(ArrayList<GetSecurityAssetsOverview.Tops> tops) {
		if (tops == null || tops.size() == 0) {
			return;
		} else {
			totalFundsMoneyView.setText(tops.get(0).title);
			this.totalFundsMoneyValueView.setText(tops.get(0).value);
			// The in-transit amount comes from an optional second entry; without it the "0.00"
			// placeholder stays.
			if(tops.size() > 1) {
				onWayMoneyDescView.setText(tops.get(1).title);
				onWayMoneyValueView.setText(tops.get(1).value);
			}
		}
	}

}
