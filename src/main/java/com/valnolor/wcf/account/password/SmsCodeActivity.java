/*
 * Verifies the user by SMS before a pay-password reset. It shows the stored mobile number, sends a
 * code request on creation, and has the server check a six-digit code typed on a custom keyboard.
 * Every server reply arrives in netFinishOk, which branches on operation type: a passed check
 * opens ResetPasswordActivity for result, and a successful resend restarts the 60-second countdown
 * that keeps the resend button disabled. The edit listener sets codeSubmitted so that reaching six
 * digits triggers automatic verification once. While that flag stays set, verification goes
 * through the keyboard's left key or the next button.
 */
package com.valnolor.wcf.account.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.model.MemberSafeInfo;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.login.model.SendSmsCode;
import com.valnolor.wcf.login.tools.CustomKeyboard;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.BlurDialog;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import unnamed.CountdownTimer;
import unnamed.DisplayUtils;
import unnamed.MessageDialog;
import unnamed.UserPrefs;

/**
 * 短信验证码校验
 */
public class SmsCodeActivity extends BaseActivity implements CountdownTimer.CountdownListener, View.OnClickListener {

    /**
     * 重试验证码
     */
    private TextView codeButton;
    /**
     * 下一步
     */
    private Button nextButton;
    /**
     * 验证码
     */
    private CEditText codeInput;
    /**
     * 手机号
     */
    private TextView phoneText;
    private TextView missingCodeText;//收不到验证码

    /**
     * Numeric keyboard added to the identify layout. Its left key, labelled with the "complete"
     * string, submits when six digits are entered and otherwise just hides the keyboard.
     */
    private CustomKeyboard keyboard;
    private RelativeLayout identifyLayout;
    /**
     * Replaced by a new 60-second timer each time startCountdown runs, which happens in initView
     * and after a successful resend.
     */
    private CountdownTimer countdownTimer;
    /**
     * Read from UserPrefs in initView; used both for the formatted display and as the target of
     * the initial send request.
     */
    public String phoneNumber;

    /**
     * Set when the sixth digit first triggers automatic verification; nothing in this class clears
     * it again.
     */
    public boolean codeSubmitted = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_code);
        initView();
        initEvent();
        initData();
        request();
    }

    @Override
    public void initView() {
        super.initView();
        phoneNumber = UserPrefs.getInstance(this).getMobile();
        codeButton = (TextView) findViewById(R.id.btn_identify_code);
        // The resend button stays disabled until the countdown's onFinish enables it.
        codeButton.setEnabled(false);
        codeButton.setOnClickListener(this);
        nextButton = (Button) findViewById(R.id.btn_identify_next);
        // Enabled only by the edit listener below when the input holds exactly six characters.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(this);
        codeInput = (CEditText) findViewById(R.id.edit_identify_code);
        identifyLayout = (RelativeLayout) findViewById(R.id.relative_identify);
        codeInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.getEditText().requestFocus();
        keyboard = new CustomKeyboard(getBaseActivity(), codeInput, getString(R.string.complete), null);
        keyboard.setLeftTextListen(new CustomKeyboard.LeftTextListener() {
            @Override
            public void onLeftText(String key) {
                // Exactly six characters means a full code, so the key verifies; with fewer
                // characters it only dismisses the keyboard.
                if (codeInput.getText().length() == 6) {
                    verifySmsCode(codeInput.getText());
                } else {
                    keyboard.setVisibility(View.GONE);
                }
            }
        });

        RelativeLayout relativeIdentify = (RelativeLayout) findViewById(R.id.relative_identify);
        relativeIdentify.addView(keyboard, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        codeInput.setOnEditListener(new CEditText.OnEditListener() {

            @Override
            public void onEdit(boolean isEmpty) {
                // Runs on every edit. The first time six characters are reached it verifies
                // automatically. The next button tracks the six-character condition on every edit.
                if (codeInput.getText().length() == 6) {
                    if (!codeSubmitted) {
                        codeSubmitted = true;
                        verifySmsCode(codeInput.getText());
                    }
                    nextButton.setEnabled(true);
                } else {
                    nextButton.setEnabled(false);
                }
            }
        });

        phoneText = (TextView) findViewById(R.id.text_identify_phone);
        // Only an 11-digit number is split into 3-4-4 groups, e.g. 13812345678 becomes "+86 138
        // 1234 5678". Any other length shows just the "+86 " prefix.
        String customedPhone = "+86 ";
        if (phoneNumber.length() == 11) {
            customedPhone += phoneNumber.substring(0, 3) + " ";
            customedPhone += phoneNumber.substring(3, 7) + " ";
            customedPhone += phoneNumber.substring(7, 11);
        }
        phoneText.setText(customedPhone);
        missingCodeText = (TextView) findViewById(R.id.missing_identify);
        missingCodeText.setOnClickListener(this);
        // The countdown starts here, before the send request's reply arrives, so resend is blocked
        // from the moment the screen opens.
        startCountdown();
        CTitle cTitle = (CTitle) findViewById(R.id.title_identify);
        // Tapping the title text and the title's back button both ask for confirmation rather than
        // leaving directly.
        cTitle.findViewById(R.id.titleTxt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitConfirmDialog();
            }
        });
        cTitle.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExitConfirmDialog();
            }
        });
    }

    @Override
    public void initData() {
    }

    @Override
    public void request() {
        // The loading indicator is hidden again in netFinishOk when the send reply comes back.
        showLoading("");
        MemberSafeInfo.setSendRestPayPwdSmsCode(this, phoneNumber, "");
    }

    @Override
    public void netFinishOk(String operationType, BaseRes result, String failMessag, boolean codeMsg) {
        if (TextUtils.equals(operationType, RequestInfo.SEND_REST_PAY_PWD_SMS_CODE.getOperationType())) {
            hideLoading();
            if (NetworkResultInfo.SUCCESS.getValue() == result.head.code) {
                showToast("短信验证码已发送");
            }
        } else if (TextUtils.equals(operationType, RequestInfo.CHECK_REST_PAY_PWD_SMS_CODE.getOperationType())) {
            hideLoading();
            if (NetworkResultInfo.SUCCESS.getValue() == result.head.code) {
                Intent intent = new Intent(getBaseActivity(), ResetPasswordActivity.class);
                startActivityForResult(intent, GlobalConstant.RESET_PWD);
            } else {
                showNoteDialog(result.head.msg);
            }
        } else if (RequestInfo.RESEND_SMS_CODE.getOperationType().equals(operationType)) {
            hideLoading();
            if (NetworkResultInfo.SUCCESS.getValue() == result.head.code) {
                // The resend request's success is what restarts the countdown; on failure the
                // button keeps the grey colour set at click time.
                startCountdown();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_identify_code:
                // Clears the old code and reopens the keyboard before requesting a new code.
                // Because codeSubmitted stays set, a newly typed code is not verified
                // automatically.
                codeInput.setText("");
                keyboard.setVisibility(View.VISIBLE);
                codeButton.setTextColor(0xffdddddd);
                showLoading("");
                SendSmsCode.resendSmsCode(getBaseActivity(), "");
                break;
            case R.id.btn_identify_next:
                // Same six-character rule as the keyboard key; anything shorter is rejected
                // locally without a request.
                if (codeInput.getText().length() == 6) {
                    verifySmsCode(codeInput.getText());
                } else {
                    showToast("验证码错误，请重新输入");
                }
                break;
            case R.id.missing_identify:
                showMissingCodeDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish() {
        codeButton.setEnabled(true);
        codeButton.setTextColor(0xff00a0e8);
        codeButton.setText("重新获取验证码");
    }

    @Override
    public void onTick(int totalSeconds, int remainingSeconds) {
        codeButton.setText("获取验证码(" + remainingSeconds + ")");
        codeButton.setEnabled(false);
    }

    private void startCountdown() {
        countdownTimer = new CountdownTimer(60);
        countdownTimer.startDelayed(1000, 0);
        countdownTimer.setListener(this);
        // Disabled immediately, so the button cannot be pressed before the first tick arrives.
        codeButton.setEnabled(false);
    }

    /**
     * The check reply is handled in netFinishOk under CHECK_REST_PAY_PWD_SMS_CODE.
     */
    public void verifySmsCode(String smsCode) {
        showLoading("");
        MemberSafeInfo.setCheckRestPayPwdSmsCode(getBaseActivity(), smsCode, "");
    }

    /**
     * The OK button ("wait") only dismisses the dialog and keeps the user on this screen; the
     * cancel button ("back") finishes the activity.
     */
    public void showExitConfirmDialog() {
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setBottomMessage(getString(R.string.code_delay_msg));
        dialog.setCancelText(getString(R.string.btn_back));
        dialog.setOkText(getString(R.string.btn_wait));
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                dialog.dismiss();
            }

            @Override
            public void CancelClick() {
                finish();
            }
        });
        dialog.show();
    }

    private void showMissingCodeDialog() {
        String content = getString(R.string.miss_identify_code_msg);
        final BlurDialog dialog = new BlurDialog(getBaseActivity());
        dialog.setTextMarginTop(DisplayUtils.pxToDp(300.0F));
        dialog.setTextContent(content);
        dialog.setTextGravity(Gravity.LEFT);

        dialog.setTextMarginTop(DisplayUtils.pxToDp(300.0F));
        dialog.setTextContent(content);
        dialog.setTextGravity(Gravity.LEFT);

        // The blur dialog is drawn over the same relative layout that holds the keyboard.
        dialog.showOn((RelativeLayout) findViewById(R.id.relative_identify));
        codeInput.clearFocus();//避免弹出自定义键盘

        dialog.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus goes back to the code input after closing, undoing the clearFocus done
                // when the dialog opened.
                dialog.close();
                codeInput.getEditText().requestFocus();

            }
        });
    }

    @Override
    public void onBackPressed() {
        showExitConfirmDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(resultCode);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
