package com.valnolor.wcf.comm;

import java.io.Serializable;

/**
 * Serializable result envelope holding a Head, a signature and the signed content, with integer
 * constants for success, cancel, unknown and failed codes.
 */
public class ResultRes implements Serializable {

	private static final long serialVersionUID = -412298257003776411L;
	public static final int SUCC = 100000;
	public static final int CANCEL = 200002;
	public static final int UNKNOWN = 200000;
	public static final int FAILED = 200004;

	public Head head;

	public String signature;

	public String signContent;
}
