/*
 * Finishes pay-password setup across two responses. A successful GET_SALT reply triggers SetPayPwd
 * with the trimmed password and the salt. A successful SET_PAY_PWD reply that carries a member id
 * hands off to the lock-pattern screen and stores the user's details. Failures show the server
 * message, and for the second response the message is shown together with the password input.
 */
package com.valnolor.wcf.login.register;

import android.content.Intent;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.login.SetLockPatternActivity;
import com.valnolor.wcf.login.WeiboSetPwdBaseActivity;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.login.model.SetPayPwd;
import com.valnolor.wcf.navigation.model.GetUserInfo;

import unnamed.CryptoHelper;
import unnamed.UserInfoSaver;

/**
 * 设置密码
 * @ClassName: WeiboRegisterSetPwdActivity
 * @Description: 设置支付密码
 */
public class WeiboRegisterSetPwdActivity extends WeiboSetPwdBaseActivity {

	
	@Override
	public void netFinishOk(String operateType, BaseRes data, String xmlData) {
		if (RequestInfo.GET_SALT.getOperationType().equals(operateType)) {
			this.hideWaitDialog();
			BaseRes<GetSalt> salt = (BaseRes<GetSalt>) data;
			// Both branches compare head.code with NetworkResultInfo.SUCCESS; the wait dialog is
			// shown again here because a second request follows.
			if (salt.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				this.showWaitDialog("");
				String saltStr = salt.body.salt;
				SetPayPwd.setPayPwd(this, "2", pwdInput.getText().trim(), saltStr, null);
			} else {
				showNoteDialog(salt.head.msg);
			}
			
		} else if (RequestInfo.SET_PAY_PWD.getOperationType().equals(operateType)) {
			this.hideWaitDialog();
			BaseRes<SetPayPwd> setPayPwd = (BaseRes<SetPayPwd>) data;
			if (setPayPwd.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				if (setPayPwd.body.memberId != null) { 
					sendToEntry(setPayPwd.body.bindUid);
					Intent intent = new Intent(this,SetLockPatternActivity.class); // 跳转页面
					intent.putExtra("isSet", true);
					intent.putExtra("memId", setPayPwd.body.memberId);
					intent.putExtra("serverTime", setPayPwd.head.serverTime);
					startActivity(intent);
					// The member id is put into the stored details only in encrypted form via
					// CryptoHelper, alongside real name, mobile and head icon, while the
					// lock-pattern screen receives it unencrypted.
					GetUserInfo.Body userInfo = new GetUserInfo.Body(setPayPwd.body.realName,setPayPwd.body.mobile, setPayPwd.body.headIcon, CryptoHelper.encrypt(setPayPwd.body.memberId));
					new UserInfoSaver().save(userInfo);
				}
			} else {
				showDialogWithInput( null , setPayPwd.head.msg, pwdInput);
			}
		}
	}

	

	
}
