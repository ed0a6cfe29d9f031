/*
 * Entry point for the messages screen. It logs a click event, then opens MyInfoActivity if a user
 * is stored as current, or otherwise starts the login screen for a result.
 */
package com.valnolor.wcf.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.umeng.GAMethod;

import unnamed.Entry;
import unnamed.UserPrefs;

/**
 * 消息
 *
 */
public class MessageEntry extends Entry {
	
	@Override
	public void entry(Context context, Bundle objects) {
		
		GAMethod.gaEvent(context, "App_clickwodexiaoxi");
		
		// An empty current-user string means nobody is logged in.
		if (!"".equals(UserPrefs.getInstance(context).getCurrent())) {
			context.startActivity(new Intent(context, MyInfoActivity.class));
		} else {
			// The cast requires the caller's context to be a BaseActivity; 1006 is the request
			// code the caller receives back.
			Intent intent = new Intent(context, LoginEntryActivity.class);
			((BaseActivity) context).startActivityForResult(intent, 1006);
		}
	}
	
}
