/*
 * Lazily created singleton that reformats a phone number. It removes every space and then inserts
 * one before each index i where i % 5 == 3, giving groups of 3-4-4.
 */
package com.valnolor.wcf.login.resource;

public class NumberReset {
	private static NumberReset numberReset;

	public static NumberReset getInstance() {
		if (numberReset == null) {
			numberReset = new NumberReset();
		}
		return numberReset;
	}

	/**
	 * 为电话号码添加空格 3 4 4
	 * 
	 * @param text
	 * @return
	 */
	public String setStyleText(String text) {
		StringBuffer buffer = new StringBuffer(text);
		for (int i = 0; i < buffer.length();) {
			if (buffer.charAt(i) == ' ') {
				buffer.deleteCharAt(i);
			} else {
				i++;
			}
		}
		// Each insertion lengthens the buffer, so later indices already count the spaces. For
		// example, "13812345678" becomes "138 12345678" at i=3 and "138 1234 5678" at i=8.
		for (int i = 0; i < buffer.length(); i++) {
			if (i % 5 == 3) {
				buffer.insert(i, ' ');
			}
		}
		return buffer.toString();
	}
}
