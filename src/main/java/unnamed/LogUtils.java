/*
 * Wraps android.util.Log behind one switch; isLogEnabled returns false as written, so none of the
 * methods output anything. logInfo also splits long messages into pieces.
 */
package unnamed;

import android.util.Log;

/**
 * 日志工具类
 */
public class LogUtils {

    /**
     * 是否启动日志
     */
    private static boolean isLogEnabled() {
        return false;
    }

    /**
     * Error日志
     */
    public static void logError(String tag, String msg) {
        if (isLogEnabled())
            Log.e(tag, msg);
    }

    /**
     * Debug日志
     */
    public static void logDebug(String tag, String msg) {
        if (isLogEnabled())
            Log.d(tag, msg);
    }

    /**
     * Warn日志
     */
    public static void logWarn(String tag, String msg) {
        if (isLogEnabled())
            Log.w(tag, msg);
    }

    /**
     * Info日志，超长内容分段输出
     */
    public static void logInfo(String tag, String msg) {
        if (isLogEnabled()) {
            // A null or empty tag or msg logs nothing.
            if (tag != null && tag.length() != 0 && msg != null && msg.length() != 0) {
                long maxLogSize = 1024 * 4;
                if (msg.length() <= maxLogSize) {
                    Log.i(tag, msg);
                } else {
                    // Each pass logs the leading 4096 characters and strips that text from msg via
                    // replace; the shorter remainder is logged after the loop.
                    while (msg.length() > maxLogSize) {
                        String logContent = msg.substring(0, (int) maxLogSize);
                        msg = msg.replace(logContent, "");
                        Log.i(tag, logContent);
                    }
                    Log.i(tag, msg);
                }
            }
        }
    }
}
