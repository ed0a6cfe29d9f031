/*
 * Lazily created singleton; loading the class loads the native library "signature", which
 * implements jniCheckAPP.
 */
package com.valnolor.wcf;

import android.content.Context;

public class JniEncrypt {

	public native int jniCheckAPP(Context context);
	private static JniEncrypt method = null;
	
	static {
		System.loadLibrary("signature");
	}
	
	private JniEncrypt() {
		
	}
	
	public static JniEncrypt getInstance() {
		if (method == null) {
			method = new JniEncrypt();
		}
		return method;
	}
}
