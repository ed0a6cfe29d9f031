/*
 * Shows the "my wealth" tab with two states. A logged-out user sees login and register buttons and
 * placeholder assets. A logged-in user sees cached assets at once, while an asset-overview request
 * runs. The network response comes back through callBack, which hides the wait dialog and hands
 * successful results to handleOverviewResponse. That method replaces the shared body, updates the
 * header total and the asset list, and saves the body. The body's isShowMoney flag is toggled by
 * the eye icon and controls whether the total and the amounts in the adapter are masked. Tapping
 * an asset opens a screen whose class is found by reflection from its screenType.
 */
package com.valnolor.wcf.navigation.mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CListView;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.login.register.RegisterActivity;
import com.valnolor.wcf.mywealth.UserInvestmentEntry;
import com.valnolor.wcf.mywealth.mode.MyWealthRes;
import com.valnolor.wcf.navigation.NavigationActivity;
import com.valnolor.wcf.prefs.UserPrefs;
import com.valnolor.wcf.umeng.GAMethod;

import java.lang.reflect.Method;

import unnamed.CallbackHolder;
import unnamed.FocusHelper;
import unnamed.RegisterButtonReset;
import unnamed.LoginButtonReset;
import unnamed.SaveClickListener;
import unnamed.WealthAssetAdapter;
import unnamed.WealthItemClickListener;
import unnamed.WealthRefreshListener;

/**
 * <p/>
 * 我的财富界面
 */
public class TabMyWealthView extends FrameLayout implements View.OnClickListener, CallbackHolder.NetCallback {
	/**
	 * The layout must be inflated before initViews runs, because initViews looks up the buttons
	 * and containers in it.
	 */
	public TabMyWealthView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.tab_my_wealth_view, this, true);
		initViews();
	}

	// 供列表相关监听器访问
	public static void requestOverview(TabMyWealthView view) {
		view.getRequest();
	}

	public static void openAssetEntry(TabMyWealthView view, MyWealthRes.Asset asset) {
		view.launchAssetEntry(asset);
	}

	/**
	 * These static accessors let the separate listener classes reach the list and adapter, which
	 * are private.
	 */
	public static CListView getListView(TabMyWealthView view) {
		return view.listView;
	}

	public static WealthAssetAdapter getAdapter(TabMyWealthView view) {
		return view.adapter;
	}

	private CListView listView;
	private WealthAssetAdapter adapter;
	private RelativeLayout loginContainer;
	private View headerView;
	private TextView worthText, worthTitle;
	private SwipeRefreshLayout refreshLayout;

	/**
	 * 初始化界面
	 */
	public void initViews() {
		GAMethod.gaEvent(getContext(), "APP_MYWEALTHACTIVITY");
		// The header is inflated with no parent and is attached to the list only later, in
		// initListView.
		headerView = View.inflate(getContext(), R.layout.wealth_list_head, null);
		worthTitle = (TextView) headerView.findViewById(R.id.account_worth_title);
		worthText = (TextView) headerView.findViewById(R.id.account_worth);
		// register and login active
		this.findViewById(R.id.login_btn).setOnClickListener(this);
		this.findViewById(R.id.register_btn).setOnClickListener(this);
		ImageView isShowMoneyIcon = (ImageView) headerView.findViewById(R.id.wealth_safe);
		Drawable drawable = getResources().getDrawable(R.drawable.pwd_invisible);
		isShowMoneyIcon.setImageDrawable(drawable);
		isShowMoneyIcon.setOnClickListener(this);
		loginContainer = (RelativeLayout) findViewById(R.id.account_login_container);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		// 初始化整个ListView
		initListView();
		// This must come after initListView, because updateAccountView uses the adapter and
		// emptyContainer, which are created there.
		updateAccountView();
	}

	private void initListView() {
		this.listView = (CListView) this.findViewById(R.id.wealthList);
		this.listView.setRefreshEnable(true);
		this.listView.setonRefreshListener(refreshLayout, new WealthRefreshListener(this));
		listView.addHeaderView(headerView);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View footerView = inflater.inflate(R.layout.mywealthlist_footer_placeholer, listView, false);
		footerView.findViewById(R.id.gotoSave).setOnClickListener(new SaveClickListener(this));
		this.listView.addFooterView(footerView);
		// The empty-state view is looked up through the list, so the header and footer must be
		// added first. It stays hidden until a successful response returns no assets.
		emptyContainer = (RelativeLayout) this.listView.findViewById(R.id.noassetlist_container);
		emptyContainer.setVisibility(View.GONE);
		// The adapter starts with the logged-out placeholder assets, so the list is never without
		// data before the first update.
		adapter = new WealthAssetAdapter(getContext(), MyWealthRes.getLoginOutData().assetList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new WealthItemClickListener(this));
	}

	private MyWealthRes.Body body;
	private String totalValue;
	private RelativeLayout emptyContainer;

	/**
	 * 刷新账户信息
	 */
	public void refresh() {
		updateAccountView();
	}

	/**
	 * 保存财富数据
	 */
	public void saveState() {
		saveWealthData();
	}

	@Override
	public BaseActivity getHostActivity() {
		return (BaseActivity) getContext();
	}


	/**
	 * 刷新账户信息view
	 */
	public void updateAccountView() {
		// An empty current-user string is treated as logged out. In that case the placeholder
		// assets are shown with money visible and the total reads "0.00".
		if (UserPrefs.get(getContext()).getCurrent().equals("")) {
			loginContainer.setVisibility(View.VISIBLE);
			adapter.setAssets(MyWealthRes.getLoginOutData().assetList, true);

			worthText.setText("0.00");
			emptyContainer.setVisibility(View.GONE);
		} else {
			// The request is sent before the cache is read, so cached data fills the screen at
			// once and the response later overwrites it.
			getRequest();
			body = MyWealthRes.getLocalData();
			if (body != null && body.assetList != null && body.assetList.size() != 0) {
				adapter.setAssets(body.assetList, body.isShowMoney);
				totalValue = body.totalValue;
				updateWorthText();
				emptyContainer.setVisibility(View.GONE);
			} else {
				// There is no usable cached data. The wait dialog is closed in callBack, and the
				// new empty body gives handleOverviewResponse a non-null isShowMoney to copy.
				getHostActivity().showWaitDialog("");
				body = new MyWealthRes.Body();
				adapter.setAssets(null, body.isShowMoney);
				emptyContainer.setVisibility(View.GONE);
			}
			loginContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取投资概况
	 */
	private void getRequest() {
		MyWealthRes.getAssetOverview(this);
	}

	/**
	 * 获取投资概况的响应
	 *
	 * @param operationType 接口名字
	 * @param baseRes       接口的body
	 * @param context       传送的context
	 */
	public void handleOverviewResponse(String operationType, BaseRes baseRes, String context) {
		// Responses for other operation types are ignored here.
		if (RequestInfo.GET_ASSET_OVERVIEW.getOperationType().equals(operationType)) {
			if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				MyWealthRes myWealthRes = (MyWealthRes) baseRes;
				// The user's current show/hide choice is copied onto the new body before it
				// replaces the old one, so a refresh does not reset it. This reads the old body,
				// so body must not be null at this point.
				myWealthRes.body.isShowMoney = body.isShowMoney;
				body = myWealthRes.body;
				if (body.totalDesc != null) {
					worthTitle.setText(body.totalDesc);
				}
				if (body.totalValue != null) {
					totalValue = body.totalValue;
					updateWorthText();
				}
				if (body.assetList == null || body.assetList.size() == 0) {
					adapter.setAssets(null, body.isShowMoney);
					emptyContainer.setVisibility(View.VISIBLE);
				} else {
					emptyContainer.setVisibility(View.GONE);
					adapter.setAssets(body.assetList, body.isShowMoney);
				}
				// The new body is saved only after a successful response.
				saveWealthData();
			} else {
				findViewById(R.id.noteLinear).setVisibility(View.VISIBLE);
				((BaseActivity) getContext()).networkResultErr(baseRes.head.msg);
			}
		}
	}

	@Override
	public void callBack(String operationType, Object result, int callbackOperation, String context) {
		// The dialog is hidden for every callback, whatever the outcome.
		getHostActivity().hideWaitDialog();
		try {
			// An operation value of 0 is handled as a delivered response. Any other value is
			// reported through netErr with 1, and an exception thrown while handling is reported
			// with 2.
			if (callbackOperation == 0) {
				BaseRes res = (BaseRes) result;
				if (res.head.code == NetworkResultInfo.SESSION_TIMEOUT.getValue()) {
					((BaseActivity) getContext()).sessionTimeout(null, res.head.msg);
				} else {
					handleOverviewResponse(operationType, res, context);
				}
			} else {
				((BaseActivity) getContext()).netErr(operationType, 1, null);
			}
			if (RequestInfo.GET_SEVEN_DAYS_PROFITRATE.getOperationType().equals(operationType)) {
			}
		} catch (Exception e) {
			if (RequestInfo.GET_SEVEN_DAYS_PROFITRATE.getOperationType().equals(operationType)) {
			}
			((BaseActivity) getContext()).netErr(operationType, 2, null);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.wealth_safe:
				// true false 切换
				if (body == null) {
					break;
				}
				// Flipping the flag on the shared body updates both the adapter amounts and the
				// header total, and the new state is saved the next time saveWealthData runs.
				body.isShowMoney = !body.isShowMoney;
				adapter.setShowMoney(body.isShowMoney);
				updateWorthText();
				break;
			case R.id.login_btn:
				// The button is made unclickable so that repeat taps do not start the login screen
				// twice, and LoginButtonReset is posted to run 1500 ms later. The cast below
				// requires the host context to be a NavigationActivity.
				findViewById(R.id.login_btn).setClickable(false);
				Intent loginIntent = new Intent(getContext(), LoginEntryActivity.class);
				((NavigationActivity) getContext()).startActivityForResult(loginIntent, 1014);
				postDelayed(new LoginButtonReset(this), 1500);
				break;
			case R.id.register_btn:
                // The register button is disabled in the same way as login, with
                // RegisterButtonReset posted 1500 ms later.
                findViewById(R.id.register_btn).setClickable(false);
				GAMethod.gaEvent(getHostActivity(), "App_clickzhuce");
				Intent intnt = new Intent(getHostActivity(), RegisterActivity.class);
				intnt.putExtra("flowId", "1");
				intnt.putExtra("isRegister", "" + 1);
				getHostActivity().startActivity(intnt);
                postDelayed(new RegisterButtonReset(this), 1500);
				break;
			default:
				break;
		}
	}

	/**
	 * 点击listview中的项目，跳转到对应的界面
	 *
	 * @param asset 被点击的item的model
	 */
	private void launchAssetEntry(MyWealthRes.Asset asset) {
		try {
			// The screenType is looked up in the entry map to get a class name. That class needs a
			// public no-arg constructor and a public entry(Context, Bundle) method, which is
			// called with an empty Bundle. A missing mapping does nothing, and any reflection
			// failure is only logged.
			String entryName = UserInvestmentEntry.entryMap().get(asset.screenType);
			if (entryName != null && !"".equals(entryName)) {
				Class classname = Class.forName(entryName);
				Object ins = classname.newInstance();
				Method me = classname.getMethod("entry", Context.class, Bundle.class);
				Bundle bundle = new Bundle();
				me.invoke(ins, getContext(), bundle);
			}
		} catch (Exception e) {
			FocusHelper.log("", "" + e);
		}
	}

	/**
	 * 更新总资产
	 */
	public void updateWorthText() {
		// This requires body to be non-null. When money is hidden, "***" is shown instead of
		// totalValue.
		if (body.isShowMoney) {
			worthText.setText(totalValue);
		} else {
			worthText.setText("***");
		}
	}

	/**
	 * This stores whatever body currently holds, which may be the empty body created when there
	 * was no cache.
	 */
	public void saveWealthData() {
		MyWealthRes.saveWealthData(body);
	}
}
