/*
 * Adds nothing to TosGallery beyond its three constructors, so all scrolling, snapping and
 * selection rules come from there.
 */
package com.valnolor.wcf.datepicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 日期选择用的滚轮 (竖直的 TosGallery)
 */
public class WheelView extends TosGallery {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
