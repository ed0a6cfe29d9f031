/*
 * An entry screen that immediately opens SplashActivity and finishes itself, so it shows no
 * content and is not left on the back stack.
 */
package com.valnolor.pythia.ui.launcher;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

/**
 * App 启动界面
 */
public class LauncherActivity extends FragmentActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        startActivity(new Intent(this, SplashActivity.class));
        finish();
        super.onCreate(savedInstanceState);
    }

}
