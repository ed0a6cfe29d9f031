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
	 * Returns {model, rate}. Both stay "" if the file cannot be read.
	 */
	private static String[] getCpuInfo() {
		String str1 = "/proc/cpuinfo";
		String str2 = "";
		String[] cpuInfo = {"",""};
		String[] arrayOfString;
		try {
			FileReader fr = new FileReader(str1);
			BufferedReader localBufferedReader = new BufferedReader(fr, 8192);

			str2 = localBufferedReader.readLine();
			arrayOfString = str2.split("\\s+");
			// Skips the label and the colon. For a line "Processor : X Y" this gives "X Y ", with
			// a trailing space.
			for (int i = 2; i < arrayOfString.length; i++) {
				cpuInfo[0] = cpuInfo[0] + arrayOfString[i] + " ";
			}
			str2 = localBufferedReader.readLine();
			arrayOfString = str2.split("\\s+");
			// Takes the third whitespace-separated token of the second line.
			cpuInfo[1] += arrayOfString[2];
			localBufferedReader.close();
		} catch (IOException e) {
		}
		return cpuInfo;
	}
	
	/**
	 * 获取当前cpu的频率
	 */
	public static String getCurCpuFreq() {
		// Stays "N/A" when the file is missing or unreadable. Otherwise it is the file's first
		// line, trimmed.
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
	
	public static String getCpuStype(){
		return getCpuInfo()[0];
	}
	public static String getCpuRate(){
		return getCpuInfo()[1];
	}

	public static String getUsedMemory(Context context) {
		String str2 = "";
		try {
			FileReader localFileReader = new FileReader("/proc/meminfo");
			BufferedReader localBufferedReader = new BufferedReader(localFileReader, 8192);
			// 读取meminfo第一行，系统总内存大小
			str2 = localBufferedReader.readLine();// meminfo第一行是系统总内存大小
			String[] arrayOfString = str2.split(":");
			localBufferedReader.close();
		} catch (IOException e) {
			str2 = Formatter.formatFileSize(context, 0);
		}
		return str2;
	}

	//获取可用大小
	public static String getAvailMemory(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);
		// Formatted for display, not a raw byte count.
		return Formatter.formatFileSize(context, mi.availMem);
	}

}
