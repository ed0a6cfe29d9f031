/*
 * Shows the activity_wtx_auth layout. onDownLoadWtx has the View-argument form a layout click
 * handler needs and opens a web page through an ACTION_VIEW intent.
 */
package com.valnolor.wcf.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;

public class WtxAuthActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wtx_auth);
    }

    public void onDownLoadWtx(View v) {
        Intent intent = new Intent("android.intent.action.VIEW",Uri.parse("http://sj.qq.com/myapp/detail.htm?apkName=io.wexchain.wtx"));
        // startActivity throws ActivityNotFoundException if no app can open the link.
        startActivity(intent);
    }
}
