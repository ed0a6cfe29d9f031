/*
 * Base screen for setting a password in a single masked field checked by
 * Validators.checkPayPassword. Only a "true" reply from the check leads to a salt request with a
 * null argument behind a wait dialog; any other reply appears as a centered toast. The eye icon
 * switches the field between masked and plain text, and the next button follows the length. The
 * title gives no way back, so leaving goes through the back key, whose confirmation can return
 * RESULT_OK with loginNum 3 to the caller.
 */
package com.valnolor.wcf.login;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.valnolor.wcf.R;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.login.model.GetSalt;

import unnamed.Validators;

public class SetPwdBaseActivity extends LoginBaseActivity {
	public CEditText pwdInput;
	/**
	 * Starts as false, so the first tap on the eye icon reveals the text and shows the show icon.
	 */
	private boolean pwdVisible = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_pwd_set_pwd_activity);
		initTitle();
		initInput();
	}
	
	private void initTitle() {
		CTitle title = (CTitle) findViewById(R.id.title);
		// The left button is hidden and both left click handlers are empty, so the title cannot
		// close the screen.
		title.findViewById(R.id.leftBtn).setVisibility(View.GONE);
		title.setLeftTextClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		title.setLeftBtnClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
	}
	
	private void initInput() {
		pwdInput = (CEditText) findViewById(R.id.pwdInput);
		// The keyboard request is posted to run 200 ms later on the UI thread, after onCreate has
		// returned.
		pwdInput.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) 
						getSystemService(INPUT_METHOD_SERVICE);
				imm.showSoftInput(pwdInput.getEditText(), 0);
			}
		}, 200L);
		pwdInput.addWatcher(new SetPwdInputWatcher());
		pwdInput.setRightIamgeClick(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ImageView iv = (ImageView) v;
				EditText et = pwdInput.getEditText();
				// PasswordTransformationMethod masks the characters, while
				// HideReturnsTransformationMethod shows them as typed; the flag flips with each
				// tap.
				if (pwdVisible) {
					et.setTransformationMethod(new PasswordTransformationMethod());
					iv.setImageResource(R.drawable.login_pwd_hide);
					pwdVisible = false;
				} else {
					et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					iv.setImageResource(R.drawable.login_pwd_show);
					pwdVisible = true;
				}
				//光标定位到输入内容最后
				et.setSelection(et.getText().toString().length());
				
			}
		});
		pwdInput.setEditTextSingleLine(true);
		pwdInput.setInputType("textPassword");
		pwdInput.setIme(EditorInfo.IME_ACTION_DONE, getString(R.string.complete));
		pwdInput.setActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					// Done submits whatever is typed, even while the next button is disabled, so
					// the length gate in SetPwdInputWatcher does not apply on this path.
					submitPassword();
					return true;
				}
				return false;
			}
		});
	}
	
	private void submitPassword() {
		String checkPwd = Validators.checkPayPassword(pwdInput.getText());
		// checkPayPassword returns the string "true" when the password passes and otherwise the
		// message that the toast shows.
		if ("true".equals(checkPwd)) {
			showWaitDialog("");
			GetSalt.getSalt(this, null);
		} else {
			Toast toast = SingletonToast.getInstance()
					.makeText(this, checkPwd, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
		
	}
	
	@SuppressWarnings("deprecation")
	public void onNext(View v) {
		submitPassword();
	}

	class SetPwdInputWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

		@SuppressWarnings("deprecation")
		@Override
		public void afterTextChanged(Editable s) {
			Button btn = (Button) findViewById(R.id.nextBtn);
			
			// Eight or more characters enable the button: seven leave it disabled in the pale
			// 0xffffe5b0 color, and eight turn it opaque white.
			if (pwdInput.getText().length() > 7) {
				btn.setEnabled(true);
				btn.setTextColor(0xffffffff);
			} else {
				btn.setEnabled(false);
				btn.setTextColor(0xffffe5b0);
			}
		}
	}
	
	
	/**
	 * 点击返回键处理逻辑
	 */
	@SuppressWarnings("deprecation")
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows a confirmation dialog. The back key event is consumed here.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			final CDialog dialog = new CDialog(this);
			dialog.setBtnOkTxt("放弃注册");
			dialog.setBtnCancelTxt("继续注册");
			dialog.setMsg("确认放弃注册微财富?");
			dialog.setClickDialogListener(new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialogInterface, int which) {
					// The cancel button only closes the dialog. Otherwise loginNum 3 is added to
					// the launching intent's extras, which are returned with RESULT_OK before the
					// screen finishes.
					if (which == DialogInterface.BUTTON_NEGATIVE) {
						dialog.dismiss();
						return;
					}
					// getExtras returns a copy of the extras, or null when there are none. So a
					// fresh Bundle stands in for null, and the changed bundle is written back with
					// putExtras before the intent goes to setResult.
					Intent intent = getIntent();
					Bundle b = intent.getExtras();
					if (b == null) {
						b = new Bundle();
					}
					b.putInt("loginNum", 3);
					intent.putExtras(b);
					setResult(RESULT_OK, intent);
					dialog.dismiss();
					finish();
				}
			});
			dialog.show();
			dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
			TextView txt = (TextView) dialog.findViewById(R.id.bottomMsg);
			txt.setGravity(Gravity.CENTER);
			return true;
		}
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
