/*
 * Sets a Weibo user's payment password under the flowId it receives in its intent. A successful
 * salt reply sends the password with that salt. A successful set-password reply with a member id
 * registers the bind uid, opens lock-pattern setup and saves the profile. It works the same way as
 * WeiboNewUserSetPwdActivity, except that the flow is not fixed.
 */
package com.valnolor.wcf.login.weibo;

import android.content.Intent;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.login.SetLockPatternActivity;
import com.valnolor.wcf.login.SetPwdBaseActivity;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.login.model.SetPayPwd;
import com.valnolor.wcf.navigation.model.GetUserInfo;
import com.valnolor.wcf.umeng.GAMethod;

import unnamed.CryptoHelper;
import unnamed.FocusHelper;
import unnamed.UserInfoSaver;

/**
 * 微博设置密码
 */
public class WeiboSetPwdActivity extends SetPwdBaseActivity {
	
	@Override
	public void netFinishOk(String operationType, BaseRes baseRes, String tag) {
		if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
			hideWaitDialog();
			BaseRes<GetSalt> obj = (BaseRes<GetSalt>) baseRes;
			if (obj.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				// Reopened here and closed at the start of the SET_PAY_PWD branch.
				showWaitDialog("");
				// The flowId comes from the caller, for example "8" from
				// WeiboOlderBindVerifyCodeActivity. If the extra is absent, null is sent.
				SetPayPwd.setPayPwd(this, getIntent().getStringExtra("flowId"), pwdInput.getText(),obj.body.salt, null);
			} else {
				showNoteDialog(obj.head.msg);
			}
		}else if(RequestInfo.SET_PAY_PWD.getOperationType().equals(operationType)){
			hideWaitDialog();
			
			// Logged for every set-password reply, whether it succeeds or fails.
			GAMethod.gaEvent(this, "App_Login_Index");
			BaseRes<SetPayPwd> setPayPwd = (BaseRes<SetPayPwd>) baseRes;
			if (setPayPwd.head.code==NetworkResultInfo.SUCCESS.getValue()){
				// A success reply with no member id only closes the wait dialog.
				if (setPayPwd.body.memberId != null) {
					FocusHelper.log("Test", "setPayPwd.body.memberId" + setPayPwd.body.memberId);
					
					BaseRes<SetPayPwd> body = (BaseRes<SetPayPwd>) baseRes;
					sendToEntry(body.body.bindUid);
					
					Intent intent = new Intent(WeiboSetPwdActivity.this, SetLockPatternActivity.class);
					intent.putExtra("isSet", true);
					intent.putExtra("memId",setPayPwd.body.memberId);
					intent.putExtra("serverTime", setPayPwd.head.serverTime);
					startActivity(intent);
					// Only the member id is encrypted before the profile is saved.
					GetUserInfo.Body bodyM = new GetUserInfo.Body(setPayPwd.body.realName, setPayPwd.body.mobile, setPayPwd.body.headIcon, CryptoHelper.encrypt(setPayPwd.body.memberId));
					UserInfoSaver saver= new UserInfoSaver();
					saver.save(bodyM);
				}
			}else{
				// On failure the server's message is shown in a dialog tied to the password input.
				showDialogWithInput(null, setPayPwd.head.msg, pwdInput);
			}
		}
	}
}
