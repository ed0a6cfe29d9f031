/*
 * Displays the member's real name, mobile number and certificate number, all read from the account
 * object that the caller passes in the intent. It makes no network calls.
 */
package com.valnolor.pythia.ui.account;

import android.widget.TextView;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.account.MemberSrvAccountInfo;
import com.valnolor.wcf.R;

public class AccountInfoActivity extends BaseActivityPythia {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_info;
    }

    @Override
    public void initEvents() {

    }

    @Override
    protected void onResponse(String type, Res response, String data) {

    }

    @Override
    protected void initData() {
        // Requires the caller to put a serializable account with a non-null memberInfo under this
        // key. SettingsActivity does this only after confirming the cached account is logged in.
        MemberSrvAccountInfo memberSrvAccountInfo = (MemberSrvAccountInfo) getIntent().getSerializableExtra("memberSrvAccountInfo");
        ((TextView) findViewById(R.id.tv_name_txt)).setText(memberSrvAccountInfo.memberInfo.realName);
        ((TextView) findViewById(R.id.tv_phone_txt)).setText(memberSrvAccountInfo.memberInfo.mobile);
        ((TextView) findViewById(R.id.tv_cert_txt)).setText(memberSrvAccountInfo.memberInfo.certNo);
    }
}
