/*
 * Lists the payment methods passed in the "payMethodList" extra and marks the one whose id matches
 * the "payMethodId" extra. The chosen method is returned to the caller as the activity's result
 * code, which is the row index. Tapping a row returns that row's position. Pressing back returns
 * the pre-marked index unchanged.
 */
package com.valnolor.wcf.finances.fundmao.purchase;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.purchase.model.TradePortfolioPurchaseSummary;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.RecyclerViewHolder;

/**
 * 选择支付方式
 */
public class SelectPayMethodActivity extends BaseActivity {

    /**
     * Index of the highlighted row. It stays 0 when no method id matches.
     */
    private int selectedIndex;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
        initData();
        request();
        initEvent();
    }

    @Override
    protected void initData() {
        super.initData();

        final List<TradePortfolioPurchaseSummary.PayMethod> payMethods =
                (List<TradePortfolioPurchaseSummary.PayMethod>) getIntent().getSerializableExtra("payMethodList");
        final String id = getBaseActivity().getIntent().getStringExtra("payMethodId");
        // The loop does not break, so when several ids match, the last one wins. A null id matches
        // entries whose payMethodId is also null.
        for (int i = 0; i < payMethods.size(); i++) {
            if (TextUtils.equals(id, payMethods.get(i).payMethodId)) {
                selectedIndex = i;
            }
        }

        CRecyclerView emptyRecyclerView = (CRecyclerView) findViewById(R.id.crv_pay_method);
        final BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(getBaseActivity(), R.layout.rv_pay_method) {
            @Override
            protected void convert(RecyclerViewHolder h, final int position) {
                h.getBinding().setVariable(14, payMethods.get(position));
                Glide.with(getBaseActivity()).load(payMethods.get(position).logo).fitCenter().into((ImageView) h.findView(R.id.iv_pay_logo));

                // Visibility is set in both branches because rows are recycled. INVISIBLE keeps
                // the check mark's space, so the row layout does not shift.
                if (selectedIndex == position) {
                    h.findView(R.id.iv_selected).setVisibility(View.VISIBLE);
                } else {
                    h.findView(R.id.iv_selected).setVisibility(View.INVISIBLE);
                }

                h.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The result code is the row position; for example, tapping the third row
                        // returns 2.
                        SelectPayMethodActivity.this.setResult(position);
                        SelectPayMethodActivity.this.finish();
                    }
                });
            }
        };
        emptyRecyclerView.setAdapter(adapter);
        // The adapter is not given the list. The row count is set here, and convert reads
        // payMethods by position, so both must match.
        adapter.setItemCount(payMethods.size());

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_pay_method;
    }

    @Override
    public void request() {

    }

    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String rc, boolean jsResultInvalidated) {

    }

    @Override
    public void onBackPressed() {
        // Back reports the pre-marked index; for example, it returns 1 if the incoming id matched
        // the second method.
        setResult(selectedIndex);
        finish();
    }
}
