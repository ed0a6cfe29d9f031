/*
 * Final registration step, handling two replies in order. A successful salt reply triggers
 * SetPayPwd with flowId "1", the trimmed password and that salt. A successful set-password reply
 * opens the lock-pattern setup and stores the user's profile locally. Failures show the server's
 * head message, and for the password step that dialog is tied to the password field.
 */
package com.valnolor.wcf.login.register;

import android.content.Intent;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.login.SetLockPatternActivity;
import com.valnolor.wcf.login.SetPwdBaseActivity;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.login.model.SetPayPwd;
import com.valnolor.wcf.navigation.model.GetUserInfo;

import unnamed.CryptoHelper;
import unnamed.UserInfoSaver;

/**
 * 注册-设置支付密码
 */
public class RegisterSetPwdActivity extends SetPwdBaseActivity {
    
    @Override
    public void netFinishOk(String operationType, BaseRes bean, String tag) {
        if(RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
            hideWaitDialog();
            
            BaseRes<GetSalt> getSaltRes = (BaseRes<GetSalt>) bean;
            if (getSaltRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                // The wait dialog is shown again because the set-password request follows at once.
                showWaitDialog("");
                
                String salt = getSaltRes.body.salt;
                SetPayPwd.setPayPwd(this, "1", pwdInput.getText().trim(), salt, null);
            } else {
                showNoteDialog(getSaltRes.head.msg);
            }
        } else if(RequestInfo.SET_PAY_PWD.getOperationType().equals(operationType)) {
            hideWaitDialog();
            
            BaseRes<SetPayPwd> payPwdRes = (BaseRes<SetPayPwd>) bean;
            if (payPwdRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                // A success reply without a memberId does nothing further and leaves the user on
                // this screen.
                if(payPwdRes.body.memberId != null) {
                    sendToEntry(payPwdRes.body.bindUid);
                    
                    Intent intent = new Intent(this, SetLockPatternActivity.class);
                    intent.putExtra("isSet", true);
                    intent.putExtra("memId", payPwdRes.body.memberId);
                    // The lock-pattern screen gets the member id, the server time from the reply
                    // head, and the forwarded isRegister extra.
                    intent.putExtra("serverTime", payPwdRes.head.serverTime);
                    intent.putExtra("isRegister", getIntent().getStringExtra("isRegister"));
                    startActivity(intent);
                    
                    // The member id is stored only after CryptoHelper.encryptMemberId, while the
                    // lock-pattern screen received it unencrypted.
                    GetUserInfo.Body b = new GetUserInfo.Body(payPwdRes.body.realName, payPwdRes.body.mobile, 
                            payPwdRes.body.headIcon, CryptoHelper.encryptMemberId(payPwdRes.body.memberId));
                    new UserInfoSaver().save(b);
                }
            } else {
                showDialogWithInput(null, payPwdRes.head.msg, pwdInput);
            }
                
        }
    }

}
