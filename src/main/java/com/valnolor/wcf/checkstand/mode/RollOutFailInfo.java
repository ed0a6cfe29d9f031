/*
 * Serializable failure texts; isReason is an int here, unlike the String in
 * QueryOrderStatusRes.FailInfo.
 */
package com.valnolor.wcf.checkstand.mode;

import java.io.Serializable;

public class RollOutFailInfo implements Serializable {

	private static final long serialVersionUID = 3899176032715536755L;

	public String errorTitle;
	public String text1;
	public String text2;
	public String text3;
	public int isReason;

}
