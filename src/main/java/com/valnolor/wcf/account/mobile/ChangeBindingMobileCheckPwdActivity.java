/*
 * Confirms the user's pay password before the mobile number is changed. Submitting, by button or
 * by the keyboard's Done action, runs two requests in order: GetSalt, and then, from the salt
 * response, CheckPayPwd with the typed password, the salt and "account-03". errorCode "1" in the
 * check result returns RESULT_OK. Any other code opens a dialog with the server message, and its
 * OK button clears the field and shows the keyboard again. The submit button is enabled only for 6
 * to 20 characters.
 */
package com.valnolor.wcf.account.mobile;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.my.bankcard.model.CheckPayPwd;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import unnamed.MessageDialog;

public class ChangeBindingMobileCheckPwdActivity extends BaseActivity implements View.OnClickListener {

	public String bankCard;

	private CEditText passwordInput;

	private Button loginButton;

	private CTitle titleBar;

	/**
	 * true goes with the "textPassword" input type, so the first tap on the eye icon sets false
	 * and switches to "visible_password".
	 */
	private boolean passwordVisible = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_pwd);
		initData();
		initView();
		initEvent();
	}

	@Override
	public void initData() {
		super.initData();
		bankCard = getIntent().getStringExtra("bankCard");
	}

	@Override
	public void initView() {
		super.initView();
		loginButton = (Button) findViewById(R.id.btn_login);
		titleBar = (CTitle) findViewById(R.id.title);
		titleBar.setCenterText(getString(R.string.validate_pay_password));
		// With the left button hidden, tapping the title bar itself is what closes this screen.
		titleBar.findViewById(R.id.leftBtn).setVisibility(View.GONE);
		passwordInput = (CEditText) findViewById(R.id.et_input);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		titleBar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		titleBar.setLeftBtnClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		loginButton.setOnClickListener(this);
		loginButton.setEnabled(false);
		passwordInput.setRightImageBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				passwordVisible = !passwordVisible;
				if (passwordVisible) {
					passwordInput.setInputType("textPassword");
				} else {
					passwordInput.setInputType("visible_password");
				}
				// Refocuses the field and shows the keyboard again after the input type has
				// changed.
				openSoftInput(passwordInput.getEditText());
			}
		});
		// Capping input at 20 characters keeps the text within the upper bound that the watcher
		// and the Done handler check.
		passwordInput.getEditText().setFilters(
				new InputFilter[] { new InputFilter.LengthFilter(20) });
		passwordInput.addTextWatcher(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// For example, 5 characters leave the button disabled and 6 enable it.
				if (s.toString().length() >= 6 && s.length() <= 20) {
					loginButton.setEnabled(true);
				} else {
					loginButton.setEnabled(false);
				}
			}
		});
		this.showKeyboard();

		passwordInput.setActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Done is consumed whatever the length. Only an empty field gets a toast, so 1 to
				// 5 characters give no feedback.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (v.length() >= 6 && v.length() <= 20) {
						InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						showLoading("");
						// Starts the same salt-then-check chain as the submit button.
						GetSalt.getSalt(ChangeBindingMobileCheckPwdActivity.this, null);
					} else {
						if (v.length() == 0) {
							showToast("支付密码不能为空");
						}
					}
					return true;
				}
				return false;
			}
		});

		passwordInput.clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				passwordInput.setText("");
				passwordInput.getEditText().requestFocus();
				passwordInput.getEditText().setFocusable(true);
				passwordInput.getEditText().setFocusableInTouchMode(true);
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(passwordInput.getEditText(), 0);
			}
		});
	}

	/**
	 * Sets the window's soft input state to visible, asks the input manager to show the keyboard
	 * for the password field, and then calls toggleSoftInput.
	 */
	public void showKeyboard() {
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		imm.showSoftInput(passwordInput.getEditText(), 0);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void netFinishOk(String operationType, BaseRes response, String failedMsg, boolean isCacheData) {
		// The loading indicator stays up through the salt step and is hidden only when the check
		// response arrives.
		if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
			CheckPayPwd.checkPayPwd(this, "account-03", this.passwordInput.getText(),
					((GetSalt) response.body).salt, null);
		} else if (RequestInfo.CHECK_PAY_PWD.getOperationType().equals(operationType)) {
			hideLoading();
			// If the head code is not success, the loading indicator is hidden and nothing else is
			// shown.
			if (NetworkResultInfo.SUCCESS.getValue() == response.head.code) {
				// Here "1", not "0", marks a correct password.
				if ("1".equals(((CheckPayPwd) response.body).checkResult.errorCode)) {
					setResult(RESULT_OK);
					finish();
				} else {
					showErrorDialog(
							((CheckPayPwd) response.body).checkResult.errorMsg,
							((CheckPayPwd) response.body).checkResult.errorCode);
				}
			}
		}
	}

	public void showErrorDialog(String text, String code) {
		final MessageDialog dialog = new MessageDialog(this);
		dialog.setBottomMessage((CharSequence) text);
		dialog.setOkText(getString(R.string.sure));
		dialog.setButtonListener(new MessageDialog.ButtonListener() {
			@Override
			public void OkClick() {
				passwordInput.setText("");
				showKeyboard();
				dialog.cancel();
			}

			@Override
			public void CancelClick() {
				dialog.cancel();
			}
		});
		dialog.show();
		// Looks up the title view after show() and hides it, so the dialog shows only the message.
		dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			showLoading("");
			GetSalt.getSalt(this, null);
			break;
		}
	}

}
