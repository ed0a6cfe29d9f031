/*
 * Routes the user at launch. If the cached account info says the user is logged in, it opens
 * MainActivity with init set to true; otherwise it opens LoginActivity with isLauncher set to
 * true. check runs once from onCreate. The started flag and onNewIntent finish this screen when it
 * comes back into view or receives a new intent.
 */
package com.valnolor.wcf.finances.fundmao.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.account.model.MemberSrvAccountInfo;

import unnamed.FinanceJsonCache;
import unnamed.LogUtils;

@Deprecated
public class SplashActivity extends BaseActivity {
    /**
     * False until the first onStart; any later onStart finishes the activity.
     */
    private boolean started;

    private void check() {
        MemberSrvAccountInfo info = FinanceJsonCache.getInstance(this).getMemberSrvAccountInfo();
        // isLogin must equal "1"; a missing cache entry counts as logged out.
        if (info != null && TextUtils.equals(info.isLogin, "1")) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("init", true);
            launchActivity(getBaseActivity(), MainActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isLauncher", true);
            launchActivity(getBaseActivity(), LoginActivity.class, bundle);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        check();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        LogUtils.logInfo(TAG, "onNewIntent finish");
        finish();
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        LogUtils.logInfo(TAG, "onStart finish");
        if (!started) {
            started = true;
        } else {
            finish();
        }
        super.onStart();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash_pythia;
    }

    @Override
    public void netFinishOk(String s, BaseRes res, String tag, boolean isForce) {
    }
}
