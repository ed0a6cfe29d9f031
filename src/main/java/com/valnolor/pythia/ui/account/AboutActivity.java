package com.valnolor.pythia.ui.account;

import android.widget.TextView;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.wcf.R;

import java.text.SimpleDateFormat;

/**
 * 关于
 */
public class AboutActivity extends BaseActivityPythia {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    public void initEvents() {

    }

    @Override
    protected void initData() {
        super.initData();
        // The yyyy pattern keeps only the four-digit year of the current time in the default time
        // zone, so the line updates itself each new year.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
        ((TextView) findViewById(R.id.tv_time)).setText("示例理财©" + dateFormat.format(System.currentTimeMillis()));
    }

    @Override
    protected void onResponse(String type, Res response, String data) {

    }
}
