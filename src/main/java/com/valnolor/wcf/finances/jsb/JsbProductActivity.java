/*
 * Shows a gold price page with a live price and direction arrow, a ratio figure, two switchable
 * price charts, an embedded web detail page, a share button and a buy button. onCreate runs
 * initData, initView, initEvent and request in that order, so the timer and category id exist
 * before views are bound, and views exist before listeners and the first requests. The three price
 * requests and the pre-trade check all answer through netFinishOk, which dispatches on the
 * operation type and fills views or charts. A timer started in onResume and stopped in onStop
 * re-requests only the real-time list, while pull-to-refresh repeats all three requests. The buy
 * button walks a login, pre-trade check and routing flow whose results return through
 * onActivityResult.
 */
package com.valnolor.wcf.finances.jsb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.realname.RealNameIdentificationActivity;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.jsb.model.AuPreTradeCheck;
import com.valnolor.wcf.finances.jsb.model.GetAuCurrentPrice;
import com.valnolor.wcf.finances.jsb.model.GetAuCurrentPriceList;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CScrollView;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.WealthManagementProductsWebView;

import java.util.HashMap;

import org.achartengine.GraphicalView;
import org.achartengine.IMarkLable;
import org.achartengine.model.Point;
import org.achartengine.model.SeriesSelection;

import unnamed.AlarmTimer;
import unnamed.AuPriceChart;
import unnamed.DisplayUtils;
import unnamed.LogUtils;
import unnamed.ShareContent;
import unnamed.ShareHelper;
import unnamed.UserPrefs;

/**
 * 金生宝产品页
 */
public class JsbProductActivity extends BaseActivity implements AlarmTimer.AlarmListener {

	/**
	 * Created once in initData with an interval of 60 * 1000 ms and calls back onAlarmClock;
	 * polling only runs between onResume and onStop.
	 */
	private AlarmTimer alarmTimer;

	private TextView goldBeansGrow;

	private TextView goldBeansLabel;

	private TextView unitLabel;

	/**
	 * Message from a pre-trade check answered with code 0; stays null until such a response, and
	 * onEarnMoney shows it once before going on.
	 */
	private String tradeCheckMsg;

	/**
	 * 是否已经提示过备注的信息
	 */
	private boolean noteShown;

	/**
	 * 判断加载h5的变量
	 */
	private boolean webViewLoaded = false;

	/**
	 * Null until the first list response with isShow "1"; netFinishOk uses this null check to
	 * choose between building and updating the chart.
	 */
	private AuPriceChart realTimeChart;

	/**
	 * Replaced by a new chart on every trend-list response, including ones triggered by
	 * pull-to-refresh.
	 */
	private AuPriceChart trendChart;

	private CScrollView scrollView;

	private SwipeRefreshLayout refreshLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_jsb_product);
		initData();
		initView();
		initEvent();
		request();

	}

	/**
	 * Read from the launching intent and forwarded unchanged to the authorization,
	 * update-authorization and purchase screens.
	 */
	private String categoryId;

	@Override
	public void initData() {
		super.initData();
		Intent intent = getIntent();
		categoryId = intent.getStringExtra("categoryId");
		if (alarmTimer == null) {
			// The null check keeps an existing timer if initData runs again.
			alarmTimer = new AlarmTimer(this, 60 * 1000);
		}
	}

	@Override
	public void initView() {
		super.initView();
		adjustTabWidths();
		goldBeansGrow = (TextView) findViewById(R.id.tv_gold_beans_grow);
		goldBeansLabel = (TextView) findViewById(R.id.tv_gold_beans_label);
		unitLabel = (TextView) findViewById(R.id.tv_unit_label);
		WealthManagementProductsWebView webView = (WealthManagementProductsWebView) this.findViewById(R.id.detail_webview);
		// The flag makes the detail page load at most once per activity instance, even if initView
		// is called again.
		if (!webViewLoaded) {
			webViewLoaded = true;
			String url = "https://m.finance.example/mp/insert/3705.html?platformType=android";
			webView.loadUrl(url, this);
		}
		scrollView = (CScrollView) findViewById(R.id.scrollView);
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright,
		        android.R.color.holo_orange_light);
	}

	@Override
	public void initEvent() {
		super.initEvent();
		setupShareButton();
		setListeners();
	}

	@Override
	public void request() {
		super.request();
		loadPrices();
	}

	private void loadPrices() {
		// Three independent requests share one loading indicator; each response calls hideLoading
		// in netFinishOk, so the first one to arrive hides it.
		showLoading("");
		GetAuCurrentPriceList.getAuCurrentPriceList(this);
		GetAuCurrentPriceList.getAuPriceList(this);
		GetAuCurrentPrice.getAuCurrentPrice(this);
	}

	private void setListeners() {
		scrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
					case MotionEvent.ACTION_UP:
						// Pull-to-refresh is enabled only while the scroll view is at its top, so
						// dragging down inside scrolled content scrolls instead of refreshing.
						if (view.getScrollY() > 0) {
							refreshLayout.setEnabled(false);
						} else {
							refreshLayout.setEnabled(true);
						}
						break;
				}
				// Returning false leaves the event unconsumed, so the scroll view still handles
				// every touch.
				return false;
			}
		});

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The reload starts two seconds after the pull, and the spinner is stopped right
				// after the requests are sent, not when their responses arrive.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Refresh data
						request();

						// Stop refresh
						refreshLayout.setRefreshing(false);
					}
				}, 2000);
			}
		});
	}

	private void setupShareButton() {
		CTitle title = (CTitle) findViewById(R.id.title);
		title.setRightBtnClick(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// A fresh ShareContent only supplies the image URL; title and text come from
				// string resources and the link from GetH5Url.
				ShareContent shareContent = new ShareContent();
				ShareHelper.getInstance(getBaseActivity()).setTitle(getString(R.string.jsb_share_title))
				        .setText(getString(R.string.jsb_share_content)).setImageUrl(shareContent.getImageUrl()).setUrl(GetH5Url.instance().goldShare())
				        .share();
			}
		});
	}

	/**
	 * Builds the real-time chart once and attaches it to the realTimePrice container; later data
	 * goes through updateRealTimeChart instead.
	 */
	private void setupRealTimeChart(final GetAuCurrentPriceList priceList) {
		realTimeChart = new AuPriceChart();
		realTimeChart.setPriceList(priceList);
		realTimeChart.setMarkLabel(new RealTimeMarker());
		realTimeChart.setYAxis(priceList.minAuPrice, priceList.maxAuPrice, 6);
		realTimeChart.setXAxis(0.0, 72.0);

		// The x axis spans 72 units over one day and 36 is labelled 12:00, so each unit covers 20
		// minutes.
		HashMap<Double, String> labels = new HashMap<Double, String>();
		labels.put((double) 0, "00:00");
		labels.put((double) 36, "12:00");
		labels.put(71.9, "23:59");
		realTimeChart.setXTextLabels(labels);

		realTimeChart.setPoints(GetAuCurrentPriceList.getPrices(priceList.array));
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.realTimePrice);
		realTimeChart.attachTo(layout);
		scrollView.setView(realTimeChart.getChartView());
	}

	/**
	 * Reuses the existing chart, so its marker and x labels stay; only the price list, y range and
	 * points are replaced before the redraw.
	 */
	private void updateRealTimeChart(final GetAuCurrentPriceList priceList) {
		realTimeChart.setPriceList(priceList);
		realTimeChart.setYAxis(priceList.minAuPrice, priceList.maxAuPrice, 6);
		realTimeChart.setPoints(GetAuCurrentPriceList.getPrices(priceList.array));
		realTimeChart.refreshChart();
	}

	/**
	 * Unlike the real-time chart, x runs over point indexes 0 to size - 1, and the three labels
	 * take the times of the first, middle and last points.
	 */
	private void setupTrendChart(final GetAuCurrentPriceList priceList) {
		trendChart = new AuPriceChart();
		trendChart.setPriceList(priceList);
		trendChart.setMarkLabel(new TrendMarker());
		trendChart.setYAxis(priceList.minAuPrice, priceList.maxAuPrice, 6);

		int maxIndex = priceList.array.size() - 1;
		trendChart.setXAxis(0.0, maxIndex);
		HashMap<Double, String> labels = new HashMap<Double, String>();
		labels.put((double) 0, stripDatePrefix(priceList.array.get(0).time));
		// For 30 points maxIndex is 29: the middle label sits at x 14.5 but reads the time of
		// element 14, since maxIndex / 2 in the get call is integer division.
		labels.put(maxIndex / 2.0, stripDatePrefix(priceList.array.get(maxIndex / 2).time));
		labels.put((double) maxIndex, stripDatePrefix(priceList.array.get(maxIndex).time));
		trendChart.setXTextLabels(labels);

		trendChart.setPoints(GetAuCurrentPriceList.getPrices(priceList.array));
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.thirtyPriceTrend);
		trendChart.attachTo(layout);
		scrollView.setView(trendChart.getChartView());
	}

	/**
	 * Drops everything up to and including the first hyphen, so "aa-bb-cc" becomes "bb-cc"; with
	 * no hyphen indexOf gives -1 and the whole string is returned.
	 */
	private String stripDatePrefix(String time) {
		int i = time.indexOf("-");
		return time.substring(i + 1);
	}

	/**
	 * Sizes both tab labels and both selection indicators to half the screen width, e.g. 540 px
	 * each on a 1080 px wide screen.
	 */
	private void adjustTabWidths() {
		// 设置两个标签的宽度一样（是屏宽度的一半）
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);

		TextView realTimePriceTab = (TextView) findViewById(R.id.realTimePriceTab);
		realTimePriceTab.setWidth(metrics.widthPixels / 2);

		TextView trendTab = (TextView) findViewById(R.id.trendTab);
		trendTab.setWidth(metrics.widthPixels / 2);

		ImageView realTabSelect = (ImageView) findViewById(R.id.realTabSelect);
		// The indicator width is changed through its layout params, which are written back so the
		// new width takes effect.
		ViewGroup.LayoutParams lp = realTabSelect.getLayoutParams();
		lp.width = metrics.widthPixels / 2;
		realTabSelect.setLayoutParams(lp);

		ImageView trendTabSelect = (ImageView) findViewById(R.id.trendTabSelect);
		lp = trendTabSelect.getLayoutParams();
		lp.width = metrics.widthPixels / 2;
		trendTabSelect.setLayoutParams(lp);
	}

	/**
	 * Pairs with onStop; the timer restarts each time the page comes back to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 设计需求：进入金生宝主页，每分钟更新一次折线图的数据
		alarmTimer.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		alarmTimer.stop();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Shows the real-time chart and its indicator and hides the trend ones; INVISIBLE rather than
	 * GONE keeps both containers' layout space so the page does not shift, and the text styles
	 * mark the active tab.
	 */
	public void onWaveformTab(View view) {
		findViewById(R.id.realTimePrice).setVisibility(View.VISIBLE);
		findViewById(R.id.thirtyPriceTrend).setVisibility(View.INVISIBLE);
		findViewById(R.id.realTabSelect).setVisibility(View.VISIBLE);
		findViewById(R.id.trendTabSelect).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.realTimePriceTab)).setTextAppearance(this, R.style.font_F5A623_17);
		((TextView) findViewById(R.id.trendTab)).setTextAppearance(this, R.style.font_999999_17);
	}

	/**
	 * Mirror of onWaveformTab for the trend chart.
	 */
	public void onTrendTab(View view) {
		findViewById(R.id.realTimePrice).setVisibility(View.INVISIBLE);
		findViewById(R.id.thirtyPriceTrend).setVisibility(View.VISIBLE);
		findViewById(R.id.realTabSelect).setVisibility(View.INVISIBLE);
		findViewById(R.id.trendTabSelect).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.realTimePriceTab)).setTextAppearance(this, R.style.font_999999_17);
		((TextView) findViewById(R.id.trendTab)).setTextAppearance(this, R.style.font_F5A623_17);
	}

	/**
	 * Called for each finished request; flag holds the operation type, and baseRes.body is cast to
	 * the model that matches it.
	 */
	@Override
	public void netFinishOk(String flag, BaseRes baseRes, String msg, boolean isQuickLogin) {
		hideLoading();
		if (RequestInfo.GET_AU_CURRENT_PRICE_LIST.getOperationType().equals(flag)) {
			// The chart is drawn only when isShow is "1", but the price text, arrow and button
			// below are updated regardless.
			if ("1".equals(((GetAuCurrentPriceList) baseRes.body).isShow)) { // 0:未展示 1:展示
				if (realTimeChart == null) {
					setupRealTimeChart((GetAuCurrentPriceList) baseRes.body);
				} else {
					updateRealTimeChart((GetAuCurrentPriceList) baseRes.body);
				}
			}
			((TextView) findViewById(R.id.currentPrice)).setText(((GetAuCurrentPriceList) baseRes.body).auPrice);
			ImageView direction = (ImageView) findViewById(R.id.priceDirection);
			// 1上涨，0下跌
			if ("1".equals(((GetAuCurrentPriceList) baseRes.body).direction)) {
				direction.setImageResource(R.drawable.arrow_up);
			} else {
				direction.setImageResource(R.drawable.arrow_down);
			}

			Button btn = (Button) findViewById(R.id.earnMoneyBtn);
			// 0:停售 1:在售
			if (((GetAuCurrentPriceList) baseRes.body).status == 0) {
				btn.setBackgroundResource(R.drawable.btn_dis_new);
				btn.setText(R.string.stop_stock);
			} else {
				btn.setBackgroundResource(R.drawable.btn_bg_rectangle);
				btn.setText(R.string.now_buy);
			}
		} else if (RequestInfo.GET_AU_PRICE_LIST.getOperationType().equals(flag)) {
			// Each trend response builds a new chart rather than updating the previous one.
			setupTrendChart((GetAuCurrentPriceList) baseRes.body);
		} else if (RequestInfo.AU_PRE_TRADE_CHECK.getOperationType().equals(flag)) {
			// Code 0 only stores the message and shows it when the note was already shown once;
			// any code other than 0, 1, 3 and 4 falls to the last branch and opens the purchase
			// screen.
			if (((AuPreTradeCheck) baseRes.body).code == 0) {
				tradeCheckMsg = ((AuPreTradeCheck) baseRes.body).msg;
				if (noteShown && !TextUtils.isEmpty(tradeCheckMsg)) {
					showNoteDialog("提示", tradeCheckMsg);
				}
			} else {
				if (((AuPreTradeCheck) baseRes.body).code == 1) {
					// 未开通金生宝
					Intent intent = new Intent(JsbProductActivity.this, JsbAccountAuthorizationActivity.class);
					intent.putExtra("categoryId", categoryId);
					intent.putExtra("openAccountMsg", ((AuPreTradeCheck) baseRes.body).openAccountMsg);
					startActivityForResult(intent, GlobalConstant.BUY_GOLD_PAY);
				} else if (((AuPreTradeCheck) baseRes.body).code == 3) {
					// 未实名认证
					startRealNameVerification();
				} else if (((AuPreTradeCheck) baseRes.body).code == 4) {
					// 需要更新授权
					Intent intent = new Intent(JsbProductActivity.this, JsbUpdateAuthorizationActivity.class);
					intent.putExtra("categoryId", categoryId);
					intent.putExtra("GlobalConstant", GlobalConstant.BUY_GOLD_PAY);
					intent.putExtra("updateMsg", ((AuPreTradeCheck) baseRes.body).updateMsg);
					startActivityForResult(intent, GlobalConstant.BUY_GOLD_PAY);
				} else {
					// 已开通金生宝，通过
					Intent intent = new Intent(JsbProductActivity.this, JsbPurchaseActivity.class);
					intent.putExtra("categoryId", categoryId);
					startActivityForResult(intent, GlobalConstant.BUY_GOLD_PAY);
				}
			}
		} else if (RequestInfo.GET_AU_CURRENT_PRICE.getOperationType().equals(flag)) {
			// A null body leaves the label views as they were.
			if (baseRes.body != null) {
				goldBeansLabel.setVisibility(View.VISIBLE);
				unitLabel.setVisibility(View.VISIBLE);
				goldBeansGrow.setText(((GetAuCurrentPrice) baseRes.body).yeterdayGoldRatio);
			}
		}
	}

	/**
	 * When a message is stored and not yet shown, the tap only shows it and sets noteShown;
	 * otherwise an empty string from getCurrent() sends the user to login with request code 1029,
	 * and any other value starts the pre-trade check. tradeCheckMsg is filled only by a code-0
	 * check, so the note can appear only after at least one check.
	 */
	public void onEarnMoney(View view) {
		// 先判断是否需要提示
		if (!noteShown && !TextUtils.isEmpty(tradeCheckMsg)) {
			showNoteDialog("提示", tradeCheckMsg);
			noteShown = true;
		} else {
			if ("".equals(UserPrefs.getInstance(this).getCurrent())) {
				startActivityForResult(new Intent(this, LoginEntryActivity.class), 1029);
			} else {
				requestPreTradeCheck();
			}
		}
	}

	private void startRealNameVerification() {
		Intent it = new Intent();
		it.setClass(this, RealNameIdentificationActivity.class);
		startActivityForResult(it, GlobalConstant.REAL_NAME);
	}

	/**
	 * Refreshes only the real-time list; the trend list and the ratio figure are reloaded only
	 * through request().
	 */
	@Override
	public void onAlarmClock() {
		GetAuCurrentPriceList.getAuCurrentPriceList(this);
	}

	/**
	 * A RESULT_OK from login (1029) or real-name verification re-runs the pre-trade check, which
	 * then routes onward. Independently of RESULT_OK, result 100003 from a screen started with
	 * BUY_GOLD_PAY is passed to this page's caller and the page closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1029) {
				requestPreTradeCheck();
			} else if (requestCode == GlobalConstant.REAL_NAME) {
				// 从实名认证页面回来后，应该检查是否授权，如果已授权则到购买页，否则到授权页
				requestPreTradeCheck();
			}
		}
		if (requestCode == GlobalConstant.BUY_GOLD_PAY && 100003 == resultCode) {
			setResult(100003);
			finish();
		}
	}

	/**
	 * The answer arrives in netFinishOk under the AU_PRE_TRADE_CHECK operation type.
	 */
	private void requestPreTradeCheck() {
		showLoading("");
		AuPreTradeCheck.auPreTradeCheck(this);
	}

	/**
	 * Keeps the label box right of the touch point on the left half of the screen and shifts it
	 * left on the right half. E.g. on a 1080 px screen with a 300 px bitmap, x = 700 gives 382;
	 * callers draw at 392, so the box ends at 692, 8 px left of the point.
	 */
	public float computeMarkerX(float x, int width) {
		if (x < (getWindowManager().getDefaultDisplay().getWidth() / 2)) {
			return x;
		} else {
			return x - width - 18;
		}
	}

	/**
	 * Draws the trend chart's touch marker: the label bitmap vertically centred on the touch y,
	 * price and date text, and a white dot ringed in orange; nothing is drawn when the touch maps
	 * to no point.
	 */
	class TrendMarker implements IMarkLable {
		@Override
		public void draw(GraphicalView view, Canvas canvas, float x, float y, boolean showLable) {
			SeriesSelection seriesAndPoint = trendChart.getChartView().getChart().getSeriesAndPointForScreenCoordinate(new Point(x, y));
			if (seriesAndPoint != null) {
				int pointIndex = seriesAndPoint.getPointIndex();
				Bitmap bitmap = ((BitmapDrawable) App.instance().getResources().getDrawable(R.drawable.wave_nonius_bg)).getBitmap();
				Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				float markX = computeMarkerX(x, bitmap.getWidth());
				canvas.drawBitmap(bitmap, markX + 10, y - bitmap.getHeight() / 2, paint);
				paint.setColor(Color.WHITE);
				paint.setTextSize(DisplayUtils.spToPx(12.0F));
				Paint.FontMetrics fm = paint.getFontMetrics();
				canvas.drawText("金价：" + trendChart.getPrice(pointIndex), markX + 30, y - 6, paint);
				// ascent is negative, so this baseline lies below y while the price line's sits 6
				// px above it, giving two lines inside the bitmap.
				canvas.drawText("日期：" + trendChart.getTime(pointIndex), markX + 30, y - fm.ascent - 3, paint);

				// The paint is still white and in fill style here, so the dot is solid before the
				// stroke ring of radius 8 is drawn around it.
				canvas.drawCircle(x, y, 6, paint);
				paint.setStyle(Paint.Style.STROKE);
				paint.setColor(0xfffeb82b);
				paint.setStrokeWidth(2);
				canvas.drawCircle(x, y, 8, paint);
			}
		}
	}

	/**
	 * Same drawing as TrendMarker for the real-time chart with a time label, but any exception
	 * during drawing is caught and logged instead of reaching the chart's draw call.
	 */
	class RealTimeMarker implements IMarkLable {
		@Override
		public void draw(GraphicalView view, Canvas canvas, float x, float y, boolean showLable) {
			try {
				SeriesSelection seriesAndPoint = realTimeChart.getChartView().getChart().getSeriesAndPointForScreenCoordinate(new Point(x, y));
				if (seriesAndPoint != null) {
					int pointIndex = seriesAndPoint.getPointIndex();
					Bitmap bitmap = ((BitmapDrawable) App.instance().getResources().getDrawable(R.drawable.wave_nonius_bg)).getBitmap();
					Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
					float markX = computeMarkerX(x, bitmap.getWidth());
					canvas.drawBitmap(bitmap, markX + 10, y - bitmap.getHeight() / 2, paint);
					paint.setColor(Color.WHITE);
					paint.setTextSize(DisplayUtils.spToPx(12.0F));
					Paint.FontMetrics fm = paint.getFontMetrics();
					canvas.drawText("金价：" + realTimeChart.getPrice(pointIndex), markX + 30, y - 6, paint);
					canvas.drawText("时间：" + realTimeChart.getTime(pointIndex), markX + 30, y - fm.ascent - 3, paint);

					canvas.drawCircle(x, y, 6, paint);
					paint.setStyle(Paint.Style.STROKE);
					paint.setColor(0xfffeb82b);
					paint.setStrokeWidth(2);
					canvas.drawCircle(x, y, 8, paint);
				}
			} catch (Exception e) {
				LogUtils.logError("RealTimeCharMark", e + "");
			}
		}
	}
}
