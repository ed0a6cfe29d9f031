/*
 * Shows the notice page for closing the fund redemption service, with two web views loading fixed
 * pages above and below a list of the user's fund holdings. onCreate builds the views and then
 * sends the list request. netFinishOk stores the returned records and sets the adapter's item
 * count, which drives onBindItem. onBindItem fills each row, colours its flag and makes the row
 * open the fund detail screen.
 */
package com.valnolor.wcf.finances.fund;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fund.model.GetShumiFundInvestList;
import com.valnolor.wcf.finances.myfunds.WealthMyFundsDetailActivity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.WealthManagementProductsWebView;
import com.valnolor.wcf.widget.recyclerview.CRecyclerView;

import java.util.List;
import java.util.Random;

import unnamed.BaseRecyclerAdapter;
import unnamed.RecyclerViewHolder;

/**
 * 关闭数米赎回公告页
 */

public class CloseShumiRedeemNoticeActivity extends BaseActivity {

    private CRecyclerView recyclerView;
    private BaseRecyclerAdapter adapter;
    /**
     * Records from the latest successful list response, or null until one arrives. onBindItem
     * reads them by position, so the list must hold at least as many entries as the adapter's item
     * count.
     */
    private List<GetShumiFundInvestList.ShumiRecords> shumiRecords;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close_shumi_redeem_notice);
        initView();
        request();
    }

    @Override
    protected void initView() {
        WealthManagementProductsWebView web_top = (WealthManagementProductsWebView) findViewById(R.id.web_top);
        web_top.loadUrl("https://m.fundportal.example/mp/insert/close_shumi_notice.html", getBaseActivity());
        WealthManagementProductsWebView web_bottom = (WealthManagementProductsWebView) findViewById(R.id.web_bottom);
        web_bottom.loadUrl("https://m.fundportal.example/mp/op/shumi_redeem_flow.html", getBaseActivity());
        initRecyclerView();
    }

    private void initRecyclerView() {
        recyclerView = (CRecyclerView) findViewById(R.id.crv);
        // Rows are inflated from the fund item layout. How many rows appear comes only from
        // setItemCount, not from the size of the records list.
        adapter = new BaseRecyclerAdapter(getBaseActivity(), R.layout.rv_item_shumi_fund) {
            @Override
            protected void onBindItem(RecyclerViewHolder holder, int position) {
                // Covers a bind that happens before any response has set the records.
                if (shumiRecords == null || shumiRecords.size() == 0) {
                    return;
                }
                // Each record's showInfo must hold at least two entries: the first fills the left
                // label and value, the second the right.
                final GetShumiFundInvestList.ShumiRecords record = shumiRecords.get(position);
                ((TextView) holder.findView(R.id.tv_fund_name)).setText(record.fullName);
                ((TextView) holder.findView(R.id.tv_left_label)).setText(record.showInfo.get(0).title);
                ((TextView) holder.findView(R.id.tv_left_value)).setText(record.showInfo.get(0).value);
                ((TextView) holder.findView(R.id.tv_right_label)).setText(record.showInfo.get(1).title);
                ((TextView) holder.findView(R.id.tv_right_value)).setText(record.showInfo.get(1).value);

                //随机红、黄、蓝、紫颜色
                applyRandomColor(holder.findView(R.id.color_flag));

                // The record is captured as final so the click opens the detail screen for this
                // row's fund. Its category id, product id, fund code, monetary flag, name and
                // hasIntellect flag go along as extras.
                holder.getItemView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent myFunds = new Intent(getBaseActivity(),
                                WealthMyFundsDetailActivity.class);
                        myFunds.putExtra("categoryId", record.categoryId);
                        myFunds.putExtra("productId", record.productId);
                        myFunds.putExtra("fundCode", record.fundCode);
                        myFunds.putExtra("isMonetary", record.isMonetary);
                        myFunds.putExtra("title", record.fullName);
                        myFunds.putExtra("hasIntellect", record.hasIntellect);
                        startActivity(myFunds);
                    }
                });
            }
        };
        recyclerView.setAdapter(adapter);
    }

    /**
     * Picks one of four flag colours with equal chance: 0 purple, 1 yellow, 2 red, 3 blue. A new
     * draw happens on every bind, so a rebound row can change colour. nextInt(4) stays within 0 to
     * 3, so the default branch is never reached.
     */
    private void applyRandomColor(View colorView) {
        switch (new Random().nextInt(4)) {
            case 0:
                colorView.setBackgroundColor(getResources().getColor(R.color.color_flag_purple));
                break;
            case 1:
                colorView.setBackgroundColor(getResources().getColor(R.color.color_flag_yellow));
                break;
            case 2:
                colorView.setBackgroundColor(getResources().getColor(R.color.color_flag_red));
                break;
            case 3:
                colorView.setBackgroundColor(getResources().getColor(R.color.color_flag_blue));
                break;
            default:
                break;
        }
    }

    @Override
    protected void request() {
        // The response comes back through netFinishOk, keyed by the list operation type.
        GetShumiFundInvestList.getShumiFundInvestList(getBaseActivity(), "");
    }

    @Override
    public void netFinishOk(String operationType, BaseRes data, String diffOperationType,
            boolean isForbidLoop) {
        // Only the fund list operation is handled; any other response reaching this screen is
        // ignored.
        if (RequestInfo.GetShumiFundInvestList.getOperationType().equals(operationType)) {
            final GetShumiFundInvestList res = (GetShumiFundInvestList) data.body;
            // A null record list keeps the previous records and item count. For example, a
            // response with three records sets the count to 3 and binds positions 0 to 2.
            if (res.shumiRecords != null) {
                shumiRecords = res.shumiRecords;
                adapter.setItemCount(shumiRecords.size());
            }
        }
    }
}
