package com.valnolor.wcf.navigation.financing;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rate text of the older detail screens: counts a figure up to its value, as
 * com.valnolor.wcf.widget.RateTextView does.
 */
public class RateTextView extends com.valnolor.wcf.widget.RateTextView {

    public RateTextView(Context context) {
        super(context);
    }

    public RateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Counts from start to end; digit 1 shows four decimals and a percent sign, any other two
     * decimals.
     */
    public void setRate(float start, float end, int digit) {
        startAnimation(start, end, digit);
    }
}
