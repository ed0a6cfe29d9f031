/*
 * Drives the SMS verification-code screen. On creation it wires the title and the code field with
 * its custom keyboard, shows the formatted phone number, and starts a countdown that keeps the
 * resend control disabled until onCountDownFinished re-enables it. A text watcher enables the next
 * button and calls the onCodeComplete hook once exactly six characters are entered.
 * onPhoneFormatted is a second hook subclasses can override. A back press opens a delay dialog,
 * and the public static helpers let listener classes outside this class read the resend button and
 * keyboard or start the countdown and the dialog.
 */
package com.valnolor.wcf.login;

import android.content.Intent;
import android.graphics.Color;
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
import com.valnolor.wcf.comm.CountDown;
import com.valnolor.wcf.customview.BlurDialog;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.login.model.ResendSmsCode;
import com.valnolor.wcf.login.resource.CustomKeyboard;

import unnamed.GetCodeClickListener;
import unnamed.VerifyCodeTitleTextClickListener;
import unnamed.VerifyCodeTitleBtnClickListener;
import unnamed.CodeDelayDialogListener;
import unnamed.CodeKeyboardLeftTextListener;
import unnamed.MissCodeDialogCloseListener;

/**
 * Registered as the CountDown listener, so ticks and the finish arrive at onCountDownRun and
 * onCountDownFinished below.
 */
public class VerifyCodeBaseActivity extends LoginBaseActivity implements CountDown.OnCountDownListener
{
    /**
     * Public, unlike the other fields, so code outside the class can read the field directly.
     */
    public CEditText codeInput;
    private CustomKeyboard keyboard;
    private CountDown countDown;
    private TextView resendButton;

    /**
     * Static accessors like this one expose private members to the listener classes created in
     * onCreate, initTitle and initCodeInput, which live outside this class.
     */
    public static TextView getResendButton(VerifyCodeBaseActivity activity)
    {
        return activity.resendButton;
    }

    public static void callStartCountDown(VerifyCodeBaseActivity activity)
    {
        activity.startCountDown();
    }

    public static void callShowDelayDialog(VerifyCodeBaseActivity activity)
    {
        activity.showDelayDialog();
    }

    public static CustomKeyboard getKeyboard(VerifyCodeBaseActivity activity)
    {
        return activity.keyboard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.verifycode_base_activity);
        // Looked up before the init steps because disableResendButton, the countdown callbacks and
        // the click listener below all use this field.
        resendButton = ((TextView) (findViewById(R.id.getCodeBtn)));
        initTitle();
        initCodeInput();
        showPhoneNumber();
        disableResendButton();
        startCountDown();
        resendButton.setOnClickListener(new GetCodeClickListener(this));
    }

    private void initTitle()
    {
        CTitle title = ((CTitle) (findViewById(R.id.title)));
        title.setLeftTextClick(new VerifyCodeTitleTextClickListener(this));
        title.setLeftBtnClick(new VerifyCodeTitleBtnClickListener(this));
    }

    private void showDelayDialog()
    {
        CDialog cDialog = new CDialog(this, R.style.dialog);
        cDialog.setMsg(getString(R.string.code_delay_msg));
        cDialog.setBtnCancelTxt(getString(R.string.btn_back));
        cDialog.setBtnOkTxt(getString(R.string.btn_wait));
        cDialog.setClickDialogListener(new CodeDelayDialogListener(this));
        cDialog.show();
    }

    private void initCodeInput()
    {
        codeInput = (CEditText) findViewById(R.id.identifyCodeInput);
        codeInput.setEditTextTypeface();
        codeInput.setEditTextSingleLine(true);
        codeInput.getEditText().requestFocus();
        codeInput.addWatcher(new CodeInputWatcher());
        // addKeyboard returns the keyboard, which is kept so getKeyboard can hand it to the
        // listeners; the complete string is the label given for its key.
        keyboard = addKeyboard(this, codeInput, getString(R.string.complete), null);
        keyboard.setLeftTextListen(new CodeKeyboardLeftTextListener(this));
    }

    private void disableResendButton()
    {
        resendButton.setEnabled(false);
    }

    private void startCountDown()
    {
        // A new CountDown is built on each call, both here and from onIdentifyCode, and this
        // activity is set as its listener before runTime starts it.
        countDown = new CountDown(60);
        countDown.setListener(this);
        countDown.runTime(1000, 0);
        findViewById(R.id.getCodeBtn).setEnabled(false);
    }

    /**
     * Every activity launched from here finishes this one right afterwards, so this screen does
     * not stay on the back stack.
     */
    @Override
    public void startActivity(Intent moveActivity)
    {
        super.startActivity(moveActivity);
        finish();
    }

    /**
     * Called by onNext and also by the watcher when the sixth character arrives, so an override
     * can run twice for one code.
     */
    protected void onCodeComplete()
    {
        // hook for subclasses
    }

    public void onNext(View view)
    {
        onCodeComplete();
    }

    private void showPhoneNumber()
    {
        // Requires a "mobile" string extra. Spaces are removed, so an input such as "138 1234
        // 5678" becomes the 11 characters "13812345678".
        String strFormatPhone = getIntent().getStringExtra("mobile").replaceAll(" ", "");
        StringBuffer strFormatPhoneBuffer = new StringBuffer();
        TextView strFormatPhoneEdit = (TextView) findViewById(R.id.text_identify_phone);
        // Only an 11-character number is regrouped 3-4-4, giving "138 1234 5678". Any other length
        // leaves the buffer empty, so the label reads just "+86 " and onPhoneFormatted receives an
        // empty string.
        if (strFormatPhone.length() == 11)
        {
            strFormatPhoneBuffer.append(strFormatPhone.substring(0, 3)).append(" ")
            .append(strFormatPhone.substring(3, 7)).append(" ").append(strFormatPhone.substring(7, 11));
        }
        strFormatPhoneEdit.setText("+86 " + strFormatPhoneBuffer);

        onPhoneFormatted(strFormatPhoneBuffer.toString());
    }

    /**
     * Callback invoked after the phone number is formatted
     *
     * @param phone
     *            the formatted phone number
     */
    protected void onPhoneFormatted(String phone)
    {

    }

    public void onMissCode(View view)
    {
        showMissCodeDialog();
    }

    public void onIdentifyCode(View view)
    {
        // Clearing the text fires the watcher, which disables next because the length becomes 0.
        // The countdown then locks the resend control again before the resend request goes out.
        codeInput.clearText();
        startCountDown();
        ResendSmsCode.resendSmsCode(this, "");
    }

    public void showMissCodeDialog()
    {
        String msg;
        // isWeiboUser returns false here, so the general miss-code message is the one shown.
        if (isWeiboUser())
        {
            msg = getString(R.string.miss_identify_code_weibo_msg);
        }
        else
        {
            msg = getString(R.string.miss_identify_code_msg);
        }
        BlurDialog blur;
        RelativeLayout relativeLayout;
        blur = new BlurDialog(this);
        blur.setTextMarginTop(App.instance().px2dip(300.0F));
        blur.setTextContent(msg);
        blur.setTextGravity(Gravity.LEFT);
        blur.setTextMarginTop(App.instance().px2dip(300.0F));
        blur.setTextContent(msg);
        blur.setTextGravity(Gravity.LEFT);

        relativeLayout = (RelativeLayout) findViewById(R.id.identifycodeLayout);
        blur.show(relativeLayout);
        // Focus leaves the code field while the blur overlay covers the layout, and the close
        // listener is given the overlay itself.
        codeInput.clearFocus();
        blur.setCloseListener(new MissCodeDialogCloseListener(this, blur));
    }

    private boolean isWeiboUser()
    {
        return false;
    }

    @Override
    public void onCountDownFinished()
    {
        // The only place the resend control is enabled again, once the countdown ends.
        resendButton.setEnabled(true);
        resendButton.setTextColor(0xFF00A0E8);
        App mApp = App.instance();
        resendButton.setText(mApp.getString(R.string.get_code_twice));
    }

    @Override
    public void onCountDownRun(int msTime, int second)
    {
        App mApp = App.instance();
        // Each tick puts the second value in brackets after the send label, so a tick with second
        // 42 reads label(42), and keeps the control disabled.
        resendButton.setText(mApp.getString(R.string.send_sms_code) + "(" + second
            + ")");
        resendButton.setEnabled(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the first back event opens the delay dialog and is consumed. Repeated events from a
        // held key fall through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
        {
            showDelayDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class CodeInputWatcher implements TextWatcher
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
        }

        @Override
        public void afterTextChanged(Editable s)
        {
            Button nextBtn = (Button) findViewById(R.id.nextBtn);
            // Exactly six characters enable next and fire onCodeComplete. Any other length,
            // shorter or longer, disables the button again.
            if (codeInput.getText().length() == 6)
            {
                nextBtn.setEnabled(true);
                nextBtn.setTextColor(Color.WHITE);
                onCodeComplete();
            }
            else
            {
                nextBtn.setEnabled(false);
                nextBtn.setTextColor(0xFFFFE5B0);
            }
        }
    }

}
