/*
 * Acts as a pass-through screen for notification taps: it starts NavigationActivity and finishes
 * itself at once, so it never stays on the back stack.
 */
package com.valnolor.wcf.push;

import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.index.NavigationActivity;

/**
 * PushReceiver跳转页面，点击通知后打开应用首页
 */

public class NotifierActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		 // 去掉标题栏
		requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		Intent intent = new Intent(this,NavigationActivity.class);
		// CLEAR_TOP closes any activities sitting above an existing NavigationActivity in the
		// task.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); //如果store 的实例存在于任务栈中时，不会创建一个新的实例
		this.startActivity(intent);
		this.finish();
    }

	/**
	 * Empty; this screen makes no requests of its own.
	 */
	@Override
	public void netFinishOk(String uniId, BaseRes res, String errorMessage) {

	}
}
