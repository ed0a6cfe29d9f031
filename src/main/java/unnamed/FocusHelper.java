package unnamed;

/**
 * Debug log of views, touches and the fragment that comes into focus.
 */
public class FocusHelper {

    public static void log(String tag, String msg) {
        LogUtils.logInfo(tag, msg);
    }

    public static void info(String tag, String msg) {
        LogUtils.logInfo(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogUtils.logDebug(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogUtils.logError(tag, msg);
    }

    /**
     * Logs the fragment (by name) that the back stack brings into focus.
     */
    public static void setFocus(String tag, String fragmentName) {
        LogUtils.logDebug(tag, "focus: " + fragmentName);
    }
}
