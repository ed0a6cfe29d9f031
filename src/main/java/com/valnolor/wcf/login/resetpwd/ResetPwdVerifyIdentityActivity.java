/*
 * Identity-card step of the reset flow. A successful check opens ResetPwdSetPwdActivity, the title
 * gets its own back listener, and the hardware back key trims the activity stack relative to the
 * phone-number screen.
 */
package com.valnolor.wcf.login.resetpwd;

import android.content.Intent;
import android.view.KeyEvent;

import com.valnolor.wcf.R;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.login.VerifyIdBaseActivity;
import com.valnolor.wcf.login.resource.ManagerExit;

import unnamed.ResetPwdIdentityBackListener;

/**
 * 忘记密码验证身份证号界面
 */

public class ResetPwdVerifyIdentityActivity extends VerifyIdBaseActivity {

    @Override
    protected void onIdentityVerified() {
        startActivity(new Intent(ResetPwdVerifyIdentityActivity.this, ResetPwdSetPwdActivity.class));
    }

    @Override
    protected void initTitle() { //重写验证身份证号超级基类中的initTitle()
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setCenterValue("填写身份证号");
        title.setLeftTextClick(new ResetPwdIdentityBackListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The phone screen is found by its fully qualified class name given as a string, so
            // moving or renaming that class breaks this lookup. The default back handling still
            // runs afterwards.
            int index = ManagerExit.instance().getPageWithName("com.valnolor.wcf.login.resetpwd.ResetPwdPhoneActivity");
            ManagerExit.instance().clearTop(index - 1);//关闭下级堆栈的activity
        }
        return super.onKeyDown(keyCode, event);
    }

}
