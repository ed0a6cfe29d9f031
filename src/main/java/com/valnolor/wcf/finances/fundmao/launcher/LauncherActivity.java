/*
 * Entry activity that starts SplashActivity and finishes itself at once, before running its own
 * onCreate, so it never shows any content.
 */
package com.valnolor.wcf.finances.fundmao.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

/**
 * app入口 跳转开屏页
 */
@Deprecated
public class LauncherActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        startActivity(new Intent(this, SplashActivity.class));
        finish();
        super.onCreate(savedInstanceState);

    }

}
