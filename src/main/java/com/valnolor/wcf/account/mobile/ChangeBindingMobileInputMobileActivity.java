/*
 * First step of binding or rebinding a mobile number: the user types a number, confirms it in a
 * dialog, and the code requests a bind SMS for it. The response picks the next step: error code
 * "1" leads to one of two dialogs chosen by isChangeMobile, and any other code opens the check-SMS
 * screen. Both follow-up screens are started with BIND_MOBILE, and a RESULT_OK from either is
 * passed back to this screen's caller before it finishes. The phoneNumber field carries the
 * space-stripped number from confirmation to the request.
 */
package com.valnolor.wcf.account.mobile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.MyAccountActivity;
import com.valnolor.wcf.account.mobile.model.SendSmsCode;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.login.tools.CustomKeyboard;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CEditText;
import com.valnolor.wcf.widget.CTitle;

import unnamed.MessageDialog;
import unnamed.Validators;

/**
 * 重新绑定手机。一。可以进行绑定手机。二。进行换绑手机。
 * 该页面只可以请求绑定手机的验证码。
 */
public class ChangeBindingMobileInputMobileActivity extends BaseActivity {


    private CTitle title;//标题
    private CEditText phoneInput;//手机号码
    /**
     * Set on every confirm attempt, valid or not; sendBindSmsCode only runs after the value has
     * passed validation.
     */
    private String phoneNumber;
    private CustomKeyboard keyboard;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_mobile);

        this.initData();
        // initView must precede initEvent because the listeners use title, keyboard and
        // phoneInput, which it assigns.
        this.initView();
        this.initEvent();



    }

    private void setupNoteText() {
        // warning 提示部分，提客户是否可以换绑。
        final TextView note = (TextView) findViewById(R.id.changeBindingNote);
        submitButton = ((Button) findViewById(R.id.submit));
        // Submit starts disabled; the edit listener enables it once the input reaches the expected
        // length.
        submitButton.setEnabled(false);
        SpannableStringBuilder spannableString = new SpannableStringBuilder(getString(R.string.change_mobile_note));
        // Colours a fixed character range of the note; the indices depend on the string resource,
        // and text shorter than 26 characters makes setSpan throw.
        spannableString.setSpan(new ForegroundColorSpan(-16736024), 17, 26, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        note.setText(spannableString);

    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        phoneInput = (CEditText) findViewById(R.id.phoneInput);
        title = (CTitle) findViewById(R.id.title);
        // The keyboard's left key is labelled with the complete string and is wired in initEvent
        // to confirmMobileInput.
        keyboard = this.addKeyboard(this, phoneInput, getString(R.string.complete), "phoneNum");
        title.setCenterText("绑定手机号码");
        // Hides the title's back button; leaving goes through the title click or the back key,
        // both of which return to MyAccountActivity.
        title.findViewById(R.id.leftBtn).setVisibility(View.GONE);
        setupNoteText();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        //        点击标题回到我的账户页面。
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ChangeBindingMobileInputMobileActivity.this, MyAccountActivity.class);
                // CLEAR_TOP reuses an existing MyAccountActivity in the task and removes the
                // screens above it, including this one.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        this.keyboard.setLeftTextListen(new CustomKeyboard.LeftTextListener() {
            public void onLeftText(String label) {
                // "keyOk" makes an invalid number fail silently, unlike the submit button, which
                // also shows a toast.
                confirmMobileInput("keyOk");
            }

        });
/*监听手机号码输入完成的时候*/
        this.phoneInput.setOnEditListener(new CEditText.OnEditListener() {

            public void onEdit(boolean input_done) {
                // The raw text length, spaces included, must be exactly 13; any other length
                // disables submit.
                ChangeBindingMobileInputMobileActivity.this.findViewById(R.id.submit).setEnabled(ChangeBindingMobileInputMobileActivity.this.phoneInput.getText().length() == 13);
            }
        });

    }

    @Override
    public void netFinishOk(String methodName, BaseRes baseRes, String responseString, boolean formNet) {
        hideLoading();
        if (RequestInfo.SEND_BIND_MOBILE_SMS_CODE.getOperationType().equals(methodName)) { // 发送验证码
            SendSmsCode body = (SendSmsCode) baseRes.body;
            // For errorCode "1" the flag is compared with TextUtils.equals, so a null
            // isChangeMobile counts as not "1" and shows the refusal dialog.
            if ("1".equals(body.checkResult.errorCode)) {
                if (TextUtils.equals("1", body.isChangeMobile)) { //能换绑
                    showBoundAccountDialog();
                } else { // 不能换绑
                    showCannotChangeDialog();
                }

            } else {
                // Any errorCode other than "1" opens the check-SMS screen; the extra carries the
                // input text as typed, not the stripped phoneNumber.
                Intent intent = new Intent(this, ChangeBindingMobileCheckSmsActivity.class);
                intent.putExtra("mobile", phoneInput.getText());
                startActivityForResult(intent, GlobalConstant.BIND_MOBILE);
            }
        }
    }
    /*显示已绑定账号对话框*/
    private void showBoundAccountDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitle("");
        dialog.setBottomMessage("该手机号已经绑定微财富账号，请先短信验证。验证成功后，系统将自动换绑新手机号。\n");
        dialog.setOkText(getString(R.string.verification));
        dialog.setCancelText(getString(R.string.cancel));

        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                goToChangeMobileSms();
            }

            @Override
            public void CancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }
    /*去换绑短信验证界面*/
    private void goToChangeMobileSms() {
        Intent intent = new Intent(this, ChangeBindingMobileCheckChangeMobileSmsActivity.class);
        intent.putExtra("mobile", phoneInput.getText());
        // Uses the same request code as the plain check screen, so onActivityResult treats both
        // results alike.
        startActivityForResult(intent, GlobalConstant.BIND_MOBILE);
    }
/*显示不能换绑对话框*/
    private void showCannotChangeDialog() {
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTitle("");
        dialog.setBottomMessage("该手机号码已经是微财富账号，不能换绑，请尝试绑定其他手机号码。");
        dialog.setOkText(getString(R.string.sure));
        dialog.setButtonListener(new MessageDialog.ButtonListener() {

            @Override
            public void OkClick() {
                dialog.dismiss();
            }

            @Override
            public void CancelClick() {

            }
        });
        dialog.show();
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    public void onSubmit(View view) {
        // Tagged "onSubmit" so that an invalid number also produces a toast.
        confirmMobileInput("onSubmit");
    }

    public void confirmMobileInput(String callFrom) {
        // Spaces are removed before validation; the dialog below still displays the unstripped
        // input.
        phoneNumber = phoneInput.getText().replaceAll(" ", "");
        if (!Validators.isPhoneNumber(phoneNumber)) {
            if ("onSubmit".equals(callFrom)) {
                showToast("你输入的是一个无效手机号");
            }
            // On an invalid number the keyboard is hidden and the method stops without showing the
            // confirmation dialog.
            keyboard.setVisibility(View.GONE);
            return;
        }
        MessageDialog dialog = new MessageDialog(this);
        dialog.setTopMessageCentered(true);
        dialog.setTitle("确认手机号码");
        dialog.setTopMessage("我们将发送验证码短信到这个号码:");
        dialog.setBottomMessage("+86 " + phoneInput.getText());
        dialog.setCancelText("取消");
        dialog.setOkText("确定");
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                // The request is sent only after the user confirms; cancel has an empty handler
                // and sends nothing.
                sendBindSmsCode();
            }

            @Override
            public void CancelClick() {
            }
        });
        dialog.show();
    }
    /*发送绑定手机的验证码请求*/
    public void sendBindSmsCode() {
        showLoading("");
        // The response returns through netFinishOk under SEND_BIND_MOBILE_SMS_CODE, where
        // hideLoading clears this spinner.
        SendSmsCode.sendBindMobileSmsCode(this, phoneNumber, null);
    }

    /*验证页面返回后调用*/
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both follow-up screens use BIND_MOBILE; a flow that ends without RESULT_OK leaves this
        // screen open.
        if (resultCode == Activity.RESULT_OK && requestCode == GlobalConstant.BIND_MOBILE) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    //点击返回按钮跳转至我的账户页
    public boolean onKeyDown(int keyCode , KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back reopens MyAccountActivity with CLEAR_TOP; the key is not consumed, so super
            // still handles it.
            Intent intent =new Intent(this, MyAccountActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
