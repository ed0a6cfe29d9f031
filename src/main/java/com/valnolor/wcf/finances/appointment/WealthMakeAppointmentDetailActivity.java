/*
 * Shows the signed-in user's reservations as a list with a two-figure statistics header. onCreate
 * reads the intent and builds views, and onResume sends the overview request on every resume. The
 * reply comes back through netFinishOk or netErr, each filtered on the overview opcode.
 * templateList is the one piece of shared state: the adapter displays it and item clicks index
 * into it. When launched with the "CLEAR_TOP" extra, the back key also brings NavigationActivity
 * forward with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.valnolor.wcf.finances.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.appointment.adapter.AlreadyBoughtProductAdapter;
import com.valnolor.wcf.finances.appointment.model.GetReservationTempOverviewRes;
import com.valnolor.wcf.finances.regular.RegularIndexActivity;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.index.NavigationActivity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CListView;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.NoNetView;

import java.util.ArrayList;

/**
 * 我的预约 Activity
 */
public class WealthMakeAppointmentDetailActivity extends BaseActivity {
    private CListView listView;

    /**
     * Fallback category passed to the detail screen when the intent's "categoryId" is missing or
     * empty.
     */
    private static final String categoryId_ = "100";

    private String categoryId;
    /**
     * Only its null-ness matters: any non-null value, as sent by MakeAppointmentResultSucc,
     * changes the back-key behaviour in onKeyDown.
     */
    private String clear_top;

    private SwipeRefreshLayout mSwipeRefreshLayout;

    private AlreadyBoughtProductAdapter alreadyBoughtProductAdapter;
    /**
     * The same instance is handed to the adapter, so appending or clearing it changes what the
     * list shows on the next setList.
     */
    ArrayList<GetReservationTempOverviewRes.TemplateList> templateList;
    /**
     * Created lazily on the first network-type failure and afterwards only shown or hidden.
     */
    private NoNetView noNetView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wealth_appointment_detail_activity);
        GAMethod.gaEvent (getBaseActivity(), GAEvents.APP_CLICK_MY_MAKE_APPOINTMENT);
        // initView must run before initEvent, because initEvent attaches listeners to listView and
        // mSwipeRefreshLayout, which initView looks up.
        initData();
        initView();
        initEvent();
        initTitle();
    }

    private void initTitle() {
        CTitle ctitle = (CTitle) findViewById(R.id.title);
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so this covers the first load as well as
        // reloading when returning from the detail screen (request code 6) or the result page.
        request();
        super.onResume();
    }

    @Override
    public void initData() {
        categoryId = getIntent().getStringExtra("categoryId");
        if (TextUtils.isEmpty(categoryId)) {
            categoryId = categoryId_;
        }
        clear_top = getIntent().getStringExtra("CLEAR_TOP");
    }

    @Override
    public void request() {
        showLoading("");
        // "isRefresh" is the tag netFinishOk compares reqCode against; with it, an existing list
        // is cleared before the new items are added.
        GetReservationTempOverviewRes.getReservationTempOverview(this, "isRefresh");
    }

    @Override
    public void initEvent() {

        listView.setSwipeRefresh(mSwipeRefreshLayout, new CListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh sends the same request without showLoading, relying on the swipe
                // indicator instead.
                GetReservationTempOverviewRes.getReservationTempOverview(WealthMakeAppointmentDetailActivity.this, "isRefresh");
            }
        });
        listView.setMoreListener(new CListView.MoreListener() {
            @Override
            public void onMore() {
                // Load-more is switched off in initView; if the callback fires anyway, it only
                // resets the list's footer state.
                listView.stopRefresh();
                listView.resetToIdle();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Positions count the header view added in initView, so the header count is
                // subtracted to get the templateList index. With one header, position 1 maps to
                // index 0, and a tap on the header gives -1 and is ignored.
                if (position - listView.getHeaderViewsCount() >= 0) {
                    GetReservationTempOverviewRes.TemplateList data = templateList.get(position - listView.getHeaderViewsCount());
                    Intent intent = new Intent(WealthMakeAppointmentDetailActivity.this, MakeAppointmentBuyDetailsActivity.class);
                    intent.putExtra("reserveId", data.reserveId);
                    intent.putExtra("categoryId", categoryId);
                    intent.putExtra("templateId", data.templateId);
                    intent.putExtra("status", data.status);
                    intent.putExtra("templateName", data.templateName);
                    startActivityForResult(intent, 6);
                }
            }


        });
        // Opens the regular-product index so the user can make a new reservation.
        findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WealthMakeAppointmentDetailActivity.this, RegularIndexActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initView() {
        listView = ((CListView) findViewById(R.id.listview));
        listView.setRefreshEnable(true);
        listView.setMoreEnable(false);
        // Inflated with listView as parent but not attached, so list layout params apply; the view
        // then becomes the header that holds the statistics text views.
        View headerView = LayoutInflater.from(WealthMakeAppointmentDetailActivity.this).inflate(R.layout.wealth_appointment_detail_head, listView, false);
        listView.addHeaderView(headerView);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
    }

    

    @Override
    public void netErr(String opcode, int errType, String errCode, String errMessage, boolean isAppErr) {

        // Only the overview request is handled here; every other opcode goes to BaseActivity.
        if (RequestInfo.GET_RESERVATION_TEMP_OVERVIEW.getOperationType().equals(opcode)) {
            hideLoading();
            listView.stopRefresh();
            listView.resetToIdle();
            // errType 1 is treated as a connectivity failure and shows NoNetView, whose retry
            // calls request(). Other error types fall through to the base handling.
            if (errType == 1) {
                if (noNetView == null) {
                    noNetView = new NoNetView(this);
                    noNetView.setRefresh(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            request();
                        }
                    });
                    noNetView.showIn(this);
                } else {
                    noNetView.setVisibility(View.VISIBLE);
                }

            } else {
                super.netErr(opcode, errType, errCode, errMessage, isAppErr);
            }
        } else {
            super.netErr(opcode, errType, errCode, errMessage, isAppErr);
        }
    }

    @Override
    public void netFinishOk(String opcode, BaseRes res, String reqCode, boolean isOptimize) {

        if (RequestInfo.GET_RESERVATION_TEMP_OVERVIEW.getOperationType().equals(opcode)) {
            // A successful reply hides any no-network view left from an earlier failure.
            if (noNetView != null) {
                noNetView.setVisibility(View.GONE);
            }
            hideLoading();

            // When a non-empty list is already held, a refresh-tagged reply clears it and copies
            // the new items into the same instance. Otherwise the reply's list simply replaces the
            // field. Example: 3 items held and a refresh returning 2 leaves exactly 2.
            if (templateList != null && templateList.size() != 0) {
                if ("isRefresh".equals(reqCode)) {
                    templateList.clear();
                }
                for (GetReservationTempOverviewRes.TemplateList item : ((GetReservationTempOverviewRes) res.body).templateList) {
                    templateList.add(item);
                }
            } else {
                templateList = ((GetReservationTempOverviewRes) res.body).templateList;
            }

            // The adapter is created and attached once; later replies only pass it the current
            // list.
            if (alreadyBoughtProductAdapter == null) {
                alreadyBoughtProductAdapter = new AlreadyBoughtProductAdapter(WealthMakeAppointmentDetailActivity.this);
                listView.setAdapter(alreadyBoughtProductAdapter);
            }
            alreadyBoughtProductAdapter.setList(templateList);

            // The header is filled only when the reply has exactly two statistics entries; any
            // other count leaves the header text as it was.
            if (((GetReservationTempOverviewRes) res.body).statistics != null && ((GetReservationTempOverviewRes) res.body).statistics.size() == 2) {
                ((TextView) findViewById(R.id.title1)).setText(PayGlobalInfo.checkString(((GetReservationTempOverviewRes) res.body).statistics.get(0).title));
                ((TextView) findViewById(R.id.value1)).setText(PayGlobalInfo.checkString(((GetReservationTempOverviewRes) res.body).statistics.get(0).value));
                ((TextView) findViewById(R.id.title2)).setText(PayGlobalInfo.checkString(((GetReservationTempOverviewRes) res.body).statistics.get(1).title));
                ((TextView) findViewById(R.id.value2)).setText(PayGlobalInfo.checkString(((GetReservationTempOverviewRes) res.body).statistics.get(1).value));
            }

            // A null or empty list shows the empty-state panel with a no-records message.
            if (templateList == null || templateList.size() == 0) {
                findViewById(R.id.noinfo_layout).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.textDescribe)).setText("暂无预约记录");
            } else {
                findViewById(R.id.noinfo_layout).setVisibility(View.GONE);
            }

            // Stops the pull-to-refresh indicator and resets the list's footer state once the
            // reply has been applied.
            listView.stopRefresh();
            listView.resetToIdle();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the CLEAR_TOP extra was present, the back key also starts NavigationActivity with
        // FLAG_ACTIVITY_CLEAR_TOP; the key event is still passed on to the base handling
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && clear_top != null) {
            Intent intent = new Intent(WealthMakeAppointmentDetailActivity.this, NavigationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        return super.onKeyDown(keyCode, event);
    }

}
