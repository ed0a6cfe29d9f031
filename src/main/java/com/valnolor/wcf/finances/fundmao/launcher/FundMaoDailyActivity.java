/*
 * Shows the daily report for a portfolio product as a list. onCreate builds the view, and
 * request() shows loading and sends the report request. When a response of the matching type
 * arrives, netFinishOk stores it in dailyReport, sizes the adapter to its daily list and adds a
 * note label and a tips footer. The row binder reads dailyReport, so rows appear only after that
 * response has set the item count.
 */
package com.valnolor.wcf.finances.fundmao.launcher;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.launcher.model.GoodsPortfolioProductDailyReport;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import unnamed.BaseRecyclerAdapter;
import unnamed.DisplayUtils;
import unnamed.RecyclerViewHolder;
import unnamed.SpanUtils;

/**
 * 组合产品日报页
 */
public class FundMaoDailyActivity extends BaseActivity {
    private CRecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    /**
     * Assigned only in netFinishOk. bindViewHolder reads it without a null check, which is safe
     * only because the adapter's item count stays zero until this is set.
     */
    private GoodsPortfolioProductDailyReport dailyReport;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fundmao_daily;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
        );

        // initView must run before request(), so the adapter and the spacer footer exist before
        // any response can reach netFinishOk.
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
        initData();
        request();
        initEvent();
    }

    @Override
    protected void initView() {
        recyclerView = (CRecyclerView) findViewById(R.id.rv);
        adapter = new BaseRecyclerAdapter(this, R.layout.rv_item_fundmao_daily) {
            @Override
            protected void bindViewHolder(RecyclerViewHolder holder, int position) {
                // 7 为数据绑定变量id
                holder.getBinding().setVariable(7, dailyReport.daily.get(position));
                TextView tvValue = ((TextView) holder.findView(R.id.tv_value));
                // The value text is colored by SpanUtils.colorByValue from the row's value, and is
                // set after the binding so it overrides whatever the layout bound.
                tvValue.setText(SpanUtils.colorByValue(dailyReport.daily.get(position).value));

                View v_line = holder.findView(R.id.v_line);
                // Only the first row hides its divider. With three rows, row 0 has no line and
                // rows 1 and 2 show one.
                if (position == 0) {
                    v_line.setVisibility(View.GONE);
                } else {
                    v_line.setVisibility(View.VISIBLE);
                }

            }
        };
        recyclerView.setAdapter(adapter);

        // Full-width footer 1 px high. It is added before the note and tips
        // footers, so it always comes first.
        View viewTop = new View(FundMaoDailyActivity.this);
        viewTop.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        recyclerView.addFooter(viewTop);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void request() {
        showLoading();
        GoodsPortfolioProductDailyReport.request(this, "", true);
    }

    @Override
    public void netFinishOk(String type, BaseRes result, String successMsg, boolean isSilent) {
        if (TextUtils.equals(type, RequestInfoPythia.GoodsPortfolioProductDailyReport.getOperationType())) {
            hideLoading();
            dailyReport = (GoodsPortfolioProductDailyReport) result.body;

            // The row count comes straight from the daily list. An empty list gives no rows, but
            // the two footers below are still added.
            adapter.setItemCount(dailyReport.daily.size());

            // Each matching response appends footers after the 1 px spacer from initView, so the
            // order is spacer, note label, then tips.
            TextView textView = new TextView(this);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            int padding = DisplayUtils.dpToPx(15.0F);
            // The bottom padding is 0 so the label sits right above the tips footer, which has
            // padding on all four sides.
            textView.setPadding(padding, padding, padding, 0);
            textView.setTextAppearance(this, R.style.font_A5A5A5_15);
            textView.setText("备注：");
            recyclerView.addFooter(textView);

            TextView tvTips = new TextView(this);
            tvTips.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            tvTips.setPadding(padding, padding, padding, padding);
            tvTips.setTextAppearance(this, R.style.font_A5A5A5_13);
            tvTips.setText(dailyReport.tips);
            recyclerView.addFooter(tvTips);
        }
    }
}
