/*
 * Serializable response header with a result code, message, server time and client refresh token.
 */
package com.valnolor.wcf.comm;

import java.io.Serializable;

public class Head implements Serializable {

	private static final long serialVersionUID = 7025904457030584838L;

	public int code;
	
	public String msg;
	
	public String serverTime;
	
	public String clientRefreshToken; 
	

}
