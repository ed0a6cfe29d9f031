/*
 * A ListView that adds a pull-up-to-load-more footer and can drive an external SwipeRefreshLayout
 * for pull-down refresh. onScroll records how many rows lie below the visible ones. onTouchEvent
 * passes each gesture to handleFooterTouch, which moves footerMode between the idle (3), pulling
 * (6), release (5) and loading (2) states and resizes the footer through its top padding.
 * updateFooterState redraws the footer for the current mode. The host must call resetToIdle (or
 * onMoreComplete/stopLoadMore) after a load, or setNoMore when the data has run out.
 */
package com.valnolor.wcf.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valnolor.wcf.R;

import unnamed.SlideTouchListener;

public class CListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Inflated once in init and added as a non-selectable footer. Its top padding controls how
     * much of it shows: minus footerHalfHeight when idle, 0 when loading or when there is no more
     * data.
     */
    private LinearLayout footerView;
    private SwipeRefreshLayout swipeLayout;

    /**
     * Set once a touch starts or moves while the list is at its bottom. Only while it is true do
     * move events advance the footer modes. UP and CANCEL clear it.
     */
    private boolean dragging;

    /**
     * Rows after the last visible one, as computed in onScroll. A value of 0 or less means the
     * list end is on screen, which is the only case in which a footer drag may start.
     */
    private int bottomDistance;

    /**
     * Y position where the current footer drag began. Pull distance is dragStartY minus the
     * current Y, divided by 3.
     */
    private int dragStartY;

    private LayoutInflater inflater;

    private int firstVisibleItem;

    private int touchStartY;

    private int initialState;
    // 底部状态: 2 加载中, 3 初始, 5 释放加载, 6 上拉中
    private int footerMode;
    /**
     * flipUpAnimation turns the arrow to -180 degrees when entering the release state.
     * flipDownAnimation turns it back when the drag falls back to pulling.
     */
    private RotateAnimation flipUpAnimation, flipDownAnimation;

    private boolean moreEnabled;

    /**
     * Half the footer's measured height. It is the idle negative padding and also the pull
     * distance (after dividing by 3) needed to reach the release state.
     */
    private int footerHalfHeight;

    /**
     * Set on entering the release state so the next pulling update knows to play
     * flipDownAnimation. Cleared by that update and by UP/CANCEL.
     */
    private boolean pendingRelease;

    /**
     * While true, onTouchEvent skips handleFooterTouch, so no load-more gesture can start.
     * resetFooter clears it.
     */
    private boolean noMore;

    private MoreListener moreListener;

    private RefreshListener refreshListener;

    private ImageView arrowImage;
    private ProgressBar progressBar;

    private TextView tipsText;

    private float touchDownX;

    private float touchDownY;

    private boolean verticalDrag;

    private boolean horizontalDrag;

    private boolean refreshEnabled;

    private boolean limitDetectorEnabled;

    private SlideTouchListener scrollChecker;

    public CListView(Context context) {
        super(context);
        init(context);
    }

    public CListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * The footer must be measured before it is attached because footerHalfHeight, and through it
     * the hidden padding, come from the measured height.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        setFadingEdgeLength(0);
        setCacheColorHint(context.getResources().getColor(R.color.transparent));

        footerView = (LinearLayout) inflater.inflate(R.layout.list_foot, null);

        measureFooter(footerView);
        footerHalfHeight = footerView.getMeasuredHeight() / 2;
        footerView.setPadding(0, footerHalfHeight * -1, 0, 0);
        footerView.invalidate();
        // Passing false makes the footer non-selectable, and the null data means the adapter
        // wrapper returns nothing for its position.
        addFooterView(footerView, null, false);

        // 创建动画
        flipUpAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipUpAnimation.setInterpolator(new LinearInterpolator());
        flipUpAnimation.setDuration(250);
        // fillAfter keeps the arrow at its final angle after the animation ends instead of
        // snapping back.
        flipUpAnimation.setFillAfter(true);

        flipDownAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipDownAnimation.setInterpolator(new LinearInterpolator());
        flipDownAnimation.setDuration(200);
        flipDownAnimation.setFillAfter(true);

        initFooterViews();

        // The list listens to its own scrolling, which keeps bottomDistance current and
        // re-evaluates whether pull-down refresh may be enabled.
        setOnScrollListener(this);

        initialState = 3;
        // Mode 3 is idle, so the footer starts half hidden with the pull-up hint.
        footerMode = 3;
    }

    private void initFooterViews() {
        arrowImage = (ImageView) footerView.findViewById(R.id.foot_arrowImageView);
        progressBar = (ProgressBar) footerView.findViewById(R.id.foot_progressBar);
        tipsText = (TextView) footerView.findViewById(R.id.foot_tipsTextView);
    }

    /**
     * Measures a view that has no parent yet. Without layout params it assumes MATCH_PARENT by
     * WRAP_CONTENT.
     */
    private void measureFooter(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int width = ViewGroup.getChildMeasureSpec(0, 0, p.width);
        int lpHeight = p.height;
        int height;
        // Only a positive fixed height is measured EXACTLY. WRAP_CONTENT and MATCH_PARENT are
        // negative constants, so they fall to UNSPECIFIED and the view takes its natural height.
        if (lpHeight > 0) {
            height = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            height = View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(width, height);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // Example: 20 items in total, 8 visible, first visible index 12 gives 0, meaning the last
        // row is on screen.
        bottomDistance = totalItemCount - visibleItemCount - firstVisibleItem;
    }

    /**
     * 获取当前ListView的滚动距离 0为最顶端
     */
    public int getScrollDistance() {
        int distance = 0;
        int firstPosition = getFirstVisiblePosition();
        View child = getChildAt(0);
        if (child != null) {
            int firstPositionTop = child.getTop();
            int childHeight = child.getHeight();
            // This is an estimate that treats every row as having the first visible child's
            // height. Example: position 3, height 100, top -40 gives 340.
            distance = firstPosition * childHeight - firstPositionTop;
        }
        return distance;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Rechecked whenever scrolling starts, changes speed or stops.
        updateRefreshEnabled();
    }

    public void updateRefreshEnabled() {
        if (swipeLayout != null) {
            // Refresh is allowed only when it is switched on, rows exist, and the first row sits
            // exactly at the top. Otherwise a downward swipe would trigger refresh instead of
            // scrolling the list back up.
            boolean enable = refreshEnabled && getChildCount() > 0 && getFirstVisiblePosition() == 0
                    && getChildAt(0).getTop() == 0;
            if (scrollChecker != null) {
                // A scrollChecker, when set, can further veto refresh through isExpanded.
                enable = enable && scrollChecker.isExpanded();
            }
            swipeLayout.setEnabled(enable);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (firstVisibleItem == 0) {
                    touchStartY = (int) ev.getY();
                }
                // Touches that a child handles still pass through here, so the direction tracking
                // also gets their DOWN position.
                trackTouchDirection(ev);
                break;
        }

        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        trackTouchDirection(event);

        // The footer gesture runs only when load-more is on, the data is not exhausted, and an
        // adapter exists, since handleFooterTouch reads the adapter count.
        if (isMoreEnabled()) {
            if (!noMore && getAdapter() != null) {
                handleFooterTouch(event);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The drag may begin on DOWN or on a later MOVE, whichever first finds the list at its bottom.
     * On a MOVE the mode checks run in the order release, then pulling, then idle. Because of this
     * order, a single event can chain transitions; for example, idle can become pulling and then
     * have its padding set in the same event.
     */
    private void handleFooterTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                if (!dragging) {
                    if (bottomDistance <= 0) {
                        dragging = true;
                        dragStartY = (int) event.getY();
                    }
                }

                break;
            case MotionEvent.ACTION_MOVE:

                int currentY = (int) event.getY();

                if (!dragging) {
                    if (bottomDistance <= 0) {
                        dragging = true;
                        dragStartY = currentY;
                    }
                }

                // Mode 2 (loading) freezes the footer until resetToIdle, so moves made during a
                // load have no effect.
                if (footerMode != 2 && dragging
                        && footerMode != 4) {

                    // 释放加载更多
                    if (footerMode == 5) {
                        // Reselecting the last adapter position on every move keeps the list
                        // pinned to its end while the footer grows.
                        setSelection(getAdapter().getCount() - 1);
                        // 继续推动
                        if (currentY - dragStartY < 0 && (dragStartY - currentY) / 3 < footerHalfHeight) {
                            footerMode = 6;
                            updateFooterState();
                        }
                        // 往下拉
                        else if (currentY - dragStartY >= 0) {
                            footerMode = 3;
                            updateFooterState();
                        }
                    }

                    // 向下推准备加载更多
                    if (footerMode == 6) {
                        setSelection(getAdapter().getCount() - 1);
                        // 达到可加载更多的状态
                        if ((dragStartY - currentY) / 3 >= footerHalfHeight) {
                            footerMode = 5;
                            pendingRelease = true;
                            updateFooterState();
                        }
                        // 往下拉
                        else if (currentY - dragStartY >= 0) {
                            footerMode = 3;
                            updateFooterState();
                        }
                    }

                    // 初始为准备加载更多状态
                    if (footerMode == 3 && currentY - dragStartY < 0) {
                        footerMode = 6;
                        updateFooterState();
                    }

                    // 更新更多底部状态
                    if (footerMode == 6 || footerMode == 5) {
                        // The padding grows with a third of the pull distance, starting from
                        // -footerHalfHeight. Example: a pull of 240 px with half height 60 gives
                        // 80-60 = 20.
                        footerView.setPadding(0, (dragStartY - currentY) / 3 - footerHalfHeight, 0, 0);
                    }
                }

                break;
            // A cancelled gesture never loads. The footer goes back to idle unless a load is
            // already running.
            case MotionEvent.ACTION_CANCEL:
                if (footerMode == 6 || footerMode == 5) {
                    footerMode = 3;
                    updateFooterState();
                }
                dragging = false;
                pendingRelease = false;
                break;
            case MotionEvent.ACTION_UP:
                if (footerMode == 6) {
                    footerMode = 3;
                    updateFooterState();
                }
                // Releasing in mode 5 is the only path that starts a load. The footer shows the
                // loading state before the listener is called.
                if (footerMode == 5) {
                    footerMode = 2;
                    updateFooterState();
                    notifyMore();
                }
                dragging = false;
                pendingRelease = false;
                break;
        }
    }

    /**
     * Only modes 2, 3, 5 and 6 have a case. Any other value leaves the footer views unchanged.
     */
    private void updateFooterState() {
        switch (footerMode) {
            case 2:
                footerView.setPadding(0, 0, 0, 0);
                progressBar.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                tipsText.setText(getResources().getString(R.string.refreshing));
                break;
            case 3:
                // Restores the half-hidden idle footer and the plain arrow, undoing any rotation
                // kept by fillAfter.
                footerView.setPadding(0, footerHalfHeight * -1, 0, 0);
                progressBar.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.drawable.list_arrow);
                tipsText.setText(getResources().getString(R.string.drop_up_more));
                break;
            case 5:
                arrowImage.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.startAnimation(flipUpAnimation);
                tipsText.setText(getResources().getString(R.string.loosen_more));
                break;
            case 6:
                progressBar.setVisibility(View.GONE);
                tipsText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);
                // 是由释放刷新状态转变来的
                if (pendingRelease == true) {
                    pendingRelease = false;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(flipDownAnimation);
                    tipsText.setText(getResources().getString(R.string.drop_up_more));
                } else {
                    tipsText.setText(getResources().getString(R.string.drop_up_more));
                }
                break;
        }
    }

    /*
     * 由父类更新刷新的时候触发
     */
    private void onRefreshTriggered() {
        if (swipeLayout != null) {
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
        // Any pull-down refresh also resets the footer and clears noMore, so a list that had
        // reported no more data can load more again.
        resetFooter();
    }

    /**
     * 没有更多数据时的处理
     */
    public void setNoMore(String str) {
        noMore = true;
        // Zero padding shows the whole footer so the message is fully visible. noMore keeps later
        // touches from changing it.
        footerView.setPadding(0, 0, 0, 0);
        tipsText.setText(str);
        arrowImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.GONE);
        tipsText.setTextColor(0xff999999);
    }

    public void resetFooter() {
        // Clears noMore and restores the idle footer look, including the text colour that
        // setNoMore changed.
        noMore = false;
        footerView.setPadding(0, footerHalfHeight * -1, 0, 0);
        progressBar.setVisibility(View.GONE);
        arrowImage.clearAnimation();
        arrowImage.setImageResource(R.drawable.list_arrow);
        tipsText.setText(getResources().getString(R.string.drop_up_more));
        tipsText.setTextColor(0xff333333);
    }

    /**
     * 设置是否可下滑更新
     */
    public void setRefreshEnable(boolean enabled) {
        refreshEnabled = enabled;
    }

    /**
     * 设置刷新view
     */
    public void setRefreshLayout(SwipeRefreshLayout layout, RefreshListener listener) {
        swipeLayout = layout;

        refreshListener = listener;

        setupRefresh();
    }

    public void setSwipeRefresh(SwipeRefreshLayout layout, RefreshListener listener) {
        setRefreshLayout(layout, listener);
    }

    public void setSwipeLayout(SwipeRefreshLayout layout, RefreshListener listener) {
        setRefreshLayout(layout, listener);
    }

    public void setSwipeRefreshLayout(SwipeRefreshLayout layout, RefreshListener listener) {
        setRefreshLayout(layout, listener);
    }

    public void setRefresh(SwipeRefreshLayout layout, RefreshListener listener) {
        setRefreshLayout(layout, listener);
    }

    public void setRefreshListener(SwipeRefreshLayout layout, RefreshListener listener) {
        setRefreshLayout(layout, listener);
    }

    public void setSwipeRefreshListener(SwipeRefreshLayout layout, RefreshListener listener) {
        setRefreshLayout(layout, listener);
    }

    public void bindRefreshLayout(SwipeRefreshLayout layout, RefreshListener listener) {
        setRefreshLayout(layout, listener);
    }

    public void bindSwipeRefresh(SwipeRefreshLayout layout, RefreshListener listener) {
        setRefreshLayout(layout, listener);
    }

    public void setupRefresh(SwipeRefreshLayout layout, RefreshListener listener) {
        setRefreshLayout(layout, listener);
    }

    private void setupRefresh() {
        if (swipeLayout != null) {
            // The layout's enabled state only starts from refreshEnabled. updateRefreshEnabled
            // later narrows it to the top-of-list case.
            swipeLayout.setEnabled(refreshEnabled);
            swipeLayout.setColorSchemeResources(R.color.color_F5A623);
            swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    onRefreshTriggered();
                    // The spinner is hidden 2000 ms after every refresh, whether or not the
                    // listener has finished. The Handler is bound to the looper of the thread that
                    // delivers onRefresh.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            swipeLayout.setRefreshing(false);
                        }
                    }, 2000);
                }
            });
        } else {
            // Without a layout, refresh is switched off so updateRefreshEnabled has nothing to
            // enable.
            setRefreshEnable(false);
        }
    }

    private void notifyMore() {
        if (moreListener != null) {
            moreListener.onMore();
        }
    }

    public void stopRefresh() {
        if (swipeLayout != null) {
            swipeLayout.setRefreshing(false);
        }
    }

    public void onRefreshComplete() {
        stopRefresh();
    }

    public void onMoreComplete() {
        resetToIdle();
    }

    public void stopLoadMore() {
        resetToIdle();
    }

    /**
     * Reset other views stuff when idle
     */
    public void resetToIdle() {
        // The mode is reset even when no more data remains, but the redraw is skipped so the
        // no-more message stays on the footer.
        footerMode = 3;
        if (noMore) {
            return;
        }
        updateFooterState();
    }

    public MoreListener getMoreListener() {
        return moreListener;
    }

    public void setMoreListener(MoreListener moreListener) {
        this.moreListener = moreListener;
    }

    /**
     * Locks each gesture to one direction: DOWN clears both flags, and the first axis to pass its
     * slop on a MOVE sets its flag and blocks the other one.
     */
    private void trackTouchDirection(MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX();
                touchDownY = event.getY();
                verticalDrag = false;
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float absX = Math.abs(event.getX() - touchDownX);
                float absY = Math.abs(event.getY() - touchDownY);
                int pagingTouchSlop = ViewConfiguration.get(getContext()).getScaledPagingTouchSlop();
                // The vertical drag is flagged when the Y travel passes either the normal or the
                // paging touch slop.
                if ((absY > ViewConfiguration.get(getContext()).getScaledTouchSlop() || absY > pagingTouchSlop)
                        && !horizontalDrag) {
                    verticalDrag = true;
                }
                if (absX > pagingTouchSlop && !verticalDrag) {
                    horizontalDrag = true;
                }
                break;
        }
    }

    public void setLimitDetector(boolean enabled) {
        limitDetectorEnabled = enabled;
    }

    public boolean isMoreEnabled() {
        return moreEnabled;
    }

    public void setMoreEnable(boolean moreEnable) {
        this.moreEnabled = moreEnable;
    }

    public interface MoreListener {
        void onMore();
    }

    public interface RefreshListener {
        void onRefresh();
    }

}
