/*
 * Holds two category id strings as public constants.
 */
package com.valnolor.wcf.navigation.financing;

public class GlobCategoryId {
	public final static String iourism_in_installment 	= "1066";
	public final static String sina_installment		= "132";
}
