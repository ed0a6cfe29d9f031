/*
 * Shows one product's investment summary and its record list, which loads page by page. onCreate
 * wires the views and list listeners, then initData reads productName and productId from the
 * intent and sends the overview request with this activity as callback. netFinishOk treats the
 * first successful reply, while recordList is still null, as the initial load that fills the three
 * summary figures and creates the adapter. Each later successful reply is a further page merged
 * into the same list. The static accessors let the separate listener classes reach the product id,
 * the records and the tip dialog of a given activity.
 */
package com.valnolor.wcf.finances.p2p;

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
import com.valnolor.wcf.finances.gscat.model.GetFixedTimeInvestOverview.GetFixedTimeInvestOverviewInfo;
import com.valnolor.wcf.finances.regular.model.GetFixedTimeInvestOverview;
import com.valnolor.wcf.navigation.financing.RateTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListMoreListener;
import unnamed.ListItemClickListener;
import unnamed.DetailTitleLeftClickListener;
import unnamed.IntroduceClickListener;
import unnamed.TipDialogClickListener;
import unnamed.RecordAdapter;

/**
 * 投资-记录详情
 * 
 * 
 */
public class WealthP2PDetailActivity extends BaseActivity {
	private RelativeLayout noInfoLayout;
	private TextView incomeText;
	private RateTextView incomeMoney;
	private TextView propertyDesc;
	private RateTextView property;
	private TextView profitRateDesc;
	private RateTextView profitRate;
	private CListView propertyList;
	private RecordAdapter adapter;
	/**
	 * Summary entries from the first reply; indexes 0, 1 and 2 feed the income, property and
	 * average profit rate views.
	 */
	private List<GetFixedTimeInvestOverview.TitleInfo> statistics;
	/**
	 * Null until the first successful reply, and that null state is what marks a reply as the
	 * first load; the adapter is built on this same list object, so later appends show after
	 * notifyDataSetChanged.
	 */
	private List<GetFixedTimeInvestOverviewInfo> recordList;
	private String productId;
	/**
	 * Replaced by a new dialog on each showTipDialog call, so getTipDialog returns the latest one,
	 * or null before the first.
	 */
	private CDialog tipDialog;

	private CTitle titleBar;

	private ImageView introduceImg;

	public static String getProductId(WealthP2PDetailActivity activity) {
		return activity.productId;
	}

	public static List getRecordList(WealthP2PDetailActivity activity) {
		return activity.recordList;
	}

	public static void openTipDialog(WealthP2PDetailActivity activity) {
		activity.showTipDialog();
	}

	public static CDialog getTipDialog(WealthP2PDetailActivity activity) {
		return activity.tipDialog;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wealth_p2p_detail_activity);
		initViews();
		initData();
	}

	private void initViews() {
		titleBar = (CTitle) findViewById(R.id.title);

		introduceImg = (ImageView) findViewById(R.id.gs_introduce_img);

		incomeText = (TextView) findViewById(R.id.gscat_income_tx);
		incomeMoney = (RateTextView) findViewById(R.id.gscat_income_money);
		incomeMoney.setTypeface(TypefaceSingle.getInstance().arialTypeface());
		propertyDesc = (TextView) findViewById(R.id.regular_property_desc);
		property = (RateTextView) findViewById(R.id.regular_property);
		property.setTypeface(TypefaceSingle.getInstance().arialTypeface());
		profitRateDesc = (TextView) findViewById(R.id.average_profit_rate_desc);
		profitRate = (RateTextView) findViewById(R.id.average_profit_rate);
		profitRate.setTypeface(TypefaceSingle.getInstance().arialTypeface());

		propertyList = (CListView) findViewById(R.id.regular_property_list);
		// Only load-more is enabled; further pages come back through the append branch of
		// netFinishOk.
		propertyList.setRefreshEnable(false);
		propertyList.setMoreEnable(true);

		noInfoLayout = (RelativeLayout) findViewById(R.id.noinfo_layout);
		propertyList.setMoreListener(new ListMoreListener(this));
		propertyList.setOnItemClickListener(new ListItemClickListener(this));
	}

	@Override
	public void initData() {
		titleBar.setLeftBtnClick(new DetailTitleLeftClickListener(this));
		// getExtras must not be null here; the productId read now is what getProductId later
		// returns.
		Bundle bundle = getIntent().getExtras();
		titleBar.setLeftValue(bundle.getString("productName"));
		productId = bundle.getString("productId");
		introduceImg.setOnClickListener(new IntroduceClickListener(this));
		showWaitDialog("");
		// productId goes in as the first argument, which the model sends as categoryId; businessId
		// and condition go out as empty strings.
		com.valnolor.wcf.finances.gscat.model.GetFixedTimeInvestOverview.getFixedTimeInvestOverview(productId, "", "", this);

	}

	private void showTipDialog() {
		tipDialog = new CDialog(this, R.style.dialog);
		tipDialog.setTitle("提示");
		tipDialog.setMsg(this.getString(R.string.p2p_introduce));
		tipDialog.setBtnOkTxt("我知道了");
		tipDialog.setCanceledOnTouchOutside(true);
		tipDialog.setClickDialogListener(new TipDialogClickListener(this));
		tipDialog.show();
	}

	/**
	 * Each list item fades from transparent to opaque while sliding down from one own height above
	 * its place (Y from -1.0 to 0 relative to itself), both over 300 ms; the 0.5 delay starts each
	 * next item half an animation later, 150 ms, in list order.
	 */
	protected LayoutAnimationController createLayoutAnimation() {
		AnimationSet set = new AnimationSet(true);
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(300);
		set.addAnimation(animation);
		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(300);
		set.addAnimation(animation);
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	@Override
	public void callBack(String operationType, Object result, int netFlag, String appendData) {
		// Ends the list's load-more state for every reply of this operation, success or not,
		// before the base class handles it.
		if (RequestInfo.GET_FIXEDTIME_INVEST_OVERVIEW.getOperationType().equals(operationType)) {
			propertyList.onMoreComplete();
		}
		super.callBack(operationType, result, netFlag, appendData);
	};

	@Override
	public void netFinishOk(String operationType, BaseRes restultObject, String appendData) {
		if (RequestInfo.GET_FIXEDTIME_INVEST_OVERVIEW.getOperationType().equals(operationType)) {
			hideWaitDialog();
			com.valnolor.wcf.finances.gscat.model.GetFixedTimeInvestOverview overView = (com.valnolor.wcf.finances.gscat.model.GetFixedTimeInvestOverview) restultObject;
			// A non-success code only shows head.msg and leaves the list and summary as they were.
			if (overView.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				propertyList.setLayoutAnimation(createLayoutAnimation());
				if (recordList == null) {
					statistics = overView.body.statistics;
					// Needs at least three statistics entries with numeric value strings: fewer
					// throws IndexOutOfBoundsException and a non-numeric value makes Float.valueOf
					// throw NumberFormatException; a value of "1234.56" is passed on as 1234.56f,
					// with 0f before it and 2 after.
					incomeText.setText(statistics.get(0).title);
					incomeMoney.setRate(0f, Float.valueOf(statistics.get(0).value), 2);

					propertyDesc.setText(statistics.get(1).title);
					property.setRate(0f, Float.valueOf(statistics.get(1).value), 2);

					profitRateDesc.setText(statistics.get(2).title);
					profitRate.setRate(0f, Float.valueOf(statistics.get(2).value), 2);

					// A null recordList on the first load is treated as empty. An empty list shows
					// the no-info layout instead.
					recordList = overView.body.recordList != null ? overView.body.recordList : new ArrayList<GetFixedTimeInvestOverviewInfo>();
					if (recordList.size() == 0) {
						noInfoLayout.setVisibility(View.VISIBLE);
					} else {
						noInfoLayout.setVisibility(View.GONE);
					}

					adapter = new RecordAdapter(WealthP2PDetailActivity.this, recordList);

					propertyList.setAdapter(adapter);
				} else {
					// A later page that is null or empty marks the list as having no more items; a
					// non-empty page never clears that mark here.
					if (overView.body.recordList == null || overView.body.recordList.size() == 0) {
						propertyList.setNoMore(getResources().getString(R.string.clist_nomore));
					}
					if (overView.body.recordList != null) {
						appendRecords(overView.body.recordList);
					}
					adapter.notifyDataSetChanged();
				}
			} else {
				showNoteDialog(null, overView.head.msg);
			}
		}
	}

	// Adds only records whose businessId is not yet in the list
	private void appendRecords(List<GetFixedTimeInvestOverviewInfo> buffer) {
		// Each accepted record is added to recordList at once, so a businessId repeated within one
		// page is also kept only once; a list A, B with page A, C, C ends as A, B, C.
		for (int i = 0; i < buffer.size(); i++) {
			if (!containsBusinessId(buffer.get(i).businessId)) {
				recordList.add(buffer.get(i));
			}
		}
	}

	/**
	 * Linear scan of recordList; the incoming businessId must be non-null because equals is called
	 * on it, while null ids already in the list simply never match.
	 */
	private boolean containsBusinessId(String businessId) {
		for (int i = 0; i < recordList.size(); i++) {
			if (businessId.equals(recordList.get(i).businessId)) {
				return true;
			}
		}
		return false;
	}
}
