/*
 * Converts between dp or sp and pixels using the density values from the App resources' display
 * metrics.
 */
package unnamed;

import com.valnolor.wcf.comm.App;

/**
 * density转换工具类
 */
public class DisplayUtils {
    public static int dpToPx(float value) {
        final float scale = App.instance().getResources().getDisplayMetrics().density;

        // Adding 0.5 before the int cast rounds positive results to the nearest pixel, e.g. 10 dp
        // at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (value * scale + 0.5f);
    }

    public static int pxToDp(float value) {
        final float scale = App.instance().getResources().getDisplayMetrics().density;

        return (int) (value / scale + 0.5f);
    }

    public static int spToPx(float value) {
        final float scale = App.instance().getResources().getDisplayMetrics().scaledDensity;

        return (int) (value * scale + 0.5f);
    }

    public static float spToPxFloat(float value) {
        final float scale = App.instance().getResources().getDisplayMetrics().scaledDensity;

        return value * scale;
    }
}
