/*
 * Displays the banks supported for card binding as two swipeable lists, deposit and credit, under
 * a pair of tabs with a sliding indicator image. onCreate sizes the indicator, uses the flowId and
 * isDrawCash extras to decide whether the credit tab is usable, and requests the bank list.
 * netFinishOk sorts the reply into the two lists by cardType and only then builds the pager pages
 * and adapters. Tab clicks, page swipes and initData all restyle the tabs from the pager's current
 * item, while currentTab records where the indicator was last moved to.
 */
package com.valnolor.wcf.bankcard;

import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.bankcard.model.GetBankList;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CTitle;

import java.util.ArrayList;
import java.util.List;

import unnamed.BankListAdapter;
import unnamed.BasePagerAdapter;
import unnamed.FocusHelper;

/**
 * 绑定银行卡支持列表（分页形式）
 */
public class ShowBankListActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView flagImage;
	private TextView depositTab;
	private TextView creditTab;
	private TextView banknoteView;

	/**
	 * Slot the indicator currently sits at; moveIndicator uses it as the start of the animation.
	 */
	private int currentTab = 0; // 当前Tab页面索引
	/**
	 * Horizontal step between tab slots in pixels, equal to the indicator image width.
	 */
	float indicatorWidth;
	private ViewPager viewPager;

	private ListView creditListView;
	private ListView depositListView;
	private View depositView;
	private View creditView;
	/**
	 * ViewPager中放置的页面List
	 */
	private List<View> pageViews;

	/**
	 * Both lists are filled only by netFinishOk and handed to the adapters in initPages, so they
	 * must be populated before initPages runs.
	 */
	private List<GetBankList.Bank> creditBanks;
	private List<GetBankList.Bank> depositBanks;
	private BankListAdapter depositAdapter;
	private BankListAdapter creditAdapter;
	private List<GetBankList.Bank> bankList;

	private DisplayMetrics metrics;

	private int screenWidth;

	private CTitle title;

	private String flowId;

	/**
	 * Like the buyFinance and fundPurchase flows, this turns the credit tab into a blank label
	 * with no click listener.
	 */
	private boolean isDrawCash;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.support_bank_dialog);
		depositBanks = new ArrayList<GetBankList.Bank>();
		creditBanks = new ArrayList<GetBankList.Bank>();

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		title = (CTitle) findViewById(R.id.title);

		title.setLeftBtnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		banknoteView = (TextView) findViewById(R.id.banknote);

		flowId = getIntent().getStringExtra("flowId");
		isDrawCash = getIntent().getBooleanExtra("isDrawCash", false);
		viewPager = (ViewPager) findViewById(R.id.pager);
		depositTab = (TextView) findViewById(R.id.deposit_show);
		depositTab.setOnClickListener(new TabClickListener(0));
		creditTab = (TextView) findViewById(R.id.credit_show);
		// In these flows the credit tab text is blanked and no listener is attached, so only the
		// deposit tab is clickable, and the note switches to the finance description.
		if ("buyFinance-01".equals(flowId) || "buyFinance-02".equals(flowId)
				|| "buyFinance-03".equals(flowId)
				|| "fundPurchase".equals(flowId) || isDrawCash) {
			creditTab.setText(" ");
			banknoteView.setText(R.string.support_card_finance_desp);
		} else {
			creditTab.setOnClickListener(new TabClickListener(1));
		}

		flagImage = (ImageView) findViewById(R.id.flag);
		ViewGroup.LayoutParams params = flagImage.getLayoutParams();
		// Half the screen width less dip2px(30): a 1080 px screen with dip2px(30) = 90 gives (1080
		// - 90) / 2 = 495 px, the same figure initIndicator stores.
		params.width = (screenWidth - App.instance().dip2px(30)) / 2;
		flagImage.setLayoutParams(params);
		initIndicator();
		showWaitDialog("");
		GetBankList.getBankList(this, null);
	}

	/*
	 * 初始化跳转动画
	 */
	private void initIndicator() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		// The integer division happens before the float assignment, so an odd difference such as
		// 991 yields 495, not 495.5.
		indicatorWidth = (screenWidth - App.instance().dip2px(30)) / 2;

		Matrix matrix = new Matrix();
		matrix.postTranslate(0, 0);
		flagImage.setImageMatrix(matrix);

		// A zero-distance translation with fill-after parks the indicator at the first slot and
		// clears any earlier offset, matching currentTab = 0.
		Animation animation = new TranslateAnimation(0, 0, 0, 0);
		currentTab = 0;
		animation.setFillAfter(true);
		animation.setDuration(300);
		flagImage.startAnimation(animation);
	}

	/**
	 * Must run after the bank lists are filled: it builds both list views, adds only the pages the
	 * rule below allows, resets the pager to page 0 and attaches the adapters.
	 */
	private void initPages() {
		// 准备pager控件中的视图列表
		pageViews = new ArrayList<View>();
		LayoutInflater mInflater = getLayoutInflater();
		depositView = mInflater.inflate(R.layout.show_deposit, null);
		depositListView = (ListView) depositView
				.findViewById(R.id.deposit_listview);

		creditView = mInflater.inflate(R.layout.show_credit, null);
		creditListView = (ListView) creditView.findViewById(R.id.credit_listview);
		// Empty lists get no page, except that the deposit page is kept when credit banks exist,
		// so page index and tab index still match.
		if (depositBanks.size() > 0 || creditBanks.size() > 0) {
			pageViews.add(depositView);
		}
		if (creditBanks.size() > 0) {
			pageViews.add(creditView);
		}
		viewPager.setAdapter(new BankPagerAdapter(pageViews));
		viewPager.setCurrentItem(0);
		// Swipe tracking is attached only outside the three buyFinance flows, so fundPurchase and
		// draw-cash screens still move the indicator on swipes, while in buyFinance flows swiping
		// neither moves it nor restyles the tabs.
		if (!"buyFinance-01".equals(flowId) && !"buyFinance-02".equals(flowId)
				&& !"buyFinance-03".equals(flowId)) {
			viewPager.setOnPageChangeListener(new PageChangeListener());
		}
		creditAdapter = new BankListAdapter(this, creditBanks);
		depositAdapter = new BankListAdapter(this, depositBanks);
		depositListView.setAdapter(depositAdapter);
		creditListView.setAdapter(creditAdapter);

	}

	@Override
	public void initData() {
		if (viewPager.getCurrentItem() == 0) {
			depositTab.setTextAppearance(this, R.style.font_yellow_16);
			creditTab.setTextAppearance(this, R.style.font_gray_6_16);
		} else {
			creditTab.setTextAppearance(this, R.style.font_yellow_16);
			depositTab.setTextAppearance(this, R.style.font_gray_6_16);
		}
	}

	@Override
	public void onClick(View v) {
	}


	public class TabClickListener implements View.OnClickListener {
		private int tabIndex = 0;

		public TabClickListener(int tabIndex) {
			this.tabIndex = tabIndex;
		}

		@Override
		public void onClick(View v) {
			// setCurrentItem clamps to the pages that exist, so tab 1 with no credit page stays on
			// page 0, and the trailing initData call restyles the tabs from the real page. The
			// indicator itself moves only through onPageSelected.
			viewPager.setCurrentItem(tabIndex);
			if (tabIndex == 0) {
				depositTab.setTextAppearance(ShowBankListActivity.this,
						R.style.font_yellow_16);
				creditTab.setTextAppearance(ShowBankListActivity.this,
						R.style.font_gray_6_16);

			} else {
				creditTab.setTextAppearance(ShowBankListActivity.this,
						R.style.font_yellow_16);
				depositTab.setTextAppearance(ShowBankListActivity.this,
						R.style.font_gray_6_16);
			}
            initData();
		}

	}

	/**
	 * 页面切换事件监听
	 */
	public class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			FocusHelper.log("position", "positionpositionpositionposition:" + position);
		}

		@Override
		public void onPageSelected(int position) {
			moveIndicator(position);
		}

	}

	/**
	 * 移动导航头的作用
	 */
	private void moveIndicator(int i) {
		// Animates from the previous slot to slot i: with indicatorWidth 495, moving from tab 0 to
		// tab 1 translates from 0 to 495 px, and fill-after holds it at 495 until the next move.
		Animation animation = new TranslateAnimation(currentTab * indicatorWidth,
				indicatorWidth * i, 0, 0);
		currentTab = i;
		if (viewPager.getCurrentItem() == 0) {
			depositTab.setTextAppearance(ShowBankListActivity.this,
					R.style.font_yellow_16);
			creditTab.setTextAppearance(ShowBankListActivity.this,
					R.style.font_gray_6_16);

		} else {
			creditTab.setTextAppearance(ShowBankListActivity.this,
					R.style.font_yellow_16);
			depositTab.setTextAppearance(ShowBankListActivity.this,
					R.style.font_gray_6_16);
		}
        initData();
		animation.setFillAfter(true);
		animation.setDuration(300);
		flagImage.startAnimation(animation);
	}

	/**
	 * ViewPager适配器，用来在一个Activity中切换页面。
	 */
	public class BankPagerAdapter extends BasePagerAdapter {
		public List<View> pageViews;

		public BankPagerAdapter(List<View> pageViews) {
			this.pageViews = pageViews;
		}

		@Override
		public void destroyItem(View v, int position, Object object) {
			((ViewPager) v).removeView(pageViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position), 0);
			return pageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}
	}

	@Override
	public void netFinishOk(String tag, BaseRes obj, String message) {
		// Only GET_BANK_LIST replies are handled; a null or empty bankList still reaches
		// initPages, which then creates no pages.
		if (RequestInfo.GET_BANK_LIST.getOperationType().equals(tag)) {
			hideWaitDialog();
			GetBankList getBankList = (GetBankList) obj;
			if (getBankList.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				bankList = getBankList.body.bankList;
				if (bankList != null && bankList.size() > 0) {
					for (int i = 0; i < bankList.size(); i++) {
						GetBankList.Bank bank = bankList.get(i);
						// cardType "1" goes to deposit and "2" to credit; banks with any other
						// value are dropped.
						if (bank.cardType.equals("1")) {
							depositBanks.add(bank);
						} else if (bank.cardType.equals("2")) {
							creditBanks.add(bank);
						}
					}
				}
				initPages();
				// Styles the tabs once the pager exists, with page 0 selected by initPages.
				initData();
			} else {
				this.showNoteDialog(null, getBankList.head.msg);
			}
		}
	}
}
