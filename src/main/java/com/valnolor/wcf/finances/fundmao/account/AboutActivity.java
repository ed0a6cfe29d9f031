package com.valnolor.wcf.finances.fundmao.account;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;

import java.text.SimpleDateFormat;

@Deprecated
public class AboutActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The layout is attached through data binding before the init steps run, because initData
        // looks up tv_time by id and would get null without content.
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
        initData();
        request();
        initEvent();
    }

    @Override
    protected void initData() {
        super.initData();
        // Formats the current time as a four-digit year in the default locale and appends it after
        // the © sign, so the line always shows the device's present year.
        String year = new SimpleDateFormat("yyyy").format(System.currentTimeMillis());
        ((TextView) findViewById(R.id.tv_time)).setText("示例理财©" + year);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String requestID, boolean isCache) {
    }
}
