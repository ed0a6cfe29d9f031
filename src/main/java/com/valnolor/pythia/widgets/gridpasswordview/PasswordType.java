package com.valnolor.pythia.widgets.gridpasswordview;

/**
 * 密码类型
 */

public enum PasswordType {
	/**
	 * Adding or reordering constants changes ordinal() values, which matters wherever a mode is
	 * stored or compared by position.
	 */
	NUMBER, TEXT, TEXTVISIBLE, TEXTWEB
}
