/*
 * Shows the number a six-digit SMS code was sent to for rebinding the mobile, collects the code
 * and submits it to the server. onCreate reads the target number from the intent, builds the
 * views, then wires events. A 60-step countdown starts with the screen and keeps the resend button
 * disabled until onFinish. The code is submitted from three places: automatically when the input
 * reaches six characters, from the keyboard's left key, and from the next button. netFinishOk
 * handles the check response, which on error code "0" saves the number and finishes with
 * RESULT_OK, and the resend response, which restarts the countdown.
 */
package com.valnolor.wcf.account.mobile;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.mobile.model.SendSmsCode;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.login.tools.CustomKeyboard;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.BlurDialog;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import unnamed.DisplayUtils;
import unnamed.MessageDialog;
import unnamed.CountdownTimer;
import unnamed.UserPrefs;
import unnamed.Validators;

/**
 * 重新绑定手机，输入验证码
 */
public class ChangeBindingMobileCheckSmsActivity extends BaseActivity implements CountdownTimer.CountdownListener, View.OnClickListener {


//    这是输入6位验证码的输入框。
    private CEditText codeInput;
 //   这是验证码键盘。
    private CustomKeyboard keyboard;
 //   下一步按钮
    private Button nextButton;
//获取验证码按钮，点击后进行倒计时获取验证码。
    private TextView resendCodeButton;
//    提示客户输入验证码给哪个手机号发送验证码
    private String mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_sms);
        // initData must run before initView, because initView prints mobile into the phone label;
        // in the other order the label would read "+86 null".
        this.initData();
        this.initView();
        // initEvent uses keyboard and codeInput, which initView creates, so it must come last.
        this.initEvent();

    }

    @Override
    public void initData() {
        super.initData();
        // Null when the caller sends no "mobile" extra; the value is both shown on screen and
        // written to UserPrefs after a successful check.
        mobile = getIntent().getStringExtra("mobile");
    }

    @Override
    public void initView() {
        super.initView();
 /*标题部分设置*/
        initTitleListeners();
//        控件：重新获取验证码按钮。
        resendCodeButton = (TextView) findViewById(R.id.btn_identify_code);
        // Kept disabled here and by startCountDown; only onFinish enables it, so no resend can be
        // requested while the countdown runs.
        resendCodeButton.setEnabled(false);
        resendCodeButton.setOnClickListener(ChangeBindingMobileCheckSmsActivity.this);
//        控件：下一步按钮。
        nextButton = (Button) this.findViewById(R.id.btn_identify_next);
        // Enabled later by the text watcher and the edit listener once six characters are entered.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(ChangeBindingMobileCheckSmsActivity.this);
//        控件：验证码输入框。
        codeInput = (CEditText) this.findViewById(R.id.edit_identify_code);
        codeInput.getEditText().requestFocus();
        codeInput.addTextChangedListener(new SmsCodeWatcher());



//        添加并调用带验证码键盘
        keyboard = this.addKeyboard(this, codeInput, getString(R.string.complete), null);
//        手机号
        TextView textIdentifyPhone = (TextView) this.findViewById(R.id.text_identify_phone);
        // The country prefix is fixed; mobile is shown exactly as received in the intent.
        textIdentifyPhone.setText("+86 " + mobile);
//        控件：缺失验证码按钮
        TextView missingIdentify = (TextView) this.findViewById(R.id.missing_identify);
        missingIdentify.setOnClickListener(this);

        // Starts the wait before resend as soon as the views exist, so the resend button stays off
        // from the first frame.
        startCountDown();

        CTitle title = (CTitle) findViewById(R.id.title_identify);
        title.setCenterText(getString(R.string.input_identify_code));
        // Registers the back-arrow handler again after initTitleListeners; every title path leads
        // to showExitDialog.
        title.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showExitDialog();
            }
        });

    }

    @Override
    public void initEvent() {
        super.initEvent();
        keyboard.setLeftTextListen(new CustomKeyboard.LeftTextListener() {
            @Override
            public void onLeftText(String text) {
                // An invalid or short code only hides the keyboard; a valid six-digit code is
                // submitted the same way checkSmsCode does it.
                if (!Validators.isSixDigitCode(codeInput.getText())) {

                    keyboard.setVisibility(View.GONE);

                } else {
                    showLoading("");
                    SendSmsCode.checkBindMobileSmsCode(ChangeBindingMobileCheckSmsActivity.this, codeInput.getText(), null);
                }

            }
        });
//监听验证码键盘输入变动。
        codeInput.setOnEditListener(new CEditText.OnEditListener() {
            @Override
            public void onEdit(boolean complete) {

                nextButton.setEnabled(complete);
                // Typing the sixth digit triggers the check at once, without pressing next; each
                // edit that leaves the length at 6 sends another request.
                if (codeInput.getText().length() == 6) {
                    checkSmsCode();
                }
            }
        });

    }


    private void initTitleListeners() {
        CTitle title = (CTitle) findViewById(R.id.title_identify);
        title.setLeftTextClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChangeBindingMobileCheckSmsActivity.this.showExitDialog();
            }
        });
        title.setLeftBtnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ChangeBindingMobileCheckSmsActivity.this.showExitDialog();
            }
        });
    }

    /**
     * 弹出对话框。客户点击返回按钮，弹出对话框。
     */
    private void showExitDialog() {
        MessageDialog dialog = new MessageDialog(this,R.style.dialog);
        dialog.setBottomMessage(getString(R.string.code_delay_msg));
        dialog.setCancelText(getString(R.string.btn_back));
        dialog.setOkText(getString(R.string.btn_wait));
        dialog.setButtonListener(new MessageDialog.ButtonListener() {

            // The wait button has an empty handler, so the user stays on this screen.
            @Override
            public void OkClick() {

            }

            @Override
            public void CancelClick() {
                // Leaving without setResult means the caller sees no RESULT_OK and keeps its own
                // screen open.
                finish();
            }
        });
        dialog.show();
    }


    @Override
    public void netFinishOk(String methodName, BaseRes baseRes, String responseString, boolean formNet) {
        // Clears the spinner shown by every request before branching, so it is hidden for either
        // response.
        hideLoading();
        if (RequestInfo.CHECK_BIND_MOBILE_SMS_CODE.getOperationType().equals(methodName)) {
            // Only error code "0" counts as success; any other code shows the server's errorMsg,
            // or a generic failure text when that is empty.
            if ("0".equals(((SendSmsCode) baseRes.body).checkResult.errorCode)) {
                showToast("手机换绑成功");
                UserPrefs instance = UserPrefs.getInstance(this);
                // The new number is persisted before finishing, so anything reading UserPrefs
                // afterwards sees it.
                instance.setMobile(mobile);
                instance.save();
                // The input-mobile screen forwards this RESULT_OK to its own caller and closes as
                // well.
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                if (!TextUtils.isEmpty(((SendSmsCode) baseRes.body).checkResult.errorMsg)) {
                    showToast(((SendSmsCode) baseRes.body).checkResult.errorMsg);
                } else {
                    showToast("换绑失败");
                }

            }
        } else if (RequestInfo.RESEND_SMS_CODE.getOperationType().equals(methodName)) {
            // The countdown restarts only when the response head reports success; otherwise the
            // resend button stays enabled from onFinish, so the user can retry.
            if (baseRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                countDownTimer.startPeriodic(1000);
            }
        }
    }

    /**
     * 输入满6位验证码后，提交验证码到服务器进行校验。
     */
    public void checkSmsCode() {
        showLoading("");
        SendSmsCode.checkBindMobileSmsCode(this, codeInput.getText(), null);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_identify_code:
                //重新获取验证码
                codeInput.setText("");
                codeInput.setTextColor(Color.parseColor("#dddddd"));
                keyboard.setVisibility(View.VISIBLE);
                showLoading("");
                // Uses the login package's SendSmsCode, not the one used for the check; the
                // countdown restarts in netFinishOk, not here.
                com.valnolor.wcf.login.model.SendSmsCode.resendSmsCode(ChangeBindingMobileCheckSmsActivity.this, null);
                break;
            case R.id.btn_identify_next:
                // 点击下一步，校验验证码。
                if (!Validators.isSixDigitCode(codeInput.getText())) {
                    showToast("验证码错误，请重新输入");
                } else {
                    showLoading("");
                    SendSmsCode.checkBindMobileSmsCode(this, codeInput.getText(), null);
                }
                break;
            case R.id.missing_identify:
                //  点击，缺失识别码？弹框提示。
                showMissingCodeDialog();
                break;

        }
    }


    private void showMissingCodeDialog() {
        String msg = getString(R.string.miss_identify_code_msg);
        final BlurDialog dialog = new BlurDialog(this);
        dialog.setTextMarginTop(DisplayUtils.pxToDp(300.0F));
        dialog.setTextContent(msg);
        dialog.setTextGravity(Gravity.LEFT);
        dialog.setTextMarginTop(DisplayUtils.pxToDp(300.0F));
        dialog.setTextContent(msg);
        dialog.setTextGravity(Gravity.LEFT);
        dialog.showOn((RelativeLayout) findViewById(R.id.relative_identify));
        // Focus is dropped while the overlay is shown and handed back to the inner edit text when
        // it is closed.
        codeInput.clearFocus();
        dialog.setCloseListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.close();
                codeInput.getEditText().requestFocus();
            }
        });
    }

    private CountdownTimer countDownTimer;

    private void startCountDown() {
        // 60 steps; each tick writes the remaining count into the resend label.
        countDownTimer = new CountdownTimer(60);
        countDownTimer.startDelayed(1000, 0);
        countDownTimer.setListener(this);
        // Disables resend for the whole countdown; onTick repeats this on every tick.
        resendCodeButton.setEnabled(false);
    }

    @Override
    public void onFinish() {
        resendCodeButton.setEnabled(true);
        // Packed ARGB int used as the enabled text colour.
        resendCodeButton.setTextColor(-16736024);
        resendCodeButton.setText(getString(R.string.get_code_twice));
    }

    @Override
    public void onTick(int time, int millisUntilFinished) {
        // The second argument is printed as the remaining count in brackets, e.g. "获取验证码(42)".
        resendCodeButton.setText("获取验证码(" + millisUntilFinished + ")");
        resendCodeButton.setEnabled(false);
    }

    class SmsCodeWatcher implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Exact length check: next is enabled only at six characters; 5 or 7 leave it
            // disabled.
            nextButton.setEnabled(s.length() == 6);
        }
    }

    /**
     * 监听返回按钮的点击事件。
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and routed to the exit dialog, so the screen closes only through its
        // cancel button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
