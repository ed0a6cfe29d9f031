/*
 * Makes a ViewPager page vertically in two ways. A page transformer cancels the horizontal slide
 * and moves pages along y instead, and touch coordinates are swapped so vertical swipes reach
 * ViewPager as horizontal ones.
 */
package com.valnolor.pythia.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context) {
        super(context);
        initView();
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {

        setPageTransformer(true, new VerticalPageTransformer());

        setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    // 把竖直滚动转为水平的
    class VerticalPageTransformer implements ViewPager.PageTransformer {
        private VerticalPageTransformer() {
        }

        @Override
        public void transformPage(View view, float position) {
            if (position < -1) { // [-Infinity,-1)
                view.setAlpha(0);
            } else if (position <= 1) {
                view.setAlpha(1);
                view.setTranslationX(view.getWidth() * -position);
                view.setTranslationY(view.getHeight() * position);
            } else {
                view.setAlpha(0);
            }
        }
    }

    /**
     * Changes and returns the same event, scaling y onto the width and x onto the height; on a
     * 1080x1920 view the point (0, 1920) becomes (1080, 0). Applying it twice restores the
     * original coordinates.
     */
    public MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();

        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;

        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // 在此处交换x与y轴的坐标以判断是否拦截，之后再换回，
        // 让子视图收到原始坐标；在onTouchEvent中同样交换x与y轴的坐标。
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(swapXY(ev));
    }
}
