package com.valnolor.wcf.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;

/**
 * A ScrollView that takes over any vertical move beyond touch slop, and copies touches to the
 * views registered with setView.
 */
public class CScrollView extends com.valnolor.wcf.customview.CScrollView {

    private int scrollX;

    private int scrollY;

    private int downRawY;

    private int touchSlop;

    private BottomListener bottomListener;

    private ScrollListener scrollListener;

    private ArrayList<View> childViews;

    public interface BottomListener {

        /**
         * 显示更多信息
         */
        public void onReachBottom();
    }

    /**
     * The same view added twice gets each event twice. Null entries are accepted and skipped
     * during dispatch.
     */
    public <T extends View> void setView(T v) {
        if (childViews == null) {
            childViews = new ArrayList<View>();
        }
        childViews.add(v);
    }

    public CScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Called whenever the scroll position of this view changes. Subclasses should override this
     * method and call super.onScrollChanged(l, t, oldl, oldt) when implementing the new method so
     * that the layered scroll watchers can be notified.
     * <p>
     * 屏幕滚动监听 Called when a view owned by this Window has been scrolled
     * </p>
     *
     * @param horiz the new horizontal scroll offset, in pixels
     * @param vert the new vertical scroll offset, in pixels
     * @param oldHoriz the previous horizontal scroll offset, in pixels
     * @param oldVert the previous vertical scroll offset, in pixels
     */
    @Override
    protected void onScrollChanged(int horiz, int vert, int oldHoriz, int oldVert) {
        if (this.scrollY != oldVert || this.scrollX != vert) {
            this.scrollY = oldVert;
            this.scrollX = vert;

            super.onScrollChanged(horiz, vert, oldHoriz, oldVert);

            if (scrollListener != null) {
                // 滚动时执行函数
                scrollListener.onScrolled(horiz, vert, oldHoriz, oldVert);
            }

            // Called on every accepted scroll change, not only at the bottom; the listener decides
            // what counts as the bottom.
            if (bottomListener != null) {
                // 底部是否显示更多按钮处理,监听器控制
                bottomListener.onReachBottom();
            }
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen Y is used, so scrolling this view does not change the measured
                // distance.
                downRawY = (int) ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getRawY();
                // Movement past the slop in either direction is intercepted, whatever the
                // horizontal movement. DOWN itself still goes to super.
                if (Math.abs(moveY - downRawY) > touchSlop) {
                    return true;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Each visible registered view under the touch receives a copy of the event, with its
        // coordinates made relative to that view, before this view scrolls. Invisible and gone
        // views are skipped.
        if (childViews != null) {
            for (int i = 0; i < childViews.size(); i++) {
                if (childViews.get(i) != null) {
                    if (childViews.get(i).getVisibility() != View.VISIBLE) {
                        continue;
                    }
                    if (isTouchInView(ev, childViews.get(i))) {
                        MotionEvent childEvent = MotionEvent.obtain(ev);
                        int[] childLocation = {0, 0};
                        childViews.get(i).getLocationOnScreen(childLocation);
                        childEvent.setLocation(ev.getRawX() - childLocation[0],
                                ev.getRawY() - childLocation[1]);
                        childViews.get(i).dispatchTouchEvent(childEvent);
                        childEvent.recycle();
                    }
                }
            }
        }

        return super.onTouchEvent(ev);
    }

    /**
     * 判断触摸点是否落在view内
     */
    private <T extends View> boolean isTouchInView(MotionEvent event, T targetView) {
        // Raw screen coordinates are compared with the view's location on screen. The
        // inequalities are strict, so points on an edge count as outside.
        int[] xyOnScreen = new int[] {
                0, 0
        };
        targetView.getLocationOnScreen(xyOnScreen);
        if (event.getRawX() > xyOnScreen[0] && event.getRawX() < xyOnScreen[0] + targetView.getWidth()) {
            if (event.getRawY() > xyOnScreen[1] && event.getRawY() < xyOnScreen[1] + targetView.getHeight()) {
                return true;
            }
        }
        return false;
    }

    public interface ScrollListener {
        public void onScrolled(int horiz, int vert, int oldHoriz, int oldVert);
    }

    public void setScrollViewListener(ScrollListener clock) {
        this.scrollListener = clock;
    }

    public void setShwoBottomInfo(BottomListener listener) {
        this.bottomListener = listener;
    }

}
