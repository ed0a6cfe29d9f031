/*
 * Shows the details of one rebalance record taken from the intent. The record is bound to the
 * layout, the adapter is sized by its adjustIngredient list, and further setup runs through
 * InitDetailRunnable posted to the reason text view. It makes no network requests, so requestData
 * and onSuccess are empty.
 */
package com.valnolor.pythia.ui.rebalance;

import android.widget.TextView;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.rebalance.GoodsPortfolioProductPortfolioRecord;
import com.valnolor.pythia.widgets.recyclerview.CRecyclerView;
import com.valnolor.wcf.R;

import unnamed.BaseRecyclerAdapter;
import unnamed.DetailFundAdapter;
import unnamed.InitDetailRunnable;

public class RebalanceDetailActivity extends BaseActivityPythia {

    private CRecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;

    private GoodsPortfolioProductPortfolioRecord.RecordList recordList;

    private TextView reasonDesc;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rebalance_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView = findViewById(R.id.cv);
        reasonDesc = findViewById(R.id.tv_reason_desc);
        initAdapter();
    }

    @Override
    protected void initData() {
        // The extra is required: without it recordList is null and the size call below throws.
        recordList = (GoodsPortfolioProductPortfolioRecord.RecordList) getIntent().getSerializableExtra("TradePortfolioRecordList");
        binding.setVariable(10, recordList);
        adapter.setCount(recordList.adjustIngredient.size());
        // Posting defers the runnable until this initialization has returned and the view is
        // attached, so it works with the laid-out text view.
        reasonDesc.post(new InitDetailRunnable(this));
    }

    private void initAdapter() {
        adapter = new DetailFundAdapter(this, this, R.layout.rv_item_rebalance_details_fund_list);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void requestData() {

    }

    @Override
    protected void onSuccess(String operationType, Res res, String logFlag) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
