/*
 * Routes the launch: onCreate opens MainActivity with "init" true when the saved account info has
 * isLogin "1", and otherwise opens LoginActivity with "isLauncher" true. The splash then closes on
 * any new intent or on its second onStart.
 */
package com.valnolor.pythia.ui.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.account.MemberSrvAccountInfo;
import com.valnolor.wcf.R;

import unnamed.AccountInfoHolder;

public class SplashActivity extends BaseActivityPythia {

    /**
     * Stays false until the first onStart; a later onStart means this screen is being shown again.
     */
    private boolean hasStarted;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash_pythia;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MemberSrvAccountInfo accountInfo = AccountInfoHolder.get();
        // A missing account info counts as logged out.
        if (accountInfo != null && TextUtils.equals(accountInfo.isLogin, "1")) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("init", true);
            openActivity(getContext(), MainActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isLauncher", true);
            openActivity(getContext(), LoginActivity.class, bundle);
        }
    }

    @Override
    protected void onNewIntent(Intent intent){
        // Any new intent delivered here finishes the splash screen.
        Log.i(TAG, "onNewIntent finish");
        finish();
        super.onNewIntent(intent);
    }

    @Override
    protected void onStart() {
        Log.i(TAG, "onStart finish");
        // The first onStart only sets the flag; the next one, for example after coming back from
        // MainActivity, finishes the activity.
        if (!hasStarted) {
            hasStarted = true;
        } else {
            finish();
        }
        super.onStart();
    }

    @Override
    protected void onResponse(String type, Res res, String param) {

    }

    @Override
    public void requestData() {

    }
}
