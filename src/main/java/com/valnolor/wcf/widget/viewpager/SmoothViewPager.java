/*
 * Lays out a list of page views side by side, one container width apart, and turns horizontal
 * drags into page switches. Touch events feed a TouchTracker, and once a horizontal drag passes
 * the touch slop the previous, current and next pages go to a PageSwitcher. The switcher is then
 * driven with drag deltas and released with the delta and velocity. Its reported shift picks a
 * target index, wrapped or clamped, which is passed to the adapter. The adapter's onPageScrolled
 * callback then sets currentPage and notifies the listener.
 */
package com.valnolor.wcf.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

import unnamed.DefaultPageSwitcher;
import unnamed.PageAdapter;
import unnamed.PageSwitcher;
import unnamed.TouchTracker;
import unnamed.ViewPositionHelper;

public abstract class SmoothViewPager extends ViewGroup implements
		PageAdapter.OnPageScrollListener {

	protected PageSwitcher pageSwitcher;
	private PageAdapter adapter;
	protected ArrayList<View> pages = new ArrayList<View>();
	protected int currentPage;
	protected int touchSlop;
	protected TouchTracker touchTracker = new TouchTracker();
	private PageChangeListener pageChangeListener;
	// pages wrap around at both ends
	private boolean circular = true;
	/**
	 * Set when a gesture is ruled out as a page drag and kept until the next ACTION_DOWN clears
	 * it.
	 */
	private boolean dragLocked = false;

	public SmoothViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		setPageSwitcher(new DefaultPageSwitcher());
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	protected void setAdapter(PageAdapter adapter) {
		this.adapter = adapter;
		this.adapter.setOnPageScrollListener(this);
		// selectTargetPage calls the adapter, so this has to run before a drag is released.
		resetCurrentPage();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		// A nonzero switcher state means a switch is in progress, and relaying out then would let
		// resetPageTransform zero the translations the switcher is applying.
		if (pageSwitcher != null && pageSwitcher.getState() != 0) {
			return;
		}

		int width = r - l;
		int height = b - t;

		for (int i = 0; i < pages.size(); i++) {

			View page = pages.get(i);
			// With width 1080 and currentPage 2, page 0 sits at -2160, page 2 at 0 and page 3 at
			// 1080.
			int offset = (i - this.currentPage) * width;

			page.measure(
					MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			page.layout(offset, 0, offset + width, height);
			resetPageTransform(page);
		}
	}

	public boolean onInterceptTouchEvent(MotionEvent event) {

		touchTracker.track(event, 0);

		boolean intercept = false;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			dragLocked = false;
			// Only a switcher in state 2 takes the gesture at ACTION_DOWN; tracking then restarts
			// from this event.
			intercept = (pageSwitcher != null && pageSwitcher.getState() == 2);
			requestParentDisallowIntercept(true);
			break;
		}

		if (intercept && !this.pages.isEmpty()) {
			this.touchTracker.resetStart(event, 0);
			updateSwitcherPages();
		}

		return intercept;
	}

	private void requestParentDisallowIntercept(boolean disallowIntercept) {
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(disallowIntercept);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// The gesture is still consumed with no pages, so it is not passed back to the parent.
		if (pages.isEmpty()) {
			return true;
		}

		touchTracker.track(event, 0);

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pageSwitcher.getState() != 0) {
				pageSwitcher.onRelease(touchTracker.getDeltaX(), touchTracker.getVelocityX());
				selectTargetPage();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// On the first move past the slop while idle, tracking restarts here so deltas count
			// from this point, and the switcher gets its three pages.
			if (shouldInterceptDrag() && pageSwitcher.getState() == 0) {
				touchTracker.resetStart(event, 0);
				requestParentDisallowIntercept(true);
				updateSwitcherPages();
			} else if (dragLocked) {
				requestParentDisallowIntercept(false);
			} else if (pageSwitcher.getState() != 0) {
				pageSwitcher.onDrag(touchTracker.getDeltaX());
			}
			break;
		}

		return true;
	}

	protected void setPageSwitcher(PageSwitcher pageSwitcher) {
		this.pageSwitcher = pageSwitcher;
	}

	public boolean shouldInterceptDrag() {

		if (dragLocked) {
			return false;
		}

		boolean decay = false;

		// Holds only for exactly one page.
		if (!pages.isEmpty() && pages.size() <= 1) {
			// a single page cannot be dragged
			dragLocked = true;
		} else if ((Math.abs(touchTracker.getDeltaY()) > this.touchSlop && Math
				.abs(touchTracker.getDeltaX()) < this.touchSlop)) {
			// move only vertically
			dragLocked = true;
		} else {
			decay = Math.abs(touchTracker.getDeltaX()) > this.touchSlop;
		}

		return decay;
	}

	public void startFling() {
		updateSwitcherPages();
		pageSwitcher.onDrag(-1.0F);
		// Simulates a small drag and a release with a very large negative velocity, so the
		// switcher settles on a shift without any user touch.
		pageSwitcher.onRelease(-2.0F, -2.147483648E9F);
		selectTargetPage();
	}

	protected void updateSwitcherPages() {

		pageSwitcher.setPages(getPreviousPage(), getCurrentPage(), getNextPage());
		pageSwitcher.onDrag(0.0F);
	}

	protected void selectTargetPage() {

		// In circular mode with 5 pages, currentPage 0 and a shift of 1 give -1, wrapped to 4;
		// without wrapping the same value is clamped to 0.
		int target = this.currentPage - this.pageSwitcher.getPageShift();

		if (this.circular) {
			target = (target + this.pages.size()) % this.pages.size();
		} else {
			target = Math.min(Math.max(target, 0), this.pages.size() - 1);
		}

		adapter.selectPage(target);
	}

	protected View getPreviousPage() {

		View page = null;

		if (!pages.isEmpty()) {
			int index = currentPage - 1;
			if (circular) {
				// Adding the size before the modulo keeps the index non-negative: currentPage 0 of
				// 4 gives (-1 + 4) % 4 = 3.
				page = pages.get((index + pages.size()) % pages.size());
			} else if (index >= 0) {
				page = pages.get(index);
			}
		}

		return page;
	}

	public View getCurrentPage() {
		return pages.isEmpty() ? null : pages.get(currentPage);
	}

	protected View getNextPage() {
		View page = null;

		if (!pages.isEmpty()) {
			int index = currentPage + 1;
			if (circular) {
				// currentPage 3 of 4 wraps to page 0; without wrapping, the last page has no next
				// page and null is returned.
				page = pages.get(index % pages.size());
			} else if (index <= pages.size() - 1) {
				page = pages.get(index);
			}
		}

		return page;
	}

	protected void resetPageTransform(View page) {
		ViewPositionHelper.setTranslationX(page, 0.0F);
		ViewPositionHelper.setTranslationY(page, 0.0F);
		page.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageScrolled(int position, int selectedPage) {
		// currentPage changes only here and in resetCurrentPage, so a drag takes effect only once
		// the adapter reports back.
		this.currentPage = selectedPage;
		if(pageChangeListener!=null){
			pageChangeListener.onPageSelected(currentPage);
		}
	}
	
	public boolean isPageSwitching(){
		return pageSwitcher.getState()!=0;
	}
	
	public void setPageChangeListener(PageChangeListener pageChangeListener) {
		this.pageChangeListener = pageChangeListener;
	}

	private void resetCurrentPage() {
		currentPage = 0;
	}
	
	public interface PageChangeListener {
		
		void onPageSelected(int page);
	}
}
