/*
 * Entry screen that records how it was launched and immediately opens RegisterAndLoginActivity,
 * forwarding only the phoneNum extra. The recorded flags back isEntryBound and isEntryLocked, and
 * the screen closes itself the next time it resumes.
 */
package com.valnolor.wcf.login;

import android.content.Intent;
import android.os.Bundle;

import com.valnolor.wcf.login.base.LoginBaseActivity;

/**
 * ClassName:LoginEntryActivity <br/>
 * Function: 登录的开始Activity. <br/>
 */
public class LoginEntryActivity extends LoginBaseActivity {
    /**
     * 账户名
     */
    private String accountName;

    /**
     * 是否直接登录
     */
    private boolean isBackNavigation;
    /** login pass. */
    private String lockForgetPwdFlag;
    /** other account login. */
    private String lockOtherStyleFlag;
    /**
     * Lets the first onResume pass; any later resume, such as returning from
     * RegisterAndLoginActivity, finishes this activity.
     */
    private boolean firstResume = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startRegisterAndLogin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!firstResume) {
            finish();
        }
        firstResume = false;
    }

    /**
     * 开始注册或登录.
     */
    private void startRegisterAndLogin() {
        this.isBackNavigation = getIntent().getBooleanExtra("isBackNavigation", false);
        this.lockForgetPwdFlag = getIntent().getStringExtra("lockForgetPwd");
        this.lockOtherStyleFlag = getIntent().getStringExtra("lockOtherStyle");
        Intent intent = new Intent(LoginEntryActivity.this, RegisterAndLoginActivity.class);

        intent.putExtra("phoneNum",getIntent().getStringExtra("phoneNum"));
        startActivity(intent);
    }

    /**
     * 获取账户名.
     * 
     * @return the accountName
     */
    public String getAccountName() {
        return accountName;
    }

    /**
     * 设置帐户名.
     * 
     * @param accountName
     */
    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    /**
     * @return 启动时是否带有 isBackNavigation 标记
     */
    @Override
    public boolean isEntryBound() {
        return isBackNavigation;
    }

    @Override
    public boolean isEntryLocked() {
        // True when launched with either lockForgetPwd or lockOtherStyle, as the lock screen does
        // for a forgotten pattern, used-up tries and switching accounts.
        return lockForgetPwdFlag != null || lockOtherStyleFlag != null;
    }

}
