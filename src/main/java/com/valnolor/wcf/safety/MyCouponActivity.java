/*
 * Shows the user's coupons on three ViewPager pages: unused, used and expired. Each tab label is
 * one third of the screen wide, and a cursor view sits under the labels. The cursor moves by
 * TranslateAnimation. The touch listeners follow finger drags in scrollStart, and
 * PageChangeListener animates the cursor from there to the selected page's slot, restyles the
 * labels and has the page's MyCouponView load its status code. onPayback, onParticiped and
 * onFinish record the cursor offset of the current page before switching pages. The start page
 * comes from the "pageIndex" extra.
 */
package com.valnolor.wcf.safety;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.safety.mode.GetSalt;
import com.valnolor.wcf.umeng.GAMethod;

import unnamed.CouponPagerAdapter;
import unnamed.TitleLeftTextClickListener;
import unnamed.TitleRightClickListener;
import unnamed.TitleRightTextClickListener;

public class MyCouponActivity extends BaseActivity {

	/**
	 * One third of the screen width in pixels, used for each tab and cursor step; on a 1080 px
	 * screen it is 360, so page 2's cursor slot starts at x = 720.
	 */
	private int pageWidth;
	private View cursorView;
	private ViewPager viewPager;
	private CouponPagerAdapter adapter;
	/**
	 * The raw x of the last handled touch, used as the origin for the next drag delta.
	 */
	private int touchStartX;
	/**
	 * The cursor's x offset in pixels during a drag or a tab switch. Zero tells onPageSelected to
	 * start from currentPage's slot instead.
	 */
	private int scrollStart;
	/**
	 * While this is false, page selection moves the cursor with zero duration, which makes it
	 * jump.
	 */
	private boolean animated = false;
	private int currentPage = 0;
	private CTitle titleBar;

	/**
	 * These status codes go to each MyCouponView: page 0 gets "0", page 1 gets "1", page 2 gets
	 * "2".
	 */
	private String statusUnused = "0";
	private String statusUsed = "1";
	private String statusExpired = "2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.safety_my_coupon_activity);

		// finish() only schedules the close, so the rest of onCreate still runs when the "exit"
		// extra is true.
		checkExitExtra();

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		pageWidth = metrics.widthPixels / 3;

		// The salt request is skipped when the R.bool.isTest resource is true.
		if (!getResources().getBoolean(R.bool.isTest)) {
			GetSalt.getGetSalt(this, null);
		}

		initView();
		((MyCouponView) adapter.getPageView(0)).filterCoupons(statusUnused);
	}

	@Override
	public void initView() {
		titleBar = (CTitle) findViewById(R.id.title);
		TextView rightText = (TextView) titleBar.findViewById(R.id.rightText);
		rightText.setText(getString(R.string.faq_title));
		titleBar.setRightBtnClick(null); // no action here, as in my.MyCouponActivity (TitleRightClickListener shares the insurance page)
		titleBar.findViewById(R.id.rightText).setOnClickListener(new TitleRightTextClickListener(this));
		titleBar.setLeftTextClick(new TitleLeftTextClickListener(this));

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		findViewById(R.id.cover).setOnTouchListener(new CoverTouchListener());
		cursorView = findViewById(R.id.cursor);

		initTabs();

		adapter = new CouponPagerAdapter(this);
		// A limit of 2 keeps both neighbours of any page alive, so all three pages stay attached.
		viewPager.setOffscreenPageLimit(2);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new PageChangeListener());
		viewPager.setOnTouchListener(new PagerTouchListener());

		// 上一个界面传进来的跳转标志
		int targetPage = 0;
		// currentPage starts on the target page, so the first page selection animates from that
		// page's slot.
		currentPage = targetPage = getIntent().getIntExtra("pageIndex", targetPage);
		viewPager.setCurrentItem(targetPage);
	}

	public void initTabs() {
		setViewWidth((TextView) findViewById(R.id.unuse), pageWidth);
		setViewWidth((TextView) findViewById(R.id.used), pageWidth);
		setViewWidth((TextView) findViewById(R.id.expired), pageWidth);
		setViewWidth(cursorView, pageWidth);
	}

	public void onPayback(View v) {
		// Stores the cursor's current slot so onPageSelected animates from there; the three tab
		// handlers differ only in the target page.
		scrollStart = viewPager.getCurrentItem() * pageWidth;
		viewPager.setCurrentItem(0);
		// 我的优惠券-可使用
		GAMethod.gaEvent(MyCouponActivity.this, "App_Click_licaiTAB");
	}

	public void onParticiped(View v) {
		scrollStart = viewPager.getCurrentItem() * pageWidth;
		viewPager.setCurrentItem(1);
	}

	public void onFinish(View v) {
		scrollStart = viewPager.getCurrentItem() * pageWidth;
		viewPager.setCurrentItem(2);
	}

	private void setViewWidth(View v, int pageWidth) {
		// Changes the view's existing layout params in place, so the view must already have params
		// from the layout.
		ViewGroup.LayoutParams params = v.getLayoutParams();
		params.width = pageWidth;
		v.setLayoutParams(params);
	}

	private void checkExitExtra() {
		Intent intent = getIntent();
		if (intent.getBooleanExtra("exit", false)) {
			finish();
		}
	}

	private void updateUnusedTab(boolean selected) {
		TextView unusedTab = (TextView) findViewById(R.id.unuse);
		if (selected) {
			((MyCouponView) adapter.getPageView(0)).loadCoupons(statusUnused);
			unusedTab.setTextAppearance(this, R.style.font_table_orange);
		} else {
			unusedTab.setTextAppearance(this, R.style.font_gray_6_16);
		}
	}

	private void updateUsedTab(boolean selected) {
		TextView paybackLowTab = (TextView) findViewById(R.id.used);
		((MyCouponView) adapter.getPageView(1)).loadCoupons(statusUsed);
		if (selected) {
			paybackLowTab.setTextAppearance(this, R.style.font_table_orange);
		} else {
			paybackLowTab.setTextAppearance(this, R.style.font_gray_6_16);
		}
	}

	private void updateExpiredTab(boolean selected) {
		TextView paybackTab = (TextView) findViewById(R.id.expired);
		if (selected) {
			((MyCouponView) adapter.getPageView(2)).loadCoupons(statusExpired);
			paybackTab.setTextAppearance(this, R.style.font_table_orange);
		} else {
			paybackTab.setTextAppearance(this, R.style.font_gray_6_16);
		}
	}

	class PagerTouchListener implements View.OnTouchListener {
		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartX = (int) event.getRawX();
				// Each new touch resets the drag origin to the current page's slot.
				scrollStart = viewPager.getCurrentItem() * pageWidth;
				break;
			case MotionEvent.ACTION_MOVE:
				int count = viewPager.getAdapter().getCount();
				// dx is positive when the finger moves left. The cursor moves dx divided by the
				// page count; with 3 pages, a 90 px drag moves it 30 px over 90 ms.
				int dx = (int) (touchStartX - event.getRawX());
				// Movement stops once the cursor passes slot 2 going right or 0 going left, unless
				// the drag turns back inward.
				if (scrollStart <= pageWidth * 2 || dx <= 0) {
					if (scrollStart > 0 || dx >= 0) {
						animateCursor(scrollStart, scrollStart + dx / count, Math.abs(dx));
						scrollStart += dx / count;
						touchStartX = (int) event.getRawX();
					}

				}
				break;
			case MotionEvent.ACTION_UP:
				break;
			}
			// Returning false lets the ViewPager still handle the event and page normally.
			return false;
		}
	}

	class CoverTouchListener implements View.OnTouchListener {
		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchStartX = (int) event.getRawX();
				scrollStart = viewPager.getCurrentItem() * pageWidth;
				break;
			case MotionEvent.ACTION_MOVE:

				break;
			case MotionEvent.ACTION_UP:

				break;
			}
			// The cover passes every event on to the pager and consumes it, so the pager gets the
			// drag even through the cover.
			viewPager.dispatchTouchEvent(event);
			return true;
		}
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {

			// Starts from the drag offset if there is one, otherwise from the old page's slot.
			// Duration is 160 ms per page crossed, so a jump from 0 to 2 takes 320 ms.
			int start = scrollStart != 0 ? scrollStart : (currentPage * pageWidth);
			long duration = 160 * Math.abs(currentPage - position);
			if (!animated)
				duration = 0;
			animateCursor(start, position * pageWidth, duration);
			currentPage = position;
			// Clearing the offset makes the next selection without a drag start from a slot again.
			scrollStart = 0;
			updateUnusedTab(position == 0);
			updateUsedTab(position == 1);
			updateExpiredTab(position == 2);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_SETTLING) {
				// Settling on the same page, which means the drag was released without changing
				// page, slides the cursor back to its slot.
				if (currentPage == viewPager.getCurrentItem()) {
					animateCursor(scrollStart, currentPage * pageWidth, 160);
					scrollStart = 0;
				}
			}
		}
	}

	private void animateCursor(int fromX, int toX, long duration) {
		Animation anim = new TranslateAnimation(fromX, toX, 0, 0);
		// The animation does not move the view's layout, so fill-after keeps the cursor drawn at
		// its end position.
		anim.setFillAfter(true);
		anim.setDuration(duration);
		cursorView.startAnimation(anim);
	}

	@Override
	public void netFinishOk(String operationType, BaseRes baseRes, String requestMethod) {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// Back finishes the screen, and the key event is still passed to the superclass.
			finish();
			break;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

}
