/*
 * Shows the outcome of a purchase from the TradePortfolioPurchaseConfirm passed in the
 * "purchaseConfirm" extra. A success value of "1" marks the fund assets as changed, clears the
 * first-trade flag on the cached account info, and fills the success layout from three content
 * rows. Any other value fills the failure layout from one or two rows. The result code starts as
 * RESULT_OK. The title's right text closes with that code, and the quit button replaces it with
 * 1004.
 */
package com.valnolor.wcf.finances.fundmao.purchase;

import android.app.Activity;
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
import com.valnolor.wcf.finances.fundmao.account.model.MemberSrvAccountInfo;
import com.valnolor.wcf.finances.fundmao.purchase.model.TradePortfolioPurchaseConfirm;
import com.valnolor.wcf.widget.CTitle;

import unnamed.AppConfigCache;
import unnamed.FinanceJsonCache;

/**
 * 购买结果展示
 */
public class PurchaseResultActivity extends BaseActivity {

    private CTitle titleBar;
    private RelativeLayout layout_success;
    private RelativeLayout layout_fail;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hardware-acceleration flag is set before the content view is attached.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        // initView must run before initData, because initData writes into the title bar and
        // layouts that initView looks up.
        initView();
        initData();
        request();
        initEvent();
    }

    @Override
    public void request() {

    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String rc, boolean jsResultInvalidated) {

    }

    @Override
    protected void initView() {
        super.initView();
        titleBar = (CTitle) findViewById(R.id.ct_title);
        layout_success = (RelativeLayout) findViewById(R.id.include_success);
        layout_fail = (RelativeLayout) findViewById(R.id.include_fail);
    }

    @Override
    protected void initData() {
        super.initData();
        // The intent must carry this extra, because item is dereferenced without a null check
        // below.
        TradePortfolioPurchaseConfirm item = (TradePortfolioPurchaseConfirm) getIntent().getSerializableExtra("purchaseConfirm");
        // RESULT_OK is set before branching, so every exit reports it unless the quit button
        // overrides it.
        setResult(Activity.RESULT_OK);

        // Success requires exactly "1"; any other value, including null, takes the failure branch.
        if (TextUtils.equals("1", item.success)) {
            // 基金钱袋发生变化
            AppConfigCache appConfigCache = AppConfigCache.getInstance(this);
            appConfigCache.setFundMaoAssetsChange("1");
            appConfigCache.commit();

            // 已完成首笔交易
            FinanceJsonCache financeJsonCache = FinanceJsonCache.getInstance(this);
            // The first-trade flag is changed on the object returned by the cache, and commit is
            // then called. When no account info is cached, only the commit runs.
            MemberSrvAccountInfo memberSrvAccountInfo = financeJsonCache.getMemberSrvAccountInfo();
            if (memberSrvAccountInfo != null) {
                memberSrvAccountInfo.firstTrade = "0";
            }
            financeJsonCache.commit();


            // The success branch reads content entries 0, 1 and 2, so the list must hold at least
            // three rows. The rows are: purchase succeeded, share confirmation, and holding
            // earnings.
            layout_success.setVisibility(View.VISIBLE);
            //申购成功
            ((TextView) layout_success.findViewById(R.id.tv_success)).setText(item.content.get(0).label);
            ((TextView) layout_success.findViewById(R.id.tv_success_time)).setText(item.content.get(0).txt);
            //确认份额
            ((TextView) layout_success.findViewById(R.id.tv_confirm_portion)).setText(item.content.get(1).label);
            ((TextView) layout_success.findViewById(R.id.tv_confirm_portion_time)).setText(item.content.get(1).txt);
            //持仓收益
            ((TextView) layout_success.findViewById(R.id.tv_watch_earn)).setText(item.content.get(2).label);
            ((TextView) layout_success.findViewById(R.id.tv_watch_earn_time)).setText(item.content.get(2).txt);
        } else {
            // The failure branch needs at least one row. The second row, with the reason and
            // contact text, is optional and guarded by the size check.
            layout_fail.setVisibility(View.VISIBLE);
            //购买失败
            ((TextView) layout_fail.findViewById(R.id.tv_fail)).setText(item.content.get(0).label);
            ((TextView) layout_fail.findViewById(R.id.tv_fail_time)).setText(item.content.get(0).txt);
            //失败原因
            if (item.content.size() > 1) {
                ((TextView) layout_fail.findViewById(R.id.tv_fail_reason)).setText(item.content.get(1).label);
                ((TextView) layout_fail.findViewById(R.id.tv_contact)).setText(item.content.get(1).txt);
            }
        }
        // Closing through the right text keeps the RESULT_OK set earlier.
        titleBar.setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PurchaseResultActivity.this.finish();
            }
        });
        // The "hint" extra is shown as the title's fund description.
        titleBar.setFundDesc(getIntent().getStringExtra("hint"));
        titleBar.getQuitBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A result of 1004 lets the caller tell the quit button apart from other exits,
                // which report RESULT_OK.
                PurchaseResultActivity.this.setResult(1004);
                PurchaseResultActivity.this.finish();
            }
        });
    }

}
