/*
 * Lays out a list of page views side by side, each one viewport wide and offset from the current
 * index, and turns horizontal drags into page switches through a pluggable PageSwitcher. Touch
 * events are recorded in a MotionEventLogger. Once horizontal travel passes the touch slop,
 * onSwitchPageReady hands the previous, current and next pages to the switcher. Moves then feed it
 * the delta X, and up or cancel ends it with delta and velocity. onSwitchPageEnd writes the new
 * index to the model, which calls back onCurrentPageIndexChanged to move mCurrentPageIndex and
 * notify the listener, so setAdapter must run before a switch completes.
 */
package com.valnolor.wcf.customview.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;

import java.util.ArrayList;

import android.support.v4.view.ViewCompat;

public abstract class SmoothViewPager extends ViewGroup implements SmoothViewPagerModel.GalleryModelListener {
    /**
     * Page order in this list is the swipe order; it is public and filled from outside this class.
     */
    public ArrayList<View> mPageViewList = new ArrayList<View>();
    protected PageSwitcher mPageSwitcher;
    protected MotionEventLogger mMotionLog = new MotionEventLogger();
    /**
     * Changed only by reset and by the model callback, never directly by a gesture.
     */
    protected int mCurrentPageIndex;

    private OnPageChangeListener mOnPageChangeListener;
    private SmoothViewPagerModel dataModel;

    // 是否允许页面无限循环继续
    private boolean isViewportScrollLoop = true;
    // 是否放弃横向拖动（只有一页或纵向滑动时）
    private boolean mIsUnableToDrag = false;
    /**
     * Slop in pixels, used as the threshold on both axes to tell a horizontal drag from a vertical
     * one.
     */
    protected int scaledTouchSlop;

    public SmoothViewPager(Context context, AttributeSet attrs) {
	super(context, attrs);
	// 默认使用BasicSwitcher切换页面
	setPageSwitcher(new BasicSwitcher());
	scaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(SmoothViewPagerModel model) {
	this.dataModel = model;
	// Each call adds another registration on the model, so index changes arrive through
	// onCurrentPageIndexChanged.
	this.dataModel.addListeners(this);
	reset();

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
	// layout side of ViewPager
	if ((mPageSwitcher != null) && (mPageSwitcher.getState() != 0))
	    return;

	int w = r - l;
	int h = b - t;
	for (int each = 0; each < mPageViewList.size(); each++) {
	    View v = mPageViewList.get(each);
	    // Pages sit one width apart relative to the current one: with width 1080 and current index
	    // 2, page 0 goes at -2160 and page 3 at 1080.
	    int left = (each - mCurrentPageIndex) * w;
	    v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
	    v.layout(left, 0, left + w, h);

	    // Clears any leftover switcher translation so each page rests exactly at its laid-out
	    // position.
	    resetPageState(v);
	}
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
	mMotionLog.log(event, 0);
	boolean tobeIntercept = false;
	switch (event.getAction() & MotionEvent.ACTION_MASK) {
	    case MotionEvent.ACTION_DOWN:
		// Every new gesture gets a fresh chance to become a horizontal drag.
		mIsUnableToDrag = false;
		// A down is taken from the children only when the switcher reports state 2, so the touch
		// continues the running switch in onTouchEvent.
		tobeIntercept = (mPageSwitcher != null) && (mPageSwitcher.getState() == 2);
		// 禁止父容器拦截后续的touch事件
		requestParentDisallowInterceptTouchEvent(true);
		break;
	}

	// 开始定义事件流起点
	if (tobeIntercept && !mPageViewList.isEmpty()) {
	    // Restarts the log at this down so later deltas are measured from here.
	    mMotionLog.clearAndLog(event, 0);
	    onSwitchPageReady();
	}
	return tobeIntercept;
    }

    /**
     * 该设置将会传递到所有的父容器，要么运行交互时得以连续响应
     */
    private void requestParentDisallowInterceptTouchEvent(boolean b) {
	ViewParent parent = getParent();
	if (parent != null) {
	    parent.requestDisallowInterceptTouchEvent(b);
	}
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
	if (!mPageViewList.isEmpty()) {
	    mMotionLog.log(event, 0);
	    switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		    // Ends only a switch that was actually started; a tap or vertical gesture leaves the
		    // switcher alone.
		    if (mPageSwitcher.getState() != 0) {
			mPageSwitcher.end(mMotionLog.getDeltaX(), mMotionLog.getVelocityX());
			onSwitchPageEnd();
		    }
		    break;
		case MotionEvent.ACTION_MOVE:
		    // The first move past the slop starts the switch; the log is cleared so the slop
		    // distance already travelled is not counted in the drag.
		    if (isScrollThresholdShooted() && (mPageSwitcher.getState() == 0)) {
			this.mMotionLog.clearAndLog(event, 0);
			// 开始横向拖动，禁止父容器拦截事件
			requestParentDisallowInterceptTouchEvent(true);
			onSwitchPageReady();
		    } else if (mIsUnableToDrag) {
			requestParentDisallowInterceptTouchEvent(false);
		    } else {
			if (mPageSwitcher.getState() != 0) {
			    mPageSwitcher.update(mMotionLog.getDeltaX());
			}
		    }
		    break;
	    }
	}
	// Consumes every event so this view keeps receiving the rest of the gesture.
	return true;
    }

    protected void setPageSwitcher(PageSwitcher switcher) {
	mPageSwitcher = switcher;
    }

    public boolean isScrollThresholdShooted() {
	if (mIsUnableToDrag)
	    return false;
	// Exactly one page locks dragging out; an empty list falls through to the slop checks.
	if (!mPageViewList.isEmpty() && mPageViewList.size() <= 1) {
	    mIsUnableToDrag = true;
	    return false;
	}
	// With slop 16, a move of dy 20 and dx 5 locks dragging out for the rest of the gesture, while
	// dx 20 returns true.
	if ((Math.abs(mMotionLog.getDeltaY()) > scaledTouchSlop) && (Math.abs(mMotionLog.getDeltaX()) < scaledTouchSlop)) {
	    mIsUnableToDrag = true;
	    return false;
	}
	if (Math.abs(mMotionLog.getDeltaX()) > scaledTouchSlop) {
	    return true;
	}
	return false;
    }

    /**
     * Drives a whole switch without touch, passing delta 2 and velocity Integer.MAX_VALUE to end
     * as if flung; the page chosen follows the switcher's getDirection.
     */
    public void switchLeftSmoothly() {
	onSwitchPageReady();
	mPageSwitcher.update(1);
	mPageSwitcher.end(2, Integer.MAX_VALUE);
	onSwitchPageEnd();
    }

    public void switchRightSmoothly() {
	onSwitchPageReady();
	mPageSwitcher.update(-1);
	mPageSwitcher.end(-2, -Integer.MAX_VALUE);
	onSwitchPageEnd();
    }

    /**
     * 子类根据该方法响应页面切换状态
     */
    protected void onSwitchPageReady() {
	mPageSwitcher.ready(getPreviousPage(), getCurrentPage(), getNextPage());
	mPageSwitcher.update(0);
    }

    /**
     * 当拖拽到下一页/上一页时触发点击切换事件
     */
    protected void onSwitchPageEnd() {
	// With current 0 and three pages, direction -1 selects 1; direction 1 gives -1, which wraps to
	// 2 when looping and clamps to 0 otherwise.
	int selectPage = mCurrentPageIndex - mPageSwitcher.getDirection();
	final int itemIndex;
	if (isViewportScrollLoop) {
	    // Adding the size first keeps the modulo non-negative for values down to minus the size.
	    itemIndex = (selectPage + mPageViewList.size()) % mPageViewList.size();
	} else {
	    itemIndex = Math.min(Math.max(selectPage, 0), mPageViewList.size() - 1);
	}
	dataModel.setCurrentItemIndex(itemIndex);
    }

    protected View getPreviousPage() {
	if (mPageViewList.isEmpty())
	    return null;
	int index = mCurrentPageIndex - 1;
	if (isViewportScrollLoop) {
	    // Wraps below zero: index -1 with three pages gives page 2.
	    return mPageViewList.get((index + mPageViewList.size()) % mPageViewList.size());
	}
	return (index >= 0) ? mPageViewList.get(index) : null;
    }

    public View getCurrentPage() {
	// Relies on mCurrentPageIndex being within the list bounds.
	return (!mPageViewList.isEmpty()) ? mPageViewList.get(mCurrentPageIndex) : null;
    }

    protected View getNextPage() {
	if (mPageViewList.isEmpty())
	    return null;
	int index = mCurrentPageIndex + 1;
	if (isViewportScrollLoop) {
	    return mPageViewList.get(index % mPageViewList.size());
	}
	return (index <= (mPageViewList.size() - 1)) ? mPageViewList.get(index) : null;
    }

    protected void resetPageState(View child) {
	ViewCompat.setTranslationX(child, 0.0F);
	ViewCompat.setTranslationY(child, 0.0F);
	child.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCurrentPageIndexChanged(int oldIndex, int newIndex) {
	// Only this callback moves the index, so an equal index set on the model produces no page
	// change here.
	this.mCurrentPageIndex = newIndex;
	if (this.mOnPageChangeListener != null) {
	    this.mOnPageChangeListener.onPageSelected(mCurrentPageIndex);
	}
    }

    @Override
    public void refresh(ArrayList<String> datas) {

    }

    /**
     * 若仍在移动，则返回true
     */
    public boolean isAnimation() {
	return mPageSwitcher.getState() != 0;
    }

    public interface OnPageChangeListener {
	void onPageSelected(int index);
    }

    public void setPageChangeListener(OnPageChangeListener listener) {
	this.mOnPageChangeListener = listener;
    }

    private void reset() {
	// Only the local index returns to 0; the model's own current item is not touched.
	this.mCurrentPageIndex = 0;
    }
}
