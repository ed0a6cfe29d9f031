package com.valnolor.wcf.umeng;

import android.content.Context;

import java.util.HashMap;

import unnamed.GaAnalytics;

/**
 * 统计流程
 */
public class GAMethod {
    /**
     * 发送事件
     *
     * @param context
     * @param eventId
     */
    public static void gaEvent(Context context, String eventId) {
        GaAnalytics.onEvent(context, eventId);
    }

    /**
     * 发送事件
     *
     * @param context
     * @param eventId
     * @param params
     */
    public static void gaEvent(Context context, String eventId, HashMap<String, String> params) {

        // Like the two-argument form, but the key/value pairs are attached to the event; both
        // forms only delegate to GaAnalytics.
        GaAnalytics.onEventWithParams(context, eventId, params);
    }

}
