/*
 * A ViewPager whose paging by touch can be switched off. When scrollable is false it consumes its
 * own touch events without acting on them and never intercepts touches from its children, so child
 * views still get taps while swipes cannot change pages. setCurrentItem still changes pages.
 */
package com.valnolor.wcf.navigation;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NavigationViewPage extends ViewPager {

    private boolean scrollable = true;

    public NavigationViewPage(Context context) {
        super(context);
    }

    public NavigationViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims the event, so no swipe reaches ViewPager's own handling.
        if (!scrollable)
            return true;
        else
            return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves the touches with child views, for example the tab pages' own
        // lists.
        if (!scrollable)
            return false;
        else
            return super.onInterceptTouchEvent(event);
    }

    /**
     * True restores normal swiping; NavigationActivity sets it to false.
     */
    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
