package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Window settings of the pages opened in the MMA build: no screenshots of the page, and a
 * translucent status bar.
 */
public class WindowHelper {

    /**
     * Keeps the window's content out of screenshots and the recent-apps preview.
     */
    public static void setSecureFlag(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    public static void attach(Activity activity) {
        setSecureFlag(activity);
    }

    public static void prepare(Activity activity) {
        setSecureFlag(activity);
    }

    /**
     * Lets the page draw under a translucent status bar.
     */
    public static void setStatusBarStyle(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public static void register(Activity activity) {
        setStatusBarStyle(activity);
    }

    public static void apply(Activity activity) {
        setStatusBarStyle(activity);
    }
}
