package com.valnolor.wcf.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.valnolor.wcf.navigation.NavigationViewPage;

/**
 * A ViewPager whose swipe paging can be turned off at runtime. It is the older home screen's
 * NavigationViewPage too, so both home screens can use the layout that declares it.
 */
public class NavigationViewPager extends NavigationViewPage {
    private boolean scrollable = true;


    public NavigationViewPager(Context context) {
        super(context);
    }

    public NavigationViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming the event with true stops the pager from paging on a swipe.
        if (!scrollable)
            return true;
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves touches to the child views, so their content stays usable.
        if (!scrollable)
            return false;
        return super.onInterceptTouchEvent(event);
    }

    public void setScrollble(boolean scrollble) {
        this.scrollable = scrollble;
    }
}
