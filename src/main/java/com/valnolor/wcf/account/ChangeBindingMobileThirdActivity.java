/*
 * Third step of changing the bound mobile number, where the user types the new number on a custom
 * keyboard. validatePhone strips spaces, checks the number and either warns the user or opens a
 * confirmation dialog. sendBindSms sends the number that validatePhone stored, so a successful
 * validatePhone must come first. In netFinishOk, errorCode "1" rejects the number; any other reply
 * opens ChangeBindingMobileLastActivity. An OK result from that screen is passed back up, and the
 * pages above MyAccountActivity are closed.
 */
package com.valnolor.wcf.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.login.tools.CustomKeyboard;
import com.valnolor.wcf.login.resource.ManagerExit;
import com.valnolor.wcf.safety.mode.CheckBankCard;

import unnamed.Validators;
import unnamed.ChangeMobileTitleClickListener;
import unnamed.ChangeMobileKeyboardListener;
import unnamed.ChangeMobileEditListener;
import unnamed.ChangeMobileConfirmListener;

public class ChangeBindingMobileThirdActivity extends BaseActivity {


    private CEditText phoneInput;
    private CustomKeyboard keyboard;
    private Button submitButton;
    /**
     * The space-stripped number from the latest validatePhone call. sendBindSms sends this value,
     * not the current text of the field.
     */
    private String phoneNum;
    private CTitle title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.change_binding_mobile_third_activity);

        initNoteAndSubmit();

        phoneInput = (CEditText) findViewById(R.id.phoneInput);
        title = (CTitle) findViewById(R.id.title);
        // The returned keyboard is kept in a field so that validatePhone can hide it.
        keyboard = addKeyboard(this, phoneInput, getString(R.string.complete),
                "phoneNum");
        title.setCenterValue("绑定手机号码");
        // The title's left button is hidden, so the only way back from this screen is the key
        // handled in onKeyDown.
        title.findViewById(R.id.leftBtn).setVisibility(View.GONE);
        title.setOnClickListener(new ChangeMobileTitleClickListener(this));
        keyboard.setLeftTextListen(new ChangeMobileKeyboardListener(this));
        phoneInput.setOnEditListener(new ChangeMobileEditListener(this));
    }


    /**
     * 禁用提交按钮，修改提醒的颜色
     */
    private void initNoteAndSubmit() {
        TextView tv = (TextView) findViewById(R.id.changeBindingNote);
        submitButton = (Button) findViewById(R.id.submit);
        // The button starts disabled, and no code in this class enables it again.
        submitButton.setEnabled(false);
        String str = getString(R.string.change_mobile_note);
        SpannableStringBuilder style = new SpannableStringBuilder(str);
        // Colours the characters from index 17 up to 26, with the end excluded. The note string
        // must be at least 26 characters long, or setSpan throws IndexOutOfBoundsException.
        style.setSpan(new ForegroundColorSpan(-16736024), 17, 26,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        tv.setText(style);
    }


    /**
     * A static accessor so that listener classes outside the activity can reach the private input
     * field.
     */
    public static CEditText getPhoneInput(ChangeBindingMobileThirdActivity app) {
        return app.phoneInput;
    }


    @Override
    public void netFinishOk(String tag, BaseRes ret, String param) {
        // The wait dialog is hidden for every reply, before the tag is checked.
        hideWaitDialog();

        if (RequestInfo.SEND_BIND_MOBILE_SMS_CODE.getOperationType().equals(tag)) {
            CheckBankCard cbc = (CheckBankCard) ret;
            // errorCode "1" means the number already belongs to an account, as the toast says. The
            // field is cleared so the user has to enter another number.
            if ("1".equals(cbc.body.checkResult.errorCode)) {
                String error = getString(R.string.bind_mobile_number) + phoneInput.getText()
                        + "已经是微财富账号，不能换绑，请尝试绑定其他手机号码";
                SingletonToast.getInstance().makeText(this, error,
                        Toast.LENGTH_LONG).show();
                phoneInput.setText("");
            } else {
                Intent intent = new Intent(this, ChangeBindingMobileLastActivity.class);
                // Passes the field text as typed, spaces included, unlike phoneNum.
                intent.putExtra("mobile", phoneInput.getText());
                startActivityForResult(intent, GlobalConstant.BIND_MOBILE );
            }
        }
    }


    public void onSubmit(View view) {
        validatePhone("onSubmit");
    }

    /**
     * 验证手机号码是否有效
     */
    public void validatePhone(String type) {
        // For example, "138 0013 8000" becomes "13800138000" before the check.
        phoneNum = phoneInput.getText().replaceAll(" ", "");
        if (!Validators.isPhoneNumber(phoneNum)) {
            // Only the "onSubmit" caller gets the invalid-number toast. With any other type string
            // the check fails quietly, but the keyboard is still hidden.
            if ("onSubmit".equals(type)) {
                SingletonToast.getInstance().makeText(this, "你输入的是一个无效手机号",
                        Toast.LENGTH_LONG).show();
            }
            keyboard.setVisibility(View.GONE);
        } else {
            CDialog dialog = new CDialog(this);
            dialog.textAboveVisible(true);
            dialog.setTitle("确认手机号码");
            dialog.setImgAboveTxt("我们将发送验证码短信到这个号码:");
            dialog.setMsg("+86 " + phoneInput.getText());
            dialog.setBtnCancelTxt("取消");
            dialog.setBtnOkTxt("确定");
            dialog.setClickDialogListener(new ChangeMobileConfirmListener(this));
            dialog.show();
        }
    }

    public void sendBindSms() {
        // The wait dialog stays up until netFinishOk hides it when the reply arrives.
        showWaitDialog("");
        CheckBankCard.setSendBindMobileSmsCode(this, phoneNum, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for BIND_MOBILE is handled. The data is forwarded, every page above
        // MyAccountActivity is cleared using its index in ManagerExit, and this screen finishes.
        if (resultCode == RESULT_OK && requestCode==GlobalConstant.BIND_MOBILE) {
            setResult(RESULT_OK, data);
            int i = ManagerExit.instance().getPageWithName(MyAccountActivity.class.getName());
            ManagerExit.instance().clearTop(i);
            finish();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back relaunches MyAccountActivity with CLEAR_TOP, and the event still goes on to super,
        // so the default back handling runs as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent(this, MyAccountActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }
}
