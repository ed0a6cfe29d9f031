/*
 * Turns a short tap on a visible neighbouring page into a page change. dispatchTouchEvent records
 * where a touch went down. On a release within 10 pixels of that point, it asks findTouchedChild
 * which child lies under the raw screen point. That child's Integer tag is taken as its adapter
 * position and becomes the current item. The event is still passed to the normal ViewPager
 * handling in every case, so swipes keep working.
 */
package com.valnolor.wcf.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import unnamed.LogUtils;

public class ClipViewPager extends ViewPager {
    /**
     * Down point in view coordinates, kept between ACTION_DOWN and ACTION_UP to measure how far
     * the finger moved.
     */
    private float downX;
    private float downY;

    public ClipViewPager(Context context) {
        super(context);
    }

    public ClipViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //假装添加点击事件
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            float upX = ev.getX();
            float upY = ev.getY();
            // A move of more than 10 pixels on either axis counts as a swipe, so no child lookup
            // is done.
            if (Math.abs(upX - downX) > 10 || Math.abs(upY - downY) > 10) {//超过点击范围
                return super.dispatchTouchEvent(ev);
            }
            View childView = findTouchedChild(ev);

            if (childView != null) { //按住或者抬起的地方有子View
                // Each child must carry an Integer tag holding its page position, otherwise the
                // unboxing cast fails.
                int tempPosition = (Integer) childView.getTag();
                if (getCurrentItem() != tempPosition) { //不是当前，设置当前
                    setCurrentItem(tempPosition);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private View findTouchedChild(MotionEvent ev) {

        int realCount = getChildCount();

        int currentPosition = getCurrentItem();

        View childView = null;

        //实际存在的View的位置
        int[] location = new int[2]; //[0]X [1]Y


        for (int i = 0; i < realCount; i++) { //从头开始找位置信息

            childView = getChildAt(i);

            int position = (int) childView.getTag();

            LogUtils.logInfo("tag123", "position-->" + position);

            childView.getLocationOnScreen(location);

            int left = location[0]; //childView左边到屏幕左边的距离
            int top = location[1]; //childView上边到屏幕上边的距离

            int r = left + childView.getWidth(); //childView右边到屏幕左边的距离

            int b = top + childView.getHeight(); //childView下边到屏幕上边的距离

            float scale = 0f;

            float scalePercent = 0.3f;

            // With scale at 0, only the earlier-page case moves the box: it shifts left by 15% of
            // the width, so a 200-pixel child at screen x 0..200 is hit-tested at -30..170.
            if (position < currentPosition) {
                r -= childView.getWidth() * scalePercent * 0.5 + childView.getWidth() * Math.abs(scale) * 0.5;
                left -= childView.getWidth() * scalePercent * 0.5 + childView.getWidth() * Math.abs(scale) * 0.5;
            } else if (position == currentPosition) {
                left += childView.getWidth() * Math.abs(scale);
            } else if (position > currentPosition) {
                r -= childView.getWidth() * Math.abs(scale) * 0.5;
                left -= childView.getWidth() * Math.abs(scale) * 0.5;
            }


            // Raw coordinates are used because the child bounds come from getLocationOnScreen.
            float touchX = ev.getRawX();
            float touchY = ev.getRawY();

            if (touchX > left && touchX < r && touchY > top && touchY < b) {
                return childView;
            }
        }

        return null;
    }

}
