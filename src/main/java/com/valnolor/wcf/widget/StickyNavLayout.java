/*
 * A vertical layout that scrolls itself to slide the header view out of sight, so the navigation
 * bar stops at the top and the pager below fills the remaining height. onInterceptTouchEvent takes
 * over a gesture only when the header should move. onTouchEvent then scrolls by each finger delta
 * and, on release, starts a fling that computeScroll plays out frame by frame. Every offset change
 * passes through scrollTo, which clamps it and updates whether pull-to-refresh is allowed.
 */
package com.valnolor.wcf.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.OverScroller;

import com.valnolor.wcf.R;

/**
 * 顶部视图可滑走、导航条吸顶的布局。子视图按顺序为: 顶部视图 (id_stickynavlayout_topview)、
 * 导航条 (id_stickynavlayout_indicator)、ViewPager (id_stickynavlayout_viewpager)。
 * 向上滑先把顶部视图滑走, 之后的滑动交给页面里的列表; 列表回到顶部后再向下滑, 顶部视图滑回来。
 * 只有顶部视图完全显示时才允许下拉刷新。
 */
public class StickyNavLayout extends LinearLayout {

    private View topView;
    private View navView;
    private ViewPager viewPager;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Header height in px and the maximum scroll offset; until the first size change it is 0, so
     * the layout cannot scroll.
     */
    private int topViewHeight;
    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    /**
     * Y of the previous handled event, shared by the intercept and touch handlers so each scroll
     * uses the delta since the last event.
     */
    private float lastY;
    /**
     * Set once a move passes touch slop; it decides whether moves scroll this layout and whether a
     * release may fling.
     */
    private boolean dragging;

    public StickyNavLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout swipeRefreshLayout) {
        this.swipeRefreshLayout = swipeRefreshLayout;
        // Applies the current offset at once, so a refresh layout attached while the header is
        // scrolled away starts disabled.
        updateRefreshEnabled();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        topView = findViewById(R.id.id_stickynavlayout_topview);
        navView = findViewById(R.id.id_stickynavlayout_indicator);
        viewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (viewPager != null) {
            // The pager fills the height below the stuck navigation bar.
            int navHeight = navView == null ? 0 : navView.getMeasuredHeight();
            ViewGroup.LayoutParams params = viewPager.getLayoutParams();
            // Example: a 1000 px layout with a 120 px nav bar gives the pager 880 px, so with the
            // header hidden the nav bar and pager exactly fill the view.
            params.height = getMeasuredHeight() - navHeight;
            // A second pass lets the children pick up the new pager height; the first pass only
            // supplied the layout and nav bar heights.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        topViewHeight = topView == null ? 0 : topView.getMeasuredHeight();
    }

    private boolean isTopHidden() {
        return getScrollY() >= topViewHeight;
    }

    /** Whether the list on the current page can still scroll towards its top. */
    private boolean canContentScrollUp() {
        if (viewPager == null) {
            return false;
        }
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            View page = viewPager.getChildAt(i);
            // Only the page whose left edge matches the pager's scroll position, the one on
            // screen, is checked; cached neighbouring pages are ignored.
            if (page.getLeft() - viewPager.getScrollX() == 0 && canScrollUp(page)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Depth-first: a visible view counts if it or any visible descendant can still scroll towards
     * its top (direction -1).
     */
    private static boolean canScrollUp(View view) {
        if (view.getVisibility() != VISIBLE) {
            return false;
        }
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                // Inside the touch slop the gesture stays with the children, so taps and
                // horizontal pager swipes are not taken over.
                if (Math.abs(dy) > touchSlop) {
                    // Up while the top view still shows, or down with the list at its top while
                    // the top view is (partly) hidden: this layout scrolls.
                    if ((!isTopHidden() && dy < 0)
                            || (dy > 0 && getScrollY() > 0 && !canContentScrollUp())) {
                        dragging = true;
                        // Resetting lastY stops the first scroll in onTouchEvent from jumping by
                        // the slop distance already travelled.
                        lastY = ev.getY();
                        return true;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A touch during a fling stops it, so the finger holds the header where it is.
                if (!scroller.isFinished()) {
                    scroller.abortAnimation();
                }
                lastY = event.getY();
                // Returning true on down keeps the rest of the gesture coming to this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - lastY;
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving up gives a negative dy and a positive scroll, e.g. dy = -30
                    // scrolls 30 px further towards hiding the header.
                    scrollBy(0, (int) -dy);
                    lastY = event.getY();
                }
                break;
            case MotionEvent.ACTION_UP:
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                int velocityY = (int) velocityTracker.getYVelocity();
                if (dragging && Math.abs(velocityY) > minFlingVelocity) {
                    // Velocity is negated for the same reason as in moves, and the fling range
                    // 0..topViewHeight keeps it from running past either end.
                    scroller.fling(0, getScrollY(), 0, -velocityY, 0, 0, 0, topViewHeight);
                    invalidate();
                }
                recycleVelocityTracker();
                dragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                recycleVelocityTracker();
                dragging = false;
                break;
        }
        return super.onTouchEvent(event) || dragging;
    }

    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public void scrollTo(int x, int y) {
        // Clamped between fully shown (0) and fully hidden top view.
        y = Math.max(0, Math.min(y, topViewHeight));
        if (y != getScrollY()) {
            super.scrollTo(x, y);
        }
        updateRefreshEnabled();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Each frame moves to the scroller's current position through the clamping scrollTo,
            // and invalidate requests the next frame until the fling ends.
            scrollTo(0, scroller.getCurrY());
            invalidate();
        }
    }

    private void updateRefreshEnabled() {
        if (swipeRefreshLayout != null) {
            // Pull-to-refresh is allowed only at offset 0, when the header is fully shown.
            swipeRefreshLayout.setEnabled(getScrollY() == 0);
        }
    }
}
