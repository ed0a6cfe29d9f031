/*
 * Pay-password step of the change-bound-mobile flow, checked in two round trips. A click on the
 * submit button first requests a salt with GetSalt. The GET_SALT reply then sends the typed
 * password with that salt through CheckPayPwd under flow "account-02". A success head with
 * errorCode "1" opens ChangeBindingMobileCheckIdActivity for result; any other code shows the
 * server message and clears the input. A RESULT_OK returning under BIND_MOBILE is forwarded to
 * this screen's caller and the screen finishes.
 */
package com.valnolor.wcf.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputFilter.LengthFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.bankcard.model.CheckPayPwd;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CDialog.OnClickDialogListener;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.safety.mode.GetSalt;

/***
 * 身份验证:支付密码
 */
public class ChangeBindingMobileSecondActivity extends BaseActivity implements OnClickListener {
	public String bankCard;
	private CEditText passwordInput;//支付密码输入框
	private Button loginButton;
	/**
	 * Request code for which a RESULT_OK clears the password and reopens the keyboard.
	 */
	private final int defaultRequestCode = 1;
	private CTitle title;
	private boolean submitEnabled = true; 

	
	 @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.input_paypassword_activity);
			//获取登陆按钮
			loginButton=(Button)findViewById(R.id.btn_login);
			Intent i = this.getIntent();
			
			bankCard=i.getStringExtra("bankCard");
			
			title = (CTitle) findViewById(R.id.title);
			title.setCenterValue(getString(R.string.validate_pay_password));
			// The title's built-in left button is hidden by id, although a left-button click
			// listener is still set below.
			title.findViewById(R.id.leftBtn).setVisibility(View.GONE);
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					// showSoftInput's boolean maps to RESULT_SHOWN or RESULT_UNCHANGED_HIDDEN, so
					// the toggle below runs only when it returns false.
					int a = im.showSoftInput(findViewById(R.id.cEditText),InputMethodManager.HIDE_NOT_ALWAYS) ? InputMethodManager.RESULT_SHOWN : InputMethodManager.RESULT_UNCHANGED_HIDDEN;
					if (a ==InputMethodManager.RESULT_HIDDEN|| a == InputMethodManager.RESULT_UNCHANGED_HIDDEN) {
						im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					}
				}
			});
			title.setLeftBtnClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					int a = im.showSoftInput(findViewById(R.id.cEditText),
							InputMethodManager.HIDE_NOT_ALWAYS) ? InputMethodManager.RESULT_SHOWN : InputMethodManager.RESULT_UNCHANGED_HIDDEN;
					if (a == InputMethodManager.RESULT_HIDDEN
							|| a == InputMethodManager.RESULT_UNCHANGED_HIDDEN) {
						im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					}
					finish();
				}
			});

		
			loginButton.setOnClickListener(this);
			loginButton.setEnabled(false);
			passwordInput = (CEditText) findViewById(R.id.cEditText);
			passwordInput.setRightIamgeClick(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openSoftInput(passwordInput.getEditText());
				}

			});
			// Caps the password at 20 characters; submit needs at least one.
			passwordInput.getEditText().setFilters(new InputFilter[] { new LengthFilter(20) });
			passwordInput.addWatcher(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
						int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Any non-empty text enables submit; clearing the field disables it again.
					loginButton.setEnabled(s.toString().length() > 0);
				}
			});
			// Called after passwordInput is assigned, because showSoftKeyboard reads it.
			showSoftKeyboard();
			// 监听回车键
	        passwordInput.setActionListener(new OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Any editor action, including Enter, clicks submit when it is enabled. The action
					// is then consumed; otherwise default handling runs.
					if (loginButton.isEnabled()) {
						loginButton.performClick();
						return true;
					}
					return false;
				}
			});
			passwordInput.clearbtn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The field is made focusable again before the keyboard is requested, and the
					// clear button then hides itself.
					passwordInput.getEditText().setFocusable(true);
					passwordInput.getEditText().setFocusableInTouchMode(true);
					((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
							.showSoftInput(passwordInput.getEditText(), 0);
					v.setVisibility(View.GONE);
				}
			});
		}
	
		// 显示软键盘
		public void showSoftKeyboard() {
			// Asks the window to show the keyboard on entry, then shows it and toggles it
			// directly.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(passwordInput.getEditText(), 0);
			// 切换软键盘
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
		}
		@Override
		public void netFinishOk(String flowId, BaseRes object, String responseInfo) {
			// The salt reply does not hide the wait dialog; it stays up until the CHECK_PAYPWD
			// reply below.
			if (RequestInfo.GET_SALT.getOperationType().equals(flowId)) {
				GetSalt getSalt=(GetSalt)object;
				// The password is read from the field at this moment, so the field's current
				// contents, including edits made while the salt request was pending, are what get
				// checked.
				CheckPayPwd.checkPayPwd("account-02", this.passwordInput.getText(), getSalt.body.salt,ChangeBindingMobileSecondActivity.this, null);	
			} else if (RequestInfo.CHECK_PAYPWD.getOperationType().equals(flowId)) {
				hideWaitDialog();
				CheckPayPwd rs = (CheckPayPwd)object;
				// If the head code is not success, nothing happens beyond closing the wait dialog.
				if (NetworkResultInfo.SUCCESS
						.getValue() == rs.head.code) {

					// Here errorCode "1" is the pass case that moves the flow on.
					if ("1".equals(rs.body.checkResult.errorCode)) {
						Intent it = new Intent(ChangeBindingMobileSecondActivity.this,ChangeBindingMobileCheckIdActivity.class);
						startActivityForResult(it, GlobalConstant.BIND_MOBILE);	
					} else {
						showErrorDialog(rs.body.checkResult.errorMsg,
								rs.body.checkResult.errorCode);
					}
				}			
			}	
		}
		
		public void showErrorDialog(String error,
				final String errorCode) {
			CDialog dialog = new CDialog(this);
			dialog.setMsg(error);	
			dialog.setBtnOkTxt(getString(R.string.sure));
			dialog.setClickDialogListener(new OnClickDialogListener() {
				@Override
				public void onDialogButtonClick(CDialog cDialogObj,
						boolean isOKBtn, Object obj) {
					// Any button dismisses the dialog, marks the field with showLoginError and
					// empties it for a new attempt.
					cDialogObj.dismiss();
					passwordInput.showLoginError();		
					passwordInput.setText("");
				}
			});
			dialog.show();
			// The dialog's title view is hidden after show.
			dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);

		}
	
		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.btn_login) {
				// The wait dialog opened here is closed by the CHECK_PAYPWD reply in netFinishOk.
				showWaitDialog("");
				GetSalt.getGetSalt(this, null);				
						
			}
		}
		
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent result) {
			super.onActivityResult(requestCode, resultCode, result);
			if (resultCode == RESULT_OK) {
				if (requestCode == defaultRequestCode) {
					passwordInput.setText("");
					openSoftInput(passwordInput.getEditText());
				} else if (requestCode == GlobalConstant.BIND_MOBILE) {
					setResult(RESULT_OK, result);
					finish();
				}

			} else {
				// A non-OK return from the identity step is reported upward with BIND_MOBILE as
				// the result code, but this screen stays open.
				if (requestCode == GlobalConstant.BIND_MOBILE) {
					setResult(GlobalConstant.BIND_MOBILE, result);
				}
				
			}
		}

}
