/*
 * Handles the two server replies that finish setting a password in the SMS flow. A successful salt
 * reply triggers SetPayPwd with "4", the trimmed password and the salt. A successful set reply
 * with a member id sends the bind uid to sendToEntry, opens the lock-pattern screen in setting
 * mode and saves the returned user profile locally. A failed reply in either step shows the
 * server's head message.
 */
package com.valnolor.wcf.login.sms;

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

public class SmsSetPwdActivity extends SetPwdBaseActivity
{

	/**
	 * 网络回调
	 * @param operationType 请求类型
	 * @param res 请求结果
	 * @param extra 扩展数据
	 */
	@Override
    public void netFinishOk(String operationType, BaseRes res, String extra)
    {
        if (RequestInfo.GET_SALT.getOperationType().equals(operationType))
        {
            hideWaitDialog();
            BaseRes<GetSalt> result = (BaseRes<GetSalt>) res;
            if(result.head.code == NetworkResultInfo.SUCCESS.getValue())
            {
                // The wait dialog is hidden and then shown again because a second request follows
                // at once.
                showWaitDialog("");
                String salt = result.body.salt;
                SetPayPwd.setPayPwd(this, "4", pwdInput.getText().trim(), salt, null);
            }
            else
            {
                showNoteDialog(result.head.msg);
            }
        }
        else if (RequestInfo.SET_PAY_PWD.getOperationType().equals(operationType))
        {
            hideWaitDialog();
            BaseRes<SetPayPwd> result = (BaseRes<SetPayPwd>) res;
            if(result.head.code == NetworkResultInfo.SUCCESS.getValue())
            {
            	// A null memberId makes the success reply do nothing: no screen opens and the wait
            	// dialog stays hidden.
            	if (result.body.memberId != null) {
            		sendToEntry(result.body.bindUid);
            		Intent intent = new Intent(SmsSetPwdActivity.this, SetLockPatternActivity.class);
                    intent.putExtra("isSet", true);
                    intent.putExtra("memId", result.body.memberId);
                    intent.putExtra("serverTime", result.head.serverTime);
                    // Request code 1. The lock screen gets the member id and the server time from
                    // the reply head.
                    startActivityForResult(intent, 1);
                    // The saved profile holds the member id as encoded by
                    // CryptoHelper.encodeMemberId, not the raw value.
                    GetUserInfo.Body user = new GetUserInfo.Body(result.body.realName, result.body.mobile, result.body.headIcon, CryptoHelper.encodeMemberId(result.body.memberId));
                    new UserInfoSaver().saveUserInfo(user);
                    
            	}
            }
            else
            {
                // The server message is shown in a dialog tied to pwdInput.
                showDialogWithInput(null, result.head.msg, pwdInput);
            }
        }
    }
}
