/*
 * A TextView for a wheel row that adds no behaviour, only the two standard constructors.
 */
package com.valnolor.wcf.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 滚轮中的一项文字
 */
public class WheelTextView extends TextView {

    public WheelTextView(Context context) {
        super(context);
    }

    public WheelTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
