/*
 * Stores gesture-lock settings in the "lock_prefs" file through BasePrefs, with one key per
 * setting. get() builds a fresh instance on each call, and each instance has its own staging
 * Editor, so values set through one instance are written only when save() is called on that same
 * instance.
 */
package com.valnolor.wcf.prefs;

import android.content.Context;

/**
 *获取有关手势锁偏好
 */
public class LockPrefs extends BasePrefs {
	private static final String PREFS_NAME = "lock_prefs";

	private String MEMBER_ID = "member_id";// 1
	private String RESET = "reset"; // 2
	private String SET = "set"; // 3
	private String SAMEACCOUNT = "same_account"; // 4
	private String LEAVENUM = "leave_num"; // 5
	private String WEIXININ = "wei_xin_in";

	protected LockPrefs(Context context) {
		super(context, PREFS_NAME);
	}

	public static LockPrefs get(Context context) {
		return new LockPrefs(context);
	}

	public void setMemberId(String memberId) {
		putString(MEMBER_ID, memberId);
	}

	public String getMemberId() {
		return getString(MEMBER_ID, "");
	}

	public void setReset(Boolean reset) {
		// Unboxes the Boolean, so passing null throws NullPointerException.
		putBoolean(RESET, reset);
	}

	public boolean getReset() {
		return getBoolean(RESET, false);
	}

	public void setSet(Boolean set) {
		putBoolean(SET, set);
	}

	public boolean getSet() {
		return getBoolean(SET, false);
	}

	public void setSameAccount(String sameAccount) {
		putString(SAMEACCOUNT, sameAccount);
	}

	public String getSameAccount() {
		return getString(SAMEACCOUNT, "");
	}

	public void setLeaveNum(int leave) {
		putInt(LEAVENUM, leave);
	}

	public int getLeaveNum() {
		// Returns 5 when nothing has been stored yet.
		return getInt(LEAVENUM, 5);
	}

	public void setWeiXinIn(String weiXinIn) {
		putString(WEIXININ, weiXinIn);
	}

	public String getWeiXinIn() {
		return getString(WEIXININ, "");
	}

}
