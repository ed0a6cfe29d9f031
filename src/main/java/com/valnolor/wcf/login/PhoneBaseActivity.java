/*
 * Base screen for entering a phone number, leaving onBack, onPhoneEmpty and onPhoneValid empty for
 * subclasses to override. The number is prefilled from the phone extra when present, and the next
 * button tracks whether the text, with spaces removed, is a valid number. Done on the custom
 * keyboard or the next button runs checkPhoneAndNext, which calls onPhoneValid only for a valid
 * 11-digit number.
 */
package com.valnolor.wcf.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.valnolor.wcf.R;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.login.resource.CustomKeyboard;

import unnamed.Validators;

public class PhoneBaseActivity extends LoginBaseActivity {
	public CEditText phoneInput;
	public CustomKeyboard keyboard;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_base_activity);
		initTitle();
		initInputs();
	}

	private void initTitle() {
		CTitle title = (CTitle) findViewById(R.id.title);
		title.setCenterValue("填写手机号");
		title.setLeftTextClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBack();
			}
		});
		title.setLeftBtnClick(new OnClickListener() {

			@Override
			public void onClick(View v) {
				onBack();
			}

		});
	}
	public void onBack() {
	}
	
	private void initInputs() {
		phoneInput = (CEditText) findViewById(R.id.phoneNumInput);
		phoneInput.setEditTextTypeface();
		phoneInput.setEditTextSingleLine(true);
		phoneInput.addWatcher(new PhoneInputWatcher());
		// The keyboard's left-text callback hides the prompt view.
		keyboard = addKeyboard(this, phoneInput, getString(R.string.complete), "phoneNum");
		keyboard.setLeftTextListen(new CustomKeyboard.LeftTextListen() {

			@Override
			public void LeftText(String text) {
				hidePrompt();
			}
		});
		String phone = getIntent().getStringExtra("phone");
		// A missing phone extra calls the onPhoneEmpty hook; otherwise the number is put into the
		// field.
		if (phone == null) {
			onPhoneEmpty();
		} else {
			phoneInput.setText(phone);
		}
	}
	public void onPhoneEmpty() {
	}
	public void hidePrompt() {
		findViewById(R.id.common_login_propt_text).setVisibility(View.GONE);
	}
	public void handleKeyboardDone(CustomKeyboard keyboard) {
		// The length counts spaces: "138 0000 0000" has 13 characters and is checked, while any
		// text of 12 or fewer characters only hides the keyboard.
		if (phoneInput.getText().length() > 12) {
			checkPhoneAndNext();
		} else {
			keyboard.setVisibility(View.GONE);
		}
	}
	
	public void checkPhoneAndNext() {
		String phone = phoneInput.getText().replaceAll(" ", "");
		// Numbers that are not 11 digits after stripping spaces are ignored without a message; 11
		// digits that fail isPhoneNumber show the invalid-number toast.
		if (phone.length() == 11) {
			if (!Validators.isPhoneNumber(phone)) {
				SingletonToast.getInstance().makeTextWithSpecificGravity(this, getString(R.string.input_phone_invalid), 2000).show();
			} else {
				proceedNext();
			}
		}
	}
	
	private void proceedNext() {
		onPhoneValid();
	}
	public void onPhoneValid() {
	}
	@SuppressWarnings("deprecation")
	public void onNext(View v) {
		checkPhoneAndNext();
	}
	
	public void setLeftValue2(String name){
		CTitle title = (CTitle) findViewById(R.id.title);
		title.setLeftValue(name);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode) {
			case KeyEvent.KEYCODE_BACK :
				// onBack runs, but the event still goes to super, so the default back handling
				// also happens.
				onBack();
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	class PhoneInputWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			Button btn = (Button) findViewById(R.id.nextBtn);
			String phone = phoneInput.getText().replaceAll(" ", "");
			

			// Validity is judged on the text with spaces removed, the same form that
			// checkPhoneAndNext checks.
			if (Validators.isPhoneNumber(phone)) {
				btn.setEnabled(true);
				btn.setTextColor(0xffffffff);
			} else {
				btn.setEnabled(false);
				btn.setTextColor(0xffffe5b0);
			}
		}
	}
}
