/*
 * Serializable success texts plus a link caption and URL, the same fields as
 * QueryOrderStatusRes.SuccessInfo.
 */
package com.valnolor.wcf.checkstand.mode;

import java.io.Serializable;

public class RollOutSuccessInfo implements Serializable {

	private static final long serialVersionUID = 3968547503488848350L;

	public String text1;
	public String text2;
	public String linkText;
	public String url;

}
