/*
 * Shows the outcome of a portfolio redemption, which arrives in the launching Intent as a
 * serialized TradePortfolioRedeemConfirm. onCreate binds the layout and runs initView before
 * initData, because initData fills the title and result panels that initView looks up. When the
 * confirm's success flag is "1", it records a fund-assets change in AppConfigCache and fills the
 * success panel from three label/txt pairs. Any other flag fills the failure panel from one pair.
 * The caller gets RESULT_OK by default, or 1004 when the quit button is used.
 */
package com.valnolor.wcf.finances.fundmao.redeem;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.redeem.model.TradePortfolioRedeemConfirm;
import com.valnolor.wcf.widget.CTitle;

import unnamed.AppConfigCache;

/**
 * @Purpose:资金回笼结果注释
 */
public class RedeemResultActivity extends BaseActivity {

    /**
     * Set in initView and then read by initData, so initView must run first.
     */
    private CTitle titleView;
    /**
     * Success and failure panels are both in the layout; initData makes exactly one of them
     * visible.
     */
    private RelativeLayout successLayout;
    private RelativeLayout failLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_redeem_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on hardware acceleration for this window before the content view is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The binding is kept in the inherited mViewDataBinding field; the views below are still
        // found by id.
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
        initData();
        request();
        initEvent();
    }

    @Override
    public void request() {

    }

    @Override
    public void netFinishOk(String resultCode, BaseRes baseRes, String operationType, boolean isShowLoadProgress) {

    }

    @Override
    protected void initView() {
        super.initView();
        titleView = (CTitle) findViewById(R.id.ct_title);
        successLayout = (RelativeLayout) findViewById(R.id.include_success);
        failLayout = (RelativeLayout) findViewById(R.id.include_fail);

    }

    @Override
    protected void initData() {
        super.initData();
        // The launching Intent must carry this extra; a missing extra leaves the object null, and
        // the next lines then throw.
        TradePortfolioRedeemConfirm tradePortfolioRedeemConfirm = (TradePortfolioRedeemConfirm) getIntent().getSerializableExtra("tradePortfolioRedeemConfirm");
        // Set before branching, so leaving through the title's right text, or by any path not
        // shown here, returns RESULT_OK whatever the outcome was.
        setResult(RESULT_OK);
        // Only the exact string "1" counts as success; null, "0" or any other value shows the
        // failure panel.
        if (TextUtils.equals("1", tradePortfolioRedeemConfirm.success)) {
            // Marks the fund assets as changed in the shared config cache. The commit call is
            // needed to store the flag, which happens only on success.
            AppConfigCache configCache = AppConfigCache.getInstance(this);
            configCache.setFundMaoAssetsChange("1");
            configCache.commit();
            // The success path reads content items 0, 1 and 2 in order, so content must hold at
            // least three entries; fewer throws an IndexOutOfBoundsException.
            successLayout.setVisibility(View.VISIBLE);
            ((TextView) successLayout.findViewById(R.id.tv_success)).setText(tradePortfolioRedeemConfirm.content.get(0).label);
            ((TextView) successLayout.findViewById(R.id.tv_success_time)).setText(tradePortfolioRedeemConfirm.content.get(0).txt);
            ((TextView) successLayout.findViewById(R.id.tv_confirm_portion)).setText(tradePortfolioRedeemConfirm.content.get(1).label);
            ((TextView) successLayout.findViewById(R.id.tv_confirm_portion_time)).setText(tradePortfolioRedeemConfirm.content.get(1).txt);
            ((TextView) successLayout.findViewById(R.id.tv_watch_earn)).setText(tradePortfolioRedeemConfirm.content.get(2).label);
            ((TextView) successLayout.findViewById(R.id.tv_watch_earn_time)).setText(tradePortfolioRedeemConfirm.content.get(2).txt);


        } else {
            // The failure path reads only content item 0, so one entry is enough here.
            failLayout.setVisibility(View.VISIBLE);
            ((TextView) failLayout.findViewById(R.id.tv_fail)).setText(tradePortfolioRedeemConfirm.content.get(0).label);
            ((TextView) failLayout.findViewById(R.id.tv_fail_time)).setText(tradePortfolioRedeemConfirm.content.get(0).txt);
        }

        titleView.setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The "hint" extra is passed straight to the title view; null is not checked.
        titleView.setFundDesc(getIntent().getStringExtra("hint"));
        titleView.getQuitBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replaces the earlier RESULT_OK, so the caller can tell a quit from a normal
                // close by the code 1004.
                setResult(1004);
                finish();
            }
        });
    }

}
