/*
 * Shows the day-by-day profit list for the portfolio code passed in the intent, drawing each day
 * as a progress bar scaled against the other days. onCreate wires the views and the adapter first,
 * then requests the data. netFinishOk fills the header and puts any forecast row in front of the
 * list. bindDetails then fixes the shared maxProfit, minProfit and details fields before it sets
 * the adapter count. The adapter's onBind reads those three fields, so they must be in place
 * before any row is bound.
 */
package com.valnolor.wcf.finances.fundmao.record;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.record.model.MemberMyProfitDaily;
import com.valnolor.wcf.finances.savepot.ProfitProgressBar;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import java.util.ArrayList;

import unnamed.BaseRecyclerAdapter;
import unnamed.RecyclerItemDecoration;
import unnamed.RecyclerViewHolder;

/**
 * 每日收益详情
 */
public class DayEarnDetailActivity extends BaseActivity {

    private TextView           titleLabel;
    private TextView           totalText;
    private CRecyclerView      detailList;
    private BaseRecyclerAdapter                             adapter;
    /**
     * Upper bound of absolute profits, widened by 10% in bindDetails; together with minProfit it
     * maps each row onto the 50..100 part of the bar.
     */
    private Double             maxProfit;
    private Double             minProfit;
    /**
     * Rows shown by the adapter. It is the response list itself, with the forecast added at index
     * 0 when present.
     */
    private ArrayList<MemberMyProfitDaily.Detail> details;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_day_earn_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // Views are looked up in initView after this call, so they come from the layout set here.
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());
        initView();
        initData();
        request();
        initEvent();
    }

    @Override
    public void request() {
        showLoading();
        MemberMyProfitDaily.request(this, getIntent().getStringExtra("poCode"),
                "", true);
    }

    @Override
    protected void initView() {
        super.initView();
        titleLabel = (TextView) findViewById(R.id.tv_total_earn_label);
        totalText = (TextView) findViewById(R.id.tv_total_earn_txt);
        detailList = (CRecyclerView) findViewById(R.id.crv_day_earn_detail);
        initList();
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res,
                            String domainHost, boolean success) {
        // Loading is hidden before the operation type is checked, so any finished request clears
        // it.
        hideLoading();
        if (TextUtils.equals(operationType,
                RequestInfoPythia.MemberMyProfitDaily.getOperationType())) {
            MemberMyProfitDaily data = (MemberMyProfitDaily) res.body;
            titleLabel.setText(data.total.label);
            totalText.setText(data.total.txt);
            // With an empty or null detail list, the reminder and forecast are skipped and the
            // adapter count is never set, so the list stays empty.
            if (data.detail != null && data.detail.size() > 0) {
                ((TextView)findViewById(R.id.tv_reminder)).setText(data.note);
                if (data.forecast != null) {
                    // The forecast goes first in the list and also takes part in the max/min scale
                    // below.
                    data.detail.add(0, data.forecast);
                }
                bindDetails(data.detail);
            }
        }
    }

    /**
     * Computes the bar scale from absolute profit values and skips rows with an empty profit.
     * Index 0 may be the inserted forecast, so an empty first value falls back to the next entry
     * with a profit to seed max and min.
     */
    private void bindDetails(ArrayList<MemberMyProfitDaily.Detail> detail) {
        String value = detail.get(0).profit;
        // Starts at index 1 because index 0 was already read; stops at the first non-empty profit.
        // If every profit is empty, value stays empty and max and min become 0.
        for (int i = 1; TextUtils.isEmpty(value) && i < detail.size(); i++) {
            value = detail.get(i).profit;
        }
        maxProfit = TextUtils.isEmpty(value) ? 0d : Math.abs(Double.parseDouble(value));
        minProfit = maxProfit;
        for (MemberMyProfitDaily.Detail item : detail) {
            if (!TextUtils.isEmpty(item.profit)) {
                double temp = Math.abs(Double.parseDouble(item.profit));
                // Only non-empty profits widen the range. Rows with an empty profit get a fixed
                // bar in onBind instead.
                maxProfit = temp < maxProfit ? maxProfit : temp;
                minProfit = temp > minProfit ? minProfit : temp;
            }
        }
        // The headroom keeps the largest row below a full bar. For example, with profits 1.00,
        // -2.00 and 0.50, the absolute max is 2, which becomes 2.2, and the min is 0.5.
        maxProfit = maxProfit * 1.1;
        this.details = detail;
        // details must be assigned before the count is set, because binding reads details by
        // position.
        adapter.setItemCount(details.size());
    }

    private void initList() {
        adapter = new BaseRecyclerAdapter(this, R.layout.rv_item_day_earn) {
            @Override
            protected void onBind(RecyclerViewHolder holder, int position) {
                MemberMyProfitDaily.Detail data = details.get(position);
                TextView dateText = (TextView) holder
                        .getView(R.id.tv_earn_progress_date);
                dateText.setText(data.date);
                ProfitProgressBar progressBar = (ProfitProgressBar) holder
                        .getView(R.id.earn_progress_bar);
                String profit = data.profit;
                if (!TextUtils.isEmpty(profit)) {
                    // The sign picks the bar colour: a gain gets the add bar, a loss the reduce
                    // bar, and exactly zero the hold line.
                    if (Double.parseDouble(profit) > 0) {
                        progressBar.setProgressDrawable(getResources()
                                .getDrawable(R.drawable.earn_add_bar));
                    } else if (Double.parseDouble(profit) < 0) {
                        progressBar.setProgressDrawable(getResources()
                                .getDrawable(R.drawable.earn_reduce_bar));
                    } else {
                        progressBar.setProgressDrawable(getResources()
                                .getDrawable(R.drawable.earn_hold_line_bar));
                    }
                    Double temp = Math.abs(Double.parseDouble(profit));
                    // (int) truncates the percentage before the integer *50/100, which maps it
                    // into 50..100. Worked example with max 2.2 and min 0.5: profit 1.00 gives
                    // (0.5/1.7)*100 = 29, then 14, then 64. Profit -2.00 gives 88, then 94. If
                    // every profit is 0, the division is 0/0 = NaN, which casts to 0, so the bar
                    // shows 50.
                    if (details.size() > 1) {
                        progressBar
                                .setProgress(
                                        (int) ((temp - minProfit) / (maxProfit - minProfit) * 100) * 50 / 100
                                                + 50);
                    } else {
                        // A single row has no range to compare against, so it shows a full bar.
                        progressBar
                                .setProgress(100);
                    }
                } else {
                    // A row without a profit value gets the yellow bar at half length.
                    progressBar.setProgressDrawable(getResources()
                                .getDrawable(R.drawable.earn_yellow_bar));
                    progressBar.setProgress(50);
                }
                if (TextUtils.isEmpty(data.desc)) {
                    progressBar.setText(profit);
                } else {
                    // For the exact desc "更新中", only that text is shown in place of the profit.
                    // Any other non-empty desc is shown next to the profit.
                    if (TextUtils.equals("更新中", data.desc)) {
                        progressBar.setText(data.desc);
                    } else {
                        progressBar.setText(profit);
                        progressBar.setDesc(data.desc);
                    }
                }
            }
        };
        detailList.addItemDecoration(new RecyclerItemDecoration(2, "#ffffff"));
        detailList.setAdapter(adapter);
    }
}
