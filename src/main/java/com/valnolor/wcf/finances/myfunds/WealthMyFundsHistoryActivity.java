/*
 * Shows a paged list of one fund's historical unit and cumulative net values. onCreate builds the
 * column headers, reads fundCode from the intent and sends the first query. Each
 * QUERY_FUND_NET_HISTORY response stores the server's endTime as the cursor for the next query and
 * appends its rows to fundNetHistories. The adapter reads that same list directly. The first
 * response alone decides between showing the list and showing the empty-state views, and the
 * list's load-more callback calls request() again with the stored cursor.
 */
package com.valnolor.wcf.finances.myfunds;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.myfunds.model.QueryFundNetHistory;
import com.valnolor.wcf.finances.myfunds.model.QueryFundNetHistory.FundNetHistoryList;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CListView;

import java.util.ArrayList;

/**
 * 我的基金历史净值
 */
public class WealthMyFundsHistoryActivity extends BaseActivity {

    private CListView listView;

    private HistoryAdapter adapter;

    /**
     * Stays null until the first response arrives, so null also marks "first page not yet
     * handled". The same instance is given to HistoryAdapter, so appended rows appear after
     * notifyDataSetChanged.
     */
    private ArrayList<FundNetHistoryList> fundNetHistories;

    private String fundCode;

    /**
     * Null for the first query, which makes queryFundNetHistory leave endTime out; after that it
     * holds the cursor from the latest response.
     */
    private String endTime;

    private RelativeLayout labelLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wealth_funds_history_activity);
        // initView and initData must run before request(): the query needs fundCode, and
        // netFinishOk uses labelLayout and listView.
        initView();
        initData();
        request();
    }

    @Override
    public void initView() {
        labelLayout = (RelativeLayout) findViewById(R.id.lable);
        TextView netLabel = (TextView) labelLayout.findViewById(R.id.net);
        // The header row uses the same view ids (net, netCumulative, netDate) that getView fills
        // in each list row, so the header labels line up with the row values.
        netLabel.setText("单位净值（元）");
        netLabel.setTextSize(14.0f);
        TextView netCumulativeLabel = (TextView) labelLayout.findViewById(R.id.netCumulative);
        netCumulativeLabel.setText("累计净值（元）");
        netCumulativeLabel.setTextSize(14.0f);
        TextView dateLabel = (TextView) labelLayout.findViewById(R.id.netDate);
        dateLabel.setText("日期");
        dateLabel.setTextSize(14.0f);
        listView = (CListView) findViewById(R.id.history_common_clistview);

    }

    @Override
    public void initData() {
        super.initData();
        // A missing extra leaves fundCode null, and it is sent as-is.
        fundCode = getIntent().getStringExtra("fundCode");
    }

    @Override
    public void request() {
        showLoading("");
        // Passes a null startTime, so only fundCode and, from the second page on, endTime are
        // added to the base parameters.
        QueryFundNetHistory.queryFundNetHistory(this, fundCode, endTime, null);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes data, String param, boolean fromResume) {
        // The callback can receive any response, so only this operation type is handled here.
        if (RequestInfo.QUERY_FUND_NET_HISTORY.getOperationType().equals(operationType)) {
            hideLoading();
            // The cursor is overwritten by every page, including an empty one.
            endTime = ((QueryFundNetHistory) data.body).endTime;
            // Runs only for the first page. If that page has 0 rows, the header and list are
            // hidden and the empty image and text stay visible; later empty pages change nothing
            // here.
            if (null == fundNetHistories) {
                fundNetHistories = new ArrayList<>();
                if (((QueryFundNetHistory) data.body).fundNetHistoryList.size() > 0) {
                    findViewById(R.id.history_common_img).setVisibility(View.GONE);
                    findViewById(R.id.history_common_txt).setVisibility(View.GONE);
                } else {
                    labelLayout.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                }
            }
            // fundNetHistoryList is dereferenced without a null check on every page.
            fundNetHistories.addAll(((QueryFundNetHistory) data.body).fundNetHistoryList);
            // The adapter and the load-more listener are set up once. Later pages only notify the
            // adapter and call resetToIdle so the list leaves its loading-more state.
            if (null == adapter) {
                adapter = new HistoryAdapter(this, fundNetHistories);
                listView.setAdapter(adapter);
                listView.setMoreEnable(true);
                listView.setMoreListener(new CListView.MoreListener() {
                    @Override
                    public void onMore() {
                        request();
                    }
                });
            } else {
                adapter.notifyDataSetChanged();
                listView.resetToIdle();
            }
        }

    }

    /**
     * Caches a row's three TextViews in the row view's tag, so that reused rows skip findViewById.
     */
    final class ViewHolder {
        public TextView netText;

        public TextView cumulativeText;

        public TextView dateText;

        private ViewHolder() {
        }
    }

    class HistoryAdapter extends BaseAdapter {
        private ArrayList<FundNetHistoryList> fundNetHistories;

        public HistoryAdapter(Context context, ArrayList<FundNetHistoryList> fundNetHistories) {
            this.fundNetHistories = fundNetHistories;

        }

        @Override
        public int getCount() {
            return fundNetHistories.size();
        }

        @Override
        public Object getItem(int position) {
            return fundNetHistories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A fresh holder is allocated on each call but is replaced by the cached one when
            // convertView is reused.
            ViewHolder viewHolder = new ViewHolder();
            if (null == convertView) {
                convertView = View.inflate(getBaseActivity(), R.layout.myfunds_history_item, null);
                viewHolder.netText = (TextView) convertView.findViewById(R.id.net);
                viewHolder.cumulativeText = (TextView) convertView.findViewById(R.id.netCumulative);
                viewHolder.dateText = (TextView) convertView.findViewById(R.id.netDate);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            FundNetHistoryList item = fundNetHistories.get(position);
            viewHolder.netText.setText(item.net);
            viewHolder.cumulativeText.setText(item.netCumulative);
            viewHolder.dateText.setText(item.netDate);
            return convertView;
        }
    }

}
