/*
 * Shows the details of one past rebalance record, read from the "TradePortfolioRecordList" intent
 * extra; there is no network request. The record is bound to the layout, its adjustIngredient
 * entries fill a list with formatted before and after percentages, and the reason text is
 * left-aligned when it wraps past one line.
 */
package com.valnolor.wcf.finances.fundmao.rebalance;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.rebalance.model.GoodsPortfolioProductPortfolioRecord;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import unnamed.DecimalUtils;
import unnamed.BaseRecyclerAdapter;
import unnamed.RecyclerViewHolder;

public class RebalanceDetailActivity extends BaseActivity {

    private TextView reasonText;
    private GoodsPortfolioProductPortfolioRecord.RecordList recordList;
    private BaseRecyclerAdapter ingredientAdapter;
    private CRecyclerView fundList;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_rebalance_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 开启硬件加速
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        // initView must run first, because initData sets the item count on the adapter that
        // initView creates.
        initView();
        initData();
        request();
        initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        fundList = (CRecyclerView) findViewById(R.id.cv);
        reasonText = (TextView) findViewById(R.id.tv_reason_desc);
        initAdapter();
    }

    @Override
    protected void initData() {
        // The extra must be present: a missing one leaves recordList null and the next lines
        // throw.
        recordList = (GoodsPortfolioProductPortfolioRecord.RecordList) getIntent().getSerializableExtra("TradePortfolioRecordList");
        mViewDataBinding.setVariable(9, recordList);
        ingredientAdapter.setItemCount(recordList.adjustIngredient.size());
        // getLineCount is reliable only after the text view is laid out, so the check is posted.
        // Reasons that wrap to two or more lines become left-aligned, and single-line text keeps
        // the layout's gravity.
        reasonText.post(new Runnable() {
            @Override
            public void run() {
                if (reasonText.getLineCount() > 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            reasonText.setGravity(Gravity.LEFT);
                        }
                    });
                }
            }
        });
    }

    private void initAdapter() {
        ingredientAdapter = new BaseRecyclerAdapter(RebalanceDetailActivity.this, R.layout.rv_item_rebalance_details_fund_list) {

            @Override
            protected void bindItem(RecyclerViewHolder holder, int position) {
                GoodsPortfolioProductPortfolioRecord.AdjustIngredient ingredient = recordList.adjustIngredient.get(position);
                // The formatted values are written back into the record before binding, so the
                // bound object holds display text.
                ingredient.toPercent = DecimalUtils.formatPercent(ingredient.toPercent);
                ingredient.fromPercent = DecimalUtils.formatPercent(ingredient.fromPercent);
                holder.getBinding().setVariable(2, ingredient);
            }
        };
        fundList.setAdapter(ingredientAdapter);
    }

    /**
     * Empty because all data comes from the intent.
     */
    @Override
    public void request() {
    }

    @Override
    public void netFinishOk(String operationType, BaseRes operationResponse, String resultMessage, boolean cached) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
