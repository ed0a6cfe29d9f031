/*
 * Second registration step. onCodeComplete checks the trimmed code with ValidateSmsCode under
 * flowId "1", and a correct reply opens the password screen for result with request code 1. A
 * wrong code shows the reply's message. When the password screen returns with code 1, its result
 * is handed back to this screen's caller and this screen closes.
 */
package com.valnolor.wcf.login.register;

import android.content.Intent;
import android.os.Bundle;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.login.VerifyCodeBaseActivity;
import com.valnolor.wcf.login.model.ValidateSmsCode;

/**
 * 注册-短信验证码页
 */
public class RegisterIdentityfyCodeActivity extends VerifyCodeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCodeComplete() {
        showWaitDialog("");
        ValidateSmsCode.validate("1", codeInput.getText().trim(),
                this, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            setResult(resultCode, data);
            finish();
        }
    }
    
    @Override
    public void netFinishOk(String operationType, BaseRes bean, String tag) {
        if (RequestInfo.VALIDATE_SMS_CODE.getOperationType().equals(operationType)) {
            hideWaitDialog();
            ValidateSmsCode response = (ValidateSmsCode) bean;
            
            // Only "1" counts as correct; the isRegister extra is forwarded unchanged.
            if ("1".equals(response.body.correct)) {
                Intent intent = new Intent(this, RegisterSetPwdActivity.class);
                intent.putExtra("isRegister", getIntent().getStringExtra("isRegister"));
                startActivityForResult(intent, 1);
            } else {
                showNoteDialog(response.body.msg);
            }
        }
    }
}
