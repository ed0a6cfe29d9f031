/*
 * A ViewPager that can have paging switched off and that takes over a leftward swipe while it is
 * on its first page. The remaining overrides only call the superclass.
 */
package com.valnolor.wcf.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

@SuppressWarnings("unused")
@Deprecated
public class CViewPager extends ViewPager {

    private float downX, downY;

    public CViewPager(Context context) {
        super(context);
    }

    public CViewPager(Context context, AttributeSet att) {
        super(context, att);

    }

    private boolean noScroll = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean flag;
        // With noScroll set, the pager never intercepts, so children receive the whole gesture.
        if (noScroll) {
            flag = false;
        } else {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    float x = ev.getX();
                    float y = ev.getY();
                    // On page 0, a move more than 50 px to the left that is more horizontal than
                    // vertical is claimed at once, before the superclass decides. Example: down at
                    // x 300, move to x 240 with 10 px of vertical travel is intercepted.
                    if ((downX - x) > 50 && Math.abs(y - downY) < Math.abs(x - downX) && getCurrentItem() == 0) {
                        return true;
                    }
                    break;
            }
            flag = super.onInterceptTouchEvent(ev);
        }

        return flag;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public void setNoScroll(boolean end) {
        noScroll = end;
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
