/*
 * Shows the outcome of a portfolio purchase, using a serialized confirmation passed in the intent.
 * initViews looks up the title bar and the success and failure panels. initData runs after the
 * views are found: it reads the confirmation, picks one panel and fills that panel's text views by
 * position from the confirmation's content list. On success it also rewrites the stored account
 * info before the panel is shown.
 */
package com.valnolor.pythia.ui.purchase;

import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.account.MemberSrvAccountInfo;
import com.valnolor.pythia.bean.purchase.TradePortfolioPurchaseConfirm;
import com.valnolor.pythia.widgets.CTitle;
import com.valnolor.wcf.R;

import unnamed.AccountInfoHolder;
import unnamed.QuitClickListener;
import unnamed.ResultRightClickListener;

public class PurchaseResultActivity extends BaseActivityPythia {

    private CTitle titleBar;
    private RelativeLayout successLayout;
    private RelativeLayout failLayout;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_purchase_result;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleBar = (CTitle) findViewById(R.id.ct_title);
        successLayout = (RelativeLayout) findViewById(R.id.include_success);
        failLayout = (RelativeLayout) findViewById(R.id.include_fail);
    }

    @Override
    protected void initData() {
        super.initData();
        TradePortfolioPurchaseConfirm poConfirm = (TradePortfolioPurchaseConfirm) getIntent().getSerializableExtra("purchaseConfirm");
        // The result is set to OK on both the success and the failure path, so the caller learns
        // only that this page was reached, not how the purchase went.
        setResult(RESULT_OK);
        // Only the exact string "1" counts as success; any other value, including null, takes the
        // failure path.
        if (TextUtils.equals("1", poConfirm.success)) {
            //交易成功，修改firstTrade = 0
            MemberSrvAccountInfo memberSrvAccountInfo = AccountInfoHolder.get();
            // After any successful purchase, firstTrade is set to "0" and the account is saved
            // again, so later reads through the holder see the updated value.
            memberSrvAccountInfo.firstTrade = "0";
            AccountInfoHolder.save(memberSrvAccountInfo);
            // The success path reads content entries 0, 1 and 2 without a size check, so the
            // response must carry at least three entries. Each entry's label and txt fill a pair
            // of text views.
            successLayout.setVisibility(View.VISIBLE);
            ((TextView) successLayout.findViewById(R.id.tv_success)).setText(poConfirm.content.get(0).label);
            ((TextView) successLayout.findViewById(R.id.tv_success_time)).setText(poConfirm.content.get(0).txt);
            ((TextView) successLayout.findViewById(R.id.tv_confirm_portion)).setText(poConfirm.content.get(1).label);
            ((TextView) successLayout.findViewById(R.id.tv_confirm_portion_time)).setText(poConfirm.content.get(1).txt);
            ((TextView) successLayout.findViewById(R.id.tv_watch_earn)).setText(poConfirm.content.get(2).label);
            ((TextView) successLayout.findViewById(R.id.tv_watch_earn_time)).setText(poConfirm.content.get(2).txt);
        } else {
            // The failure path needs at least one content entry. The second entry, with the reason
            // and contact text, is optional; when it is missing, those two views keep whatever the
            // layout gives them.
            failLayout.setVisibility(View.VISIBLE);
            ((TextView) failLayout.findViewById(R.id.tv_fail)).setText(poConfirm.content.get(0).label);
            ((TextView) failLayout.findViewById(R.id.tv_fail_time)).setText(poConfirm.content.get(0).txt);
            if (poConfirm.content.size() > 1) {
                ((TextView) failLayout.findViewById(R.id.tv_fail_reason)).setText(poConfirm.content.get(1).label);
                ((TextView) failLayout.findViewById(R.id.tv_contact)).setText(poConfirm.content.get(1).txt);
            }
        }

        // The title bar handlers and the hint extra are set after the panel is filled, on both
        // paths.
        titleBar.setRightTextClick(new ResultRightClickListener(this));
        titleBar.setFundDesc(getIntent().getStringExtra("hint"));
        titleBar.getQuitBtn().setOnClickListener(new QuitClickListener(this));

    }

    @Override
    protected void initParams(String operation, Res response, String errorMsg) {

    }

    @Override
    public void initEvents() {

    }


}
