/*
 * A static helper with one dp-to-pixel conversion, used for TosGallery's default row height.
 */
package com.valnolor.wcf.datepicker;

import android.content.Context;

/**
 * 滚轮用到的尺寸换算
 */
public final class WheelViewUtils {

    private WheelViewUtils() {
    }

    /** dip 转为像素, 四舍五入 */
    public static int dipToPx(Context context, int dip) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to nearest: 50 dp at density 2.75
        // gives 138.
        return (int) (dip * density + 0.5f);
    }
}
