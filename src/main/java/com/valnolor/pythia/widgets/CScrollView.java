/*
 * A ScrollView that reports each distinct scroll change to a CTitle.ColorChangeListener, passing
 * the current scroll Y, and to a ScrollListener. It takes over a gesture from its children once
 * the finger moves vertically past the system touch slop. Views registered with setView also
 * receive copies of its own touch events whenever the touch lies inside their on-screen bounds.
 */
package com.valnolor.pythia.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

import java.util.ArrayList;

public class CScrollView extends ScrollView {
    private int scrollY;
    private int lastScrollY;
    private ScrollListener scrollListener;
    /**
     * Created on the first setView call; duplicates are not checked, so a view added twice gets
     * each event twice.
     */
    private ArrayList<View> views;
    private CTitle.ColorChangeListener changeColorListener;

    public <T extends View> void setView(T t) {
        if (views == null) {
            views = new ArrayList<View>();
        }
        views.add(t);
    }

    public void setChangeColorListen(CTitle.ColorChangeListener color) {
        this.changeColorListener = color;
    }

    public CScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Skips a callback whose old and new vertical positions match the last ones seen; super
        // and both listeners run only for a new pair.
        if (lastScrollY != oldt || scrollY != t) {
            lastScrollY = oldt;
            scrollY = t;
            super.onScrollChanged(l, t, oldl, oldt);
            if (changeColorListener != null) {
                // The color listener gets getScrollY as a float, not the t argument.
                float scroll = getScrollY();
                changeColorListener.onAlphaChange(scroll);
            }
            if (scrollListener != null) {
                scrollListener.onScrollChanged2(l, t, oldl, oldt);
            }
        }

    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX,
                                  boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }

    public interface ScrollListener {
        void onScrollChanged2(int l, int t, int oldl, int oldt);
    }

    private int lastTouchY;
    private int touchSlop;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Vertical movement is measured in raw screen coordinates from the last down event; if the
        // slop were 16, a move from 400 to 383, 17 px, would intercept.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                lastTouchY = (int) ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int disallowIntercept = (int) ev.getRawY() - lastTouchY;
                if (Math.abs(disallowIntercept) > touchSlop) {
                    // Returning true sends the rest of the gesture to onTouchEvent and cancels it
                    // for the child.
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Forwarding consumes nothing; the scroll view still handles the event through super
        // below.
        if (views != null) {
            for (int i = 0; i < views.size(); i++) {
                if (views.get(i) != null && views.get(i).getVisibility() == VISIBLE) {
                    if (isTouchInView(ev, views.get(i))) {
                        // A copy of the event is passed with its getX/getY made relative to the
                        // registered view.
                        MotionEvent childEvent = MotionEvent.obtain(ev);
                        int[] childLocation = {0, 0};
                        views.get(i).getLocationOnScreen(childLocation);
                        childEvent.setLocation(ev.getRawX() - childLocation[0],
                                ev.getRawY() - childLocation[1]);
                        views.get(i).dispatchTouchEvent(childEvent);
                        // The copy from obtain is recycled here, since nothing uses it after
                        // dispatch.
                        childEvent.recycle();
                    }
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    private <T extends View> boolean isTouchInView(MotionEvent event, T t) {
        int[] location = {0, 0};
        t.getLocationOnScreen(location);
        float currentX = event.getRawX();
        float currentY = event.getRawY();
        // Strict comparisons, so a touch exactly on an edge is outside: for a view at x 100 with
        // width 50, only 100 < x < 150 counts.
        if (currentX > location[0]
                && currentX < location[0] + t.getWidth()
                && currentY > location[1]
                && currentY < location[1] + t.getHeight()) {
            return true;
        } else {
            return false;
        }
    }

    public void setScrollViewListener(ScrollListener l) {
        this.scrollListener = l;
    }
}
