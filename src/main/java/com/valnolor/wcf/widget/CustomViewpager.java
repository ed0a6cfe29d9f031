/*
 * Sizes the pager's height to the page registered for the current position rather than to its
 * tallest child. Pages are registered with addPageView, and setCurrentPosition (or resetHeight)
 * picks which one counts and writes the last measured height into the layout params. onMeasure
 * measures that page with no height limit and forces the pager to exactly that height. A
 * scrollable flag can switch off swiping.
 */
package com.valnolor.wcf.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class CustomViewpager extends ViewPager {

    /**
     * Height of the last measured current page; it stays 0 until onMeasure has measured one, which
     * also makes the pager 0 tall.
     */
    private int pageHeight = 0;
    private int currentPosition;
    private HashMap<Integer, View> pageViews = new LinkedHashMap<>();


    public CustomViewpager(Context context) {
        super(context);
    }

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The guard compares the entry count with the position, so pages are expected to be
        // registered under keys 0, 1, 2 and so on.
        if (pageViews.size() > currentPosition) {

            View childAt = pageViews.get(currentPosition);

            childAt.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));

            pageHeight = childAt.getMeasuredHeight();

        }

        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(pageHeight, MeasureSpec.EXACTLY));
    }

    public void setCurrentPosition(int currentPosition) {

        this.currentPosition = currentPosition;

        if (pageViews.size() > currentPosition) {
            ViewGroup.LayoutParams layoutParams = getLayoutParams();

            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pageHeight);
            } else {
                layoutParams.height = pageHeight;
            }
            setLayoutParams(layoutParams);
        }

    }


    public void resetHeight(int position) {
        setCurrentPosition(position);
    }

    public void addPageView(View mCurrentView, int position) {
        pageViews.put(position, mCurrentView);
    }

    private boolean scrollable = true;  //默认是可以滑动的

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When swiping is off, never intercepting leaves touches to the child views, and
        // onTouchEvent consumes anything that reaches the pager without paging.
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onTouchEvent(ev);
        } else {
            return true;
        }
    }

    /*
   -----------------------------------------------------------------------------------------------
    * 是否可以滑动，默认可以滑动
    -----------------------------------------------------------------------------------------------
    */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

}
