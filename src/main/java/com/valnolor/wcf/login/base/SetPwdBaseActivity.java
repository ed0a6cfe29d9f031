/*
 * Password step of registration. A CEditText in password mode has a toggle that shows or hides the
 * typed characters, and a text watcher that rejects spaces and enables the next button from 8
 * characters. Submitting through the IME action or onNext runs Validators.checkPayPassword and, on
 * a "true" result, shows loading and starts GetSalt.getSalt. Both the title's left text and the
 * Back key ask before leaving. The title dialog sets RESULT_CANCELED and finishes this screen,
 * while the Back dialog finishes stacked screens through ActivityStack.finishAbove.
 */
package com.valnolor.wcf.login.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.customview.CTitle;

import unnamed.ActivityStack;
import unnamed.MessageDialog;
import unnamed.Validators;

public class SetPwdBaseActivity extends LoginBaseActivity {

	protected CEditText pwdInput;
	private boolean passwordVisible;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reset_pwd_set_pwd_activity);
		setupTitle();
		initPasswordInput();
	}

	private void setupTitle() {
		CTitle title = (CTitle) findViewById(R.id.title);
		// The left button is hidden, so the left text with its confirm dialog is the visible way
		// out; the button's own listener below would still finish directly.
		title.findViewById(R.id.leftBtn).setVisibility(View.GONE);

		title.setLeftTextClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final MessageDialog dialog = new MessageDialog(SetPwdBaseActivity.this);
				dialog.setOkText("放弃注册");
				dialog.setCancelText("继续注册");
				dialog.setBottomMessage("确认放弃注册示例应用?");
				dialog.setButtonListener(new MessageDialog.ButtonListener() {

					@Override
					public void OkClick() {
						setResult(RESULT_CANCELED);
						finish();
					}

					@Override
					public void CancelClick() {
						dialog.dismiss();
					}
				});
				dialog.show();
				// Title hiding and message centring are applied after show(), the same order used
				// in onKeyDown.
				dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
				TextView confirmMessage = (TextView) dialog.findViewById(R.id.bottomMsg);
				confirmMessage.setGravity(Gravity.CENTER);
			}
		});
		title.setLeftBtnClick(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void initPasswordInput() {
		pwdInput = (CEditText) findViewById(R.id.pwdInput);
		// Opening the soft keyboard is posted on the input view with a 200 ms delay rather than
		// done directly during onCreate.
		pwdInput.postDelayed(new Runnable() {

			@Override
			public void run() {
				openSoftInput(pwdInput.getEditText());
			}
		}, 200);
		pwdInput.addTextWatcher(new PasswordWatcher());
		pwdInput.setRightImageBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag starts false, matching the "textPassword" type set at the end of this
				// method, so the first tap reveals the text and the next one hides it.
				passwordVisible = !passwordVisible;
				if (passwordVisible) {
					pwdInput.setInputType("visible_password");
				} else {
					pwdInput.setInputType("textPassword");
				}
			}
		});
		pwdInput.setEditTextSingleLine(true);

		// Action id 6 is both set here and matched in the listener, so only that action submits;
		// any other id returns false and falls to default handling.
		pwdInput.setImeAction(6, this.getString(R.string.complete));
		pwdInput.setActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == 6) {
					checkPasswordAndSubmit();
					return true;
				} else {
					return false;
				}
			}
		});
		pwdInput.setInputType("textPassword");
	}

	private void checkPasswordAndSubmit() {
		// checkPayPassword returns the string "true" when the password passes and otherwise a
		// message, which is shown as a toast unchanged.
		String checkResult = Validators.checkPayPassword(pwdInput.getText());
		if ("true".equals(checkResult)) {
			showLoading("");
			GetSalt.getSalt(this, null);
		} else {
			showToast(checkResult);
		}
	}

	public void onNext(View v) {
		checkPasswordAndSubmit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			final MessageDialog dialog = new MessageDialog(this);
			dialog.setOkText("放弃注册");
			dialog.setCancelText("继续注册");
			dialog.setBottomMessage("确认放弃注册示例应用?");
			dialog.setButtonListener(new MessageDialog.ButtonListener() {

				@Override
				public void OkClick() {
					// RegisterAndLoginActivity's index is looked up by its class name, and
					// finishAbove is given one less than that index.
					int index = ActivityStack.getInstance().indexOfActivity("com.valnolor.wcf.login.RegisterAndLoginActivity");
					ActivityStack.getInstance().finishAbove(index - 1);
				}

				@Override
				public void CancelClick() {
					dialog.dismiss();
				}
			});
			dialog.show();
			dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
			TextView confirmMessage = (TextView) dialog.findViewById(R.id.bottomMsg);
			confirmMessage.setGravity(Gravity.CENTER);
			return true;
		}

		// super runs for every other key.
		return super.onKeyDown(keyCode, event);
	}

	class PasswordWatcher implements TextWatcher {

		private String previousText;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Only space-free text is remembered, so previousText holds the last content that
			// contained no space.
			if (!s.toString().contains(" ")) {
				previousText = s.toString();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
			if (s.toString().contains(" ")) { // 含有空格时恢复为之前的内容
				// The rejected edit is replaced by the remembered text, and the cursor is moved to
				// its end unless that text is empty.
				pwdInput.setText(previousText);
				if (previousText.length() > 0) {
					pwdInput.setSelection(previousText.length());
				}
			} else {
				Button confirm = (Button) findViewById(R.id.nextBtn);

				int len = pwdInput.getText().length();
				// More than 7 enables the button: 8 characters enable it and 7 do not.
				if (len > 7) {
					confirm.setEnabled(true);
					confirm.setTextColor(0xFFFFFFFF);
				} else {
					confirm.setEnabled(false);
					confirm.setTextColor(0xFFFFE5B0);
				}
			}

		}
	}
}
