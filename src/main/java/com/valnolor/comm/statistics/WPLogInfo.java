/*
 * Serializable record of one log entry: source, user, time, level, session and detail text, plus a
 * nested ClientInfo snapshot of device and runtime data. Every field except clientInfo is a public
 * String.
 */
package com.valnolor.comm.statistics;

import java.io.Serializable;

public class WPLogInfo implements Serializable {
	private static final long serialVersionUID = -54767146583463636L;

	public String uid;
	public String source;
	public String happenTime;
	public static class ClientInfo implements Serializable {

		private static final long serialVersionUID = -2396846688733910729L;
		public String room;
		public String usedMemory;
		public String cpuUsage;
		public String deviceType;
		public String cpuFrequency;
		public String freeMemory;
		public String deviceNetworkType;
		public String clientVersion;
		public String deviceBrand;
		public String cpuModel;
	}
	public ClientInfo clientInfo;
	public String level;
	public String sessionId;
	public String detail;

}
