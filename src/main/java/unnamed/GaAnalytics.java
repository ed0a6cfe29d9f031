/*
 * Two static pass-throughs to Umeng's MobclickAgent: one records an event by id, the other records
 * it with string key-value attributes.
 */
package unnamed;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

/**
 * Sends the statistics events of GAMethod to Umeng.
 */
public class GaAnalytics {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void onEventWithParams(Context context, String eventId, HashMap<String, String> params) {
        MobclickAgent.onEvent(context, eventId, params);
    }
}
