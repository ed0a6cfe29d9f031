/*
 * Handles the two network replies of the registration pay-password step. A salt reply starts the
 * set-pay-password request with the trimmed input. A successful set reply that carries a member id
 * saves the login info and closes the screen with RESULT_OK.
 */
package com.valnolor.wcf.login;

import android.app.Activity;

import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.login.base.SetPwdBaseActivity;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.login.model.SetPayPwd;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAMethod;

import unnamed.PasswordEncryptor;

/**
 * 注册设置支付密码
 */
public class RegisterSetPwdActivity extends SetPwdBaseActivity {

    @Override
    public void netFinishOk(String type, BaseRes response,
			String requestCode, boolean is_from_sp) {
    	// Loading is hidden for every reply. The salt branch shows it again because it starts a
    	// second request.
    	hideLoading();
    	if (RequestInfo.GET_SALT.getOperationType().equals(type)) {
			if (response.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				showLoading("");
				String salt = ((GetSalt)response.body).salt;
				com.valnolor.wcf.login.model.SetPayPwd.setPayPwd(this, "1", pwdInput.getText().trim(), salt, null);
			} else {
				showNoteDialog(response.head.msg);
			}
		} else if (RequestInfo.SET_PAY_PWD.getOperationType().equals(type)) {			
			if (response.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				// A success without a member id does nothing more, so the screen stays open.
				if (((com.valnolor.wcf.login.model.SetPayPwd)response.body).memberId != null)
				{
					GAMethod.gaEvent(this, "App_Register_Index");
				    
					PasswordEncryptor.saveLoginInfo(((com.valnolor.wcf.login.model.SetPayPwd)response.body).memberId, ((com.valnolor.wcf.login.model.SetPayPwd)response.body).mobile, "", "-1", "0", response.head.serverTime);
				    
		            setResult(Activity.RESULT_OK);
				    finish();
				}
			} else {
				showClearDialog(null, response.head.msg, pwdInput);
			}
		}
    }
}
