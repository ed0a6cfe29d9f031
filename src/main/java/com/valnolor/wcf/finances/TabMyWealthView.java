/*
 * Shows the signed-in user's assets as a list, with a header holding the combined total and an eye
 * icon, and a footer link to the save pot screen. refreshView picks the logged-out placeholder or
 * the logged-in state; the logged-in state fires three tagged requests through getRequest. Their
 * replies arrive in callBack, pass through handleAssetResponse to handleWealthResult, and are
 * merged by mergeWealthRes into resCache, keyed by tag. wealthRes is then rebuilt from that cache
 * as one sorted list with a summed total, and the cache is persisted with saveCache. Item taps
 * open a screen directly for FUND_MAO assets and through a reflective entry lookup for every other
 * type.
 */
package com.valnolor.wcf.finances;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fund.CloseShumiRedeemNoticeActivity;
import com.valnolor.wcf.finances.fundmao.launcher.MyActivity;
import com.valnolor.wcf.finances.model.MyWealthRes;
import com.valnolor.wcf.finances.savepot.SavePotDetailActivity;
import com.valnolor.wcf.index.NavigationActivity;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.my.SoftwareUpdateActivity;
import com.valnolor.wcf.my.model.VersionCheckRes;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CListView;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;

import unnamed.AssetListAdapter;
import unnamed.FinanceJsonCache;
import unnamed.KeyedMap;
import unnamed.LogUtils;
import unnamed.MessageDialog;
import unnamed.RequestHelper;
import unnamed.UserPrefs;
import unnamed.WealthEntry;

/**
 * Implementing RequestCallback lets getRequest pass this view to each request, so every reply
 * comes back through callBack.
 */
public class TabMyWealthView extends FrameLayout implements
		RequestHelper.RequestCallback, View.OnClickListener {

	private SwipeRefreshLayout swipeRefreshLayout;

	private CListView listView;
	private AssetListAdapter adapter;

	private RelativeLayout loginContainer;
	private RelativeLayout noAssetContainer;

	private TextView accountWorthTitle;
	private TextView accountWorth;
	private ImageView safeIcon;
	private View headView;

	/**
	 * Created lazily and reused, so repeated forced-update replies share one dialog instance.
	 */
	private MessageDialog confirmDialog;
	/*
	 * 此缓存按请求标识存储各模块返回的结果
	 */
	private KeyedMap<String, MyWealthRes> resCache = new KeyedMap<String, MyWealthRes>();


	/**
	 * 最后一次加载资产时的用户
	 */
	private String lastUserId;

	/*
	 * 合并多项请求结果后的数据
	 */
	private MyWealthRes wealthRes;

	/**
	 * The layout is inflated with this view as root, so findViewById on this view works in
	 * initViews, which must therefore run after inflation.
	 */
	public TabMyWealthView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.tab_my_wealth_view, this,
				true);
		this.initViews();
	}

	public void initViews() {

		GAMethod.gaEvent(getContext(), "APP_MYWEALTHACTIVITY");

		// The header is inflated with no parent and only later added to the list, so its children
		// are looked up on headView rather than on this view.
		headView = View.inflate(this.getContext(), R.layout.wealth_list_head,
				null);
		accountWorthTitle = (TextView) headView
				.findViewById(R.id.account_worth_title);
		accountWorth = (TextView) headView.findViewById(R.id.account_worth);

		findViewById(R.id.login_btn).setOnClickListener(this);

		// The icon starts with the amounts-shown drawable; updateTotalDisplay switches it whenever
		// isShowMoney changes.
		safeIcon = (ImageView) headView.findViewById(R.id.wealth_safe);
		safeIcon.setImageDrawable(getResources().getDrawable(
				R.drawable.icon_treasure_trustless_text_entry));
		safeIcon.setOnClickListener(this);
		loginContainer = (RelativeLayout) findViewById(R.id.account_login_container);

		swipeRefreshLayout = (SwipeRefreshLayout) this
				.findViewById(R.id.swipeRefreshLayout);

		// Must come last, because initList uses swipeRefreshLayout and headView set above.
		initList();
	}

	private void initList() {
		listView = (CListView) findViewById(R.id.wealthList);
		// Pulling to refresh reissues all three asset requests.
		listView.setupRefresh(this.swipeRefreshLayout, new CListView.RefreshListener() {
			@Override
			public void onRefresh() {
				getRequest();
			}
		});

		listView.addHeaderView(headView);

		View footerView = ((LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.mywealthlist_footer_placeholer, listView, false);
		footerView.findViewById(R.id.gotoSave).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getContext(),
								SavePotDetailActivity.class);
						getBaseActivity().startActivity(intent);
					}
				});
		listView.addFooterView(footerView);

		// Looked up under listView, whose children now include the header and footer just added,
		// so this lookup must follow addFooterView.
		noAssetContainer = (RelativeLayout) listView
				.findViewById(R.id.noassetlist_container);
		noAssetContainer.setVisibility(View.GONE);
		// Starts with the logged-out placeholder list, so the list has content before any reply
		// arrives.
		adapter = new AssetListAdapter(getContext(),
				MyWealthRes.getLoginOutData().assetList);
		listView.setAdapter(adapter);
		// This second, empty header is added after setAdapter and raises getHeaderViewsCount by
		// one, which the click handler subtracts.
		listView.addHeaderView(new View(getBaseActivity()));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Taps on header rows are ignored, as are all taps while no user is signed in
				// (current user id empty).
				if (position >= listView.getHeaderViewsCount() && !UserPrefs.getInstance(getContext()).getCurrent().equals("")) {
					// For example, with two headers a tap at position 2 becomes adapter index 0.
					position = position - listView.getHeaderViewsCount();
					// getCount includes headers and footers, so both are subtracted to exclude the
					// footer row.
					if (position < (listView.getCount()
							- listView.getHeaderViewsCount() - listView
							.getFooterViewsCount())) {
						MyWealthRes.Asset asset = (MyWealthRes.Asset) adapter.getItem(position);
						if (asset != null) {
							if(TextUtils.equals("FUND_MAO", asset.screenType)){

								Intent intent = new Intent(getBaseActivity(), MyActivity.class);
								// The flag is passed as the string "true", and only when the asset
								// carries adjust tip text.
								if(!TextUtils.isEmpty(asset.adjustTip)){
									intent.putExtra("hasAdjustTip", "true");
								}
								getBaseActivity().startActivity(intent);
							}
							else{
								launchAssetEntry(asset);
							}
						}
					}
				}
			}
		});
	}

	public void refresh() {
		refreshView();
	}

	@Override
	public BaseActivity getBaseActivity() {
		// The host context must be a BaseActivity, or this cast throws ClassCastException.
		return (BaseActivity) getContext();
	}

	/**
	 * When logged out, shows the login prompt and placeholder assets and disables pull-to-refresh.
	 * When logged in, sends the requests first and then shows whatever combined data exists while
	 * the replies are pending.
	 */
	public void refreshView() {
		if (TextUtils.isEmpty(UserPrefs.getInstance(getContext()).getCurrent())) {
			loginContainer.setVisibility(View.VISIBLE);
			// true is passed as the show-money flag, so placeholder amounts are visible.
			this.adapter.setAssets(MyWealthRes.getLoginOutData().assetList, true);
			accountWorth.setText("0.00");
			this.noAssetContainer.setVisibility(View.GONE);
			listView.setRefreshEnable(false);
		} else {
			getRequest();

			String userId = UserPrefs.getInstance(getContext()).getCurrent();
			// When the user differs from the one last loaded, the combined data is dropped and
			// rebuilt by merging each persisted entry under its own key.
			if (TextUtils.isEmpty(userId)
					|| !TextUtils.equals(lastUserId, userId)) {
				// switches user
				wealthRes = null;

				resCache = FinanceJsonCache.getInstance(getContext())
						.getMyWealth();
				if (resCache != null && resCache.size() > 0) {
					for (String key : resCache.keySet()) {
						MyWealthRes myRes = resCache.get(key);
						if (myRes != null) {
							mergeWealthRes(myRes, key);
							// The flag is copied from each cached entry in turn, so the one left
							// in effect comes from the last key iterated.
							wealthRes.isShowMoney = resCache.get(key).isShowMoney;
						}
					}
				}
				// Recording the user means a later refresh for the same user keeps wealthRes
				// instead of reloading the cache.
				lastUserId = userId;
			}

			// With nothing to show, a loading indicator appears and an empty MyWealthRes is
			// installed, so later code finds wealthRes non-null; handleAssetResponse hides the
			// indicator when a successful reply arrives.
			if (wealthRes == null || wealthRes.assetList == null || wealthRes.assetList.size() == 0) {
				((BaseActivity) getContext()).showLoading("");
				wealthRes = new MyWealthRes();
				accountWorth.setText("0.00");
				adapter.setAssets(null, wealthRes.isShowMoney);
				noAssetContainer.setVisibility(View.GONE);
			} else {
				this.adapter.setAssets(wealthRes.assetList,
						wealthRes.isShowMoney);
				updateTotalDisplay();
				this.noAssetContainer.setVisibility(View.GONE);
			}
			loginContainer.setVisibility(View.GONE);
			listView.setRefreshEnable(true);
		}
	}

	/**
	 * The tags "overview", "AU" and "FUND_MAO" come back in callBack and become the resCache keys,
	 * so each module keeps one slot.
	 */
	private void getRequest() {
		MyWealthRes.getAssetOverview(this, "overview", false);
		MyWealthRes.queryAuHoldings(this, "AU", false);
		// 基金猫
		MyWealthRes.assetPortfolioInfo(this, "FUND_MAO", false);
	}

	@Override
	public void callBack(String operationType, final Object resObj,
			int failType, String tag, boolean viewCache) {
		// Checks run in order: transport failure, version check reply (only with a non-empty tag),
		// session timeout or 1800 (ignored), shutdown, forced update, then success or server
		// error.
		try {
			if (failType == 0) {
				BaseRes baseRes = (BaseRes) resObj;
				if (RequestInfo.VERSION_CHECK.getOperationType().equals(
						operationType) && !TextUtils.isEmpty(tag)) {
					getBaseActivity().hideLoading();
					if (baseRes.head.code == NetworkResultInfo.SUCCESS
							.getValue()) {
						// 最新版本更新显示
						openSoftwareUpdate(baseRes);
					} else {
						// The first parameter error's message is preferred over the general head
						// message.
						if (baseRes.head.paramErrList != null
								&& baseRes.head.paramErrList.size() > 0
								&& baseRes.head.paramErrList.get(0) != null) {
							getBaseActivity().netErr(operationType, failType,
									baseRes.head.paramErrList.get(0).errMsg,
									tag, viewCache);
						} else {
							getBaseActivity().netErr(operationType, failType,
									baseRes.head.msg, tag, viewCache);
						}
					}
				} else if (baseRes.head.code == NetworkResultInfo.SESSION_TIMEOUT
						.getValue() || baseRes.head.code == 1800) {
					// SessionOut 1800
				} else if (baseRes.head.code == NetworkResultInfo.SHUTDOWN
						.getValue()) {
					getBaseActivity().hideLoading();
					getBaseActivity().showShutdownDialog(baseRes.head.msg);
				} else {
					// A non-empty forced field stops this reply's data from being used and passes
					// the forced value on as the version check type.
					if (!TextUtils.isEmpty(baseRes.head.forced)) {
						showUpdateDialog(baseRes.head.forced);
					} else {
						if (baseRes.head.code == NetworkResultInfo.SUCCESS
								.getValue()) {
							handleAssetResponse(operationType, baseRes, tag);
						}else{
							if (baseRes.head.paramErrList != null
									&& baseRes.head.paramErrList.size() > 0
									&& baseRes.head.paramErrList.get(0) != null) {
								getBaseActivity().netErr(operationType, failType,
										baseRes.head.paramErrList.get(0).errMsg,
										tag, viewCache);
							} else {
								getBaseActivity().netErr(operationType, failType,
										baseRes.head.msg, tag, viewCache);
							}
						}
						
					}
				}

			} else {
				// Transport failure: no body is read, and a null message is passed on.
				getBaseActivity().netErr(operationType, failType, null, tag,
						viewCache);

			}
		} catch (Exception e) {
			// Any exception thrown here, including a failed cast of resObj, is reported with
			// failType 2; the finally block still runs onRequestFinished on every path.
			getBaseActivity().netErr(operationType, 2, null, tag,
					viewCache);
			LogUtils.logInfo("Net Exception : ", this.getClass().getName());
			e.printStackTrace();
		} finally {
			onRequestFinished(operationType, tag);
		}
	}


	/**
	 * Empty hook called once at the end of every callBack.
	 */
	protected void onRequestFinished(String operationType, String tag) {
	}

	private void showUpdateDialog(final String type) {
		if (confirmDialog == null) {
			confirmDialog = new MessageDialog(getBaseActivity());
		}
		// The dialog is skipped while already showing, so three forced replies in a row show it
		// only once.
		if (!confirmDialog.isShowing()) {
			confirmDialog.setBackCancelable(false);
			confirmDialog.setOkText(getBaseActivity().getString(
					R.string.update_immediately));
			confirmDialog.setCancelText(getBaseActivity().getString(
					R.string.cancel));
			confirmDialog.setBottomMessage("请更新示例应用后使用该功能");
			confirmDialog.setButtonListener(new MessageDialog.ButtonListener() {
				@Override
				public void OkClick() {
					// OK dismisses the dialog, shows loading, then starts a version check with the
					// forced type.
					confirmDialog.dismiss();
					getBaseActivity().showLoading("");
					VersionCheckRes.getVersionCheck(getBaseActivity(), type);
				}

				@Override
				public void CancelClick() {
					confirmDialog.dismiss();
				}
			});
			confirmDialog.show();
			confirmDialog.findViewById(R.id.dialogTitle).setVisibility(
					View.GONE);
		}
	}

	/**
	 * Only body types "0", "1" and "2" open the update screen; any other type or a null body does
	 * nothing.
	 */
	private void openSoftwareUpdate(BaseRes baseRes) {
		VersionCheckRes versionCheckRes = (VersionCheckRes) baseRes.body;
		if (versionCheckRes != null
				&& ("0".equals(versionCheckRes.type)
						|| "1".equals(versionCheckRes.type) || "2"
							.equals(versionCheckRes.type))) {
			Intent i = new Intent(getBaseActivity(),
					SoftwareUpdateActivity.class);
			Bundle b = new Bundle();
			b.putSerializable("body", versionCheckRes);
			// The body is passed along with a fixed type of "100".
			b.putString("type", "100");
			i.putExtras(b);
			getBaseActivity().startActivity(i);
		}
	}

	// 处理资产接口返回结果
	public void handleAssetResponse(String operation, Object response, String tag) {
		// 获取概览信息
		if (RequestInfo.GET_ASSET_OVERVIEW.getOperationType().equals(operation)) {
			((BaseActivity) getContext()).hideLoading();
			// Each branch hides loading and hands the body to handleWealthResult with its tag;
			// unknown operation types are ignored.
			MyWealthRes res = (MyWealthRes) ((BaseRes) response).body;

			handleWealthResult(res, tag);
		}
		// AU持仓
		else if (RequestInfo.QUERY_AU_HOLDINGS.getOperationType().equals(
				operation)) {
			((BaseActivity) getContext()).hideLoading();
			MyWealthRes res = (MyWealthRes) ((BaseRes) response).body;

			handleWealthResult(res, tag);
		} 
		// 基金猫
		else if (RequestInfo.AssetPortfolioInfo.getOperationType().equals(
				operation)) {
			((BaseActivity) getContext()).hideLoading();
			MyWealthRes res = (MyWealthRes) ((BaseRes) response).body;
			handleWealthResult(res, tag);
		}
	}

	/**
	 * A null body returns at once, so nothing is merged, shown or saved. Otherwise the merged data
	 * drives the title, total, list and empty state, and the cache is saved on every non-null
	 * reply.
	 */
	private void handleWealthResult(MyWealthRes res, String tag) {
		if (res == null) {
			return;
		}

		mergeWealthRes(res, tag);

		// mergeWealthRes copies totalDesc from the latest reply, so the module that answered last
		// sets the title, unless its value is null.
		if (wealthRes.totalDesc != null) {
			accountWorthTitle.setText(wealthRes.totalDesc);
		}

		if (wealthRes.totalValue != null) {
			updateTotalDisplay();
		}

		if (wealthRes.assetList != null && wealthRes.assetList.size() != 0) {
			noAssetContainer.setVisibility(View.GONE);
			adapter.setAssets(wealthRes.assetList, wealthRes.isShowMoney);
		} else {
			noAssetContainer.setVisibility(View.VISIBLE);
			adapter.setAssets(null, wealthRes.isShowMoney);
		}

		// The notice shows only when this reply reports hasShumiAsset "1" and the stored flag is
		// unset; setting the flag right after keeps it to one showing.
		if (TextUtils.equals(res.hasShumiAsset, "1")
				&& !UserPrefs.getInstance(getBaseActivity()).getHasShumiNotice()) {
			showShumiNotice();
			UserPrefs.getInstance(getBaseActivity()).setHasShumiNotice(true);
		}

		saveCache();
	}

	private void showShumiNotice() {
		// A new dialog is built on each call, and its message layout is set after show().
		final MessageDialog dialog = new MessageDialog(getBaseActivity());
		dialog.setTitle(getBaseActivity().getString(R.string.important_notice));
		dialog.setOkText(getBaseActivity().getString(R.string.watch_redeem_flow));
		dialog.setCanceledOnTouchOutside(false);
		dialog.setBackCancelable(true);
		dialog.setButtonListener(new MessageDialog.ButtonListener() {

			@Override
			public void OkClick() {
				Intent intent = new Intent(getBaseActivity(), CloseShumiRedeemNoticeActivity.class);
				getBaseActivity().startActivity(intent);
                dialog.dismiss();
			}

			@Override
			public void CancelClick() {
                dialog.dismiss();
			}

		});
        dialog.show();
		dialog.setMessageView(R.layout.shumi_layout);
	}

	/*
	 * 合并所有接口返回的资产信息（列表、总额等）
	 */
	private void mergeWealthRes(MyWealthRes res, String tag) {
		if (res == null) {
			return;
		}

		// 删除空asset
		if (res.assetList != null && res.assetList.size() > 0) {
			// Null entries are removed in place from the reply's own list before caching, so the
			// rank comparator never receives null.
			for (Iterator<MyWealthRes.Asset> iterator = res.assetList.iterator(); iterator
					.hasNext();) {
				MyWealthRes.Asset asset = iterator.next();
				if (asset == null) {
					iterator.remove();
				}
			}
		}

		if (wealthRes == null) {
			wealthRes = new MyWealthRes();
		}

		if (resCache == null) {
			resCache = new KeyedMap<String, MyWealthRes>();
		}
		// An earlier entry under the same tag passes on its isShowMoney, so a fresh reply keeps
		// the visibility the user chose.
		MyWealthRes savedRes = resCache.get(tag);
		if (savedRes != null) {
			res.isShowMoney = savedRes.isShowMoney;
		}
		// The reply replaces the entry under its tag, so a repeated reply from one module does not
		// duplicate its assets.
		resCache.put(tag, res);
		ArrayList<MyWealthRes.Asset> assetList = new ArrayList<MyWealthRes.Asset>();
		BigDecimal totalValue = new BigDecimal(0);
		// The list and total are rebuilt from every cached entry each time. For example, totals
		// "100.5" and "20" plus an empty one sum to 120.5; empty totals are skipped, and a
		// non-numeric one makes new BigDecimal throw NumberFormatException.
		for (String key : resCache.keySet()) {
			MyWealthRes value = resCache.get(key);
			if (value == null)
				continue;
			if (value.assetList != null && value.assetList.size() > 0) {
				assetList.addAll(value.assetList);
			}
			totalValue = !TextUtils.isEmpty(value.totalValue) ? totalValue
					.add(new BigDecimal(value.totalValue)) : totalValue;
		}
		// Gives two decimals with at least one integer digit, so 120.5 becomes "120.50" and 0.5
		// becomes "0.50".
		DecimalFormat df = new DecimalFormat("0.00");
		wealthRes.totalValue = df.format(totalValue);
		// sortAssets returns null for an empty list, so assetList can be null after this.
		wealthRes.assetList = sortAssets(assetList);
		wealthRes.totalDesc = res.totalDesc;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.login_btn:
			// The button stays unclickable for 1500 ms after a tap, so repeated taps don't open
			// login twice; the cast requires a NavigationActivity host.
			findViewById(R.id.login_btn).setClickable(false);
			Intent intent = new Intent(getContext(), LoginEntryActivity.class);
			((NavigationActivity) getContext()).startActivityForResult(intent,
					1014);
			// 防连击
			postDelayed(new Runnable() {

				@Override
				public void run() {
					findViewById(R.id.login_btn).setClickable(true);
				}
			}, 1500);

			break;

		case R.id.wealth_safe:
			if (!TextUtils.isEmpty(UserPrefs.getInstance(getContext())
					.getCurrent())) {
				// The toggle is applied to the combined data and to every cached entry, then
				// persisted, so later merges and reloads keep it.
				wealthRes.isShowMoney = !wealthRes.isShowMoney;
				if (resCache != null) {
					for (String key : resCache.keySet()) {
						MyWealthRes value = resCache.get(key);
						value.isShowMoney = wealthRes.isShowMoney;
					}
				}
				adapter.setAmountVisible(wealthRes.isShowMoney);
				updateTotalDisplay();
				saveCache();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Looks up a class name by screenType, creates an instance with its no-argument constructor
	 * and calls its entry(Context, Bundle) method with the asset and profit strings, then logs an
	 * analytics event naming the class. An empty mapping does nothing, and any reflective or entry
	 * failure is logged and swallowed.
	 */
	private void launchAssetEntry(final MyWealthRes.Asset asset) {
		try {
			String entryClassName = WealthEntry.entryMap().get(
					asset.screenType);
			if (entryClassName != null && !"".equals(entryClassName)) {
				Class<?> clazz = Class.forName(entryClassName);
				Object obj = clazz.newInstance();
				Method method = clazz.getMethod("entry", new Class[] {
						Context.class, Bundle.class });
				Bundle bundle = new Bundle();
				bundle.putString("asset", asset.asset);
				bundle.putString("profit", asset.profit);
				method.invoke(obj, getContext(), bundle);

				HashMap<String, String> map = new HashMap<String, String>();
				map.put("我的财富页", entryClassName);
				GAMethod.gaEvent(getBaseActivity(),
						GAEvents.APP_WEALTH_ENTRANCE, map);
			}
		} catch (Exception e) {
			LogUtils.logError("", "" + e);
		}
	}

	/**
	 * The eye icon and the total text both follow isShowMoney: masked shows "***", and shown with
	 * an empty total shows "0.00".
	 */
	public void updateTotalDisplay() {
		if (wealthRes.isShowMoney) {
			safeIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_treasure_trustless_text_entry));
			if (wealthRes != null && !TextUtils.isEmpty(wealthRes.totalValue)) {
				accountWorth.setText(wealthRes.totalValue);
			} else {
				accountWorth.setText("0.00");
			}
		} else {
			safeIcon.setImageDrawable(getResources().getDrawable(
					R.drawable.icon_treasure_secure_text_entry));
			accountWorth.setText("***");
		}
	}

	/**
	 * Writes the whole tag-keyed resCache, which refreshView reads back when the user changes.
	 */
	public void saveCache() {
		FinanceJsonCache cacheObj = FinanceJsonCache.getInstance(getContext());

		cacheObj.setMyWealth(resCache);
		cacheObj.save();
	}

	/**
	 * Sorts in place by ascending rank and returns the same list; for example ranks 3, 1, 2 become
	 * 1, 2, 3. Collections.sort is stable, so equal ranks keep the order they were merged in.
	 */
	private ArrayList<MyWealthRes.Asset> sortAssets(ArrayList<MyWealthRes.Asset> assetList) {
		if (assetList == null || assetList.size() == 0) {
			return null;
		}

		Collections.sort(assetList, new Comparator() {
			@Override
			public int compare(Object object1, Object object2) {
				MyWealthRes.Asset asset1 = (MyWealthRes.Asset) object1;
				MyWealthRes.Asset asset2 = (MyWealthRes.Asset) object2;
				if (asset1.rank > asset2.rank) {
					return 1;
				} else if (asset1.rank < asset2.rank) {
					return -1;
				}
				return 0;
			}
		});

		return assetList;
	}
}
