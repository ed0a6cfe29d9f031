/*
 * Shows a paged list of insurance products with an advertising banner as the list header. onCreate
 * wires the list, header and title, then sends two requests: one for the first page of products
 * and one for the banners of the category passed in the intent. Replies come back through
 * netFinishOk, keyed by operation type; product pages are merged into one shared list, with
 * duplicates dropped by productId, and a reply tagged "isRefresh" first empties it. callBack stops
 * the refresh and load-more indicators. The static getters give the listener classes access to the
 * page number, list view and data.
 */
package com.valnolor.wcf.insurance;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Display;
import android.view.WindowManager;
import android.widget.AbsListView;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CListView;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.insurance.mode.GetInsuranceList;
import com.valnolor.wcf.navigation.financing.AdBannerWindow;
import com.valnolor.wcf.navigation.model.GetBannerList;

import java.util.ArrayList;

import unnamed.InsuranceAdapter;
import unnamed.InsuranceListItemClickListener;
import unnamed.MoreListener;
import unnamed.RefreshListener;

//保险列表界面
public class InsuranceListActivity extends BaseActivity{
	/**
	 * Starts at 0 and is then overwritten by the page number the server reports, so the listeners
	 * read the latest page through getCurrentPage.
	 */
	private int currentPage =0;
	private CListView listView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private AdBannerWindow adBannerWindow;
	// 类别id
	private String categoryId;
	/**
	 * Null until the first product reply arrives; the adapter holds this same list object, so
	 * changing it in place and calling notifyDataSetChanged updates the rows.
	 */
	private ArrayList<GetInsuranceList.Insurance> insurances;
	private InsuranceAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insurance_list_activity);

		initViews();
		initAdBanner();
		initTitle();
		showWaitDialog("");
		// The "isRefresh" tag comes back as the position argument of netFinishOk, where it clears
		// the old rows before the new page is added.
		GetInsuranceList.getInsuranceList(currentPage, "isRefresh", this);
		categoryId = getIntent().getStringExtra("categoryId");
		//广告位请求
		GetBannerList.getBannerList(this, categoryId);
	}

	private void initViews(){
		listView = (CListView) findViewById(R.id.insuranceList);
		listView.setMoreEnable(true);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		// The swipe layout and the listeners get this activity so they can use the static getters
		// below and issue further page requests.
		listView.setonRefreshListener(swipeRefreshLayout, new RefreshListener(this));
		listView.setMoreListener(new MoreListener(this));
		listView.setOnItemClickListener(new InsuranceListItemClickListener(this));
	}
	private void initAdBanner(){
		Display oDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = oDisplay.getWidth();
		adBannerWindow = new AdBannerWindow(this);
		// The banner is as wide as the display and 165 dp tall, converted to pixels.
		int height = App.instance().dip2px(165);
		adBannerWindow.setLayoutParams(new AbsListView.LayoutParams(width, height));
		// The header is added here, before netFinishOk sets any adapter.
		listView.addHeaderView(adBannerWindow);

	}
	private void initTitle(){
		CTitle title = (CTitle) findViewById(R.id.title);
		title.setCenterValue(getIntent().getStringExtra("title"));
		listView.setChangeColorListen(title.changeColorListen());
	}

	@Override
	public void netFinishOk(String operationType, BaseRes baseRes, String position) {
		if (RequestInfo.GET_INSURANCE_LIST.getOperationType().equals(operationType)) {
			GetInsuranceList res = (GetInsuranceList) baseRes;
			currentPage = res.body.currenPage;
			if (insurances == null) {
				insurances = new ArrayList<GetInsuranceList.Insurance>();
			}
			// On a refresh the list is emptied first, so a page that repeats earlier products
			// replaces them instead of being dropped as duplicates.
			if ("isRefresh".equals(position)) {
				insurances.clear();
			}
			ArrayList<GetInsuranceList.Insurance> records = res.body.insuranceList;
			appendInsurances(records);
			// The adapter is created only for the first reply; after that the existing adapter is
			// told that its list changed.
			if (adapter == null) {
				adapter = new InsuranceAdapter(insurances, this);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();

			}
		}else if (RequestInfo.GET_BANNER_LIST.getOperationType().equals(operationType)) {
			hideWaitDialog();
			GetBannerList res = (GetBannerList) baseRes;
			// Banners are shown only on a success code; otherwise the server message goes to the
			// error handler.
			if (res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				adBannerWindow.addDatas(res.body.bannerList);
			}else {
				networkResultErr(res.head.msg);
			}
		}
	}
	@Override
	public void callBack(String operationType, Object returnObj, int calssId,String position) {
		hideWaitDialog();
		listView.onRefreshComplete();
		listView.onMoreComplete();
		super.callBack(operationType, returnObj, calssId,position);
	}

	/**
	 * A null page is ignored. Each record is added only if no kept record has the same productId;
	 * for example, paging [A,B] and then [B,C] keeps A,B,C.
	 */
	private void appendInsurances(ArrayList<GetInsuranceList.Insurance> list) {
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			if (isNotInList(list.get(i).productId)) {
				insurances.add(list.get(i));
			}
		}
	}

	/**
	 * 是否不在列表里
	 */
	private boolean isNotInList(String productId) {
		// A product with no id always counts as new, so such records are never removed as
		// duplicates.
		if (productId == null) {
			return true;
		}
		for (int i = 0; i < insurances.size(); i++) {
			if (productId.equals(insurances.get(i).productId)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Static getters that expose private state to the helper classes, which get the activity as an
	 * argument.
	 */
	public static int getCurrentPage(InsuranceListActivity activity){
		return activity.currentPage;
	}
	public static CListView getListView(InsuranceListActivity activity){
		return activity.listView;
	}
	public static ArrayList getInsurances(InsuranceListActivity activity){
		return activity.insurances;
	}
}
