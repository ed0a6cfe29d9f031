package unnamed;

/**
 * Debug log of the share screens.
 */
public class DebugLogger {

    public static void log(String tag, String msg) {
        LogUtils.logDebug(tag, msg);
    }
}
