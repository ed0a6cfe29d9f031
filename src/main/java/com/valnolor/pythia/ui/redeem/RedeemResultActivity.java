/*
 * Shows the outcome of a redemption, passed in as a serialized TradePortfolioRedeemConfirm under
 * "tradePortfolioRedeemConfirm". It makes no requests. initData sets RESULT_OK first, then fills
 * either the success part from the first three content entries or the fail part from the first
 * entry, depending on whether success equals "1". The title's right text and quit button get
 * listeners that receive this activity, and the "hint" extra becomes the fund description.
 */
package com.valnolor.pythia.ui.redeem;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.redeem.TradePortfolioRedeemConfirm;
import com.valnolor.pythia.widgets.CTitle;
import com.valnolor.wcf.R;

import unnamed.ResultQuitClickListener;
import unnamed.ResultRightClickListener;

public class RedeemResultActivity extends BaseActivityPythia {

    private CTitle mTitle;
    private RelativeLayout mSuccessPart;
    private RelativeLayout mFailPart;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redeem_result;
    }

    /**
     * Nothing is loaded; all data comes from the intent extras.
     */
    @Override
    public void loadData() {
    }

    @Override
    protected void handleResponse(String operation, Res bean, String errMsg) {
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTitle = (CTitle) findViewById(R.id.ct_title);
        mSuccessPart = (RelativeLayout) findViewById(R.id.include_success);
        mFailPart = (RelativeLayout) findViewById(R.id.include_fail);
    }

    @Override
    protected void initData() {
        super.initData();
        TradePortfolioRedeemConfirm redeemResult = (TradePortfolioRedeemConfirm) getIntent()
                .getSerializableExtra("tradePortfolioRedeemConfirm");
        // RESULT_OK holds unless a later setResult replaces it, and the confirm screen finishes
        // when it receives RESULT_OK.
        setResult(Activity.RESULT_OK);
        // "1" selects success; any other value, null included, shows the fail part.
        if (TextUtils.equals("1", redeemResult.success)) {
            mSuccessPart.setVisibility(View.VISIBLE);
            TextView tvSuccess = (TextView) mSuccessPart.findViewById(R.id.tv_success);
            // Each content entry supplies a label and a text, so the success layout needs at least
            // three entries, in order.
            tvSuccess.setText(redeemResult.content.get(0).label);
            TextView tvSuccessTime = (TextView) mSuccessPart.findViewById(R.id.tv_success_time);
            tvSuccessTime.setText(redeemResult.content.get(0).txt);
            TextView tvConfirmPortion = (TextView) mSuccessPart.findViewById(R.id.tv_confirm_portion);
            tvConfirmPortion.setText(redeemResult.content.get(1).label);
            TextView tvConfirmPortionTime = (TextView) mSuccessPart.findViewById(R.id.tv_confirm_portion_time);
            tvConfirmPortionTime.setText(redeemResult.content.get(1).txt);
            TextView tvWatchEarn = (TextView) mSuccessPart.findViewById(R.id.tv_watch_earn);
            tvWatchEarn.setText(redeemResult.content.get(2).label);
            TextView tvWatchEarnTime = (TextView) mSuccessPart.findViewById(R.id.tv_watch_earn_time);
            tvWatchEarnTime.setText(redeemResult.content.get(2).txt);
        } else {
            mFailPart.setVisibility(View.VISIBLE);
            TextView tvFail = (TextView) mFailPart.findViewById(R.id.tv_fail);
            tvFail.setText(redeemResult.content.get(0).label);
            TextView tvFailTime = (TextView) mFailPart.findViewById(R.id.tv_fail_time);
            tvFailTime.setText(redeemResult.content.get(0).txt);
        }
        mTitle.setRightTextClick(new ResultRightClickListener(this));
        mTitle.setFundDesc(getIntent().getStringExtra("hint"));
        mTitle.getQuitBtn().setOnClickListener(new ResultQuitClickListener(this));
    }
}
