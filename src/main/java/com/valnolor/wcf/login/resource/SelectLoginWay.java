/*
 * Dialog with two login alternatives. "Forgot password" opens ResetPwdPhoneActivity with flowId
 * "5", and SMS login opens SmsLoginActivity with flowId "4". Each choice logs an analytics event
 * through GAMethod and then dismisses the dialog.
 */
package com.valnolor.wcf.login.resource;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.login.resetpwd.ResetPwdPhoneActivity;
import com.valnolor.wcf.login.sms.SmsLoginActivity;
import com.valnolor.wcf.umeng.GAMethod;

/**
 * @描述 选择登录方式
 *
 */
public class SelectLoginWay extends Dialog implements View.OnClickListener{

	private BaseActivity baseActivity;
	private Context context;
	
	public SelectLoginWay(Context context) {
		super(context, R.style.dialog);
		this.context = context;
		// The cast requires the dialog to be created with a BaseActivity; any other Context throws
		// ClassCastException here.
		baseActivity = (BaseActivity) context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must contain both text views, since their listeners are set without null
		// checks.
		setContentView(R.layout.login_dialog);
		TextView forget = (TextView) findViewById(R.id.login_dialog_forget);
		TextView msg = (TextView) findViewById(R.id.login_dialog_msg);
		forget.setOnClickListener(this);
		msg.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_dialog_forget:
			Intent intent1 = new Intent(baseActivity,
					ResetPwdPhoneActivity.class);
			intent1.putExtra("flowId", "5");
			baseActivity.startActivity(intent1);
			GAMethod.gaEvent(context, "App_clickwangjimima");
			SelectLoginWay.this.dismiss();
			break;
		case R.id.login_dialog_msg:
			Intent intent = new Intent(baseActivity,
					SmsLoginActivity.class);
			intent.putExtra("flowId", "4");
			baseActivity.startActivity(intent);
			GAMethod.gaEvent(context, "App_clickduanxindenglu");
			SelectLoginWay.this.dismiss();
			break;
		default:
			break;
		}
		
	}
}
