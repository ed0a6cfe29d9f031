/*
 * Serializable crash record that DefaultExceptionHandler turns into JSON. GlobalExceptionHandler
 * fills the header and device fields when a page registers, and detail is filled at crash time
 * with page names and the stack trace.
 */
package com.valnolor.wcf.comm.statistics;

import java.io.Serializable;

/**
 * 无线理财统计信息对象
 *
 */
public class WPLogInfo implements Serializable {

    private static final long serialVersionUID = 1014438218846620105L;


    public static class ClientInfo implements Serializable{
        private static final long serialVersionUID = 7806830542453416195L;
        public String cpuFrequency; // cpu频率
        public String cpuModel; // cpu型号
        /**
         * GlobalExceptionHandler fills this with Build.CPU_ABI, not a usage figure.
         */
        public String cpuUsage;
        public String ABI;
        public String deviceBrand; // 设备品牌
        public String deviceType; // 设备类型
        public String deviceNetworkType; // 设备网络类型
        public String freeMemory; // 可用内存
        public String usedMemory; // 已用内存
        /**
         * Holds Build.VERSION.INCREMENTAL.
         */
        public String room;
        public String appVersion; // 应用版本
        public String androidVersion; // android版本
    }

    public String level;
    public String uid; // 用户id
    public String happenTime; // 发生时间
    public String sessionId; // 设备id+发生时间
    public String source; //来源
    public String detail; // 日志详情

    public ClientInfo clientInfo;
}
