package com.valnolor.wcf.comm.statistics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's current network, as the system's connectivity service reports it.
 */
public class NetInfo {
    private final ConnectivityManager connectivity;

    private NetInfo(Context context) {
        connectivity = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static NetInfo instance(Context context) {
        return new NetInfo(context);
    }

    /**
     * Whether a network is connected now.
     */
    public boolean isAvailable() {
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The type of the active network (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, ...), -1 with
     * none.
     */
    public int getType() {
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        return info == null ? -1 : info.getType();
    }
}
