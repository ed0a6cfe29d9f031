/*
 * Shows one P2P product's investment summary above a paged list of investor records. initData
 * reads productName and productId from the Intent extras and sends the fixed-time invest overview
 * request, and netFinishOk handles each reply of that operation type. recordList also works as a
 * first-page flag. While it is null, a reply fills the three summary figures and creates the
 * adapter; after that, each reply is merged into the same list, skipping records whose businessId
 * is already held. callBack ends the list's load-more state for that operation before passing the
 * call to the base class.
 */
package com.valnolor.wcf.finances.regular;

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
import com.valnolor.wcf.finances.regular.model.GetFixedTimeInvestOverview;
import com.valnolor.wcf.navigation.financing.RateTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BackClickListener;
import unnamed.IntroDialogListener;
import unnamed.IntroImageClickListener;
import unnamed.PropertyItemClickListener;
import unnamed.LoadMoreListener;
import unnamed.PropertyListAdapter;

/**
 * p2p标的
 * 
 */
public class WealthP2PDetailActivity extends BaseActivity {
	private CTitle titleBar;
	private ImageView introduceImage;
	private TextView incomeTitleText;
	private RateTextView incomeMoneyText;
	private TextView propertyDescText;
	private RateTextView propertyText;
	private TextView profitRateDescText;
	private RateTextView profitRateText;
	private CListView propertyList; //投资人流水列表
	private PropertyListAdapter adapter;
	private CDialog dialog;
	/**
	 * Summary entries from the first successful reply; positions 0, 1 and 2 feed the income,
	 * lent-asset and average-rate views, in that order.
	 */
	private List<GetFixedTimeInvestOverview.TitleInfo> statistics;
	/**
	 * Backing list shared with the adapter; it is null until the first successful reply and only
	 * appended to afterwards, so adapter.notifyDataSetChanged shows the merged pages.
	 */
	private List<com.valnolor.wcf.finances.gscat.model.GetFixedTimeInvestOverview.GetFixedTimeInvestOverviewInfo> recordList;
	private RelativeLayout noInfoLayout;
	private String productId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wealth_p2p_detail_activity);
		initViews();
		initData();
	}
	
	private void initViews() {
		//titleBar
		titleBar = (CTitle) findViewById(R.id.title);
		//温馨提示
		introduceImage = (ImageView) findViewById(R.id.gs_introduce_img);
		//累计收益
		incomeTitleText = (TextView) findViewById(R.id.gscat_income_tx);
		incomeMoneyText = (RateTextView) findViewById(R.id.gscat_income_money);
		// All three RateTextView figures use the shared Arial typeface from TypefaceSingle.
		incomeMoneyText.setTypeface(TypefaceSingle.getInstance().arialTypeface());
		//出借资产
		propertyDescText = (TextView) findViewById(R.id.regular_property_desc);
		propertyText = (RateTextView) findViewById(R.id.regular_property);
		propertyText.setTypeface(TypefaceSingle.getInstance().arialTypeface());
		//平均年化收益率
		profitRateDescText = (TextView) findViewById(R.id.average_profit_rate_desc);
		profitRateText = (RateTextView) findViewById(R.id.average_profit_rate);
		profitRateText.setTypeface(TypefaceSingle.getInstance().arialTypeface());
		//投资人流水列表
		propertyList = (CListView) findViewById(R.id.regular_property_list);
		// Pull-to-refresh is off and load-more is on, so later pages come only through the
		// LoadMoreListener set below.
		propertyList.setRefreshEnable(false);
		propertyList.setMoreEnable(true);
		noInfoLayout = (RelativeLayout) findViewById(R.id.noinfo_layout);
		propertyList.setMoreListener(new LoadMoreListener(this));
		propertyList.setOnItemClickListener(new PropertyItemClickListener(this));
	}

	@Override
	public void initData() {
		titleBar.setLeftBtnClick(new BackClickListener(this));
		// getExtras returns null when the Intent has no extras, so whoever starts this screen must
		// supply productName and productId.
		Bundle mBundle = getIntent().getExtras();
		titleBar.setLeftValue(mBundle.getString("productName"));
		productId = mBundle.getString("productId");//获取投资详情列表
		introduceImage.setOnClickListener(new IntroImageClickListener(this));
		// This wait dialog is closed in netFinishOk when the overview reply arrives.
		showWaitDialog("");
		com.valnolor.wcf.finances.gscat.model.GetFixedTimeInvestOverview.getFixedTimeInvestOverview(productId, "", "", this);
	}

	/**
	 * 显示温馨提示对话框
	 * 
	 */
	public void showIntroDialog() {
		dialog = new CDialog(this, R.style.dialog);
		dialog.setTitle("提示");
		dialog.setMsg(getString(R.string.p2p_introduce));
		dialog.setBtnOkTxt("我知道了");
		dialog.setCanceledOnTouchOutside(true);
		dialog.setClickDialogListener(new IntroDialogListener(this));
		dialog.show();
	}
	
	/**
	 * Each list item fades from transparent to opaque while sliding down from one item height
	 * above into place, both over 300 ms with a shared interpolator. The 0.5 delay is a fraction
	 * of that duration, and ORDER_NORMAL runs top to bottom, so the first item starts at 0 ms, the
	 * second at 150 ms and the third at 300 ms.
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
	public void callBack(String operationType, Object result, int code, String msg) {
		if(RequestInfo.GET_FIXEDTIME_INVEST_OVERVIEW.getOperationType().equals(operationType)){
			// This runs on success and on failure, so the list leaves its loading-more state even
			// when the page request fails.
			propertyList.onMoreComplete();
		}
		super.callBack(operationType, result, code, msg);
	}

	@Override
	public void netFinishOk(String operationType, BaseRes resobj, String resultJson) {
		if (RequestInfo.GET_FIXEDTIME_INVEST_OVERVIEW.getOperationType().equals(operationType)) {
			hideWaitDialog();
			com.valnolor.wcf.finances.gscat.model.GetFixedTimeInvestOverview res = (com.valnolor.wcf.finances.gscat.model.GetFixedTimeInvestOverview) resobj;
			if (res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				// The animation is set again on every successful reply, for the first page and for
				// later pages.
				propertyList.setLayoutAnimation(createLayoutAnimation());
				//投资详情：流水记录
				if(recordList == null){
					// Needs at least three statistics entries whose value strings parse as
					// numbers, because Float.valueOf throws NumberFormatException on a non-numeric
					// value.
					statistics = res.body.statistics;
					incomeTitleText.setText(statistics.get(0).title);
					incomeMoneyText.setRate(0, Float.valueOf(statistics.get(0).value), 2);
					propertyDescText.setText(statistics.get(1).title);
					propertyText.setRate(0, Float.valueOf(statistics.get(1).value), 2);
					profitRateDescText.setText(statistics.get(2).title);
					profitRateText.setRate(0, Float.valueOf(statistics.get(2).value), 2);
					recordList = res.body.recordList;
					// A missing list becomes an empty one, so recordList is non-null from here on
					// and later replies take the append branch.
					if (recordList == null) {
						recordList = new ArrayList<>();
					}
					// The empty-state layout is decided only on the first page; appended pages
					// leave it as it is.
					if (recordList.size() == 0) {
						noInfoLayout.setVisibility(View.VISIBLE);
					} else {
						noInfoLayout.setVisibility(View.GONE);
					}
					adapter = new PropertyListAdapter(this, recordList);
					propertyList.setAdapter(adapter);
				}else{
					// An empty or missing page marks the end of the list with the clist_nomore
					// text; appendRecords then returns at once or adds nothing.
					if(res.body.recordList == null || res.body.recordList.size()==0){
						propertyList.setNoMore(getResources().getString(R.string.clist_nomore));
					}
					appendRecords(res.body.recordList);
					adapter.notifyDataSetChanged();
				}
			} else {
				showNoteDialog(null, res.head.msg);
			}
		}
	}
	/**
	 * Adds each incoming record whose businessId is not already in recordList, keeping server
	 * order. Each accepted record joins recordList at once, so duplicates inside one page are
	 * dropped too: if A and B are held and a page brings B, C, C, only one C is added.
	 */
	private void appendRecords(List<com.valnolor.wcf.finances.gscat.model.GetFixedTimeInvestOverview.GetFixedTimeInvestOverviewInfo> records){
		if(records == null){
			return;
		}
		for(int i = 0; i < records.size(); i++){
			if(!containsBusinessId(records.get(i).businessId)){
				recordList.add(records.get(i));
			}
		}
	}
	/**
	 * Scans recordList in order with equals on businessId and stops at the first match, so each
	 * appended page costs list size times page size comparisons.
	 */
	private boolean containsBusinessId(String businessId){
		boolean contains = false;
		for(int i = 0; i < recordList.size(); i++){
			if(businessId.equals(recordList.get(i).businessId)){
				contains = true;
				break;
			}
		}
		return contains;
	}
}
