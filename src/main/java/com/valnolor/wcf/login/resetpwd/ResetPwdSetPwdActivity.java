/*
 * Final reset step, run as two chained requests. A successful GET_SALT reply immediately sends
 * SetPayPwd.setPayPwd with operation type "5", the entered password and the returned salt. The
 * SET_PAY_PWD reply then either sends the user to a login screen through navigateAfterReset or
 * shows the error together with the password field. A failure of either call shows head.msg.
 */
package com.valnolor.wcf.login.resetpwd;

import android.content.Intent;
import android.widget.Toast;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.login.LoginActivity;
import com.valnolor.wcf.login.LoginSwitchAccountActivity;
import com.valnolor.wcf.login.SetForgetPwdBaseActivity;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.login.model.SetPayPwd;
import com.valnolor.wcf.login.resource.ManagerExit;
import com.valnolor.wcf.umeng.GAMethod;

import unnamed.UserInfoSaver;

/**
 * 设置新的支付密码
 */

public class ResetPwdSetPwdActivity extends SetForgetPwdBaseActivity {

    @Override
    public void netFinishOk(String methodName, BaseRes responseObj,
                            String serialNumber) {
        if (RequestInfo.GET_SALT.getOperationType().equals(methodName)) {//获得盐值， 可以调设置密码
            hideWaitDialog();
            BaseRes<GetSalt> salt = (BaseRes<GetSalt>) responseObj;
            // Success means head.code equals NetworkResultInfo.SUCCESS's value, and the salt body
            // is read only in that case.
            if (salt.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                // The wait dialog, just hidden, is reopened because the set-password request
                // starts right away.
                showWaitDialog("");
                SetPayPwd.setPayPwd(this, "5", pwdInput.getText(), salt.body.salt, null);
                //operation_type	Y	String(2)     	密码操作类型  5 重置密码类型
            } else {
                //错误
                showNoteDialog(salt.head.msg);
            }
        } else if (RequestInfo.SET_PAY_PWD.getOperationType().equals(methodName)) {
            hideWaitDialog();
            // This event is recorded for every SET_PAY_PWD reply, failed ones included.
            GAMethod.gaEvent(ResetPwdSetPwdActivity.this,"App_Login_Index");
            //设置支付密码
            BaseRes<SetPayPwd> pwd = (BaseRes<SetPayPwd>) responseObj;
            if (pwd.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                navigateAfterReset(pwd.body.mobile);
            } else {
                //错误
                showDialogWithInput(null, pwd.head.msg, pwdInput);
            }
        }
    }

    /**
     * 重新设置了密码，要跳出登陆界面，有以下几种跳转
     * 1.要先查询本地是否保存有该账号，如果保存了该账号，跳转到换个账号登陆界面
     * 2.本地没保存该账号信息，跳转到正常的登陆界面
     *
     * @param phoneNum
     */
    private void navigateAfterReset(String phoneNum) {
        SingletonToast.getInstance().makeTextWithSpecificGravity(ResetPwdSetPwdActivity.this, getString(R.string.set_pwd_success_to_login), Toast.LENGTH_LONG).show();
        UserInfoSaver userInfoSaver = new UserInfoSaver();
        // The number from the reply body decides the target: a locally saved number opens
        // LoginSwitchAccountActivity with it as "phoneNum", and anything else opens LoginActivity.
        // Both branches call ManagerExit's clearTop before starting the new screen.
        if (userInfoSaver.isPhoneSaved(phoneNum)) {
            ManagerExit.instance().clearTop();
            Intent intent = new Intent(ResetPwdSetPwdActivity.this, LoginSwitchAccountActivity.class);
            intent.putExtra("phoneNum", phoneNum);
            startActivity(intent);
        } else {
            ManagerExit.instance().clearTop();
            startActivity(new Intent(ResetPwdSetPwdActivity.this, LoginActivity.class));
        }
    }
}
