/*
 * Builds the financing home tab: a product list whose headers are a banner carousel and a
 * navigation menu, wrapped in a pull-to-refresh layout. The constructor and onResume send
 * requests. Every reply comes back through callBack, which handles session timeout and errors,
 * then hands off to netFinishOk. netFinishOk dispatches on the operation type to update banners,
 * home products, the menu's sale flag or the gold price. fFinanceProducts is the same list the
 * adapter holds, so replies change it in place and then notify the adapter. onResume must run
 * before any home-product or gold-price reply is handled, because that is where the list and
 * adapter are created.
 */
package com.valnolor.wcf.navigation.financing;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CListView;
import com.valnolor.wcf.finances.regular.model.GetProductListRes;
import com.valnolor.wcf.finances.regular.model.GetProductListRes.RegularProducts;
import com.valnolor.wcf.jsb.mode.GetAuCurrentPrice;
import com.valnolor.wcf.navigation.menu.NavigationMenu;
import com.valnolor.wcf.navigation.model.GetBannerList;
import com.valnolor.wcf.navigation.model.GetBannerList.Banner;
import com.valnolor.wcf.navigation.model.GetHomePageProductList;
import com.valnolor.wcf.navigation.model.GetHomePageProductList.HomeFinanceProduct;
import com.valnolor.wcf.navigation.model.GetNavigationList.NavigationItem;
import com.valnolor.wcf.prefs.UserPrefs;

import java.util.ArrayList;

import unnamed.BannerCache;
import unnamed.CallbackHolder;
import unnamed.FinanceProductCache;
import unnamed.NavigationCache;

/**
 * Acts as its own network callback: each request is started with this view and answered in
 * callBack, and getHostActivity supplies the hosting activity.
 */
public class TabFinancingView extends FrameLayout implements CallbackHolder.NetCallback {

    private AdBannerWindow fAdBanner;
    private NavigationMenu fNavigationMenu;
    /**
     * This is the same list instance given to HomeFinancingAdapter, so it is cleared and refilled
     * in place rather than replaced.
     */
    ArrayList<HomeFinanceProduct> fFinanceProducts;
    HomeFinancingAdapter fFinancingAdapter;
    CListView fEarnMoneyList;
    Context fContext;
    private ArrayList<NavigationItem> navigationItems;
    private String currentPrice;
    /**
     * Sale state of the first current product, passed to the navigation menu whenever items are
     * set; it stays false until a product-list reply arrives.
     */
    private boolean isSale;
    SwipeRefreshLayout mSwipeRefresh;

    public TabFinancingView(Context context) {
        super(context);
        fContext = context;
        LayoutInflater.from(context).inflate(R.layout.table_financing_view, this, true);
        mSwipeRefresh = (SwipeRefreshLayout) findViewById(R.id.container);
        // The list's header and footer views are added in initBanner, and its adapter is set in
        // onResume.
        fEarnMoneyList = (CListView) findViewById(R.id.earnMoneyList);
        fEarnMoneyList.setLimitDetector(true);
        fEarnMoneyList.setRefreshEnable(false);
        GetProductListRes.getProductListRes(this, "3", "0", "isRefresh");
        // Must run before the banner request, so that fAdBanner exists when the reply is handled.
        initBanner();
        GetBannerList.getBannerList(this);
        setListener();
    }

    /**
     * Adds two headers, the banner first and then the menu, so the click handler subtracts a
     * header count of 2. Cached banners and menu items are shown at once; isSale is still false at
     * this point.
     */
    private void initBanner() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        LayoutInflater from = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fAdBanner = new AdBannerWindow(getContext());
        fAdBanner.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        fNavigationMenu = new NavigationMenu(getContext());
        // Kept invisible until menu items exist, either from the cache or from a home-product
        // reply.
        fNavigationMenu.setVisibility(View.INVISIBLE);
        // 添加banner
        fEarnMoneyList.addHeaderView(fAdBanner);
        fEarnMoneyList.addHeaderView(fNavigationMenu);
        fEarnMoneyList.addFooterView(from.inflate(R.layout.list_footer_placeholer, null, false));
        ArrayList<Banner> banners = BannerCache.getInstance().getBanners();
        if (banners != null && banners.size() != 0) {
            fAdBanner.addDatas(banners);
        }
        // 获取显示的菜单
        navigationItems = NavigationCache.getInstance().getItems();
        if ((navigationItems != null) && (navigationItems.size() != 0)) {
            fNavigationMenu.setItems(this.navigationItems, this.isSale);
            fNavigationMenu.setVisibility(View.VISIBLE);

        }
    }

    /**
     * onResume：刷新产品列表并启动广告轮播
     */
    public void onResume() {
        GetProductListRes.getProductListRes(this, "3", "0", "isRefresh");
        // The stored expiry is set to reply time plus 10800000 ms (3 hours). Once that time has
        // passed, products are fetched again; otherwise the in-memory or cached list is used, and
        // a fetch happens only if that list is empty.
        if (UserPrefs.get(getContext()).getEarnMoneyTimeOut() < System.currentTimeMillis()) {
            ((BaseActivity) fContext).showWaitDialog("");
            GetHomePageProductList.getHomeFinanceProductList(this);
        } else {
            if (fFinanceProducts == null) {
                fFinanceProducts = FinanceProductCache.getInstance().getProducts();
            }
            if (fFinanceProducts == null || fFinanceProducts.size() == 0) {
                ((BaseActivity) fContext).showWaitDialog("");
                GetHomePageProductList.getHomeFinanceProductList(this);
            }
        }
        // The adapter is built only once. A null list is replaced with an empty one so the adapter
        // and netFinishOk share a non-null instance.
        if (this.fFinancingAdapter == null) {
            if (this.fFinanceProducts == null) {
                this.fFinanceProducts = new ArrayList<HomeFinanceProduct>();
            }
            this.fFinancingAdapter = new HomeFinancingAdapter(getContext(), this.fFinanceProducts);
            this.fEarnMoneyList.setAdapter(this.fFinancingAdapter);
        }
        // 结束下拉刷新
        fEarnMoneyList.onRefreshComplete();
        fAdBanner.startBanner();
        getCurrentPrice();
    }

    /**
     * onPause：停止广告轮播
     */
    public void onPause() {
        fAdBanner.stopBanner();
        // 结束下拉刷新
        fEarnMoneyList.onRefreshComplete();
    }

    /**
     * 
     * <一句话功能简述> 获得Label控件的宽度函数
     * <功能详细描述>
     * @param str 要显示的数据
     * @param tv 控件
     * @return 宽度
     */
    public int getLableW(String str, TextView tv) {
        // Measures the unwrapped width of the whole string with the TextView's own paint,
        // truncated to an int; for example, 42.7 px becomes 42.
        TextPaint textPaint = tv.getPaint();
        return (int) android.text.Layout.getDesiredWidth(str, 0, str.length(), textPaint);
    }

    private void setListener() {
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // After a 2000 ms delay, resends the banner, home-product, product-list and
                // gold-price requests. The spinner is stopped right after sending them, not when
                // the replies arrive.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {

                        GetBannerList.getBannerList(TabFinancingView.this);
                        // 刷新首页产品数据
                        GetHomePageProductList.getHomeFinanceProductList(TabFinancingView.this);
                        GetProductListRes.getProductListRes(TabFinancingView.this, "3", "0", "isRefresh");
                        getCurrentPrice();
                        mSwipeRefresh.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        mSwipeRefresh.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright,
                android.R.color.holo_orange_light);
        fEarnMoneyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                // 如果点击到了空白处，则不用处理
                if (pos < fEarnMoneyList.getHeaderViewsCount() || fFinanceProducts.size() == 0
                        || pos - fEarnMoneyList.getHeaderViewsCount() >= fFinanceProducts.size()) {
                } else if (fFinancingAdapter.isCommingSoon(pos - fEarnMoneyList.getHeaderViewsCount())) {
                    view.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));
                    Vibrator vibrator = (Vibrator) fContext.getSystemService(Context.VIBRATOR_SERVICE);
                    // The pattern waits 30 ms, vibrates 30 ms, waits 30 ms and vibrates 30 ms; a
                    // repeat index of -1 plays it only once.
                    long[] pattern = { 30, 30, 30, 30 }; // OFF/ON/OFF/ON...
                    vibrator.vibrate(pattern, -1);
                } else {
                    // Any item that is not the coming-soon one opens its target through JumpRules.
                    JumpRules.gotoNext(getContext(), fFinanceProducts.get(pos - fEarnMoneyList.getHeaderViewsCount()));
                }
            }
        });
    }

    @Override
    public BaseActivity getHostActivity() {
        return (BaseActivity) getContext();
    }

    @Override
    public void callBack(String opertype, Object resultObj, int exception, String msg) {
        ((BaseActivity) fContext).hideWaitDialog();
        try {
            // Only the finance-product-list reply ends the list's refresh state; the wait dialog
            // above is hidden for every reply.
            if (RequestInfo.GET_FINANCE_PRODUCT_LIST.getOperationType().equals(opertype)) {
                // 结束下拉刷新
                fEarnMoneyList.onRefreshComplete();
            }
            // exception 0 means a response was received. The session-timeout code is checked
            // before any operation-specific handling.
            if (exception == 0) {
                BaseRes resp = (BaseRes) resultObj;
                if (resp.head.code == NetworkResultInfo.SESSION_TIMEOUT.getValue()) {
                    ((BaseActivity) fContext).sessionTimeout(null, resp.head.msg);
                } else {
                    this.netFinishOk(opertype, resp, msg);
                }
            } else {
                // 网络异常
                ((BaseActivity) fContext).netErr(opertype, 1, null);
            }
        } catch (Exception e) {
            // 处理结果时异常
            ((BaseActivity) fContext).netErr(opertype, 2, null);
        }
    }

    private void netFinishOk(String opertype, BaseRes resp, String msg) {
        if (RequestInfo.GET_BANNER_LIST.getOperationType().equals(opertype)) {
            // 广告条
            ((BaseActivity) fContext).hideWaitDialog();
            GetBannerList getBannerList = (GetBannerList) resp;
            if (getBannerList.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                if (getBannerList.body != null) {
                    // The banners are cached first so that a later initBanner can show them before
                    // the network replies.
                    BannerCache.getInstance().setBanners(getBannerList.body.bannerList);
                    fAdBanner.addDatas(getBannerList.body.bannerList);
                    fAdBanner.setContentVisibility(VISIBLE);
                }
            } else {
                // 显示错误
                ((BaseActivity) fContext).networkResultErr(getBannerList.head.msg);
            }
        } else if (RequestInfo.GET_HOMEPAGE_PRODUCT_LIST.getOperationType().equals(opertype)) {
            // 金融产品列表
            GetHomePageProductList getHomePageProductList = (GetHomePageProductList) resp;
            UserPrefs acountPrefs = UserPrefs.get(getContext());
            // 设置缓存过期时间
            acountPrefs.setEarnMoneyTimeOut(System.currentTimeMillis() + 10800000L);
            acountPrefs.save();
            if (getHomePageProductList.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                if (getHomePageProductList.body != null) {
                    fFinanceProducts.clear();
                    // 获取显示的菜单
                    fNavigationMenu.setItems(getHomePageProductList.body.navigationList, this.isSale);
                    fNavigationMenu.setVisibility(View.VISIBLE);

                    fFinanceProducts.addAll(getHomePageProductList.body.financeProductList);
                    // A showCommingSoon value of 1 appends a placeholder product whose saleStatus
                    // is "showCommingSoon"; the click handler then calls isCommingSoon with its
                    // index.
                    if (getHomePageProductList.body.showCommingSoon == 1) {
                        // 添加即将上线项
                        HomeFinanceProduct productCommingSoon = new HomeFinanceProduct();
                        productCommingSoon.productName = getResources().getString(R.string.commingsoon_title);
                        productCommingSoon.saleStatus = "showCommingSoon";
                        fFinanceProducts.add(productCommingSoon);
                    }
                    fFinancingAdapter.notifyDataSetChanged();
                    saveFinanceProducts(getHomePageProductList);
                }
            } else {
                ((BaseActivity) fContext).showNoteDialog(null, getHomePageProductList.head.msg);
            }
        }else if (RequestInfo.GET_PRODUCT_LIST.getOperationType().equals(opertype)) {
            // 活期列表
            BaseRes<GetProductListRes> getProductListRes = (BaseRes<GetProductListRes>) resp;
            if (getProductListRes.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                if (getProductListRes.body != null) {
                    // 获取显示的菜单
                    this.isSale = isSale(getProductListRes.body.financeProductList);
                    navigationItems = NavigationCache.getInstance().getItems();
                    if ((navigationItems != null) && (navigationItems.size() != 0)) {
                        fNavigationMenu.setItems(navigationItems, this.isSale);
                        fNavigationMenu.setVisibility(View.VISIBLE);
                        
                    }
                }
            }else{
                ((BaseActivity) fContext).showNoteDialog(null, getProductListRes.head.msg);  
            }
        }else if (RequestInfo.GET_AU_CURRENT_PRICE.getOperationType().equals(opertype)) {
            // 获取黄金实时价格
            GetAuCurrentPrice getAuCurrentPrice = (GetAuCurrentPrice) resp;
            if (getAuCurrentPrice.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                if (getAuCurrentPrice.body != null) {
                    // The price is stored on the adapter, and the list is redrawn so rows can show
                    // it.
                    currentPrice = getAuCurrentPrice.body.currentPrice;
                    fFinancingAdapter.setCurrentPrice(currentPrice);
                    fFinancingAdapter.notifyDataSetChanged();
                }
            }else{
                ((BaseActivity) fContext).showNoteDialog(null, getAuCurrentPrice.head.msg);
            }
        }
    }
    /**
     * <一句话功能简述> 判断第一个活期产品是否在售
     * @param financeProduct 活期产品列表
     * @return 是否在售
     */
    private boolean isSale(ArrayList<RegularProducts> financeProduct) {
        // Only the first element decides the result. A null or empty list gives false. SOLD_OUT,
        // TO_SELL or TERMINATE gives false, and any other status, including a null saleStatus,
        // gives true.
        boolean isSale = false;
        if (financeProduct == null) {
            isSale = false;
        } else if (0 < financeProduct.size()) {
            isSale = !("SOLD_OUT".equals(financeProduct.get(0).saleStatus) || "TO_SELL".equals(financeProduct.get(0)
                    .saleStatus) || "TERMINATE".equals(financeProduct.get(0).saleStatus));
        }
        return isSale;

    }

    /**
     * 
     * <一句话功能简述> 缓存数据
     * <功能详细描述>
     * @param getHomePageProductList
     */
    private void saveFinanceProducts(GetHomePageProductList getHomePageProductList) {
        // Only non-empty lists overwrite the caches, so an empty reply keeps the previously cached
        // menu and products.
        if (getHomePageProductList != null && getHomePageProductList.body != null) {
            // 菜单缓存
            if (getHomePageProductList.body.navigationList != null && getHomePageProductList.body.navigationList.size() != 0) {
                NavigationCache.getInstance().setItems(getHomePageProductList.body.navigationList);
            }
            // 产品列表缓存
            if (getHomePageProductList.body.financeProductList != null && getHomePageProductList.body.financeProductList.size() != 0) {
                FinanceProductCache.getInstance().setProducts(getHomePageProductList.body.financeProductList);
            }
        }
    }

    /**
     * <一句话功能简述> 更新首页数据
     * <功能详细描述>
     */
    public void updatePage() {
        // Sends the request without a wait dialog; the reply is handled in netFinishOk like any
        // other home-product reply.
        GetHomePageProductList.getHomeFinanceProductList(this);
    }

    /**
     * <一句话功能简述> 刷新首页列表
     * <功能详细描述>
     */
    public void refreshList() {
        // Scrolls back to the first row before requesting fresh products.
        fEarnMoneyList.setSelection(0);
        GetHomePageProductList.getHomeFinanceProductList(this);
    }

    /**
     * <一句话功能简述> 获取黄金实时价格
     */
    public void getCurrentPrice() {
        // The reply is handled in netFinishOk's gold-price branch, which needs the adapter created
        // in onResume.
        GetAuCurrentPrice.getAuCurrentPrice(this);
    }
}
