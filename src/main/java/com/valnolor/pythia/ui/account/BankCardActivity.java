/*
 * Shows the member's bound bank card. Starting the screen requests card info, and the reply
 * carrying the card operation type fills in the bank name with the card number in brackets, the
 * quota text and the bank logo. A loading indicator covers the wait.
 */
package com.valnolor.pythia.ui.account;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.account.MemberCardInfo;
import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.wcf.R;

import unnamed.ImageLoader;

/**
 * 我的银行卡
 */
public class BankCardActivity extends BaseActivityPythia {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card;
    }

    @Override
    public void initEvents() {
        showLoading();
        MemberCardInfo.request(this, "init");
    }

    @Override
    protected void onResponse(String type, Res response, String data) {
        // The indicator is hidden before the type check, so a reply of any type clears it.
        hideLoading();
        if (TextUtils.equals(type, RequestInfoPythia.MemberCardInfo.getOperationType())) {
            MemberCardInfo memberCardInfo = (MemberCardInfo) response.body;
            // A null body leaves the views at their layout defaults. Otherwise, a bank "X" with
            // bankNo "1234" produces the text "X(1234)".
            if (memberCardInfo != null) {
                ((TextView) findViewById(R.id.tv_bank_desc)).setText(memberCardInfo.bank + "(" + memberCardInfo.bankNo + ")");
                ((TextView) findViewById(R.id.tv_bank_quota)).setText(memberCardInfo.quota);
                ImageLoader.with(this).load(memberCardInfo.bankLogo).centerCrop().into((ImageView) findViewById(R.id.iv_bank_logo));
            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

    }

    @Override
    protected void initData() {
        showLoading();
        super.initData();
    }
}
