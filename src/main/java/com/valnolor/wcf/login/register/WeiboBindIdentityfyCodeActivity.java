/*
 * SMS-code screen for binding a phone number to a Weibo login. onCodeComplete sends the trimmed
 * code through ValidateSmsCodeAndBindMobile under flowId "9" with a null tag, and netFinishOk acts
 * on the reply. A correct code closes this screen, passes bindUid to sendToEntry, opens the
 * lock-pattern setup and saves the returned profile; a wrong one shows the reply's message.
 */
package com.valnolor.wcf.login.register;

import android.content.Intent;
import android.os.Bundle;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.login.SetLockPatternActivity;
import com.valnolor.wcf.login.VerifyCodeBaseActivity;
import com.valnolor.wcf.login.model.ValidateSmsCodeAndBindMobile;
import com.valnolor.wcf.navigation.model.GetUserInfo;

import unnamed.CryptoHelper;
import unnamed.UserInfoSaver;

/**
 * 微博绑定手机号-短信验证码页
 */
public class WeiboBindIdentityfyCodeActivity extends VerifyCodeBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onCodeComplete() {
        showWaitDialog("");
        ValidateSmsCodeAndBindMobile.validateSmsCodeAndBindMobile("9", codeInput.getText().trim(),
                this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 ends this screen and passes the returned data back to the caller.
        if (requestCode == 1) {
            setResult(requestCode, data);
            finish();
        }
    }
    
    @Override
    public void netFinishOk(String operationType, BaseRes bean, String tag) {
        if(RequestInfo.VALIDATE_SMS_CODE_BIND.getOperationType().equals(operationType)) {
            hideWaitDialog();
            ValidateSmsCodeAndBindMobile validateRes = (ValidateSmsCodeAndBindMobile)bean;
            
            // Only "1" counts as correct.
            if ("1".equals(validateRes.body.correct)) {
                // finish() only marks the activity to close, so the calls below still run and the
                // lock-pattern screen is started from this context.
                finish();
                sendToEntry(validateRes.body.bindUid);
                Intent intent = new Intent(this, SetLockPatternActivity.class);
                intent.putExtra("isSet", true);
                intent.putExtra("memId", validateRes.body.memberId);
                // Unlike the registration path, no isRegister extra is passed here.
                intent.putExtra("serverTime", validateRes.head.serverTime);
                startActivity(intent);
                
                GetUserInfo.Body b = new GetUserInfo.Body(validateRes.body.realName, validateRes.body.mobile, 
                        validateRes.body.headIcon, CryptoHelper.encryptMemberId(validateRes.body.memberId));
                new UserInfoSaver().save(b);
                
            } else {
                showNoteDialog(validateRes.body.msg);
            }
            
        } 
    }
}
