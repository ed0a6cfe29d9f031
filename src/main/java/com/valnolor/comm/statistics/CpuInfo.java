/*
 * Reads processor and memory figures from the Linux /proc and /sys files and from ActivityManager,
 * and returns them as display strings for crash records.
 */
package com.valnolor.comm.statistics;

import android.app.ActivityManager;
import android.content.Context;
import android.text.format.Formatter;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

import unnamed.FocusHelper;

public class CpuInfo {
	private static final String TAG = "ClassLoaderCache";

	/**
	 * Element 0 joins every token after the second on the first line of /proc/cpuinfo, each
	 * followed by a space. Element 1 is the third token of the second line. For "Processor : ARMv7
	 * rev 1", element 0 becomes "ARMv7 rev 1 ". On IOException, any part not yet filled stays
	 * empty.
	 */
	private static String[] getCpuInfo() {
		String path = "/proc/cpuinfo";
		String line = "";
		String[] cpuInfo = {"",""};
		String[] fields;
		try {
			FileReader fr = new FileReader(path);
			BufferedReader reader = new BufferedReader(fr, 8192);

			line = reader.readLine();
			fields = line.split("\\s+");
			for (int i = 2; i < fields.length; i++) {
				cpuInfo[0] = cpuInfo[0] + fields[i] + " ";
			}
			line = reader.readLine();
			fields = line.split("\\s+");
			cpuInfo[1] += fields[2];
			reader.close();
		} catch (IOException e) {
		}
		return cpuInfo;
	}
	
	/**
	 * 获取当前cpu的频率
	 */
	public static String getCurCpuFreq() {
		String result = "N/A";
		try {
			FileReader fr = new FileReader(
					"/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq");
			BufferedReader br = new BufferedReader(fr);
			String text = br.readLine();
			br.close();
			result = text.trim();
		} catch (FileNotFoundException e) {
			FocusHelper.log(TAG, e+"");
		} catch (IOException e) {
			FocusHelper.log(TAG, e+"");
		}
		return result;
	}
	
	/**
	 * Each call reads /proc/cpuinfo again.
	 */
	public static String getCpuStype(){
		return getCpuInfo()[0];
	}
	public static String getCpuRate(){
		return getCpuInfo()[1];
	}

	/**
	 * The first meminfo line gives total memory in kB, so fields[1] times 1024 gives bytes. With
	 * 2048000 kB total and 1000000000 bytes available, it formats 1097152000 bytes. An IOException
	 * yields the formatted size of 0.
	 */
	public static String getUsedMemory(Context context) {
		String memInfo = "";
		try {
			FileReader fileReader = new FileReader("/proc/meminfo");
			BufferedReader reader = new BufferedReader(fileReader, 8192);
			// 读取meminfo第一行，系统总内存大小
			memInfo = reader.readLine();// meminfo第一行是系统总内存大小
			String[] fields = memInfo.split("\\s+");
			reader.close();
			ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
			((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
			memInfo = Formatter.formatFileSize(context, Long.parseLong(fields[1]) * 1024 - mi.availMem);
		} catch (IOException e) {
			memInfo = Formatter.formatFileSize(context, 0);
		}
		return memInfo;
	}

	//获取可用大小
	public static String getAvailMemory(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		return Formatter.formatFileSize(context, mi.availMem);
	}

}
