/*
 * Stand-in for the sharing SDK's entry point (MobSDK), which no registry serves: it keeps the
 * application context that the share screens read back. Sharing is done by no server here.
 */
package com.mob;

import android.content.Context;

public class MobSDK {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
