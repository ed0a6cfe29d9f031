/*
 * Builds the home investment tab, a list whose headers are an ad banner, a navigation menu, a
 * notice board and a FundmaoSimpleView, with product cards below. The constructor sends the home
 * requests, builds the headers from cached data and then wires the listeners. Every response comes
 * back through callBack. It handles failures, session timeout, shutdown and forced-update cases
 * first, then hands success to handleResponse, which updates the views and writes the caches.
 * refreshView creates financeProducts and financeAdapter, which the product and gold-price
 * responses update. The notice rotation task and the notice click handler share noticeList and
 * noticeIndex.
 */
package com.valnolor.wcf.index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.insurance.FundmaoSimpleView;
import com.valnolor.wcf.finances.jsb.JsbAssetActivity;
import com.valnolor.wcf.finances.jsb.JsbProductActivity;
import com.valnolor.wcf.finances.jsb.model.GetAuCurrentPrice;
import com.valnolor.wcf.finances.model.MyWealthRes;
import com.valnolor.wcf.finances.savepot.SavePotDetailActivity;
import com.valnolor.wcf.finances.savepot.WealthSavePotDetailActivity;
import com.valnolor.wcf.index.model.GetBannerList;
import com.valnolor.wcf.index.model.GetHomePageProductList;
import com.valnolor.wcf.index.model.GetNoticeBoardList;
import com.valnolor.wcf.index.widget.AdBannerWindow;
import com.valnolor.wcf.index.widget.MenuRecyclerView;
import com.valnolor.wcf.index.widget.NoticeBoard;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.my.SoftwareUpdateActivity;
import com.valnolor.wcf.my.model.VersionCheckRes;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CListView;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.KeyedMap;
import unnamed.EntryNavigator;
import unnamed.NavigationAdapter;
import unnamed.RequestHelper;
import unnamed.LogUtils;
import unnamed.AppConfigCache;
import unnamed.FinanceJsonCache;
import unnamed.UserPrefs;
import unnamed.MessageDialog;
import unnamed.ProductCardAdapter;

/**
 * 投资界面.
 *
 */
public class TabFinancingView extends FrameLayout implements RequestHelper.RequestCallback {
    /**
     * Header views are created in setupHeaders, so they are null until the constructor has called
     * it.
     */
    private AdBannerWindow bannerWindow;//广告frameLayout
    private MenuRecyclerView menuView;//入口列表
    private NoticeBoard noticeBoard;//公告
    private FundmaoSimpleView fundmaoView;//基金猫用户信息
    //变量
    private ArrayList<GetNoticeBoardList.NoticeList> noticeList;
    /**
     * URL of the notice currently shown; the click handler reads it again at click time.
     */
    private String noticeUrl;
    /**
     * Counts notice rotations, and noticeIndex % noticeList.size() picks the notice shown. It
     * stays 0 until the first rotation, and handleResponse uses that to decide whether to build
     * the notice board.
     */
    private int noticeIndex;
    private CListView listView;
    private SwipeRefreshLayout refreshLayout;
    /**
     * The same list instance is handed to financeAdapter, so after the adapter exists it is
     * changed in place (clear/addAll) and never reassigned.
     */
    private ArrayList<GetHomePageProductList.HomeFinanceProduct> financeProducts;
    private ProductCardAdapter financeAdapter;
    private ArrayList<GetHomePageProductList.NavigationItem> navigationItems;
    /**
     * Set on each menu click and read by openJsbProduct and openNavigationItem.
     */
    private GetHomePageProductList.NavigationItem selectedNavigation;
    private MessageDialog updateDialog;
    /**
     * Bound to the looper of the thread that constructs the view; it runs noticeRotateTask.
     */
    Handler handler = new Handler();

    public TabFinancingView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.table_financing_view, this, true);
        refreshLayout = (SwipeRefreshLayout)findViewById(R.id.container);
        listView = (CListView)findViewById(R.id.earnMoneyList);
        listView.setLimitDetector(true);
        listView.setRefreshEnable(false);

        // Requests are sent before setupHeaders creates the header views that their responses fill
        // in.
        loadData();
        setupHeaders();
        setupListeners();
    }

    /**
     * 请求首页数据
     */
    private void loadData() {
        GetBannerList.getBannerList(this);//获取广告
        GetNoticeBoardList.getNoticeBoardList(this);//获取滚动公告
        GetHomePageProductList.getHomeFinanceProductList(this);//获取产品跟导航数据
        // The gold price response later sets an override value on financeAdapter.
        getCurrentPrice();
    }

    /**
     * 设置广告、产品导航、公告栏、基金猫等头部视图(广告和导航先从存储的数据获取)
     *
     */
    private void setupHeaders() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bannerWindow = new AdBannerWindow(getContext());
        bannerWindow.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        menuView = new MenuRecyclerView(getContext());
        // Stays invisible until there are navigation items, from the cache here or from the
        // product list response.
        menuView.setVisibility(View.INVISIBLE);
        noticeBoard = new NoticeBoard(getContext());
        listView.addHeaderView(bannerWindow);
        listView.addHeaderView(menuView);
        listView.addHeaderView(noticeBoard);
        fundmaoView = new FundmaoSimpleView(getBaseActivity());
        listView.addHeaderView(fundmaoView);
        // The footer counts in the bounds check of the item click listener.
        listView.addFooterView(inflater.inflate(R.layout.list_footer_placeholer, null, false));

        // Cached banners are shown at once so the header is not empty while the banner request is
        // pending.
        ArrayList<GetBannerList.Banner> banners = FinanceJsonCache.getInstance(getContext()).getBanner();
        if(banners != null && banners.size() != 0) {
            bannerWindow.setBanners(banners);
        }

        GetHomePageProductList homeData = FinanceJsonCache.getInstance(getContext()).getHomePageProductList();
        if(homeData != null) {
            navigationItems = homeData.navigationList;
        }
        if(navigationItems != null && navigationItems.size() != 0) {
            menuView.setNavigationItems(navigationItems);
            menuView.setVisibility(View.VISIBLE);
            setupNavigationClicks(navigationItems);
        }
    }

    @SuppressWarnings("unchecked")
    private void setupNavigationClicks(final ArrayList<GetHomePageProductList.NavigationItem> items) {
        // Each call replaces the listener, so clicks always index into the latest items list
        // passed in.
        menuView.setOnClickListener(new NavigationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                selectedNavigation = items.get(position);
                // The three gold screen types go to openAuPage and the two saving pot types go to
                // openWealthSavePot. Every other type is tracked and opened through
                // EntryNavigator.
                if(TextUtils.equals("AU_HOME", selectedNavigation.screenType)
                        || TextUtils.equals("AU", selectedNavigation.screenType)
                        || TextUtils.equals("AU_TREASURE", selectedNavigation.screenType)) {
                    openAuPage();
                } else if(TextUtils.equals("SAVING_POT", selectedNavigation.screenType)
                        || TextUtils.equals("SAVING_POT_HOME", selectedNavigation.screenType)) {
                    openWealthSavePot();
                } else {
                    openNavigationItem();
                }
            }
        });
    }

    /**
     * 小金库入口：已登录且缓存中小金库资产不为0时进入资产详情页面，否则进入小金库详情页面
     */
    private void openWealthSavePot() {
        // A non-empty current user means logged in; a logged-out user goes straight to the saving
        // pot detail page.
        if(!TextUtils.isEmpty(UserPrefs.getInstance(getBaseActivity()).getCurrent())) {
            final KeyedMap<String, MyWealthRes> wealthCache = FinanceJsonCache.getInstance(getBaseActivity()).getMyWealth();
            if(wealthCache != null) {
                // Saving pot assets are read from the cache entry keyed "overview", while
                // openAuPage uses the "AU" entry.
                MyWealthRes res = wealthCache.get("overview");

                if(res != null && res.assetList != null && res.assetList.size() > 0) {
                    // Only the first asset of type SAVING_POT whose amount text is not exactly
                    // "0.00" opens the asset page. The comparison is on the text, so "0" counts as
                    // non-zero.
                    for(MyWealthRes.Asset asset : res.assetList)
                        if(asset != null && TextUtils.equals("SAVING_POT", asset.screenType)
                                && !TextUtils.equals("0.00", asset.asset)) {
                            Intent intent = new Intent(getBaseActivity(), WealthSavePotDetailActivity.class);
                            getBaseActivity().startActivity(intent);
                            return;
                        }
                }
            }
        }

        // Reached when logged out, when the cache is missing, or when no saving pot asset
        // qualifies.
        openSavePotDetail();
    }

    /**
     * 黄金入口：已登录且缓存中黄金资产不为0时进入资产详情页面，否则进入黄金产品页面
     */
    private void openAuPage() {
        if(!TextUtils.isEmpty(UserPrefs.getInstance(getBaseActivity()).getCurrent())) {
            KeyedMap<String, MyWealthRes> wealthCache = FinanceJsonCache.getInstance(getBaseActivity())
                    .getMyWealth();
            if(wealthCache != null) {
                // Gold assets live in the cache entry keyed "AU"; an AU asset whose text is not
                // "0.00" opens the asset page.
                MyWealthRes res = wealthCache.get("AU");
                if(res != null && res.assetList != null && res.assetList.size() > 0) {
                    for(MyWealthRes.Asset asset : res.assetList)
                        if(asset != null && TextUtils.equals("AU", asset.screenType)
                                && !TextUtils.equals("0.00", asset.asset)) {
                            Intent intent = new Intent(getBaseActivity(), JsbAssetActivity.class);
                            getBaseActivity().startActivity(intent);
                            return;
                        }
                }
            }
        }

        openJsbProduct();
    }

    /***
     * 导航点击
     * 友盟统计
     */
    private void openNavigationItem() {
        // The tracking event carries the navigation text as productName before the item is opened.
        HashMap<String, String> map = new HashMap<>();
        map.put("productName", selectedNavigation.text);
        GAMethod.gaEvent(getBaseActivity(), "App_Click_Navigation", //
        		map);
        
        EntryNavigator.openNavigationItem(getBaseActivity(), selectedNavigation);
    }

    /**
     * 重新刷新页面
     */
    public void refreshView() {
        AppConfigCache appConfigCache = AppConfigCache.getInstance(getContext());
        // The timeout is an absolute timestamp that the product list response sets to now plus
        // three hours (3 * 60 * 60 * 1000 = 10,800,000 ms).
        long timeOut = appConfigCache.getEarnMoneyTimeOut();

        // Once the timeout has passed, the product list is requested again with a loading
        // indicator shown.
        if(timeOut < System.currentTimeMillis()) {
            getBaseActivity().showLoading("");
            GetHomePageProductList.getHomeFinanceProductList(TabFinancingView.this);
        } else {
            // Before the timeout, products come from the cache, but only if none are held in
            // memory yet.
            if(financeProducts == null) {
                GetHomePageProductList homeProductCache = FinanceJsonCache.getInstance(getContext()).getHomePageProductList();

                if(homeProductCache != null) {
                    financeProducts = homeProductCache.financeProductList;
                }
            }
            
            //如果没数据，就请求数据
            if(financeProducts == null || financeProducts.size() == 0) {
                getBaseActivity().showLoading("");
                GetHomePageProductList.getHomeFinanceProductList(TabFinancingView.this);
            }
        }

        // The adapter is created only once, on the first call, over financeProducts. An empty list
        // is created here if needed so that later responses can fill it in place.
        if(financeAdapter == null) {
            if(financeProducts == null) {
                financeProducts = new ArrayList<>();
            }
            financeAdapter = new ProductCardAdapter(getContext(), financeProducts);
            listView.setAdapter(financeAdapter);
        }

        listView.stopRefresh();

        // Banner scrolling, the gold price and notice rotation restart here, since onPause stops
        // them.
        bannerWindow.startAutoScroll();

        getCurrentPrice();

        startNoticeRotation();
    }
    /**
     * Stops the banner, the list refresh and the pending notice rotation task; refreshView
     * restarts them.
     */
    public void onPause() {
        bannerWindow.stopAutoScroll();
        listView.stopRefresh();
        stopNoticeRotation();
    }
    private void setupListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // After a 2000 ms delay every home request is sent again and the spinner is
                // hidden, whether or not the responses have arrived yet.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();

                        refreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        refreshLayout.setColorSchemeResources(R.color.color_F5A623);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps on the four header rows are ignored, and so is any tap while there are no
                // products.
                if(position < listView.getHeaderViewsCount())
                    return;
                if(financeProducts.size() == 0)
                    return;
                // Example: four headers, three products and one footer give a count of 8. A tap at
                // 4 opens product 0, and the footer at 7 maps to 3, which fails 3 < 8-4-1 and is
                // ignored.
                position -= listView.getHeaderViewsCount();
                if(position < listView.getCount() - listView.getHeaderViewsCount() - listView
                        .getFooterViewsCount()) {
                    EntryNavigator.openHomeProduct(getContext(), financeProducts.get(position));
                }
            }
        });
    }

    @Override
    public BaseActivity getBaseActivity() {
        // The view must be built with a BaseActivity context, or this cast throws
        // ClassCastException.
        return (BaseActivity)getContext();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void callBack(String operationType, Object httpResult, int status, String msg, boolean cache) {
        try {
            // A non-zero status means no usable response, and it goes straight to netErr without a
            // message from the response.
            if(status == 0) {
                BaseRes res = (BaseRes)httpResult;
                // A version check response with a non-empty msg is handled first. On success it
                // opens the update screen; otherwise the first parameter error message is
                // preferred over head.msg.
                if(RequestInfo.VERSION_CHECK.getOperationType().equals(operationType) && !TextUtils.isEmpty(
                        msg)) {
                    getBaseActivity().hideLoading();
                    if(res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                        openSoftwareUpdate(res);
                    } else {
                        if(res.head.paramErrList != null && res.head.paramErrList.size() > 0 && res.head
                                .paramErrList.get(0) != null) {
                            getBaseActivity().netErr(operationType, status, res.head.paramErrList.get(0)
                                    .errMsg, msg, cache);
                        } else {
                            getBaseActivity().netErr(operationType, status, res.head.msg, msg, cache);
                        }
                    }
                } else if(res.head.code == NetworkResultInfo.SESSION_TIMEOUT.getValue()) {
                    getBaseActivity().hideLoading();
                    handleSessionFailure(null, res.head.msg, operationType);
                } else if(res.head.code == NetworkResultInfo.SHUTDOWN.getValue()) {
                    getBaseActivity().hideLoading();
                    getBaseActivity().showShutdownDialog(res.head.msg);
                } else if(!TextUtils.isEmpty(res.head.forced)) {
                    showUpdateDialog(res.head.forced);
                } else {
                    if(res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                        handleResponse(operationType, res, msg);
                    } else {
                        // On error the first parameter error message is preferred; head.msg is
                        // used when that list is empty or its first entry is null.
                        if(res.head.paramErrList != null && res.head.paramErrList.size() > 0 && res.head
                                .paramErrList.get(0) != null) {
                            getBaseActivity().netErr(operationType, status, res.head.paramErrList.get(0)
                                    .errMsg, msg, cache);
                        } else {
                            getBaseActivity().netErr(operationType, status, res.head.msg, msg, cache);
                        }
                    }
                }
            } else {
                getBaseActivity().netErr(operationType, status, null, msg, cache);
            }
        } catch(Exception e) {
            // Any exception, such as a failed cast of the result or body, is reported to netErr as
            // status 2.
            getBaseActivity().netErr(operationType, 2, null, msg, cache);
            LogUtils.logInfo("Net Exception : ", this.getClass().getName());
            e.printStackTrace();
        }
    }

    /***
     * 显示更新弹框（去掉弹框的标题）
     * @param forced 版本检查参数
     */
    private void showUpdateDialog(final String forced) {
        // One dialog is reused, and it is configured and shown only when not already showing, so
        // repeated forced responses do not stack dialogs.
        if(updateDialog == null) {
            updateDialog = new MessageDialog(getBaseActivity());
        }
        if(!updateDialog.isShowing()) {
            // The back key cannot dismiss it; only the two buttons can.
            updateDialog.setBackCancelable(false);
            updateDialog.setOkText(getBaseActivity().getString(R.string.update_immediately));
            updateDialog.setCancelText(getBaseActivity().getString(R.string.cancel));
            updateDialog.setBottomMessage((CharSequence) "请更新微财富后使用该功能");
            updateDialog.setButtonListener(new MessageDialog.ButtonListener() {
                @Override
                public void OkClick() {
                    updateDialog.dismiss();
                    getBaseActivity().showLoading("");
                    // The version check response returns through callBack's VERSION_CHECK branch
                    // and then to openSoftwareUpdate.
                    VersionCheckRes.getVersionCheck(getBaseActivity(), forced);
                }

                @Override
                public void CancelClick() {
                    updateDialog.dismiss();
                }
            });
            updateDialog.show();
            updateDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
        }
    }

    private void openSoftwareUpdate(BaseRes res) {
        VersionCheckRes body = (VersionCheckRes)res.body;
        // Only body types "0", "1" or "2" open the update screen; other types and a null body do
        // nothing.
        if(body != null && ("0".equals(body.type) || "1".equals(body.type) || "2".equals(body.type))) {
            Intent intent = new Intent(getBaseActivity(), SoftwareUpdateActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("body", body);
            bundle.putString("type", "100");
            intent.putExtras(bundle);
            getBaseActivity().startActivity(intent);
        }
    }

    @SuppressWarnings("unchecked")
    private void handleResponse(String operationType, Object httpResult, String msg) {
        BaseRes res = (BaseRes)httpResult;
        // Each branch matches one operation type and hides the loading indicator before applying
        // the result.
        if(RequestInfo.GET_BANNER_LIST.getOperationType().equals(operationType)) {
            getBaseActivity().hideLoading();
            if(res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                if(res.body != null) {
                    FinanceJsonCache financeJsonCache = FinanceJsonCache.getInstance(getContext());
                    // The banner list is cached before display, so the next construction can show
                    // it through setupHeaders.
                    financeJsonCache.setBanner(((GetBannerList)res.body).bannerList);
                    financeJsonCache.commit2();

                    bannerWindow.setBanners(((GetBannerList)res.body).bannerList);
                    bannerWindow.setContentVisibility(VISIBLE);
                }
            } else {
                getBaseActivity().netErr(operationType, 2, res.head.msg, msg, false);
            }
        } else if(RequestInfo.GET_HOMEPAGE_PRODUCT_LIST.getOperationType().equals(operationType)) {
        	
            getBaseActivity().hideLoading();
            
            // 设置tab界面产品缓存更新时间
            AppConfigCache appConfigCache = AppConfigCache.getInstance(getContext());
            // The timeout is moved forward before the result code is checked, so a failed response
            // also delays the next forced reload by three hours.
            appConfigCache.setEarnMoneyTimeOut(System.currentTimeMillis() + 3 * 60 * 60 * 1000);
            appConfigCache.commit2();
            
            if(res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                if(res.body != null) {
                	//设置基金猫用户信息
                    fundmaoView.setData(((GetHomePageProductList)res.body).fundMaoCardList);
                    
                    //这里得设置导航和产品，因为接口需要共用
                    financeProducts.clear();
                    menuView.setNavigationItems(((GetHomePageProductList)res.body).navigationList);
                    menuView.setVisibility(VISIBLE);
                    navigationItems = ((GetHomePageProductList)res.body).navigationList;
                    setupNavigationClicks(navigationItems);
                    
                    if(((GetHomePageProductList)res.body).financeProductList != null) {
                        financeProducts.addAll(((GetHomePageProductList)res.body).financeProductList);
                    }
                    
                    if(((GetHomePageProductList)res.body).showCommingSoon == 1) {
                        GetHomePageProductList.HomeFinanceProduct commingSoon = new GetHomePageProductList.HomeFinanceProduct();
                        commingSoon.productName = getResources().getString(R.string.commingsoon_title);
                        commingSoon.saleStatus = "showCommingSoon";
                    }

                    // This call needs financeAdapter, which only refreshView creates.
                    financeAdapter.notifyDataSetChanged();
                    
                    // The whole body is cached, and setupHeaders reads its navigation list and
                    // refreshView its products.
                    cacheHomeData(res);
                }
            } else {
                getBaseActivity().netErr(operationType, 2, res.head.msg, msg, false);
            }
        } else if(RequestInfo.GET_AU_CURRENT_PRICE.getOperationType().equals(operationType)) {
            getBaseActivity().hideLoading();
            if(res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                if(res.body != null) {
                    // The gold current price is passed to the adapter and the cards are redrawn.
                    financeAdapter.setOverrideDetail(((GetAuCurrentPrice)res.body).currentPrice);
                    financeAdapter.notifyDataSetChanged();
                }
            } else {
                getBaseActivity().netErr(operationType, 2, res.head.msg, msg, false);
            }
        } else if(RequestInfo.GET_NOTICE_BOARD_LIST.getOperationType().equals(operationType)) {
            getBaseActivity().hideLoading();
            if(res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                noticeList = ((GetNoticeBoardList)res.body).noticeList;
                LinearLayout layout = (LinearLayout)noticeBoard.findViewById(R.id.notice_board_layout);

                if(noticeList != null && noticeList.size() > 0) {
                    TextView textView = (TextView)noticeBoard.findViewById(R.id.notice_board);
                    // Index 0 means no rotation has happened yet, either on first load or after an
                    // empty list reset it. Later responses only replace noticeList, and the
                    // running rotation picks up the new list by modulo.
                    if(noticeIndex == 0) {
                        textView.setText(noticeList.get(0).title);
                        ImageView imageView = (ImageView)noticeBoard.findViewById(R.id.right_image);
                        noticeUrl = noticeList.get(noticeIndex % noticeList.size()).url;
                        if(TextUtils.isEmpty(noticeUrl)) {
                            imageView.setVisibility(View.GONE);
                        } else {
                            imageView.setVisibility(VISIBLE);
                        }

                        // The click handler reads noticeIndex at click time, so it tracks and
                        // opens the notice showing at that moment; a notice without a URL is
                        // tracked only.
                        layout.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("title", noticeList.get(noticeIndex %noticeList.size()).title);
                                GAMethod.gaEvent(getBaseActivity(), "App_Click_Notice", //
                                		map);
                                noticeUrl = noticeList.get(noticeIndex % noticeList.size()).url;
                                if(!TextUtils.isEmpty(noticeUrl)) {
                                    Intent intent = new Intent(getBaseActivity(), WebViewH5Activity.class);
                                    intent.putExtra("isHideTitleRightBtn", true);
                                    intent.putExtra("URL", noticeUrl);
                                    getBaseActivity().startActivity(intent);
                                }
                            }
                        });
                        startNoticeRotation();
                    }
                    layout.setVisibility(VISIBLE);
                } else {
                    // An empty list stops rotation and resets the index so the next non-empty
                    // response builds the board again, and the board is hidden.
                    stopNoticeRotation();
                    noticeIndex = 0;
                    layout.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * 打开黄金页面
     */
    private void openJsbProduct() {
        Intent intent = new Intent(getBaseActivity(), JsbProductActivity.class);
        // Relies on selectedNavigation having been set by a menu click.
        intent.putExtra("categoryId", selectedNavigation.categoryId);
        getBaseActivity().startActivity(intent);
    }

    /**
     * 打开小金库详情页面
     */
    private void openSavePotDetail() {
        Intent intent = new Intent(getBaseActivity(), SavePotDetailActivity.class);
        getBaseActivity().startActivity(intent);
    }

    /**
     * session过期
     * @param key
     * @param msg
     * @param operationtype
     */
    private void handleSessionFailure(String key, String msg, String operationtype) {
        // Some operation types open a page or the login screen directly; all others use the
        // activity's session timeout handling, with a null key from callBack.
        if(RequestInfo.GET_SAVING_POT_PROFIT_OVERVIEW.getOperationType().equals(operationtype)) {
            openSavePotDetail();
        } else if(RequestInfo.AU_PRE_TRADE_CHECK.getOperationType().equals(operationtype)) {
            openJsbProduct();
        } else if(RequestInfo.CHECK_REAL_NAME_VERIFY.getOperationType().equals(operationtype) || RequestInfo
                .GET_BANKCARD_LIST.getOperationType().equals(operationtype)) {
            openLogin();
        } else {
            getBaseActivity().sessionTimeout(key, msg);
        }
    }

    private void openLogin() {
        Intent intent = new Intent(getBaseActivity(), LoginEntryActivity.class);
        UserPrefs userPrefs = UserPrefs.getInstance(getBaseActivity());
        // Clearing the current user makes the login checks in openAuPage and openWealthSavePot
        // treat the user as logged out.
        userPrefs.setCurrent("");
        userPrefs.commit2();
        getBaseActivity().startActivityForResult(intent, 1083);
    }

    /**
     * 启动滚动广播
     */
    private void startNoticeRotation() {
        // Removing any pending task first keeps at most one rotation task queued.
        this.stopNoticeRotation();
        // A single notice needs no rotation, so the task is posted only when there are at least
        // two.
        if(noticeList != null && noticeList.size() > 1) {
            handler.postDelayed(noticeRotateTask, 3000);
        }
    }

    /**
     * 停止滚动广播
     */
    private void stopNoticeRotation() {
        handler.removeCallbacks(noticeRotateTask);
    }

    Runnable noticeRotateTask = new Runnable() {
        @Override
        public void run() {
            // The first run comes 3000 ms after start and later runs every 3500 ms. With three
            // notices, index 4 shows notice 1.
            noticeIndex++;
            noticeBoard.showNotice(noticeList.get(noticeIndex % noticeList.size()));
            handler.postDelayed(this, 3500);
        }
    };

    /**
     * 缓存首页数据
     * @param res
     */
    private void cacheHomeData(BaseRes<GetHomePageProductList> res) {
        // Nothing is cached for a null response or body.
        if(res == null || res.body == null) {
            return;
        }
        FinanceJsonCache cache = FinanceJsonCache.getInstance(getContext());
        cache.setHomePageProductList(res.body);
        cache.commit2();
    }

    public void reloadFinanceProducts() {
        GetHomePageProductList.getHomeFinanceProductList(this);
    }

    public void resetAndReload() {
        // Scrolls back to the top before asking for fresh products.
        listView.setSelection(0);
        GetHomePageProductList.getHomeFinanceProductList(this);
    }

    public void getCurrentPrice() {
        GetAuCurrentPrice.getAuCurrentPrice(this);
    }
}
