/*
 * Makes the horizontal ViewPager page vertically by swapping touch coordinates before the pager
 * sees them and by repositioning each page with a transformer. Pages are drawn in reverse order,
 * and the overscroll effect is turned off.
 */
package com.valnolor.wcf.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalViewPager extends ViewPager {
    private void init() {
        this.setPageTransformer(true, new DepthPageTransformer());
        this.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public VerticalViewPager(Context context) {
        super(context);
        this.init();
    }

    public MotionEvent swapXY(MotionEvent ev) {
        float width = (float)this.getWidth();
        float height = (float)this.getHeight();
        // Each axis is scaled into the other's range. In a 1000x500 pager a touch at (400, 250)
        // becomes (500, 200), so a vertical drag reads as a horizontal swipe.
        ev.setLocation(ev.getY() / height * width, ev.getX() / width * height);
        return ev;
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(this.swapXY(ev));
        // Swapping a second time restores the original coordinates for the children that receive
        // the event next.
        this.swapXY(ev);
        return intercepted;
    }

    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(this.swapXY(ev));
    }

    class DepthPageTransformer implements PageTransformer {
        private DepthPageTransformer() {
        }

        public void transformPage(View view, float position) {
            if(position < -1.0F) {
                view.setAlpha(0.0F);
            } else if(position <= 1.0F) {
                view.setAlpha(1.0F);
                // This cancels the pager's own horizontal shift and moves the page vertically
                // instead. At position 0.5 the page is pushed left by half its width and down by
                // half its height.
                view.setTranslationX((float)view.getWidth() * -position);
                view.setTranslationY((float)view.getHeight() * position);
            } else {
                view.setAlpha(0.0F);
            }

        }
    }
}
