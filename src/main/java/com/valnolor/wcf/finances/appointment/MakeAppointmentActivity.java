/*
 * Shows a pull-to-refresh list of product templates for one category, headed by an ad banner, and
 * opens a buy or details screen for the tapped entry. onCreate runs initData, initView, initEvent
 * and request in that order: the category comes from the intent, the list and its banner header
 * are built before listeners are attached, and request then sends a banner request and a list
 * request. Responses come back through netFinishOk and failures through netErr, chosen by
 * operation code. Both update the shared fRegularProducts list, currentPage and the adapter. When
 * UserPrefs reports an empty current value, a tap first goes to the login screen, and
 * onActivityResult replays the tap from the stored position.
 */
package com.valnolor.wcf.finances.appointment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.appointment.adapter.MakeAppointmentAdapter;
import com.valnolor.wcf.finances.appointment.model.MakeAppointmentRes;
import com.valnolor.wcf.finances.regular.model.GetProductListRes;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.index.model.GetBannerList;
import com.valnolor.wcf.index.widget.AdBannerWindow;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CListView;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.NoNetView;

import java.util.ArrayList;

import unnamed.LogUtils;
import unnamed.UserPrefs;

/**
 * 预约购买列表
 */
public class MakeAppointmentActivity extends BaseActivity {

    /**
     * Its header view (the banner) shifts item positions, so click handling subtracts
     * getHeaderViewsCount to index into fRegularProducts.
     */
    private CListView regularCardList;
    private AdBannerWindow fAdBanner;
    /**
     * Kept so that a banner collapsed to height 0 can be restored to full size when banners arrive
     * later.
     */
    private int fBannerWidth;// 广告页长宽
    private int fBannerHeight;
    private MakeAppointmentAdapter fAdapter;
    /**
     * Either filled by appending or replaced by the response's own templateList object; it may be
     * null until the first successful reserve-list response.
     */
    private ArrayList<MakeAppointmentRes.Template> fRegularProducts;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private String categoryId;
    /**
     * Page value sent with each list request; replaced by the currentPage of every successful list
     * response.
     */
    private String currentPage = "0";
    /**
     * Raw list position of the last tapped item, headers included; -1 means there is no tap to
     * replay after login.
     */
    public int position = -1;
    /**
     * Created lazily on the first matching failure, and afterwards only shown or hidden.
     */
    private NoNetView noNetView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regular_financial_activity);
        // Order matters: initView looks up regularCardList before initEvent attaches listeners to
        // it, and request runs last.
        initData();
        initView();
        initEvent();
        request();
    }

    @Override
    public void initData() {
        super.initData();
        categoryId = getIntent().getStringExtra("categoryId");
        // Falls back to category "100" when the starting intent carries no categoryId.
        if (categoryId == null) {
            categoryId = "100";
        }
    }

    @Override
    public void initView() {
        super.initView();
        regularCardList = (CListView) findViewById(R.id.regularCardList);
        regularCardList.setMoreEnable(false);
        regularCardList.setLimitDetector(true);
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        // initBanner adds a header to regularCardList, so the list must already be looked up.
        initBanner();
        initTitle();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        setListener();
    }

    @Override
    public void request() {
        super.request();
        // The banner and list requests run side by side; the loading indicator is hidden by the
        // list responses, not by the banner response.
        showLoading("");
        GetBannerList.getBannerList(this, categoryId);
        // The last argument is the same string that netFinishOk compares with transactionId;
        // "isRefresh" replaces the list instead of appending to it.
        MakeAppointmentRes.getBannerList(this, currentPage, categoryId, "isRefresh");
    }

    /**
     * 添加标题
     */
    private void initTitle() {
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setCenterText("预约购买");
        title.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MakeAppointmentActivity.this.finish();
            }
        });
    }

    /**
     * 初始广告
     */
    private void initBanner() {
        fBannerWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        fAdBanner = new AdBannerWindow(this);
        // Gives a 5:12 aspect ratio; for example, a 1080-pixel-wide display gives 1080*5/12 = 450
        // pixels high.
        fBannerHeight = fBannerWidth * 5 / 12;
        fAdBanner.setLayoutParams(new AbsListView.LayoutParams(fBannerWidth, fBannerHeight));
        regularCardList.addHeaderView(fAdBanner);

    }

    private void setListener() {
        regularCardList.setRefreshLayout(mSwipeRefreshLayout, new CListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Reuses currentPage as last returned by a response, tagged "isRefresh" so that
                // the result replaces the current items.
                MakeAppointmentRes.getBannerList(MakeAppointmentActivity.this, currentPage, categoryId, "isRefresh");

            }
        });
        /** 查看更多列表信息 */
        regularCardList.setMoreListener(new CListView.MoreListener() {
            @Override
            public void onMore() {
                // Tagged "isMore" so that the results are appended to fRegularProducts.
                MakeAppointmentRes.getBannerList(MakeAppointmentActivity.this, currentPage, categoryId, "isMore");

            }
        });
        /** 点击列表信息 */
        regularCardList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below the header count belong to the banner and are ignored; with one
                // header, position 3 maps to template index 2.
                if (position >= regularCardList.getHeaderViewsCount()) {
                    // Stored as the raw position so onActivityResult can repeat the same routing
                    // after login.
                    MakeAppointmentActivity.this.position = position;
                    // An empty current value from UserPrefs sends the user to log in first, and
                    // the tap is then replayed in onActivityResult.
                    if ("".equals(UserPrefs.getInstance(MakeAppointmentActivity.this).getCurrent())) {
                        Intent intent = new Intent(MakeAppointmentActivity.this, LoginEntryActivity.class);
                        startActivityForResult(intent, GlobalConstant.REGULAR_TO_LOGIN);
                    } else {
                        MakeAppointmentRes.Template mTemplate = fRegularProducts.get(position - regularCardList
                                .getHeaderViewsCount());
                        // Only a template whose reserved is "true" and whose reserveId is
                        // non-empty opens the details screen; every other case opens the buy
                        // screen.
                        if (PayGlobalInfo.checkString(mTemplate.reserved).equals("true")) {
                            if (!PayGlobalInfo.checkString(mTemplate.reserveId).equals("")) {
                                gotoNext(position - regularCardList.getHeaderViewsCount(), false);
                            } else {
                                gotoNext(position - regularCardList.getHeaderViewsCount(), true);
                            }
                        } else {
                            gotoNext(position - regularCardList.getHeaderViewsCount(), true);
                        }
                    }
                }
            }
        });
    }

    /***
     * 处理下一页
     *
     * @param position 列表中的产品位置
     */
    private void gotoNext(int position, boolean isNew) {
        // Any failure, such as an index beyond the list, is only logged, and the tap then has no
        // effect.
        try {
            Intent intent;
            if (isNew) {
                intent = new Intent(this, MakeAppointmentBuyActivity.class);
            } else {
                intent = new Intent(this, MakeAppointmentBuyDetailsActivity.class);
            }
            Bundle bundle = new Bundle();
            bundle.putString("categoryId", categoryId);
            bundle.putString("templateId", fRegularProducts.get(position).templateId);// 产品模板id
            bundle.putString("templateName", fRegularProducts.get(position).templateName);// 产品名称
            bundle.putString("reserveId", fRegularProducts.get(position).reserveId);// 预约单id
            // status is set for any non-null reserveId, an empty one included, so the buy screen
            // can receive it as well.
            if (fRegularProducts.get(position).reserveId != null) {
                bundle.putString("status", "processing");
            }
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception ex) {
            LogUtils.logError("", "" + ex);
        }
    }

    @Override
    public void netErr(String operationCode, int failReason, String errMsg, String transactionId,
            boolean isNeedHandle) {
        // Only reserve-list failures with failReason 1 are handled here; every other failure goes
        // to the base class.
        if (RequestInfo.GET_RESERVE_LIST.getOperationType().equals(operationCode)) {
            hideLoading();
            if (failReason == 1) {
                // Stops the pull and load-more indicators so the list is usable again.
                regularCardList.stopRefresh();
                regularCardList.resetToIdle();
                if (noNetView == null) {
                    // Built once; its retry reruns request(), which fetches both the banner and
                    // the list again.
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
                super.netErr(operationCode, failReason, errMsg, transactionId, isNeedHandle);
            }
        } else {
            super.netErr(operationCode, failReason, errMsg, transactionId, isNeedHandle);
        }
    }

    @Override
    public void netFinishOk(String operationCode, BaseRes result, String transactionId, boolean isNeedHandle) {
        if (RequestInfo.GET_BANNER_LIST.getOperationType().equals(operationCode)) {
            // A banner response hides the error view left by an earlier reserve-list failure.
            if (null != noNetView) {
                noNetView.setVisibility(View.GONE);
            }
            if (result.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                if (((GetBannerList) result.body).bannerList != null && ((GetBannerList) result.body).bannerList
                        .size() > 0) {
                    // Restores full size in case an earlier empty response collapsed the header.
                    fAdBanner.setLayoutParams(new AbsListView.LayoutParams(fBannerWidth, fBannerHeight));
                    fAdBanner.setBanners(((GetBannerList) result.body).bannerList);
                } else {
                    // Collapses the header to zero height instead of removing it, so
                    // getHeaderViewsCount and the click offset stay the same.
                    fAdBanner.setLayoutParams(new AbsListView.LayoutParams(fBannerWidth, 0));
                }
            } else {
                networkResultErr(result.head.msg);
            }
        } else if (RequestInfo.GET_PRODUCT_LIST.getOperationType().equals(operationCode)) {
            // Results are read as GetProductListRes; unlike the reserve-list branch, this one
            // never passes a list to the adapter.
            hideLoading();
            if (result.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                currentPage = ((GetProductListRes) result.body).currentPage;
                if ("isRefresh".equals(transactionId)) {
                    fRegularProducts.clear();
                }

                if (fAdapter == null) {
                    fAdapter = new MakeAppointmentAdapter(this);
                    regularCardList.setAdapter(fAdapter);
                } else {
                    fAdapter.notifyDataSetChanged();
                }
                regularCardList.stopRefresh();
                regularCardList.resetToIdle();
            } else {
                showNoteDialog(null, result.head.msg);
            }
        } else if (RequestInfo.GET_RESERVE_LIST.getOperationType().equals(operationCode)) {
            hideLoading();
            if (null != noNetView) {
                noNetView.setVisibility(View.GONE);
            }
            if (result.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                // currentPage is taken before merging so the next refresh or load-more request
                // sends it.
                currentPage = ((MakeAppointmentRes) result.body).currentPage;
                // With existing items, "isRefresh" clears them and the response is appended: 5
                // items refreshed with 3 leaves 3, while "isMore" with 3 gives 8. With no items,
                // the response's templateList object itself becomes the list, possibly null.
                if (fRegularProducts != null && fRegularProducts.size() != 0) {
                    if ("isRefresh".equals(transactionId)) {
                        fRegularProducts.clear();
                    }
                    if (((MakeAppointmentRes) result.body).templateList != null) {
                        for (MakeAppointmentRes.Template template : ((MakeAppointmentRes) result.body).templateList) {
                            fRegularProducts.add(template);
                        }
                    }
                } else {
                    fRegularProducts = ((MakeAppointmentRes) result.body).templateList;
                }
                // The adapter is created on the first success, and setList then hands it the
                // current list every time.
                if (fAdapter == null) {
                    fAdapter = new MakeAppointmentAdapter(this);
                    regularCardList.setAdapter(fAdapter);
                }
                fAdapter.setList(fRegularProducts);

                regularCardList.stopRefresh();
                regularCardList.resetToIdle();

                // Shows the empty-state layout for a null or empty list, and hides it otherwise.
                if (fRegularProducts == null || fRegularProducts.size() == 0) {
                    findViewById(R.id.noinfo_layout).setVisibility(View.VISIBLE);
                    TextView lableTextView = (TextView) findViewById(R.id.textDescribe);
                    lableTextView.setText("暂无预约产品");
                } else {
                    findViewById(R.id.noinfo_layout).setVisibility(View.GONE);
                }
            } else {
                showNoteDialog(null, result.head.msg);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Resumes only on a successful return from the login screen started by a click; position
        // >= 0 means a click was stored.
        if (requestCode == GlobalConstant.REGULAR_TO_LOGIN && resultCode == RESULT_OK) {
            if (position >= 0) {
                // Repeats the click's routing; position still counts headers, so the header count
                // is subtracted again.
                MakeAppointmentRes.Template mTemplate = fRegularProducts.get(position - regularCardList
                        .getHeaderViewsCount());
                if (PayGlobalInfo.checkString(mTemplate.reserved).equals("true")) {
                    if (!PayGlobalInfo.checkString(mTemplate.reserveId).equals("")) {
                        gotoNext(position - regularCardList.getHeaderViewsCount(), false);
                    } else {
                        gotoNext(position - regularCardList.getHeaderViewsCount(), true);
                    }
                } else {
                    gotoNext(position - regularCardList.getHeaderViewsCount(), true);
                }
            }
        }
        // The base class still receives every result after this handling.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
