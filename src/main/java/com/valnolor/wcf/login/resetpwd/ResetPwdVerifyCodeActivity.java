/*
 * SMS-code step of the reset flow. Once the base class reports a complete code, the code is
 * validated with operation type "5". A correct code leads to the identity-card check when a card
 * is bound, and otherwise straight to ResetPwdSetPwdActivity; a wrong code shows the server
 * message.
 */
package com.valnolor.wcf.login.resetpwd;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.login.VerifyCodeBaseActivity;
import com.valnolor.wcf.login.model.ValidateSmsCode;

/**
 * 忘记密码输入验证码界面
 */
public class ResetPwdVerifyCodeActivity extends VerifyCodeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCodeComplete() {
        showWaitDialog("");
        // Surrounding spaces are trimmed from the code before it is sent.
        ValidateSmsCode.validate("5", codeInput.getText().trim(), this, null); //5:重置密码
    }

    @Override
    public void netFinishOk(String methodName, BaseRes responseObj, String serialNumber) {
        if (RequestInfo.VALIDATE_SMS_CODE.getOperationType().equals(methodName)) {
            hideWaitDialog();
            ValidateSmsCode res = (ValidateSmsCode) responseObj;
            // A correct value of "1" is success and "2" is a wrong code; any other value only
            // closes the wait dialog.
            if ("1".equals(res.body.correct)) { //验证码校验成功
                if ("1".equals(res.body.identityCardBinded)) { //已绑定身份证
                    startActivity(new Intent(ResetPwdVerifyCodeActivity.this, ResetPwdVerifyIdentityActivity.class));
                } else { //未绑定身份证
                    startActivity(new Intent(ResetPwdVerifyCodeActivity.this, ResetPwdSetPwdActivity.class));
                }
            } else if ("2".equals(res.body.correct)) {
                showNoteDialog(res.body.msg); //验证码输入错误
            }
        }
    }

    @Override
    public void showNoteDialog(String messageTitle, String message) {
        // The title is set but hidden right after show(), so only the message is visible.
        CDialog dialog = new CDialog(ResetPwdVerifyCodeActivity.this);
        dialog.setTitle(messageTitle);
        dialog.setMsg(message);
        dialog.show();
        dialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE); //隐藏Title
    }
}
