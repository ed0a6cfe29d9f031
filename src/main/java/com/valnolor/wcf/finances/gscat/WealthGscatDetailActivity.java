/*
 * Shows a product's fixed-time investment detail screen: three summary figures at the top and a
 * paged list of investment records. onCreate binds the views, then initData reads productName and
 * productId from the intent and requests the first page. The reply comes back through netFinishOk.
 * recordList being null marks the first reply, which fills the summary and creates the adapter;
 * later replies come from load-more and are appended to the same list, skipping entries whose
 * businessId is already present. Static accessors let the separate listener classes read
 * productId, recordList and dialog and open the intro dialog.
 */
package com.valnolor.wcf.finances.gscat;

import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CListView;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.TypefaceSingle;
import com.valnolor.wcf.finances.gscat.model.GetFixedTimeInvestOverview;
import com.valnolor.wcf.navigation.financing.RateTextView;

import java.util.List;

import unnamed.GscatBackClickListener;
import unnamed.GscatDialogClickListener;
import unnamed.GscatIntroClickListener;
import unnamed.GscatLoadMoreListener;
import unnamed.GscatRecordAdapter;

/**
 * 赚钱猫-明细
 * 
 */

public class WealthGscatDetailActivity extends BaseActivity {

	private CTitle titleBar;
	private ImageView introImage;

	private TextView incomeText;// 累计盈亏文本
	private RateTextView incomeMoney;// 累计盈亏金额
	private TextView propertyDesc;// 当前资产文本
	private RateTextView property;// 当前资产金额
	private TextView averageProfitRateDesc;// 平均盈利率文本
	private RateTextView averageProfitRate;// 平均盈利率

	private CListView listView;// 投资项目列表
	private RelativeLayout noInfoLayout;// 空白信息
	private GscatRecordAdapter adapter;
	/**
	 * The summary entries use the TitleInfo type from the regular package, not the gscat model
	 * class imported above.
	 */
	private List<com.valnolor.wcf.finances.regular.model.GetFixedTimeInvestOverview.TitleInfo> statistics;
	/**
	 * Stays null until the first successful reply, and netFinishOk uses that null check to tell
	 * the first page from load-more pages; the adapter shares this list, so records appended to it
	 * appear after notifyDataSetChanged.
	 */
	private List<GetFixedTimeInvestOverview.GetFixedTimeInvestOverviewInfo> recordList;

	private String productId;
	private CDialog dialog;

	// 供外部监听类访问的入口
	public static String getProductId(WealthGscatDetailActivity activity) {
		return activity.productId;
	}

	/**
	 * Returns the live list without a type parameter, so callers see the same records the adapter
	 * shows.
	 */
	public static List getRecordList(WealthGscatDetailActivity activity) {
		return activity.recordList;
	}

	public static void showIntroDialogFor(WealthGscatDetailActivity activity) {
		activity.showIntroDialog();
	}

	/**
	 * Returns null until showIntroDialog has run at least once.
	 */
	public static CDialog getDialog(WealthGscatDetailActivity activity) {
		return activity.dialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wealth_gscat_detail_activity);
		initViews();
		initData();
	}

	private void initViews() {
		titleBar = (CTitle) findViewById(R.id.title);
		introImage = (ImageView) findViewById(R.id.gs_introduce_img);

		incomeText = (TextView) findViewById(R.id.gscat_income_tx);
		incomeMoney = (RateTextView) findViewById(R.id.gscat_income_money);
		incomeMoney.setTypeface(TypefaceSingle.getInstance().arialTypeface());

		propertyDesc = (TextView) findViewById(R.id.regular_property_desc);
		property = (RateTextView) findViewById(R.id.regular_property);
		property.setTypeface(TypefaceSingle.getInstance().arialTypeface());

		averageProfitRateDesc = (TextView) findViewById(R.id.average_profit_rate_desc);
		averageProfitRate = (RateTextView) findViewById(R.id.average_profit_rate);
		averageProfitRate.setTypeface(TypefaceSingle.getInstance().arialTypeface());

		listView = (CListView) findViewById(R.id.regular_property_list);
		// Pull-to-refresh is off and only load-more is on; paging is driven by
		// GscatLoadMoreListener.
		listView.setRefreshEnable(false);
		listView.setMoreEnable(true);
		noInfoLayout = (RelativeLayout) findViewById(R.id.noinfo_layout);

		listView.setMoreListener(new GscatLoadMoreListener(this));
	}

	public void initData() {
		titleBar.setLeftBtnClick(new GscatBackClickListener(this));
		Bundle bundle = getIntent().getExtras();
		// The extras bundle is used without a null check, so the launching intent must supply
		// productName and productId.
		titleBar.setLeftValue(bundle.getString("productName"));

		productId = bundle.getString("productId");
		introImage.setOnClickListener(new GscatIntroClickListener(this));

		// This wait dialog is dismissed in netFinishOk when the overview reply arrives.
		showWaitDialog("");
		// The two later arguments go as empty strings for the first page.
		GetFixedTimeInvestOverview.getFixedTimeInvestOverview(productId, "", "", this);

	}

	private void showIntroDialog() {
		// Each call builds a fresh dialog and replaces the field, so getDialog returns the most
		// recent one.
		dialog = new CDialog(this, R.style.dialog);
		dialog.setTitle("提示");
		dialog.setMsg(getString(R.string.gscat_introduce));
		dialog.setBtnOkTxt("我知道了");
		dialog.setCanceledOnTouchOutside(true);
		dialog.setClickDialogListener(new GscatDialogClickListener(this));
		dialog.show();

	}

	/**
	 * Each list row fades from transparent to opaque while sliding down from one row height above
	 * into place, over 300 ms. The 0.5 delay starts each row half an animation (150 ms) after the
	 * one before, in list order.
	 */
	protected LayoutAnimationController createLayoutAnimation() {
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		set.addAnimation(animation);
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(300);
		set.addAnimation(animation);
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	public void callBack(String operationType, Object object, int notifyId, String errorMessage) {
		if (RequestInfo.GET_FIXEDTIME_INVEST_OVERVIEW.getOperationType().equals(operationType)) {
			// Ends the load-more indicator for this request whatever its outcome, before the base
			// class handles the reply.
			listView.onMoreComplete();
		}
		super.callBack(operationType, object, notifyId, errorMessage);
	}

	public void netFinishOk(String operationType, BaseRes o, String param) {
		if (RequestInfo.GET_FIXEDTIME_INVEST_OVERVIEW.getOperationType().equals(operationType)) {
			// Hidden before the result code is checked, so the wait dialog also closes on a failed
			// reply.
			hideWaitDialog();
			GetFixedTimeInvestOverview result = (GetFixedTimeInvestOverview) o;
			if (result.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				listView.setLayoutAnimation(createLayoutAnimation());
				if (recordList == null) {
					statistics = result.body.statistics;
					// Expects at least three statistics entries, in this order: income, property,
					// average profit rate. Each value string is parsed with Float.valueOf, so
					// "12.50" becomes 12.5f; a non-numeric value throws NumberFormatException.
					incomeText.setText(statistics.get(0).title);
					incomeMoney.setRate(0.0f, Float.valueOf(statistics.get(0).value), 2);
					propertyDesc.setText(statistics.get(1).title);
					property.setRate(0.0f, Float.valueOf(statistics.get(1).value), 2);
					averageProfitRateDesc.setText(statistics.get(2).title);
					averageProfitRate.setRate(0.0f, Float.valueOf(statistics.get(2).value), 2);
					recordList = result.body.recordList;
					// An empty first page shows the no-information layout instead of a blank list.
					if (recordList.size() == 0) {
						noInfoLayout.setVisibility(View.VISIBLE);
					} else {
						noInfoLayout.setVisibility(View.GONE);
					}
					adapter = new GscatRecordAdapter(this, recordList);
					listView.setAdapter(adapter);
				} else {
					// A null or empty page marks the list as finished; appendRecords still runs
					// and simply returns on null.
					if (result.body.recordList == null || result.body.recordList.size() == 0) {
						listView.setNoMore(getResources().getString(R.string.clist_nomore));
					}
					appendRecords(result.body.recordList);
					adapter.notifyDataSetChanged();
				}
			} else {
				// On a failed reply, the server's message is shown and the list is left unchanged.
				showNoteDialog(null, result.head.msg);
			}
		}
	}

	/**
	 * Scans recordList one by one and stops at the first entry with an equal businessId.
	 */
	private boolean containsBusinessId(String businessId) {
		boolean contains = false;
		for (int i = 0; i < recordList.size(); i++) {
			if (businessId.equals(recordList.get(i).businessId)) {
				contains = true;
				break;
			}
		}
		return contains;
	}

	/**
	 * Appends only records whose businessId is not yet in recordList. Each added record is checked
	 * against later ones, so duplicates inside one page are also dropped. Example: with A and B
	 * loaded, a page of B, C, C adds a single C.
	 */
	private void appendRecords(List<GetFixedTimeInvestOverview.GetFixedTimeInvestOverviewInfo> list) {
		if (list == null) {
			return;
		}
		for (int i = 0; i < list.size(); i++) {
			if (!containsBusinessId(list.get(i).businessId)) {
				recordList.add(list.get(i));
			}
		}
	}
}
