/*
 * Turns the gesture lock on or off, or redraws it, and every change is gated by a server check of
 * the pay password. The switch path (callShowPayPasswordDialog) and the modify row (onClick) both
 * open a non-cancelable pay password dialog; its listener stores the entry through setPayPassword.
 * fetchSalt starts a two-step chain: the salt response triggers CheckPayPwd, and the check
 * response decides the outcome. resetRequested, set only by the modify row, chooses between
 * switching an existing gesture off and opening SetLockPatternActivity, whose OK result turns the
 * gesture on. gestureEnabled mirrors the flag stored through CryptoHelper, and the switch falls
 * back to it on a network error.
 */
package com.valnolor.wcf.safety;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.bankcard.model.CheckPayPwd;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.EditTextDialog;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.customview.SlipButton;
import com.valnolor.wcf.login.SetLockPatternActivity;
import com.valnolor.wcf.safety.mode.GetSalt;
import com.valnolor.wcf.umeng.GAMethod;

import unnamed.CryptoHelper;
import unnamed.DialogClickListener;
import unnamed.GestureSwitchListener;
import unnamed.PayPasswordDialogListener;

public class PassWordGestureActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Held from the dialog until the salt response, then sent with the salt to CheckPayPwd.
	 */
	private String payPassword;

	private String isRealName;

	private SlipButton gestureSwitch;

	private boolean gestureEnabled;

	/** Used by the pay password dialog's listener. */
	public static void setPayPassword(PassWordGestureActivity activity, String payPassword) {
		activity.payPassword = payPassword;
	}

	/** Used by the gesture switch's listener. */
	public static void callShowPayPasswordDialog(PassWordGestureActivity activity) {
		// Clearing the flag makes a successful check switch an existing gesture off instead of
		// starting a redraw.
		activity.resetRequested = false;
		activity.showPayPasswordDialog();
	}

	private String safeType;

	private final int resetRequestCode = 2;

	private final int setRequestCode = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.password_gesture_activity);
		findViewById(R.id.modify_gesture_password).setOnClickListener(this);
		// An extra of "safe" makes the screen close as soon as a new pattern is saved.
		safeType = getIntent().getStringExtra("safe");
		isRealName = getIntent().getStringExtra("isRealName");

		gestureSwitch = (SlipButton) findViewById(R.id.splitbutton);
		gestureSwitch.setOnClickListener(this);

		// The modify row and its divider show only when a gesture is already set; otherwise the
		// switch keeps its default state and input_wcf_use_safety stays visible.
		gestureEnabled = isGestureSetUp();
		if (!gestureEnabled) {
			findViewById(R.id.line_2px).setVisibility(View.GONE);
			findViewById(R.id.modify_gesture_password).setVisibility(
					View.GONE);
		} else {
			findViewById(R.id.input_wcf_use_safety).setVisibility(View.GONE);
			gestureSwitch.initStatus(true);
		}

		gestureSwitch.SetOnChangedListener(new GestureSwitchListener(this));
	}

	/**
	 * True only after the modify row is tapped; read once the pay password check succeeds.
	 */
	private boolean resetRequested = false;

	public void fetchSalt() {
		// The wait dialog stays up across both requests until the salt answer fails, the check
		// answer arrives or netErr runs.
		showWaitDialog("");
		GetSalt.getGetSalt(this, "");
	}

	private void showPayPasswordDialog() {
		EditTextDialog dialog = new EditTextDialog(this);
		// Neither an outside tap nor the back key closes the dialog, so closing it is left to its
		// click listener.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		dialog.setCancelable(false);
		dialog.setClickListener(new PayPasswordDialogListener(this));
	}

	@Override
	public void netFinishOk(String operationType, BaseRes res, String arg) {
		if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
			GetSalt getSlat = (GetSalt) res;
			// A failed salt answer ends the chain with only the wait dialog hidden.
			if (NetworkResultInfo.SUCCESS.getValue() == getSlat.head.code) {
				CheckPayPwd.checkPayPwd("account-03", payPassword,
						getSlat.body.salt, PassWordGestureActivity.this, "");
			} else {
				hideWaitDialog();
			}
		} else if (RequestInfo.CHECK_PAYPWD.getOperationType().equals(
				operationType)) {
			hideWaitDialog();
			CheckPayPwd checkInfo = (CheckPayPwd) res;
			CheckPayPwd.CheckResult checkResult = checkInfo.body.checkResult;
			// A non-success head code ends here with nothing shown; errorCode "1" in the body is
			// the accepted case, and any other code goes to the error dialog.
			if (checkInfo.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				if ("1".equals(checkResult.errorCode)) {
					// With a gesture set and the switch path taken, success turns the gesture off
					// and closes the screen; with no gesture set, or after the modify row, it
					// clears the flag and opens pattern setup.
					if (isGestureSetUp() && !resetRequested) {
						setGestureEnabled(false);
						finish();
					} else {
						resetRequested = false;
						Intent intent = new Intent();
						intent.setClass(PassWordGestureActivity.this,
								SetLockPatternActivity.class);
						intent.putExtra("isSet", true);
						startActivityForResult(intent, setRequestCode);
					}
				} else {
					showErrorDialog(checkResult.errorMsg, checkResult.errorCode);
				}

			}

		}
	}

	@Override
	public void netErr(String operationType, int flag, String arg) {
		hideWaitDialog();
		// Puts the switch back to the last confirmed state, undoing the user's toggle.
		gestureSwitch.setCurrentStatus(gestureEnabled);

	}

	public void showErrorDialog(String errorString, String errorCode) {
		CDialog cDialog = new CDialog(this);
		cDialog.setMsg(errorString);
		// Error code "3" puts a reset_password label on the cancel button; DialogClickListener
		// handles both buttons.
		if ("3".equals(errorCode)) {
			cDialog.setBtnCancelTxt(getString(R.string.reset_password));
		}
		cDialog.setBtnOkTxt(getString(R.string.sure));
		cDialog.setCancelable(false);
		cDialog.setClickDialogListener(new DialogClickListener(this, cDialog));
		cDialog.show();

	}

	private void startModifyGesture() {
		GAMethod.gaEvent(this, "App_xiugaishoushimima");
		showPayPasswordDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == setRequestCode) {
			// An OK result turns the gesture on; the visibility changes below still run after
			// finish() when safeType is "safe".
			if (resultCode == RESULT_OK) {
				setGestureEnabled(true);
				if ("safe".equals(safeType)) {
					finish();
				}
				findViewById(R.id.input_wcf_use_safety)
						.setVisibility(View.GONE);
				findViewById(R.id.line_2px).setVisibility(View.VISIBLE);
			}
		} else if (requestCode == resetRequestCode) {
			// Any result for resetRequestCode, whatever its resultCode, reopens the pay password
			// dialog.
			showPayPasswordDialog();
		}
	}

	public boolean isGestureSetUp() {
		// Reads the stored flag on each call, unlike the cached gestureEnabled field.
		return CryptoHelper.isGestureEnabled();
	}

	public void setGestureEnabled(boolean enabled) {
		// Only a real change writes through CryptoHelper and shows the toast. Example: after an
		// existing gesture is redrawn, the OK result calls setGestureEnabled(true) while the field
		// is already true, so nothing happens.
		if (this.gestureEnabled != enabled) {
			this.gestureEnabled = enabled;
			applyGestureStatus();
		}
	}

	/**
	 * The modify row is shown on enabling but not hidden on disabling; the disabling path finishes
	 * the activity right after.
	 */
	private void applyGestureStatus() {
		if (gestureEnabled) {
			findViewById(R.id.modify_gesture_password)
					.setVisibility(View.VISIBLE);
			gestureSwitch.setCurrentStatus(true);
			CryptoHelper.enableGesture();
		} else {
			gestureSwitch.setCurrentStatus(false);
			CryptoHelper.disableGesture();
		}
		SingletonToast.getInstance()
				.makeText(getApplicationContext(), "设置成功", Toast.LENGTH_LONG)
				.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.modify_gesture_password:
			// Marks the redraw path before the shared pay password dialog opens.
			resetRequested = true;
			startModifyGesture();
			break;
		default:
			break;
		}
	}

}
