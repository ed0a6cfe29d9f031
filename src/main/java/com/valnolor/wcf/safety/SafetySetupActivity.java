/*
 * Menu for two security actions. Setting a gesture goes through SafetyValidatePayPasswordActivity
 * with the set_lockpattern title passed along, and an OK result shows a success toast. Resetting
 * the password opens ResetPasswordContainer or ResetpasswordRealNameIdentificationActivity,
 * depending on the yesNo extra.
 */
package com.valnolor.wcf.safety;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.ResetpasswordRealNameIdentificationActivity;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.SingletonToast;

public class SafetySetupActivity extends BaseActivity implements View.OnClickListener {

	private String yesNo;

	private int accountSafetyRequestCode = 2;

	private int resetRequestCode = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.safety_setup_activity);
		findViewById(R.id.set_gesture_password).setOnClickListener(this);
		findViewById(R.id.reset_password).setOnClickListener(this);
	}

	@Override
	public void netFinishOk(String operationType, BaseRes res, String arg) {
		hideWaitDialog();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored; an OK for accountSafetyRequestCode opens
		// AccountsaftyActivity, and an OK for resetRequestCode shows the toast.
		if (resultCode == RESULT_OK) {
			if (requestCode == accountSafetyRequestCode) {
				startActivity(new Intent(this, AccountsaftyActivity.class));
			} else if (requestCode == resetRequestCode) {
				SingletonToast.getInstance().makeText(this, "手势密码修改成功",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_gesture_password:
			Intent intent = new Intent(this,
					SafetyValidatePayPasswordActivity.class);
			intent.putExtra("set_gesture_password",
					getString(R.string.set_lockpattern));
			// Launched with resetRequestCode, so its OK result ends in the success toast.
			startActivityForResult(intent, resetRequestCode);
			break;
		case R.id.reset_password:
			// Read from the launching intent at tap time: "0" opens ResetPasswordContainer, "1"
			// the real-name identification screen, and any other value, including a missing extra,
			// does nothing.
			yesNo = getIntent().getStringExtra("yesNo");
			if ("0".equals(yesNo)) {
				startActivity(new Intent(this, ResetPasswordContainer.class));
			} else if ("1".equals(yesNo)) {
				startActivity(new Intent(this,
						ResetpasswordRealNameIdentificationActivity.class));
			}
			break;
		default:
			break;
		}
	}

}
