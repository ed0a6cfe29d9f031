/*
 * Shows a daily report list for a portfolio product. Starting the screen requests the report. The
 * reply stores it, sizes the DailyReportAdapter to the number of daily entries and appends two
 * footer text views: a note label and the report's tips. The static getReport accessor exposes the
 * stored report to classes outside the activity, and the adapter is constructed with this
 * activity.
 */
package com.valnolor.pythia.ui.launcher;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.launcher.GoodsPortfolioProductDailyReport;
import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.pythia.widgets.recyclerview.CRecyclerView;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import unnamed.BaseRecyclerAdapter;
import unnamed.DailyReportAdapter;

public class FundMaoDailyActivity extends BaseActivityPythia {

    private CRecyclerView recyclerView;

    private GoodsPortfolioProductDailyReport report;
    private BaseRecyclerAdapter adapter;

    public static GoodsPortfolioProductDailyReport getReport(FundMaoDailyActivity activity) {
        return activity.report;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fundmao_daily;
    }

    @Override
    public void initEvents() {
        showLoading();
        GoodsPortfolioProductDailyReport.request(this, "init");
    }

    @Override
    protected void initViews() {
        recyclerView = (CRecyclerView) findViewById(R.id.rv);

        // The adapter is created before any data exists; its item count is set only when the
        // report reply arrives.
        adapter = new DailyReportAdapter(this, this, R.layout.rv_item_fundmao_daily);
        recyclerView.setAdapter(adapter);

        // A full-width empty view one pixel high becomes the first footer, added ahead of the two
        // footers created once data arrives.
        View view = new View(this);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        recyclerView.addFooterView(view);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onResponse(String type, Res response, String data) {
        if (TextUtils.equals(type, RequestInfoPythia.GoodsPortfolioProductDailyReport.getOperationType())) {
            hideLoading();
            // The report is kept in the field so getReport can return it. A daily list of three
            // entries tells the adapter to show three rows.
            report = (GoodsPortfolioProductDailyReport) response.body;
            adapter.setItemCount(report.daily.size());

            TextView textView0 = new TextView(this);
            textView0.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // App.dip2px(15) gives the padding for both footers. The label omits bottom padding so
            // it sits tight above the tips text.
            int p = App.instance().dip2px(15);
            textView0.setPadding(p, p, p, 0);
            // The (Context, int) overload of setTextAppearance is the older form, deprecated from
            // API 23 but still functional.
            textView0.setTextAppearance(this, R.style.font_A5A5A5_15);
            textView0.setText("备注：");
            recyclerView.addFooterView(textView0);

            TextView textView = new TextView(this);
            textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setPadding(p, p, p, p);
            textView.setTextAppearance(this, R.style.font_A5A5A5_13);
            textView.setText(report.tips);
            recyclerView.addFooterView(textView);
        }
    }
}
