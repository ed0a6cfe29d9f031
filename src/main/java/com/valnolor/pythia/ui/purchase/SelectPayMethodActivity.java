/*
 * Lists the pay methods passed in the intent and reports the selected one when the user backs out.
 * initData finds where the current method id sits in the list and builds the adapter over the
 * whole list. onBackPressed returns that position as the result code itself, not as intent data.
 */
package com.valnolor.pythia.ui.purchase;

import android.text.TextUtils;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.purchase.TradePortfolioPurchaseSummary;
import com.valnolor.pythia.widgets.recyclerview.CRecyclerView;
import com.valnolor.wcf.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.PayMethodAdapter;

/**
 * 选择购买途径页面
 */
public class SelectPayMethodActivity extends BaseActivityPythia {

    /**
     * Defaults to 0, so when no method id matches, the first method is reported.
     */
    private int selectedIndex;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_pay_method;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initData() {
        super.initData();
        List<TradePortfolioPurchaseSummary.PayMethod> payMethods = (List<TradePortfolioPurchaseSummary.PayMethod>) getIntent().getSerializableExtra("payMethodList");
        String selectedPayId = getContext().getIntent().getStringExtra("payMethodId");
        // The loop does not stop at the first match, so with duplicate ids the last match wins.
        // For example, ids [a, b, a] with "a" selected give 2.
        for (int i = 0; i < payMethods.size(); i++) {
            if (TextUtils.equals(selectedPayId, payMethods.get(i).payMethodId)) {
                selectedIndex = i;
            }
        }
        CRecyclerView crv = (CRecyclerView) findViewById(R.id.crv_pay_method);
        BaseRecyclerAdapter adapter = new PayMethodAdapter(this, getContext(), R.layout.rv_pay_method, payMethods);
        crv.setAdapter(adapter);
        adapter.setItemCount(payMethods.size());
    }

    @Override
    public void initEvents() {

    }

    @Override
    protected void initParams(String operation, Res response, String errorMsg) {

    }

    @Override
    public void onBackPressed() {
        // The caller must read the index from resultCode. Index 0 has the same value as
        // RESULT_CANCELED.
        setResult(selectedIndex);
        finish();
    }
}
