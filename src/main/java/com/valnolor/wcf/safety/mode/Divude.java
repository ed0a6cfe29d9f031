/*
 * Response type with only a nested `Body` type holding a phone number and a split value. It has no
 * request method and no body field of its own.
 */
package com.valnolor.wcf.safety.mode;

import com.valnolor.wcf.comm.BaseRes;

import java.io.Serializable;

public class Divude extends BaseRes {

	private static final long serialVersionUID = -8853398099395350994L;
	public static class Body implements Serializable {
		private static final long serialVersionUID = 8338698307452411634L;
		/** 手机号 **/
		public String phoneNum;
		/** 分流值 **/
		public String testDivude;
	}
}
