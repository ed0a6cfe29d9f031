/*
 * Displays the member's name, mobile number and certificate number from a MemberSrvAccountInfo
 * passed in the launching Intent; it makes no network call of its own and ignores any results.
 */
package com.valnolor.wcf.finances.fundmao.account;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.account.model.MemberSrvAccountInfo;

/**
 * 账户信息
 *
 */

@Deprecated
public class AccountInfoActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
        initData();
        request();
        initEvent();
    }

    @Override
    protected void initData() {

        // Requires the extra "memberSrvAccountInfo" with a non-null memberInfo, or this throws a
        // NullPointerException; SettingsActivity passes it only when the cached info exists and
        // isLogin is "1". super.initData is not called here.
        MemberSrvAccountInfo memberSrvAccountInfo = (MemberSrvAccountInfo) getIntent().getSerializableExtra("memberSrvAccountInfo");
        ((TextView) findViewById(R.id.tv_name_txt)).setText(memberSrvAccountInfo.memberInfo.realName);
        ((TextView) findViewById(R.id.tv_phone_txt)).setText(memberSrvAccountInfo.memberInfo.mobile);
        ((TextView) findViewById(R.id.tv_cert_txt)).setText(memberSrvAccountInfo.memberInfo.certNo);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String requestID, boolean isCache) {
    }
}
