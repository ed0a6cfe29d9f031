/*
 * Shows two paged record lists in a ViewPager with two tabs: profit records and transfer-in/out
 * records. Each list has its own CListView, page counter, end time and no-more flag. onCreate runs
 * initData, initView, initEvent and request in that order, because the views need the tab titles
 * and the listeners need the list views. Both lists are loaded at once through
 * GetSavingPotRecords, with record type "1" or "2". netFinishOk tells the responses apart by
 * originalType and then either rebuilds or extends that list's adapter. Pull-to-refresh resets a
 * list to page 1, and load-more advances its page.
 */
package com.valnolor.wcf.finances.savepot;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.login.model.GetSavingPotRecords;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CListView;
import com.valnolor.wcf.widget.CTitle;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayUtils;
import unnamed.SimplePagerAdapter;

public class ProfitDetailActivity extends BaseActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> tabTitles;
    private CTitle titleBar;
    private CListView profitListView;
    private CListView detailListView;
    int touchDownX;
    private View profitPageView;
    private View detailPageView;

    private PopupWindow popupWindow;

    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profit_detail_activity);
        initData();
        initView();
        initEvent();
        request();
    }

    @Override
    public void initData() {
        /** 跳转页面的初始位置 */
        initialPosition = getIntent().getIntExtra("position", 0);

        // Titles are indexed by tab position and must stay in the same order as pageViews and
        // tabIcons, because createTabView uses one index for both arrays.
        tabTitles = new ArrayList<>();
        tabTitles.add("收益");
        tabTitles.add("转入转出");
    }

    @Override
    public void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tl_title);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        halfScreenWidth = metrics.widthPixels / 2;
        // RecordAdapter.getView also inflates rows with this field, so it must be set before any
        // list draws.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        pageViews = new ArrayList<View>();
        // Both pages inflate the same layout, so each has its own profit_txt, profit_img and
        // profit_clistview, and lookups must go through the page view rather than the activity.
        profitPageView = inflater.inflate(
                R.layout.profit_viewpager, null);
        detailPageView = inflater.inflate(R.layout.profit_viewpager,
                null);
        pageViews.add(profitPageView);
        pageViews.add(detailPageView);
        ((TextView)(detailPageView.findViewById(R.id.profit_txt))).setText(
                getString(R.string.no_record));
        ((TextView)(profitPageView.findViewById(R.id.profit_txt))).setText(
                getString(R.string.no_profit));
        profitListView = (CListView) profitPageView.findViewById(R.id.profit_clistview);
        detailListView = (CListView) detailPageView.findViewById(R.id.profit_clistview);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager_profit_detail);
        // pagerAdapter is a field initializer, so it exists already; it reads pageViews only when
        // asked, after the list above is filled.
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager makes one tab per pager page, so the two tabs that setupTabs fetches
        // by index exist only after this call.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setSelectedTabIndicatorHeight(DisplayUtils.dpToPx(2.0F));
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#F5A623"));
        setupTabs();
        // With initialPosition 0 the pager moves to page 1 and then back to 0; with 1, the second
        // call stays where the first one left it.
        viewPager.setCurrentItem(1);
        viewPager.setCurrentItem(initialPosition);
        // Returning false leaves paging to the ViewPager itself; the shared refresh layout is
        // switched off as soon as a move is seen, so a sideways drag does not start a
        // pull-to-refresh.
        viewPager.setOnTouchListener(new View.OnTouchListener() {//防止横向移动时listview的touchevent被拦截
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                switch (ev.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        swipeRefreshLayout.setEnabled(false);
                        break;

                }
                return false;
            }
        });
        titleBar = (CTitle) findViewById(R.id.title_profit_detail);
    }

    @Override
    public void initEvent() {
        bindListEvents();
    }

    @Override
    public void request() {
        // One spinner covers both requests; netFinishOk hides it on the first response of this
        // operation.
        showLoading("");
        //默认点击收益界面
        GetSavingPotRecords.getSavingPotRecords(ProfitDetailActivity.this, "1",
                "1", null, "");
        //同时，加载转入转出界面
        GetSavingPotRecords.getSavingPotRecords(ProfitDetailActivity.this, "2",
                "1", null, "");
    }

    /**
     * The pages are the two stored views in pageViews; instantiateItem adds the stored view and
     * returns that same view as the page key, which is why isViewFromObject compares by identity.
     */
    SimplePagerAdapter pagerAdapter = new SimplePagerAdapter() {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }
    };
    /**
     * Last page requested for the transfer list, counted from 1; netFinishOk checks for 1 to
     * choose between building a new adapter and appending.
     */
    private int detailPage = 1;
    private ArrayList<View> pageViews;
    private int profitPage = 1;
    /**
     * Set from a response only when it reports the last page, set back to null otherwise, and sent
     * with the next load-more request for this list.
     */
    private String detailEndTime;
    private String profitEndTime;
    /**
     * Record list of the latest response, shared by both tabs; on page 1 it becomes the new
     * adapter's backing list.
     */
    private ArrayList<GetSavingPotRecords.RecordList> records;
    private LayoutInflater inflater;
    private RecordAdapter detailAdapter;
    private RecordAdapter profitAdapter;
    /**
     * Icons indexed like tabTitles: 0 is profit, 1 is transfer.
     */
    private int[] tabIcons = new int[]{R.drawable.selector_tab_save_pot_profit, R.drawable.selector_tab_save_pot_in_out};
    private DisplayMetrics metrics;
    private int halfScreenWidth;
    private int initialPosition;
    /**
     * Once the server reports the last page, onMore sends nothing until a refresh clears this
     * flag.
     */
    private boolean profitNoMore;
    private boolean detailNoMore;


    /**
     * Replaces the default tab contents with custom title-and-icon views; only indices 0 and 1 are
     * handled.
     */
    private void setupTabs() {
        tabLayout.getTabAt(0).setCustomView(createTabView(0));
        tabLayout.getTabAt(1).setCustomView(createTabView(1));
    }

    private View createTabView(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.item_tab, null);
        TextView tv = (TextView) v.findViewById(R.id.tv_title);
        tv.setText(tabTitles.get(position));
        ImageView iv = (ImageView) v.findViewById(R.id.iv_icon);
        iv.setImageResource(tabIcons[position]);
        return v;
    }

    /**
     * Both lists bind the same SwipeRefreshLayout, so the list that is bound decides what a pull
     * loads.
     */
    private void bindListEvents() {
        profitListView.bindSwipeRefresh(swipeRefreshLayout, new CListView.RefreshListener() {// 下拉刷新事件

            @Override
            public void onRefresh() {
                // Page and flag are reset before the request, so netFinishOk sees page 1 and
                // replaces the adapter instead of appending to it.
                profitNoMore = false;
                profitPage = 1;
                GetSavingPotRecords.getSavingPotRecords(ProfitDetailActivity.this, "1",
                        "1", null, "");
            }
        });


        profitListView.setMoreListener(new CListView.MoreListener() {

            @Override
            public void onMore() {
                if (profitNoMore) {//已经是最后一页
                    return;
                }
                // The page is advanced before the request; after the first load profitPage is 1,
                // so the first onMore asks for "2".
                profitPage++;
                GetSavingPotRecords.getSavingPotRecords(ProfitDetailActivity.this, "1",
                        Integer.toString(profitPage), profitEndTime, "");
            }
        });


        detailListView.bindSwipeRefresh(swipeRefreshLayout, new CListView.RefreshListener() {// 下拉刷新事件

            @Override
            public void onRefresh() {
                detailNoMore = false;
                detailPage = 1;
                GetSavingPotRecords.getSavingPotRecords(ProfitDetailActivity.this, "2",
                        "1", null, "");
            }
        });


        detailListView.setMoreListener(new CListView.MoreListener() {

            @Override
            public void onMore() {
                if (detailNoMore) {//已经是最后一页
                    return;
                }
                detailPage++;
                GetSavingPotRecords.getSavingPotRecords(ProfitDetailActivity.this, "2",
                        Integer.toString(detailPage), detailEndTime, "");
            }
        });
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // Keeps the raw X of every ACTION_DOWN; the event is still passed on unchanged.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = (int) ev.getRawX();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res, String tag,
                            boolean fromCache) {
        hideLoading();
        // Only record responses are handled here, though the loading spinner is hidden for every
        // operation.
        if (RequestInfo.GET_SAVING_POT_RECORDS.getOperationType().equals(
                operationType)) {
            // A failed response does not say which list it belongs to, so the else branch stops
            // both lists and shows the server message.
            if (NetworkResultInfo.SUCCESS.getValue() == res.head.code) {

                // Holds a reference to the response list; on page 1 it is handed to the adapter,
                // and later pages' items are appended to that same list.
                records = ((GetSavingPotRecords) res.body).recordList;
                // When endTime is null, lastPage is not checked, and the flags and end times keep
                // their previous values.
                if (((GetSavingPotRecords) res.body).endTime != null) {
                    // originalType "1" is the profit list, and any other value goes to the
                    // transfer list.
                    if ("1"
                            .equals(((GetSavingPotRecords) res.body).originalType)) {
                        if (TextUtils.equals(((GetSavingPotRecords) res.body).lastPage, "true")) {
                            profitEndTime = ((GetSavingPotRecords) res.body).endTime;
                            profitNoMore = true;
                            profitListView.setNoMore("");
                        } else {
                            profitEndTime = null;
                        }
                    } else {
                        if (TextUtils.equals(((GetSavingPotRecords) res.body).lastPage, "true")) {
                            detailEndTime = ((GetSavingPotRecords) res.body).endTime;
                            detailNoMore = true;
                            detailListView.setNoMore("");
                        } else {
                            detailEndTime = null;
                        }
                    }


                }


                // A null or empty list leaves the adapter and the empty-state views untouched;
                // only the refresh and load-more states are ended.
                if (records != null && records.size() > 0) {
                    if ("1"
                            .equals(((GetSavingPotRecords) res.body).originalType)) {
                        // Hides the "no profit" placeholder once there is data to show.
                        profitPageView.findViewById(R.id.profit_img)
                                .setVisibility(View.GONE);
                        profitPageView.findViewById(R.id.profit_txt)
                                .setVisibility(View.GONE);
                        profitListView.setMoreEnable(true);
                        // Page 1 means a first load or a refresh, so a new adapter replaces the
                        // old rows; a later page appends and then notifies.
                        if (profitPage == 1) {
                            profitAdapter = new RecordAdapter(ProfitDetailActivity.this,
                                    records);
                            profitListView.setAdapter(profitAdapter);
                            profitListView.setRefreshEnable(true);
                        } else {
                            for (GetSavingPotRecords.RecordList recordList : records) {
                                profitAdapter.addRecord(recordList);
                            }
                            profitAdapter.notifyDataSetChanged();
                        }
                        // Both calls are made, so whichever of refresh or load-more is running on
                        // this list ends.
                        profitListView.resetToIdle();
                        profitListView.stopRefresh();
                    } else {
                        detailPageView.findViewById(R.id.profit_img)
                                .setVisibility(View.GONE);
                        detailPageView.findViewById(R.id.profit_txt)
                                .setVisibility(View.GONE);
                        detailListView.setMoreEnable(true);
                        // Same rule as the profit branch, using this list's own page counter and
                        // adapter.
                        if (detailPage == 1) {
                            detailAdapter = new RecordAdapter(ProfitDetailActivity.this,
                                    records);
                            detailListView.setAdapter(detailAdapter);
                            detailListView.setRefreshEnable(true);
                        } else {
                            for (GetSavingPotRecords.RecordList recordList : records) {
                                detailAdapter.addRecord(recordList);
                            }
                            detailAdapter.notifyDataSetChanged();
                        }
                        detailListView.resetToIdle();
                        detailListView.stopRefresh();
                    }
                } else {
                    if ("1".equals(((GetSavingPotRecords) res.body).originalType)) {
                        profitListView.resetToIdle();
                        profitListView.stopRefresh();
                    } else {
                        detailListView.resetToIdle();
                        detailListView.stopRefresh();
                    }

                }

            } else {
                // Both lists are reset, because a failure cannot be tied to one of them.
                profitListView.resetToIdle();
                profitListView.stopRefresh();
                detailListView.resetToIdle();
                detailListView.stopRefresh();
                showNoteDialog(null, res.head.msg);
            }
        }
    }


    @Override
    protected void onPause() {
        // The popup is dismissed and dropped before pausing, so a shown popup does not outlive the
        // activity's visible state.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        super.onPause();
    }

    /**
     * Caches the four row TextViews; it is stored as the row's tag so recycled rows skip the
     * findViewById calls.
     */
    public final class ViewHolder {
        public TextView characterText;
        public TextView dateText;
        public TextView moneyText;
        public TextView balanceText;
    }

    /**
     * Wraps the given list by reference, so addRecord changes that list directly, and getItemId
     * returns 0 for every row.
     */
    class RecordAdapter extends BaseAdapter {

        private ArrayList<GetSavingPotRecords.RecordList> records;

        public RecordAdapter(Context context, ArrayList<GetSavingPotRecords.RecordList> records) {
            super();
            this.records = records;
        }

        @Override
        public int getCount() {
            // A null list counts as empty.
            return records == null ? 0 : records.size();
        }

        @Override
        public Object getItem(int position) {
            return records.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * The caller must call notifyDataSetChanged afterwards, as netFinishOk does after its
         * loop.
         */
        public void addRecord(GetSavingPotRecords.RecordList record) {
            records.add(record);
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;

            // A recycled row brings its holder along in the tag; a new row is inflated and tagged
            // once.
            if (convertView == null) {
                holder = new ViewHolder();

                convertView = inflater.inflate(R.layout.profit_detail_listview, null,
                        false);
                holder.characterText = (TextView) convertView
                        .findViewById(R.id.profit_detail_character);
                holder.dateText = (TextView) convertView
                        .findViewById(R.id.profit_detail_date);
                holder.moneyText = (TextView) convertView
                        .findViewById(R.id.profit_detail_money);
                holder.balanceText = (TextView) convertView
                        .findViewById(R.id.profit_detail_balance);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // typeName is shown when the memo, passed through PayGlobalInfo.checkString, comes out
            // empty; otherwise the memo is shown.
            if (PayGlobalInfo.checkString(records.get(position).memo).equals("")) {
                holder.characterText.setText(records.get(position).typeName);
            } else {
                holder.characterText.setText(records.get(position).memo);
            }

            holder.dateText.setText(records.get(position).time);
            //类型为4时金额前不加“+”
            if ("4".equals((records.get(position).type))) {
                // Both branches set the text and the style, so a recycled row never keeps the
                // other type's colour.
                holder.moneyText.setText(records.get(position).amount);
                holder.moneyText.setTextAppearance(ProfitDetailActivity.this.getApplicationContext(), R.style.font_4A4A4A_17);
            } else {
                // For example, amount "1.20" is shown as "+ 1.20".
                holder.moneyText.setText("+ " + records.get(position).amount);
                holder.moneyText.setTextAppearance(ProfitDetailActivity.this.getApplicationContext(), R.style.font_F5A623_17);
            }
            // A null balance clears the field, so a recycled row does not keep its previous
            // balance.
            if (records.get(position).balance != null)
                holder.balanceText.setText(records.get(position).balance);
            else
                holder.balanceText.setText("");

            return convertView;
        }
    }
}
