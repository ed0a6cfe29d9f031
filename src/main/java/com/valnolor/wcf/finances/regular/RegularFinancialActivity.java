/*
 * Shows a paged list of regular finance products for one category, with a banner and intro header
 * when a fixid extra is passed. request first binds any cached list stored under categoryId plus
 * fixId, then asks the network for page "0". netFinishOk clears the list for "isRefresh" replies,
 * appends "isMore" replies, and caches refresh results. currentPage carries the page value from
 * the last reply into the next load-more request. Tapping a row opens
 * RegularFinancingDetailActivity for that product.
 */
package com.valnolor.wcf.finances.regular;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.regular.model.GetProductListRes;
import com.valnolor.wcf.finances.trade.PayGlobalInfo;
import com.valnolor.wcf.index.model.GetBannerList;
import com.valnolor.wcf.index.widget.AdBannerWindow;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CListView;
import com.valnolor.wcf.widget.CTitle;

import java.util.ArrayList;

import unnamed.DisplayUtils;
import unnamed.FinanceJsonCache;
import unnamed.LogUtils;
import unnamed.RegularProductAdapter;

public class RegularFinancialActivity extends BaseActivity {

	/**
	 * 分类ID
	 */
	private String categoryId;
	/**
	 * A null value selects the plain layout without banner or intro header; fixId is also part of
	 * the cache key and is sent with every product request.
	 */
	private  String fixId ;
	private String pageTitle;
	private CListView productList;
	/**
	 * 产品列表数据
	 */
	private ArrayList<GetProductListRes.RegularProducts> products;
	private RegularProductAdapter productAdapter;

	private TextView introView;
	/**
	 * 广告
	 */
	private AdBannerWindow bannerWindow;
	private int screenWidth;
	/**
	 * Banner size in pixels, set in addBannerHeader and reused when a banner reply arrives.
	 */
	private int bannerHeight;

	/**
	 * Starts at "0"; each bind sets it from the reply, load-more sends it, and refresh resets it
	 * to "0".
	 */
	private String currentPage = "0";

	private SwipeRefreshLayout swipeRefreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regular_financial_activity);

		GAMethod.gaEvent(getBaseActivity(), "App_Click_Regular_Product_List");

		this.onResume();
		initData();
		initView();
		initEvent();
		request();
	}

	@Override
	public void initData() {
		super.initData();
		categoryId = getIntent().getStringExtra("categoryId");
		fixId = getIntent().getStringExtra("fixid");
		pageTitle = getIntent().getStringExtra("title");
	}

	@Override
	public void initView() {
		super.initView();
		productList = (CListView) findViewById(R.id.regularCardList);
		productList.setMoreEnable(true);
		productList.setLimitDetector(true);
		productList.setRefreshEnable(true);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		initTitle();
		// Without a fixid there is no header, so the list is positioned under the title and the
		// title gets a solid background.
		if(fixId !=null){
			addBannerHeader(); 
		}else{
			setupNoBannerStyle();
		}
		
	}

	private void setupNoBannerStyle() {
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.BELOW,R.id.title);
		productList.setLayoutParams(lp);
		findViewById(R.id.title).setBackgroundColor(Color.parseColor("#202524"));
	}

	@Override
	public void initEvent() {
		super.initEvent();
		productList.setSwipeRefresh(swipeRefreshLayout,
				new CListView.RefreshListener() {

					@Override
					public void onRefresh() {
						// Resetting the page to "0" before the call makes the refresh fetch the
						// first page again.
						currentPage = "0";
						GetProductListRes.getProductListRes(RegularFinancialActivity.this, categoryId, fixId,currentPage,"isRefresh");
					}
				});
		productList.setMoreListener(new CListView.MoreListener() {
			@Override
			public void onMore() {
				// Sends currentPage as set by the last bindProductList, tagged "isMore" so that
				// the reply is appended.
				GetProductListRes.getProductListRes(RegularFinancialActivity.this, categoryId,fixId, currentPage,"isMore");
			}
		});
		productList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Positions count the banner header when one was added, so the header count is
				// subtracted to index products.
				openProductDetail(position - productList.getHeaderViewsCount());
			}
		});
	}

	@Override
	public void request() {
		super.request();
		showLoading("");
		// The key is plain string concatenation, so a null fixId becomes the text "null":
		// categoryId "7" with no fixid gives "7null".
		GetProductListRes cache = FinanceJsonCache
				.getInstance(this).getProductListRes(categoryId+fixId);
		if (cache != null) {
			bindProductList(cache);
			// Binding the cache moves currentPage to the cached reply's value, so it is set back
			// to "0" before the fresh first-page request.
			currentPage = "0";
		}
		// The "isRefresh" tag makes netFinishOk drop the cached rows and replace them with the
		// network reply.
		GetProductListRes.getProductListRes(RegularFinancialActivity.this, categoryId,fixId, currentPage,"isRefresh");

	}

	private void initTitle() {
		CTitle title = (CTitle) findViewById(R.id.title);
		title.setCenterText(pageTitle);
		title.setLeftBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void addBannerHeader() {
		screenWidth = ((WindowManager) getSystemService(getApplicationContext().WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		bannerWindow = new AdBannerWindow(RegularFinancialActivity.this);

		// The banner height is 5/12 of the screen width: a screen 1080 pixels wide gives 450.
		bannerHeight = screenWidth * 5 / 12;
		bannerWindow.setLayoutParams(new LinearLayout.LayoutParams(screenWidth,
				bannerHeight));

		// The banner and the intro text share one vertical container, so the list adds a single
		// header view.
		LinearLayout headerView = new LinearLayout(this);
		headerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		headerView.setOrientation(LinearLayout.VERTICAL);
		headerView.addView(bannerWindow);

		introView = new TextView(RegularFinancialActivity.this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		introView.setLayoutParams(layoutParams);
		introView.setTextAppearance(this, R.style.font_4A4A4A_13);
		introView.setBackgroundResource(R.color.color_FFFFFF);
		introView.setPadding(DisplayUtils.dpToPx(15.0F), DisplayUtils.dpToPx(20.0F), DisplayUtils.dpToPx(15.0F), DisplayUtils.dpToPx(20.0F));
		headerView.addView(introView);
		productList.addHeaderView(headerView);
	}

	/**
	 * 进入产品详情
	 */
	private void openProductDetail(int i) {
		// Any exception, such as an index outside products or a null list, is logged and no screen
		// opens.
		try {
			Intent intent = new Intent(this, RegularFinancingDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("categoryId",products.get(i).categoryId);
			bundle.putString("productId", products.get(i).productId);
			bundle.putString("productName", products.get(i).productName);
			intent.putExtras(bundle);
			startActivity(intent);
		} catch (Exception e) {
			LogUtils.logError("", e + "");
		}
	}

	@Override
	public void netFinishOk(String operationType, BaseRes resInfo,
			String requestID, boolean isFromCache) {
		if (RequestInfo.GET_BANNER_LIST.getOperationType().equals(
				operationType)) {
			// A reply with banners restores the full height; an empty or missing list collapses
			// the banner to zero height.
			if (resInfo.head.code == NetworkResultInfo.SUCCESS.getValue()) {
				if (((GetBannerList) resInfo.body).bannerList != null
						&& ((GetBannerList) resInfo.body).bannerList.size() > 0) {
					bannerWindow
							.setLayoutParams(new LinearLayout.LayoutParams(
									screenWidth, bannerHeight));
					bannerWindow.setBanners(((GetBannerList) resInfo.body).bannerList);
				} else {
					bannerWindow.setLayoutParams(new LinearLayout.LayoutParams(
							screenWidth, 0));
				}
			} else {
				networkResultErr(resInfo.head.msg);
			}
		}else if (RequestInfo.GET_PRODUCT_LIST.getOperationType().equals(
				operationType)) {
			hideLoading();
			GetProductListRes res = (GetProductListRes) resInfo.body;
			if (resInfo.head.code == NetworkResultInfo.SUCCESS.getValue()) {

				// Nulling products makes bindProductList adopt the new reply's list instead of
				// appending to the old rows.
				if (TextUtils.equals("isRefresh", requestID)) {
					if (products != null) {
						products.clear();
						products = null;
					}
				}
				bindProductList(res);
				// Only refresh replies are cached, so the cache holds the reply to a page "0"
				// request for this categoryId and fixId.
				if (TextUtils.equals("isRefresh", requestID)) {
					FinanceJsonCache cache = FinanceJsonCache
							.getInstance(RegularFinancialActivity.this);
					cache.setProductListRes(res,categoryId+fixId);
					cache.commit();
				}

			} else {
				// On an error code the list is left as it was and the message is shown in a
				// dialog.
				showNoteDialog(null, resInfo.head.msg);
			}
		
		}
	}

	@Override
	public void netErr(String operationType, int resultCode, String errorMsg, String tag, boolean showDialog) {
		super.netErr(operationType, resultCode, errorMsg, tag, showDialog);
		// A failed refresh or load-more still stops the spinner and the loading footer.
		if (RequestInfo.GET_PRODUCT_LIST.getOperationType().equals(operationType)) {
			productList.stopRefresh();
			productList.resetToIdle();
		}
	}

	private void bindProductList(GetProductListRes res) {
		// A banner is built from the reply only when a fixid was given and bannerImgUrl is
		// non-empty after PayGlobalInfo.checkString. It becomes a single HTML5 banner that points
		// at bannerUrl.
		if(fixId !=null && !"".equals(PayGlobalInfo.checkString(res.bannerImgUrl))){
			ArrayList<GetBannerList.Banner> allBanner = new ArrayList<GetBannerList.Banner>();
			GetBannerList.Banner banner = new GetBannerList.Banner();
			banner.imgURL = res.bannerImgUrl;
			banner.productDetailUrl = res.bannerUrl;
			banner.screenType = "HTML5";
			allBanner.add(banner);
			
			bannerWindow.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
			
			bannerWindow.setBanners(allBanner);
		}else{
			// bannerWindow is null when no fixid was given, hence the null check.
			if(bannerWindow != null){
				bannerWindow.setVisibility(View.GONE);
			}
		}
		
		// the intro header only exists when a fixid was passed
		if(introView != null && !"".equals(PayGlobalInfo.checkString(res.introduction))){
			introView .setText(res.introduction);
			introView.setVisibility(View.VISIBLE);
		}else{
			if(introView != null){
				introView.setVisibility(View.GONE);
			}
		}
		
		// The page value comes from the reply rather than a local counter, and the next load-more
		// sends it.
		currentPage = res.currentPage;
		// The first reply after a refresh becomes the list itself, and later replies are appended;
		// an empty or null page shows the no-more footer instead.
		if (products == null) {
			products = res.financeProductList;
		} else {
			if(res.financeProductList != null && res.financeProductList.size()>0){
				products.addAll(res.financeProductList);
			}else{
				productList.setNoMore("没有更多了");
			}
		}
		if (productAdapter == null) {
			productAdapter = new RegularProductAdapter(
					this, products);
			productList.setAdapter(productAdapter);
		} else {
			// The adapter is handed the list again because a refresh may have replaced the
			// products object.
			productAdapter.setProducts(products);
			productAdapter.notifyDataSetChanged();
		}
		// Both the refresh spinner and the load-more footer are reset after every bind, including
		// the bind from cache.
		productList.stopRefresh();
		productList.resetToIdle();
	}

}
