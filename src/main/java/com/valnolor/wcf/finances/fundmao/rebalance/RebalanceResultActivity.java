/*
 * Displays the outcome of a submitted rebalance from a TradePortfolioAdjustDo passed in the
 * intent, with no network call of its own. initData wires the title bar and then calls showResult.
 * showResult picks one of two adapters over the result's content rows, depending on whether
 * success equals "1", and sets the result code returned to the caller. On success it also records
 * a flag in the app config cache.
 */
package com.valnolor.wcf.finances.fundmao.rebalance;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.rebalance.model.TradePortfolioAdjustDo;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import unnamed.AppConfigCache;
import unnamed.BaseRecyclerAdapter;
import unnamed.RecyclerViewHolder;

/**
 * 资产调仓结果
 *
 */
public class RebalanceResultActivity extends BaseActivity {
    private CTitle titleBar;
    private BaseRecyclerAdapter adapter;
    private CRecyclerView recyclerView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rebalance_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
        initData();
        request();
        initEvent();
    }

    @Override
    protected void initView() {
        titleBar = (CTitle) findViewById(R.id.ct_title);
        recyclerView = (CRecyclerView) findViewById(R.id.rv);
    }

    @Override
    protected void initData() {
        // Finishing from the right text returns RESULT_OK, because showResult has already set that
        // code by the time this can be tapped.
        titleBar.setRightTextClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setFundDesc(getIntent().getStringExtra("hint"));
        titleBar.getQuitBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quit button overrides that with result code 1004, so the caller can tell the
                // two exits apart.
                setResult(1004);
                finish();
            }
        });

        // Not null-checked; showResult reads success and content directly from it.
        TradePortfolioAdjustDo result = (TradePortfolioAdjustDo) getIntent().getSerializableExtra("TradePortfolioAdjustDo");
        showResult(result);
    }

    /**
     * Empty because all data arrives in the intent extra.
     */
    @Override
    public void request() {
    }

    private void showResult(final TradePortfolioAdjustDo result) {
        // Set before branching, so both success and failure report RESULT_OK unless the quit
        // button replaces it.
        setResult(RESULT_OK);
        if (TextUtils.equals("1", result.success)) {//调仓成功
            AppConfigCache cache = AppConfigCache.getInstance(this);
            // Written and committed only on success; a failed rebalance leaves the flag untouched.
            cache.setFundMaoAssetsChange("1");
            cache.commit();
            adapter = new BaseRecyclerAdapter(this, R.layout.rv_item_rebalance_result_status) {
                @Override
                protected void bindItem(RecyclerViewHolder holder, int position) {
                    holder.getBinding().setVariable(1, result.content.get(position));
                    // The first row is drawn as a completed step in green, and the last row hides
                    // its connector line so the timeline ends there. Middle rows keep the layout's
                    // defaults.
                    if (position == 0) {
                        ((ImageView) holder.findViewById(R.id.iv_order_state)).setImageResource(R.mipmap.icon_circle_hook_green);
                        ((ImageView) holder.findViewById(R.id.iv_order_state_line)).setImageResource(R.mipmap.icon_line_vertical_green);
                        ((TextView) holder.findViewById(R.id.tv_order_state_title)).setTextColor(getResources().getColor(R.color.color_2BB953));
                    } else if (position == result.content.size() - 1) {
                        holder.findViewById(R.id.iv_order_state_line).setVisibility(View.GONE);
                    }
                }
            };
        } else {//调仓失败
            adapter = new BaseRecyclerAdapter(this, R.layout.rv_item_rebalance_result_status) {
                @Override
                protected void bindItem(RecyclerViewHolder holder, int position) {
                    holder.getBinding().setVariable(1, result.content.get(position));
                    ImageView imgState = (ImageView) holder.findViewById(R.id.iv_order_state);
                    // On failure the first row shows the failure icon and a red title, and later
                    // rows show a question mark; connector lines are hidden on every row.
                    if (position == 0) {
                        imgState.setImageResource(R.mipmap.icon_fail_small);
                        ((TextView) holder.findViewById(R.id.tv_order_state_title)).setTextColor(getResources().getColor(R.color.color_FF2020));
                    } else {
                        imgState.setImageResource(R.mipmap.icon_question_mark);
                    }
                    holder.findViewById(R.id.iv_order_state_line).setVisibility(View.GONE);
                }
            };
        }
        recyclerView.setAdapter(adapter);
        // The adapter draws one row per content entry, indexing result.content by position.
        adapter.setCount(result.content.size());
    }

    @Override
    public void netFinishOk(String operationType, BaseRes response, String errorCode, boolean isNewNetInterface) {
    }
}
