/*
 * Reads CPU and memory figures from Linux proc and sys files and from ActivityManager, and returns
 * them as display strings for crash reports. Each public getter reads its source again on every
 * call, so getCpuStype and getCpuRate each parse /proc/cpuinfo separately. I/O failures fall back
 * to empty strings, "N/A" or a formatted zero instead of throwing.
 */
package com.valnolor.wcf.comm.statistics;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import unnamed.LogUtils;

public class CpuInfo {

    private static final String TAG = "ClassLoaderCache";
    /**
     * Index 0 holds the first line of /proc/cpuinfo from its third field on, and index 1 holds the
     * third field of the second line; both stay empty if an IOException occurs.
     */
    private static String[] getCpuInfo() {
        String[] cpuInfo = {"",""};         //1-cpu型号  //2-cpu频率
        String[] fields;
        try {
            FileReader fr = new FileReader("/proc/cpuinfo");
            BufferedReader br = new BufferedReader(fr, 8192);
            String line = br.readLine();
            fields = line.split("\\s+");
            // The fields are joined with a trailing space, so a line "Processor : ARMv7 rev 1"
            // yields "ARMv7 rev 1 ".
            for (int i = 2; i < fields.length; i++) {
                cpuInfo[0] = cpuInfo[0] + fields[i] + " ";
            }
            line = br.readLine();
            fields = line.split("\\s+");
            cpuInfo[1] += fields[2];
            br.close();

        } catch (IOException io) {
        }
        return cpuInfo;
    }

    /**
     * Returns the trimmed first line of the cpu0 scaling_cur_freq file as raw text, or "N/A" after
     * logging when the file is missing or unreadable.
     */
    public static String getCurCpuFreq() {
        String result = "N/A";
        try {
            FileReader fr = new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
            BufferedReader br = new BufferedReader(fr);
            String text = br.readLine();
            br.close();
            result = text.trim();
        } catch (FileNotFoundException e) {
            LogUtils.logError(TAG,e+"");
        } catch (IOException e) {
            LogUtils.logError(TAG,e+"");
        }
        return result;
    }

    public static String getCpuStype() {
        String[] cpuInfo;
        cpuInfo = getCpuInfo();
        return cpuInfo[0];
    }

    public static String getCpuRate() {
        String[] cpuInfo;
        cpuInfo = getCpuInfo();
        return cpuInfo[1];
    }

    /**
     * Returns the total memory from the first line of /proc/meminfo less the system-reported
     * available memory, formatted like getAvailMemory. When the read fails it returns the
     * formatted size of zero bytes.
     */
    public static String getUsedMemory(Context context) {
        String[] fields;
        String ret = "";
        try {
            FileReader fileReader = new FileReader("/proc/meminfo");
            BufferedReader reader = new BufferedReader(
                    fileReader, 8192);
            String line = reader.readLine();
            reader.close();

            fields = line.split("\\s+");
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
            // The meminfo value is in kilobytes, so it is scaled by 1024 before availMem is
            // subtracted; "MemTotal: 2000000 kB" gives a total of 2048000000 bytes.
            ret = Formatter.formatFileSize(context, Long.parseLong(fields[1]) * 1024 - mi.availMem);
        } catch (IOException e) {
            ret = Formatter.formatFileSize(context, 0);
        }
        return ret;
    }

    /**
     * Formats ActivityManager's availMem byte count with Formatter.formatFileSize, so units and
     * separators follow the context's locale.
     */
    public static String getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        String availableMegs = Formatter
                .formatFileSize(context, mi.availMem);
        return availableMegs;
    }
}
