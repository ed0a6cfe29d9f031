/*
 * Builds a fresh WPLogInfo with device, memory, network and app version details each time a page
 * registers. It then hands the info and the page name to the DefaultExceptionHandler singleton so
 * that a later crash report carries them. The figures are captured at registration, not at crash
 * time.
 */
package com.valnolor.wcf.comm.statistics;

import android.os.Build;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import unnamed.NetworkClient;

public class GlobalExceptionHandler {

    public static void registerDetail(String pageId) {

        WPLogInfo info = new WPLogInfo();
        info.level = "error";
        // The time is that of registration, not of any later crash, and seconds are dropped.
        info.happenTime = formatTime(Calendar.getInstance().getTimeInMillis());
        // The device id is followed directly by the current epoch milliseconds, with no separator.
        info.sessionId = NetworkClient.getInstance().getDeviceId()
                + Calendar.getInstance().getTimeInMillis();
        info.source = "android";

        info.clientInfo = new WPLogInfo.ClientInfo();
        info.clientInfo.cpuFrequency = CpuInfo.getCpuRate();
        info.clientInfo.cpuModel = CpuInfo.getCpuStype();
        // cpuUsage receives the primary ABI string while ABI stays empty.
        info.clientInfo.cpuUsage = Build.CPU_ABI;
        info.clientInfo.ABI = "";

        info.clientInfo.deviceBrand = Build.BRAND;
        info.clientInfo.deviceType = Build.MODEL;
        info.clientInfo.deviceNetworkType = String.valueOf(NetInfo
                .instance(App.instance()).getType());
        info.clientInfo.freeMemory = CpuInfo.getAvailMemory(App.instance());
        info.clientInfo.usedMemory = CpuInfo.getUsedMemory(App.instance());
        info.clientInfo.room = Build.VERSION.INCREMENTAL;
        info.clientInfo.appVersion = App.instance().getResources()
                .getString(R.string.version);

        info.clientInfo.androidVersion = Build.VERSION.RELEASE + "_"
                + Build.VERSION.SDK_INT;

        DefaultExceptionHandler.getInstance().setCurrentLogInfoAndClassName(
                info, pageId);
        DefaultExceptionHandler.getInstance().pushStack(pageId);
    }

    /**
     * Uses the default time zone and creates a new formatter on each call.
     */
    public static String formatTime(long timeInMillis) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = sdf.format(timeInMillis);
        return time;
    }

    public static void register(String pageName) {
        registerDetail(pageName);
    }
}
