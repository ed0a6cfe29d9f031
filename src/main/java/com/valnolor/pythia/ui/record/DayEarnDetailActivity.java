/*
 * Shows one portfolio's daily profit list under a total figure. loadData requests
 * MemberMyProfitDaily with the "poCode" intent extra; onResponse writes the total label and text,
 * and when the detail list has entries it sets the reminder note and hands the list to
 * updateDetails. updateDetails scans the absolute profits for a range, widens the top of it,
 * stores the list and sets the adapter's item count. initViews creates the views and the adapter,
 * so it must run before any response arrives.
 */
package com.valnolor.pythia.ui.record;

import android.text.TextUtils;
import android.widget.TextView;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.record.MemberMyProfitDaily;
import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.pythia.widgets.recyclerview.CRecyclerView;
import com.valnolor.wcf.R;

import java.util.ArrayList;

import unnamed.DayEarnAdapter;
import unnamed.BaseRecyclerAdapter;
import unnamed.DividerDecoration;

public class DayEarnDetailActivity extends BaseActivityPythia
{

    private CRecyclerView dayEarnList;

    private TextView totalEarnLabelView;
    private TextView totalEarnView;

    /**
     * Set only by updateDetails, so these stay null until a response with a non-empty detail list
     * arrives.
     */
    private ArrayList<MemberMyProfitDaily.Detail> details;
    private Double maxProfit;
    private Double minProfit;

    private BaseRecyclerAdapter adapter;

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_day_earn_detail;
    }

    @Override
    public void loadData()
        {
        showLoading();
        MemberMyProfitDaily.request(this, getIntent().getStringExtra("poCode"),"");
    }



    @Override
    protected void initViews()
        {
        super.initViews();
        totalEarnLabelView = (TextView) findViewById(R.id.tv_total_earn_label);
        totalEarnView = (TextView) findViewById(R.id.tv_total_earn_txt);
        dayEarnList = (CRecyclerView) findViewById(R.id.crv_day_earn_detail);
        initRecyclerView();
    }

    @Override
    protected void onResponse(String requestId, Res data, String resultCode)
    {
        // Loading is hidden for every response, whatever its request id.
        hideLoading();

        if(TextUtils.equals(requestId, RequestInfoPythia.MemberMyProfitDaily.getOperationType()))
        {
            MemberMyProfitDaily memberMyProfitDaily = (MemberMyProfitDaily) data.body;
            totalEarnLabelView.setText(memberMyProfitDaily.total.label);
            totalEarnView.setText(memberMyProfitDaily.total.txt);

            // A null or empty detail list leaves the reminder text, the stored details and the
            // adapter count as they were.
            if(memberMyProfitDaily.detail != null && memberMyProfitDaily.detail.size() > 0) {
                ((TextView) findViewById(R.id.tv_reminder)).setText(memberMyProfitDaily.note);
                updateDetails(memberMyProfitDaily.detail);
            }
        }
    }

    private void updateDetails(ArrayList<MemberMyProfitDaily.Detail> details) {
        // The caller guarantees at least one entry. A profit that is not a number makes
        // parseDouble throw NumberFormatException. Both bounds start at the first entry, which the
        // loop then visits again without effect.
        maxProfit = Math.abs(Double.parseDouble(details.get(0).profit));
        minProfit = Math.abs(Double.parseDouble(details.get(0).profit));
        for(MemberMyProfitDaily.Detail detail:details)
        {
            double temp = Math.abs(Double.parseDouble(detail.profit));
            // Example: profits "-3.5", "2", "1" become 3.5, 2 and 1, giving max 3.5 and min 1; the
            // next step turns max into 3.85.
            maxProfit = temp < maxProfit?maxProfit:temp;
            minProfit = temp > minProfit?minProfit:temp;
        }

        //最大值留出一定余量
        maxProfit = maxProfit * 1.1;
        this.details = details;
        // The list is stored before the count is set, so the adapter sees the new details when it
        // redraws.
        adapter.setItemCount(this.details.size());
    }

    private void initRecyclerView() {
        adapter = new DayEarnAdapter(this, this, R.layout.rv_item_day_earn);
        dayEarnList.addDivider(new DividerDecoration(2, "#ffffff"));
        dayEarnList.setAdapter(adapter);
    }


}
