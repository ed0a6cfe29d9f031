/*
 * Shows the currently bound mobile number and runs the number-change flow as a chain of screens
 * that each return a result. Tapping change opens the pay-password check under request code 10001.
 * When that returns OK, users with a stored real name go to the ID check (10002) and then to the
 * new-number screen (10003); other users go straight to 10003. When 10003 returns OK, this screen
 * returns RESULT_OK and closes.
 */
package com.valnolor.wcf.account.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CTitle;

import unnamed.UserPrefs;

public class ChangeBindingMobileActivity extends BaseActivity {

	private TextView trueNameView;

	private CTitle titleBar;

	private String mobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_bind_mobile);
		initData();
		initView();
		initEvent();
	}

	@Override
	public void initData() {
		super.initData();
		mobile = getIntent().getStringExtra("mobile");
	}

	@Override
	public void initView() {
		super.initView();
		trueNameView = (TextView) findViewById(R.id.trueName);
		// A missing or empty "mobile" extra shows the placeholder text instead of a number.
		if ("".equals(mobile) || mobile == null) {
			trueNameView.setText("未绑定");
		} else {
			trueNameView.setText(mobile);
		}
		titleBar = (CTitle) findViewById(R.id.title);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		titleBar.setLeftBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void netFinishOk(String operationType, BaseRes response, String failedMsg, boolean isCacheData) {
	}

	/**
	 * Logs the analytics event, then starts the password check; onActivityResult uses request code
	 * 10001 to choose the next screen.
	 */
	public void onChangePhone(View v) {
		GAMethod.gaEvent(this, "App_clickhuanbangshouji");
		startActivityForResult(new Intent(this, ChangeBindingMobileCheckPwdActivity.class), 10001);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each request code stands for one step. Any result other than RESULT_OK, such as the user
		// backing out, ends the chain here and opens no further screen.
		if (requestCode == 10001) {
			if (resultCode == RESULT_OK) {
				// Users with a real name on file must confirm their ID number first
				if (!TextUtils.isEmpty(UserPrefs.getInstance(this).getRealName())) {
					startActivityForResult(new Intent(this, ChangeBindingMobileCheckRealNameActivity.class), 10002);
				} else {
					startActivityForResult(new Intent(this, ChangeBindingMobileInputMobileActivity.class), 10003);
				}
			}
		} else if (requestCode == 10002) {
			if (resultCode == RESULT_OK) {
				startActivityForResult(new Intent(this, ChangeBindingMobileInputMobileActivity.class), 10003);
			}
		} else if (requestCode == 10003) {
			if (resultCode == RESULT_OK) {
				// Passes success back to this screen's own caller only after the final step has
				// succeeded.
				setResult(RESULT_OK);
				finish();
			}
		}
	}

}
