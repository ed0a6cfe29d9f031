/*
 * Shows the outcome of a rebalance adjustment passed in the intent, with one row per entry in its
 * content list. It uses the success adapter when the result's success field is "1" and the failure
 * adapter otherwise. It makes no requests of its own.
 */
package com.valnolor.pythia.ui.rebalance;

import android.app.Activity;
import android.text.TextUtils;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.rebalance.TradePortfolioAdjustDo;
import com.valnolor.pythia.widgets.CTitle;
import com.valnolor.pythia.widgets.recyclerview.CRecyclerView;
import com.valnolor.wcf.R;

import unnamed.BackClickListener;
import unnamed.BaseRecyclerAdapter;
import unnamed.FailureResultAdapter;
import unnamed.RightTextClickListener2;
import unnamed.SuccessResultAdapter;

public class RebalanceResultActivity extends BaseActivityPythia {

    private CTitle titleBar;
    private BaseRecyclerAdapter adapter;
    private CRecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rebalance_result;
    }


    @Override
    protected void initView() {
        titleBar = findViewById(R.id.ct_title);
        recyclerView = findViewById(R.id.rv);
    }

    @Override
    protected void initData() {
        titleBar.setRightTextClick(new RightTextClickListener2(this));
        titleBar.setFundDesc(getIntent().getStringExtra("hint"));
        titleBar.getQuitBtn().setOnClickListener(new BackClickListener(this));
        bindResult((TradePortfolioAdjustDo) getIntent().getSerializableExtra("TradePortfolioAdjustDo"));
    }

    @Override
    public void requestData() {

    }

    private void bindResult(TradePortfolioAdjustDo result) {
        // The result is set to OK as soon as the data is bound. Unless something replaces it
        // later, RebalanceConfirmActivity receives RESULT_OK when this screen closes and then
        // closes too.
        setResult(Activity.RESULT_OK);
        // TextUtils.equals accepts null, so a missing success value selects the failure adapter.
        if (TextUtils.equals("1", result.success)) {
            adapter = new SuccessResultAdapter(this, this, R.layout.rv_item_rebalance_result_status, result);
        } else {
            adapter = new FailureResultAdapter(this, this, R.layout.rv_item_rebalance_result_status, result);
        }
        recyclerView.setAdapter(adapter);
        adapter.setCount(result.content.size());
    }

    @Override
    protected void onSuccess(String operationType, Res res, String logFlag) {

    }

}
