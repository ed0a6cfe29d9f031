/*
 * Shows the transaction records for one fund by hosting a TransactionRecordsFragment in the body
 * container. onCreate binds the swipe layout first. It then builds the fragment with the intent's
 * productId and a fixed position argument of 3, and commits it. The activity handles no network
 * results itself.
 */
package com.valnolor.wcf.finances.myfunds;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;

import unnamed.TransactionRecordsFragment;

/**
 * 查询交易
 */
public class WealthMyFundQueryTransactionActivity extends BaseActivity {

	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wealth_fund_query_transaction_activity);
		initView();
		initData();
	}

	@Override
	public void initView() {
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
	}

	@Override
	public void initData() {
		String productId = getIntent().getStringExtra("productId");
		TransactionRecordsFragment frag = new TransactionRecordsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("position", 3);
		bundle.putString("productId", productId);
		frag.setArguments(bundle);
		// Marks the fragment as visible to the user before the transaction adds it.
		frag.setUserVisibleHint(true);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(R.id.body, frag);
		transaction.commit();
	}

	@Override
	public void netFinishOk(String operationType, BaseRes res, String tag,
			boolean isLargeLoading) {
	}

	/**
	 * Public so code holding this activity can reach the layout bound in initView; it is null
	 * before initView runs.
	 */
	public SwipeRefreshLayout getSwipeRefreshLayout() {
		return swipeRefreshLayout;
	}
}
