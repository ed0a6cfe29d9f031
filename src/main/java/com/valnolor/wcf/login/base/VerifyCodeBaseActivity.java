/*
 * SMS verification code step. The screen shows the target number from the "mobile" extra and
 * starts a 60-count CountdownTimer at once. The get-code button stays disabled until the timer's
 * onFinish re-enables it. Tapping that button, or calling onIdentifyCode, clears the input, starts
 * a fresh countdown and asks SendSmsCode to resend. A six-character code triggers the
 * onCodeComplete hook from the text watcher, the keyboard's left key or onNext, and subclasses
 * override that hook and onMaskedMobile. Leaving through the title or Back first shows a dialog,
 * and any startActivity call also finishes this screen.
 */
package com.valnolor.wcf.login.base;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.login.model.SendSmsCode;
import com.valnolor.wcf.login.tools.CustomKeyboard;
import com.valnolor.wcf.widget.BlurDialog;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import unnamed.CountdownTimer;
import unnamed.DisplayUtils;
import unnamed.MessageDialog;

public class VerifyCodeBaseActivity extends LoginBaseActivity implements CountdownTimer.CountdownListener {

    private TextView getCodeButton;
    protected CEditText codeInput;
    private CustomKeyboard keyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verifycode_base_activity);
        initViews();
    }

    private void initViews() {
        getCodeButton = (TextView) findViewById(R.id.getCodeBtn);
        setupTitle();
        initCodeInput();
        showMobileHint();
        // The button is disabled before the first countdown; startCountdown and onTick disable it
        // again, and only onFinish enables it.
        disableGetCode();

        startCountdown();
        getCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                codeInput.clearInput();
                // Grey text marks the waiting state until onFinish switches the button to blue.
                getCodeButton.setTextColor(0xFFDDDDDD);
                startCountdown();
                SendSmsCode.resendSmsCode(VerifyCodeBaseActivity.this, ""); // 发短信
            }
        });
    }

    private void setupTitle() {
        CTitle title = (CTitle) findViewById(R.id.title);

        title.setLeftTextClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
        title.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCancelDialog();
            }
        });
    }

    private void showCancelDialog() {
        final MessageDialog dialog = new MessageDialog(this, R.style.dialog);
        dialog.setBottomMessage(getString(R.string.code_delay_msg));
        dialog.setCancelText(getString(R.string.btn_back));
        // The OK (wait) handler is empty; only Cancel (back) finishes the screen.
        dialog.setOkText(getString(R.string.btn_wait));
        dialog.setButtonListener(new MessageDialog.ButtonListener() {

            @Override
            public void OkClick() {

            }

            @Override
            public void CancelClick() {
                finish();
            }
        });
        dialog.show();
    }

    private void initCodeInput() {
        codeInput = (CEditText) findViewById(R.id.identifyCodeInput);
        codeInput.setEditTextSingleLine(true);
        codeInput.getEditText().requestFocus();

        codeInput.addTextWatcher(new CodeInputWatcher());

        // No fourth argument is given here, unlike the "phoneNum" passed on the phone screen.
        keyboard = addKeyboard(this, codeInput, getString(R.string.complete), null);

        keyboard.setLeftTextListen(new CustomKeyboard.LeftTextListener() {
            @Override
            public void onLeftText(String leftText) {
                // Exactly 6 characters completes the code. Any other length only hides the
                // keyboard, so 5 characters hide it without calling onCodeComplete.
                if (codeInput.getText().length() == 6) {
                    onCodeComplete();
                } else {
                    keyboard.setVisibility(View.GONE);
                }
            }
        });
    }

    private void disableGetCode() {
        getCodeButton.setEnabled(false);
    }

    private void startCountdown() {
        // Each call builds a new 60-count timer with this activity as its listener and starts it
        // after 1000 ms; its ticks call onTick and its end calls onFinish.
        CountdownTimer timer = new CountdownTimer(60);
        timer.setListener(this);
        timer.startDelayed(1000, 0);
        findViewById(R.id.getCodeBtn).setEnabled(false);
    }

    /**
     *  输入验证码完成
     */
    protected void onCodeComplete() {
    }

    @Override
    public void startActivity(Intent intent) {
        // Every launch from this screen also finishes it, so this screen does not stay behind the
        // one it opens.
        super.startActivity(intent);
        finish();
    }

    public void onNext(View v) {
        onCodeComplete();
    }

    private void showMobileHint() {
        String mobile = getIntent().getStringExtra("mobile");
        mobile = mobile.replaceAll(" ", "");
        StringBuilder phoneNumberBuffer = new StringBuilder();
        TextView text_identify_phone = ((TextView) findViewById(R.id.text_identify_phone));
        // Only an 11-character number is split 3-4-4: "13812345678" becomes "138 1234 5678" and
        // the label reads "+86 138 1234 5678". Any other length leaves the buffer empty, so the
        // label shows just "+86 " and onMaskedMobile receives an empty string.
        if (mobile.length() == 11) {
            phoneNumberBuffer.append(mobile.substring(0, 3)).append(" ").append(mobile.substring(3, 7)).append(" ")
                    .append(mobile.substring(7, 11));
        }
        text_identify_phone.setText("+86 " + phoneNumberBuffer);

        onMaskedMobile(phoneNumberBuffer.toString());
    }

    /**
     * 分段格式化后的手机号码
     */
    protected void onMaskedMobile(String maskedMobile) {
    }

    public void onMissCode(View v) {
        showMissCodeDialog();
    }

    // 重新发送验证码
    public void onIdentifyCode(View v) {
        codeInput.clearInput();
        startCountdown();
        SendSmsCode.resendSmsCode(this, ""); // 发短信
    }

    public void showMissCodeDialog() {
        String msg = "";
        // isWeiboChannel always returns false, so the general message is the one shown.
        if (isWeiboChannel()) {
            msg = getString(R.string.miss_identify_code_weibo_msg);
        } else {
            msg = getString(R.string.miss_identify_code_msg);
        }

        final BlurDialog dialog = new BlurDialog(this);
        // The dialog is shown inside the identifycodeLayout view and the code field loses focus
        // while it is open; closing it gives focus back to the field.
        dialog.setTextMarginTop(DisplayUtils.pxToDp(300.0F));

        dialog.setTextContent(msg);
        dialog.setTextGravity(Gravity.START);
        dialog.showIn((RelativeLayout) findViewById(R.id.identifycodeLayout));
        this.codeInput.clearFocus();

        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.close();
                codeInput.getEditText().requestFocus();
            }
        });
    }

    private boolean isWeiboChannel() {
        return false;
    }

    @Override
    public void onFinish() {
        // Called by the timer when the countdown ends: the button becomes usable again with the
        // second-attempt label.
        getCodeButton.setEnabled(true);
        getCodeButton.setTextColor(0xFF00A0E8);
        getCodeButton.setText(App.instance()
                .getString(R.string.get_code_twice));
    }

    @Override
    public void onTick(int total, int current) {
        // Each tick puts the timer's current count in brackets after the label, so a current of 42
        // appends "(42)", and the button stays disabled.
        getCodeButton.setText(App.instance().getString(R.string.send_sms_code) + "(" + current + ")");
        getCodeButton.setEnabled(false);
    }

    /**
     * 短信验证码输入验证
     */
    class CodeInputWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            Button confirm = (Button) findViewById(R.id.btn_confirm);
            if (codeInput.getText().length() == 6) {
                confirm.setEnabled(true);
                confirm.setTextColor(0xFFFFFFFF);

                // onCodeComplete runs as soon as the sixth character arrives, so editing the code
                // back to six characters calls it again.
                onCodeComplete();
            } else {
                confirm.setEnabled(false);
                confirm.setTextColor(0xFFFFE5B0);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        // Only the first Back event shows the dialog and is consumed; repeated events from a held
        // key go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showCancelDialog();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }
}
