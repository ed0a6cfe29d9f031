/*
 * A ViewPager that can stop taking touches from its children through setNoScroll and that claims
 * leftward swipes early while on the first page; its other overrides only delegate to ViewPager.
 */
package com.valnolor.pythia.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CViewPager extends ViewPager {

    /**
     * When true, onInterceptTouchEvent always returns false, so the pager never takes a gesture
     * away from its children.
     */
    private boolean noScroll = false;

    public CViewPager(Context context) {
        super(context);
    }

    public CViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private float downX;
    private float downY;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (noScroll) {
            return false;
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE: {
                    float moveX = ev.getX();
                    float moveY = ev.getY();
                    // Example: on page 0, a drag from x 300 to 240 with 20 px of vertical movement
                    // is claimed, since 60 > 50 and 20 < 60; on other pages the decision stays
                    // with ViewPager.
                    if ((downX - moveX) > 50
                            && (Math.abs(moveY - downY) < Math.abs(moveX
                            - downX)) && getCurrentItem() == 0) { // 往左边滑动
                        return true;
                    }
                    break;
                }
            }
            return super.onInterceptTouchEvent(ev);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }
}
