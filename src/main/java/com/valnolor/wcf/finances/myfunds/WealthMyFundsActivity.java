/*
 * Lists the user's fund holdings under a summary header and opens a detail screen for a tapped
 * fund. Each onResume and each pull-to-refresh calls loadData, which requests the fund list with
 * this activity as the callback. callBack stops the refresh state for that operation. netFinishOk
 * then fills the header totals, the optional shumi entry and the list adapter. fundInfos, set from
 * the latest successful non-empty response, is what item clicks index into, shifted by one for the
 * header row.
 */
package com.valnolor.wcf.finances.myfunds;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fund.CloseShumiRedeemNoticeActivity;
import com.valnolor.wcf.finances.myfunds.model.GetFundInvestList;
import com.valnolor.wcf.index.NavigationActivity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.BlurDialog;
import com.valnolor.wcf.widget.CListView;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.RateTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayUtils;
import unnamed.FundInvestListAdapter;

/**
 * 我的基金列表
 */
public class WealthMyFundsActivity extends BaseActivity {

	private CListView listView;

	private RelativeLayout noInfoLayout;

	private RateTextView totalFundsMoneyValue;

	private FundInvestListAdapter adapter;

	private TextView totalFundsMoney, onwayMoneyDesc,
					 onwayMoneyValue;

	private ArrayList<GetFundInvestList.GetFundInvestListInfo> fundInfos;
	private LinearLayout shumiLayout;

	/**
	 * Starts true so only the very first load shows the loading indicator; later loads go without
	 * it.
	 */
	private Boolean loadingPending = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wealth_funds_activity);
		GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_FUND);
		setupTitleBar();
		initView();
	}


	/**
	 * Also binds listView, so it must run before initView, which adds the header and the listeners
	 * to it.
	 */
	private void setupTitleBar() {
		listView = (CListView) findViewById(R.id.my_funds_list);
		CTitle title = (CTitle) findViewById(R.id.title);
		title.setLeftValue(getIntent().getStringExtra("title"));
		title.setLeftBtnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String tag = getIntent().getStringExtra("tag");
				// When this screen was opened through WealthMyFundsEntry, the back button just
				// closes it. From anywhere else it returns to NavigationActivity, clearing the
				// activities above it and passing selectedIndex "1".
				if (WealthMyFundsEntry.class.getName().equals(tag)) {
					finish();
				} else {
					Intent intent = new Intent(WealthMyFundsActivity.this, NavigationActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.putExtra("selectedIndex", "1");
					startActivity(intent);
				}

			}
		});
	}

	@Override
	public void initView() {
		View v = LayoutInflater.from(WealthMyFundsActivity.this).inflate(
				R.layout.myfund_header, null);
		listView.addHeaderView(v);
		totalFundsMoney = (TextView) findViewById(R.id.totalFundsMoney);
		onwayMoneyDesc = (TextView) findViewById(R.id.funds_onway_money_desc);
		totalFundsMoneyValue = (RateTextView) findViewById(R.id.totalFundsMoneyValue);
		onwayMoneyValue = (TextView) findViewById(R.id.funds_onway_money_value);
		noInfoLayout = (RelativeLayout) findViewById(R.id.noinfo_layout);
		// Load-more is switched off, so only pull-to-refresh and onResume reload the list.
		listView.setMoreEnable(false);
		// 弹出问号的提示弹框
		ImageView question = (ImageView) findViewById(R.id.problem);
		question.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showProblemDialog();
			}
		});

		listView.setRefreshEnable(true);
		SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		// Pull-to-refresh reruns the same request as onResume.
		listView.setSwipeRefreshLayout(swipeRefreshLayout,
				new CListView.RefreshListener() {

					@Override
					public void onRefresh() {
						loadData();
					}
				});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> view, View view1,int position, long id) {
				// 第0项是列表头
				if(position >= 1){
					Intent it = new Intent(WealthMyFundsActivity.this, WealthMyFundsDetailActivity.class);
					// Rows exist only after netFinishOk has set the adapter from fundInfos; list
					// position 1 maps to fundInfos index 0.
					it.putExtra("categoryId", fundInfos.get(position-1).categoryId);
					it.putExtra("businessId", fundInfos.get(position-1).businessId);
					it.putExtra("productId", fundInfos.get(position-1).productId);
					it.putExtra("fundCode",fundInfos.get(position-1).fundCode);
					it.putExtra("isMonetary", fundInfos.get(position-1).isMonetary);
					it.putExtra("title", fundInfos.get(position-1).fullName);
					it.putExtra("hasIntellect", fundInfos.get(position-1).hasIntellect);
					startActivity(it);
				}
			}
		});

		shumiLayout = (LinearLayout) findViewById(R.id.ll_shumi);
		shumiLayout.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				Intent it = new Intent(getBaseActivity(), CloseShumiRedeemNoticeActivity.class);
				startActivity(it);
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads every time the screen comes to the front, which also covers the first load after
		// onCreate.
		loadData();
	}

	private void loadData() {
		// Example: the first onResume shows the loading view and clears the flag, and a later
		// refresh or resume sends the request without it.
		if(loadingPending){
			showLoading("");
			loadingPending = false;
		}
		GetFundInvestList.getFundInvestList(this);
	}

	/**
	 * 弹出问号的提示弹框
	 */
	private void showProblemDialog() {
		BlurDialog dialog = new BlurDialog(this);
		dialog.setTextGravity(Gravity.LEFT);
		dialog.setTextMarginTop(DisplayUtils.dpToPx(150.0F));
		dialog.setTextContent(getResources().getString(R.string.totalFundsMoneyDes));
		dialog.show((RelativeLayout) findViewById(R.id.wealthFundsLayout));
	}

	@Override
	public void callBack(String operationType, Object obj, int status,
                         String msg, boolean isLargeLoading) {
		// The list's refresh state is ended before super.callBack whatever the status, so the
		// spinner also stops on failures.
		if (RequestInfo.GET_FUND_INVEST_LIST.getOperationType().equals(
				operationType)) {
			listView.resetToIdle();
			listView.stopRefresh();
		}
		super.callBack(operationType, obj, status, msg, isLargeLoading);
	}

	@Override
	public void netFinishOk(String operationType, BaseRes res, String pintTag,
                            boolean isLargeLoading) {
		if (RequestInfo.GET_FUND_INVEST_LIST.getOperationType().equals(
				operationType)) {
			hideLoading();
			// This is checked before the success code and is the only place shumiLayout's
			// visibility is set, so once shown the shumi entry stays visible for this activity.
			if (res.body != null && TextUtils.equals("1", ((GetFundInvestList) res.body).hasShumiAsset)) {
				shumiLayout.setVisibility(View.VISIBLE);
			}
			if (res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				// The list is filled only when records is non-null and non-empty. Otherwise the
				// empty view is shown and the adapter is left untouched.
				if(res.body != null && ((GetFundInvestList) res.body).records != null &&
						((GetFundInvestList) res.body).records.size() >  0){
					// tops entries fill the header by position: entry 0 sets the total, entry 1
					// the on-way amount, and further entries are ignored. With a single entry, the
					// on-way fields keep their earlier text.
					List<GetFundInvestList.ShowInfo> infoList=((GetFundInvestList) res.body).tops;
					if(infoList != null ) {
					   if (infoList.size() > 0) {
						   totalFundsMoney.setText(infoList.get(0).title);
						   totalFundsMoneyValue.setText(infoList.get(0).value);
						   totalFundsMoneyValue.setText(infoList.get(0).value);
					   }
					   if (infoList.size() > 1) {
						   onwayMoneyDesc.setText(infoList.get(1).title);
						   onwayMoneyValue.setText(infoList.get(1).value);

					   }
				   }
				  fundInfos = ((GetFundInvestList) res.body).records;
				  if(fundInfos == null ){
					  noInfoLayout.setVisibility(View.VISIBLE);
				  }else {
					  noInfoLayout.setVisibility(View.GONE);
				  }
				  // The adapter is created once, and later responses only swap its data through
				  // setFunds.
				  if (adapter == null) {
					  adapter = new FundInvestListAdapter(WealthMyFundsActivity.this, fundInfos);
					  listView.setAdapter(adapter);
				  } else {
					  adapter.setFunds(fundInfos);
				  }
				} else {
					noInfoLayout.setVisibility(View.VISIBLE);
				}

			} else {
                // A non-success code shows the server's message in a note dialog and leaves the
                // list as it was.
                showNoteDialog(null, res.head.msg);
			}
		}
	}
}
