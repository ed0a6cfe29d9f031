/*
 * Banner carousel that pairs an AdBannerView with a row of dot indicators and an AlarmTimer for
 * auto-rotation. addDatas stops rotation, rebuilds the dots and the pager adapter, registers
 * itself as page listener and restarts rotation. Each timer tick slides the pager right, and
 * onPageSelected moves the highlighted dot. A touch stops the timer; on release, a tap opens the
 * current banner through JumpRules, and then rotation resumes.
 */
package com.valnolor.wcf.navigation.financing;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.valnolor.wcf.R;
import com.valnolor.wcf.customview.viewpager.SmoothViewPager;
import com.valnolor.wcf.navigation.model.GetBannerList;

import java.util.ArrayList;

import unnamed.AlarmTimer;

/**
 * 广告Banner组件
 * 
 */
public class AdBannerWindow extends RelativeLayout implements SmoothViewPager.OnPageChangeListener {

	private AdBannerView fAdViewPager;
	private LinearLayout fDots;
	/**
	 * Banners from the last addDatas call; null before that, which startBanner and the timer
	 * listener check for.
	 */
	private ArrayList<GetBannerList.Banner> fBanners;
	// 轮播时间
	private AlarmTimer fBannerTime;
	/**
	 * Last selected pager position, taken modulo the banner count to find its dot.
	 */
	private int fOPosition;
	private float startX;
	private float startY;
	/**
	 * Pixel distance below which a press and release count as a tap rather than a swipe.
	 */
	private int fScaledTouchSlop;
	private RelativeLayout mContainer;

	public AdBannerWindow(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.ad_banner_view, this, true);
		mContainer = (RelativeLayout) findViewById(R.id.container);
		fAdViewPager = (AdBannerView) findViewById(R.id.adViewPager);
		fDots = (LinearLayout) findViewById(R.id.dots);
		// Drives auto-rotation; 5000 is the interval handed to AlarmTimer.
		fBannerTime = new AlarmTimer(new TimeListion(), 5000);
		ViewConfiguration vc = ViewConfiguration.get(context);
		// 获得可以认为是用户在滑动的最小距离
		fScaledTouchSlop = vc.getScaledPagingTouchSlop();
	}

	public void addDatas(ArrayList<GetBannerList.Banner> banners) {
		if (banners == null)
			banners = new ArrayList<GetBannerList.Banner>();
		// Stopped before the data is swapped so no tick runs against the old adapter.
		this.stopBanner();
		fBanners = banners;
		fDots.removeAllViews();
		for (int i = 0; i < banners.size(); i++) {
			fDots.addView(this.newDot());
			((ImageView) fDots.getChildAt(i)).setImageResource(R.drawable.banner_point_n);
		}
		if (banners.size() > 0) {
			// Resetting to 0 lets the next onPageSelected unhighlight dot 0.
			fOPosition = 0;
			((ImageView) fDots.getChildAt(0)).setImageResource(R.drawable.banner_point_s);
		}

		// A single banner hides the dots, and startBanner will not rotate it; an empty list leaves
		// an empty, visible dot row.
		if (banners.size() == 1)
			fDots.setVisibility(View.GONE);
		else
			fDots.setVisibility(View.VISIBLE);
		// 设置Banner Adapter FOR SmoothViewPager
		AdPagerAdapter adapter = new AdPagerAdapter(banners);
		fAdViewPager.setAdapter(adapter);
		fAdViewPager.setPageChangeListener(this);
		this.startBanner();
		fAdViewPager.setOnTouchListener(new PagerTouch());
	}

	public void setContentVisibility(int v){
		mContainer.setVisibility(v);
	}
	public void stopBanner() {
		if (fBannerTime != null)
			fBannerTime.stop();
	}

	public void startBanner() {
		// Rotation runs only with more than one banner.
		if (fBannerTime != null && fBanners != null && fBanners.size() > 1) {
			fBannerTime.start();
		}
	}

	/**
	 * 得到一个点的Layout
	 */
	private ImageView newDot() {
		ImageView dot = new ImageView(getContext());
		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		dot.setLayoutParams(l);
		// 15 px of right padding spaces the dots apart.
		dot.setPadding(0, 0, 15, 0);
		dot.setImageResource(R.drawable.banner_point_n);
		return dot;
	}

	class PagerTouch implements OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// Rotation pauses while a finger is down and is restarted on ACTION_UP or ACTION_CANCEL.
				fBannerTime.stop();
				startX = event.getRawX();// 当手指按下的时候
				startY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				float endX = event.getRawX();
				float endY = event.getRawY();
				float absX = Math.abs(endX - startX);
				float absY = Math.abs(endY - startY);
				// Example: with a slop of 16, a release 5 px across and 3 px down is a tap and
				// jumps, while 20 px across is a swipe and does not; nothing jumps while the pager
				// is still animating.
				if (fBanners.size() > 0 && absX < fScaledTouchSlop && absY < fScaledTouchSlop && !fAdViewPager.isAnimation())// 在X轴和Y轴的移动距离都小于fScaledTouchSlop的时候
					JumpRules.gotoNext(getContext(), fBanners.get(fAdViewPager.getCurrent()));
				// Rotation restarts after both taps and swipes; startBanner rechecks the banner
				// count.
				startBanner();
				break;
			case MotionEvent.ACTION_CANCEL:
				startBanner();
				break;
			}
			// Returning false leaves the event to the pager so it can still scroll.
			return false;
		}
	}

	class TimeListion implements AlarmTimer.AlarmListener {

		@Override
		public void onAlarmClock() {
			// Ignores ticks that arrive before data is set or when the list is empty.
			if (fBanners != null && fBanners.size() > 0) {
				// viewpager 左 可 滑动Integer.Max次
				if (fOPosition > Integer.MAX_VALUE)
					fOPosition = 0;
				fAdViewPager.switchRightSmoothly();
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Positions can exceed the banner count, so both dots are found modulo the size; with 3
		// banners, fOPosition 4 and position 5, dot 1 is cleared and dot 2 selected.
		if (fBanners != null && fBanners.size() > 0) {
			((ImageView) fDots.getChildAt(fOPosition % fBanners.size())).setImageResource(R.drawable.banner_point_n);
			((ImageView) fDots.getChildAt(position % fBanners.size())).setImageResource(R.drawable.banner_point_s);
			fOPosition = position;
		}

	}
}
