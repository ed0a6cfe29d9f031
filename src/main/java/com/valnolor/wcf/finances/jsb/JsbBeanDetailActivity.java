/*
 * Lists gold-bean income one page at a time. request() pre-increments page from 0, so the first
 * call asks for page 1, and the list's load-more callback calls request() again. The first reply
 * creates the adapter over its array; later replies append to the same list and notify the
 * adapter.
 */
package com.valnolor.wcf.finances.jsb;

import android.os.Bundle;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.jsb.model.GetAuProfitList;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CListView;

import java.util.ArrayList;

import unnamed.GoldBeanAdapter;

/**
 * 金包收益
 */
public class JsbBeanDetailActivity extends BaseActivity {
	private CListView incomeList;
	/** 当前页 */
	private int page;
	private GoldBeanAdapter adapter;
	private ArrayList<GetAuProfitList.AuBean> beans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jsb_bean_detail_activity);
		GAMethod.gaEvent(getBaseActivity(),
				GAEvents.APP_CLICK_WEALTH_JSB_GOLD_BEAN_EARN);
		initView();
		request();
	}

	@Override
	public void initView() {
		incomeList = (CListView) this.findViewById(R.id.incomeList);
		incomeList.setMoreEnable(true);
		incomeList.setMoreListener(new CListView.MoreListener() {
			@Override
			public void onMore() {
				request();
			}
		});
	}

	@Override
	public void request() {
		showLoading("");
		// Incrementing before the call means page always holds the number of the last page
		// requested.
		GetAuProfitList.getAuProfitList(JsbBeanDetailActivity.this,
				String.valueOf(++page));
	}

	@Override
	public void netFinishOk(String operationType, BaseRes baseRes, String info,
			boolean noNetWork) {
		if (RequestInfo.GET_AU_PROFIT_LIST.getOperationType().equals(
				operationType)) {
			hideLoading();
			if (adapter == null) {
				// No adapter yet means this is the first page; an isShow of 0 there means there is
				// no data at all, so load-more is turned off.
				if (((GetAuProfitList) baseRes.body).isShow == 0) {
					// 没有“金豆”数据
					incomeList.setMoreEnable(false);
					showToast("没有金豆数据");
				} else {
					beans = ((GetAuProfitList) baseRes.body).array;
					adapter = new GoldBeanAdapter(JsbBeanDetailActivity.this,
							beans);
					incomeList.setAdapter(adapter);
				}
			} else {
				// Returns the list's load-more footer to idle so the next scroll can trigger
				// another request.
				incomeList.resetToIdle();
				if (((GetAuProfitList) baseRes.body).isShow == 0) {
					// Rolls back the increment, so a later load-more asks for the same page number
					// again instead of skipping one.
					page--;
					showToast("没有更多数据了");
				} else {
					beans.addAll(((GetAuProfitList) baseRes.body).array);
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
