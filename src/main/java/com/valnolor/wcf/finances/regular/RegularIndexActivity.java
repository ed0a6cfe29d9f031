/*
 * Lists the regular finance product cards. Cached cards are bound first, then fresh ones are
 * requested; pull-to-refresh repeats the request. Each non-null response is bound, cached and ends
 * the refresh, and tapping a card hands it to EntryNavigator.
 */
package com.valnolor.wcf.finances.regular;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.regular.model.GetRegularIntegration;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CListView;

import java.util.List;

import unnamed.EntryNavigator;
import unnamed.FinanceJsonCache;
import unnamed.RegularCardAdapter;

/**
 *  定期理财首页
 *
 */
public class RegularIndexActivity extends BaseActivity {

	/**
	 * 理财卡片列表
	 */
	private CListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regular_index_activity);
		GAMethod.gaEvent(getBaseActivity(), "App_Click_Regular_List");
		initView();
		initData();
		request();
	}

	@Override
	public void initView() {
        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		listView = (CListView) findViewById(R.id.list);
        // Pull-to-refresh sends the list request again.
        listView.setRefreshLayout(swipeRefreshLayout, new CListView.RefreshListener() {
            @Override
            public void onRefresh() {
                request();
            }
        });

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// The position indexes straight into financeProductCards; taps do nothing until a
				// non-empty list has been bound.
				if(financeProductCards != null && financeProductCards.size() > 0) {
					EntryNavigator.openFinanceCard(RegularIndexActivity.this,financeProductCards.get(position));
				}
			}
		});
	}

	@Override
	public void initData() {
        // Cached cards appear before the network response arrives.
        GetRegularIntegration regularIntegration = FinanceJsonCache.getInstance(this).getRegularIntegration();
        if(regularIntegration != null) {
            bindIntegration(regularIntegration);
        }
	}

	@Override
	public void request() {
		showLoading("");
		GetRegularIntegration.getRegularIntegration(this);
	}

	@Override
	public void netFinishOk(String operation, BaseRes response, String str,
							boolean refreshAll) {
		hideLoading();
		if (RequestInfo.GET_REGULAR_INTEGRATION.getOperationType().equals(operation)) {
			GetRegularIntegration res = (GetRegularIntegration) response.body;
			// A null body leaves the list as it is and the refresh indicator running.
			if(res != null) {
				bindIntegration(res);
                FinanceJsonCache instance = FinanceJsonCache.getInstance(this);
                instance.setRegularIntegration(res);
                instance.commit();
                listView.stopRefresh();
			}
		}
	}

	/**
	 * Replaced only when a response brings a non-empty list.
	 */
	private List<GetRegularIntegration.FinanceProductCardList> financeProductCards;

	private RegularCardAdapter adapter;

	private void bindIntegration(GetRegularIntegration res) {
		// Null or empty lists are ignored so the previous cards stay. The adapter is created once
		// and later reused through setCards.
		if (res != null && res.financeProductCardList != null && res.financeProductCardList.size() > 0) {
			financeProductCards = res.financeProductCardList;
			if(adapter == null) {
				adapter = new RegularCardAdapter(this,financeProductCards);
				listView.setAdapter(adapter);
			} else {
				adapter.setCards(financeProductCards);
				adapter.notifyDataSetChanged();
			}
			listView.setRefreshEnable(true);
		}
	}
}
