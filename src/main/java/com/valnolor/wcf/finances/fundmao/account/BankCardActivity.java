/*
 * Shows the member's bound bank card: request fetches MemberCardInfo with this screen as callback,
 * and netFinishOk fills in the bank name with card number, the quota text and the logo image once
 * the matching response arrives.
 */
package com.valnolor.wcf.finances.fundmao.account;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.account.model.MemberCardInfo;
import com.valnolor.wcf.network.RequestInfoPythia;


/**
 * 银行卡信息
 *
 */

@Deprecated
public class BankCardActivity extends BaseActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_bank_card;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags( WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
        initData();
        request();
        initEvent();
    }

    @Override
    protected void initData() {
        showLoading();
        super.initData();
    }

    @Override
    public void request() {
        showLoading();
        // Sends an empty request ID with isShowLoading true; the parsed response comes back
        // through netFinishOk under MemberCardInfo's operation type.
        MemberCardInfo.request(this, "", true);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String requestID, boolean isCache) {
        // Loading is hidden for every finished request, before the operation type is checked.
        hideLoading();
        if (android.text.TextUtils.equals(operationType, RequestInfoPythia.MemberCardInfo.getOperationType())) {
            final MemberCardInfo memberCardInfo = ((MemberCardInfo) baseRes.body);
            // A null body leaves the views as laid out. Otherwise the description is bank followed
            // by bankNo in parentheses, so bank "ABC" with bankNo "1234" gives "ABC(1234)".
            if (memberCardInfo == null){
                return;
            }
            //设置
            ((TextView) findViewById(R.id.tv_bank_desc)).setText(memberCardInfo.bank + "(" + memberCardInfo.bankNo + ")");
            ((TextView) findViewById(R.id.tv_bank_quota)).setText(memberCardInfo.quota);
            // Glide loads the bankLogo address asynchronously with a cross-fade into iv_bank_logo.
            Glide.with(this).load(memberCardInfo.bankLogo).crossFade().
                    into((ImageView) findViewById(R.id.iv_bank_logo));

        }


    }
}
