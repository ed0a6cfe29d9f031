/*
 * Checks an existing Weibo user's payment password, then opens mobile binding. requestSalt opens a
 * wait dialog and asks for a salt. The salt reply sends the typed password for validation under
 * flowId, and the wait dialog stays open until the validation reply. Passing validation starts
 * WeiboBindMobileActivity for a result, which is handed back to this screen's caller before it
 * finishes.
 */
package com.valnolor.wcf.login.weibo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.login.LoginBaseActivity;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.login.model.ValidatePayPwd;
import com.valnolor.wcf.login.register.WeiboBindMobileActivity;

import unnamed.ClearClickListener;
import unnamed.DialogClickListener;
import unnamed.ImeActionListener;
import unnamed.InputTextWatcher;
import unnamed.LeftBtnClickListener;
import unnamed.LoginClickListener;
import unnamed.RightIconClickListener;
import unnamed.TitleClickListener;

/**
 * 微博返回时校验老用户Activity
 */
public class WeiboValidatePayPasswordActivity extends LoginBaseActivity {
	private CEditText passwordInput;
	private CTitle titleBar;
	/**
	 * Used for the bind-mobile request and matched again in onActivityResult.
	 */
	private int requestCode = 1;

	/** 流程序号 **/
	private String flowId;
	private final int payPwdType = 2;
	private boolean active = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_paypassword_activity);

		flowId = getIntent().getStringExtra("flowId");
		// A missing or empty extra falls back to flow "9".
		if (flowId == null || "".equals(flowId)) {
			flowId = "9"; // 微博流程
		}

		titleBar = (CTitle) findViewById(R.id.title);
		titleBar.setCenterValue(getString(R.string.validate_pay_password));
		titleBar.findViewById(R.id.leftBtn).setVisibility(View.GONE);
		titleBar.findViewById(R.id.titleTxt).setOnClickListener(new TitleClickListener(this));
		titleBar.setLeftBtnClick(new LeftBtnClickListener(this));

		passwordInput = (CEditText) findViewById(R.id.cEditText);
		passwordInput.getEditText().setInputType(
				InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.addWatcher(new InputTextWatcher(this));
		passwordInput.setRightIamgeClick(new RightIconClickListener(this));
		passwordInput.setIme(EditorInfo.IME_ACTION_GO, "");
		passwordInput.setActionListener(new ImeActionListener(this));
		passwordInput.clearbtn.setOnClickListener(new ClearClickListener(this));
		// The login button starts disabled, and its clicks go to LoginClickListener.
		findViewById(R.id.btn_login).setEnabled(false);
		findViewById(R.id.btn_login).setOnClickListener(new LoginClickListener(this));

	}

	/**
	 * Public so the listeners, which get this activity, can call it. The wait dialog opened here
	 * is closed only when the validation reply arrives.
	 */
	public void requestSalt() {
		showWaitDialog("");
		GetSalt.getSalt(WeiboValidatePayPasswordActivity.this, "");
	}

	@Override
	public void netFinishOk(String operationType, BaseRes baseRes, String tag) {
		if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
			// This branch does not check head.code or close the wait dialog, and uses the salt
			// directly.
			BaseRes<GetSalt> obj = (BaseRes<GetSalt>) baseRes;
			ValidatePayPwd.validate(flowId, passwordInput.getText(), obj.body.salt, this, null);
		} else if (RequestInfo.VALIDATE_PAY_PWD.getOperationType().equals(operationType)) {
			hideWaitDialog();
			ValidatePayPwd obj = (ValidatePayPwd) baseRes;
			// Only errorCode "1" counts as a valid password; any other code goes to the error
			// dialog.
			if ("1".equals(obj.body.checkResult.errorCode)) {
				Intent intent = new Intent(WeiboValidatePayPasswordActivity.this, WeiboBindMobileActivity.class);
				startActivityForResult(intent, requestCode);
			} else {
				// The error code is passed but is not used by showErrorDialog.
				showErrorDialog(obj.body.checkResult.errorMsg, obj.body.checkResult.errorCode);
			}
		}
	}

	public void showErrorDialog(String msg, String error) {
		final CDialog dialog = new CDialog(this);
		dialog.setMsg(msg);
		dialog.setBtnOkTxt(getString(R.string.sure));
		// Only an OK button label is set, and its clicks go to DialogClickListener with this
		// dialog.
		dialog.setClickDialogListener(new DialogClickListener(this, dialog));
		dialog.show();
		// The title view is hidden after show(), so the dialog shows only the message.
		dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Clears any password each time the screen resumes, including on return from an error or
		// another screen.
		passwordInput.setText("");
		// Asks for the soft keyboard to be shown for the password field.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(passwordInput.getEditText(), 0);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onActivityResult(int requestCodeIn, int resultCode, Intent data) {
		super.onActivityResult(requestCodeIn, resultCode, data);
		// Other request codes are ignored. For the bind-mobile result, its code and data are
		// passed on to this activity's caller.
		if (requestCodeIn == requestCode) {
			setResult(resultCode, data);
			finish();
		}
	};

}
