/*
 * A ViewPager that stores a limitDetector flag through its getter and setter, along with
 * start-point and intercept fields, and otherwise keeps the plain ViewPager behaviour from its
 * constructor.
 */
package com.valnolor.wcf.customview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class CViewPager extends ViewPager {
    private float startX;
    private float startY;
    private boolean xHasIntercept;
    private boolean yHasIntercept;
    private boolean limitDetector;

    public boolean isLimitDetector() {
        return limitDetector;
    }

    public void setLimitDetector(boolean limitDetector) {
        this.limitDetector = limitDetector;
    }

    public CViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
