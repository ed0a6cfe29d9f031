/*
 * Phone number entry screen that subclasses complete through two hooks. onPhoneEmpty runs when the
 * launching Intent has no "phone" extra. onPhoneValid runs once the entered number, with spaces
 * removed, has 11 characters and passes Validators.isPhoneNumber. Input comes from a
 * CustomKeyboard attached to the CEditText; its left key and the onNext button both lead to
 * checkPhoneNumber. A text watcher enables the confirm button only while the stripped text is a
 * valid number.
 */
package com.valnolor.wcf.login.base;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.valnolor.wcf.R;
import com.valnolor.wcf.login.tools.CustomKeyboard;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import unnamed.Validators;

public class PhoneBaseActivity extends LoginBaseActivity {

    protected CEditText phoneInput;
    protected CustomKeyboard keyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_base_activity);
        setupTitle();
        initInput();
    }

    private void setupTitle() {
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setCenterText("填写手机号");
        title.setLeftTextClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                closePage();
            }
        });
        title.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });
    }

    public void closePage() {
        finish();
    }

    private void initInput() {
        phoneInput = (CEditText) findViewById(R.id.phoneNumInput);
        phoneInput.setEditTextSingleLine(true);

        phoneInput.addTextWatcher(new PhoneNumberWatcher());
        // "phoneNum" is passed to addKeyboard alongside the "complete" label. The returned
        // keyboard is kept in a field so the left-key listener below can hide it.
        keyboard = this.addKeyboard(this, phoneInput, this.getString(R.string.complete), "phoneNum");

        keyboard.setLeftTextListen(new CustomKeyboard.LeftTextListener() {
            @Override
            public void onLeftText(String leftText) {
                handleKeyboardAction(keyboard);
            }
        });

        // A present "phone" extra prefills the field; only a null extra reaches the onPhoneEmpty
        // hook.
        String phone = getIntent().getStringExtra("phone");
        if (phone == null) {
            onPhoneEmpty();
        } else {
            phoneInput.setText(phone);
        }
    }

    /**
     * 没有传入手机号时回调
     */
    public void onPhoneEmpty() {
    }

    /**
     * Only text longer than 12 characters goes on to checkPhoneNumber, for example "138 1234 5678"
     * (13 characters with spaces). Anything shorter, including 11 digits typed without spaces,
     * just hides the keyboard.
     */
    public void handleKeyboardAction(CustomKeyboard keyboard) {
        if (phoneInput.getText().length() > 12) {
            checkPhoneNumber();
        } else {
            keyboard.setVisibility(View.GONE);
        }
    }

    public void checkPhoneNumber() {
        // Spaces are stripped first. A stripped length other than 11 returns silently with no
        // toast, so only an 11-character string reaches the validator.
        String qrNumberString = phoneInput.getText().replaceAll(" ", "");
        if (qrNumberString.length() == 11) {
            if (!Validators.isPhoneNumber(qrNumberString)) {
                showToast(getString(R.string.input_phone_invalid));
            } else {
                proceedNext();
            }
        }
    }

    private void proceedNext() {
        onPhoneValid();
    }

    /**
     *  手机号有效
     */
    public void onPhoneValid() {
    }

    public void onNext(View v) {
        checkPhoneNumber();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page and then still passes the event on to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            closePage();
        }
        return super.onKeyDown(keyCode, event);
    }

    class PhoneNumberWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Button confirm = (Button) findViewById(R.id.btn_confirm);
            // The same space stripping as checkPhoneNumber, so the button state matches what a
            // submit would validate; the button is looked up again on every change.
            String identify = phoneInput.getText().replaceAll(" ", "");
            if (Validators.isPhoneNumber(identify)) {
                confirm.setEnabled(true);
                confirm.setTextColor(0xFFFFFFFF);
            } else {
                confirm.setEnabled(false);
                confirm.setTextColor(0xFFFFE5B0);
            }
        }
    }
}
