/*
 * Builds a WPLogInfo snapshot of device, memory, CPU, network and app version at the moment of the
 * call. It hands the snapshot to the DefaultExceptionHandler singleton, which uses the latest one
 * if a crash follows.
 */
package com.valnolor.comm.statistics;

import android.os.Build;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.statistics.NetInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 全局的异常捕获类，收集信息详情类
 */
public class GlobalExceptionHandler {

	public static void registerDetail(String className) {
		
		WPLogInfo info= new WPLogInfo();
		info.level="error"; //日志等级
		info.happenTime=formatTime(Calendar.getInstance().getTimeInMillis()); //异常发生时间
		// The device id and the millisecond time are joined as text, not added.
		info.sessionId=App.instance().getOpenUDID()+Calendar.getInstance().getTimeInMillis(); //设备标识加当前时间
		info.source="android";

		info.clientInfo = new WPLogInfo.ClientInfo();
		info.clientInfo.cpuFrequency=CpuInfo.getCpuRate();
		info.clientInfo.cpuModel=CpuInfo.getCpuStype();
		info.clientInfo.cpuUsage="";
		info.clientInfo.deviceBrand=android.os.Build.BRAND; //设备品牌
		info.clientInfo.deviceType=android.os.Build.MODEL; //设备类型
		info.clientInfo.deviceNetworkType= String.valueOf(NetInfo.instance(App.instance()).getType()); //设备网络类型
		info.clientInfo.freeMemory= CpuInfo.getAvailMemory(App.instance());; //可用内存大小
		info.clientInfo.usedMemory=CpuInfo.getUsedMemory(App.instance());; //已用内存大小               
		info.clientInfo.room= android.os.Build.VERSION.INCREMENTAL; //系统版本号
		info.clientInfo.clientVersion=App.instance().getResources().getString(R.string.version); //App的客户端版本
		// The info is replaced on every call, while the class name is also kept among the last
		// three on the stack.
		DefaultExceptionHandler.getInstanse().setCurrentLogInfoAndClassName(info,className);
		DefaultExceptionHandler.getInstanse().pushStack(className);
	}
	
	//格式时间 long to string
	public static String formatTime(long time) {
		// Minute precision, so crashes within the same minute share one happenTime.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(time);
	}
	
	public static void register(String name) {
		registerDetail(name);
	}
}
