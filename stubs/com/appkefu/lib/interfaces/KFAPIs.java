/*
 * Stand-in for the AppKefu customer-chat SDK (not served by any registry): no chat service is
 * reached here, so its calls record nothing and open no chat.
 */
package com.appkefu.lib.interfaces;

import android.content.Context;

public class KFAPIs {
    public static void loginWithUserID(String userId, Context context) { }

    public static void startChat(Context context, String workgroup, String title, String extraInfo,
            boolean showVoice, int historyCount, String greeting, String avatarUrl,
            boolean showQuestion, boolean showHeader, Object callback) { }
}
