/*
 * Presents a gold product page: it requests current-price and 30-day price lists, draws each as a
 * line chart shown one at a time by the tab handlers, and fills in the current price, direction
 * arrow and buy button. Every reply arrives in netFinishOk, which dispatches on operationType; the
 * real-time chart is built on the first reply and refreshed on later ones. An AlarmTimer made with
 * a 60 000 ms interval is started in onResume and stopped in onStop, and each onAlarmClock
 * re-requests current prices. The buy button checks login, then runs a pre-trade check whose reply
 * code picks the next screen.
 */
package com.valnolor.wcf.jsb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.account.ValidatePayPasswordActivity;
import com.valnolor.wcf.checkstand.moneycat.WealthManagementProductsWebview;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.CScrollView;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.jsb.mode.AuPreTradeCheck;
import com.valnolor.wcf.jsb.mode.GetAuCurrentPriceList;
import com.valnolor.wcf.jsb.mode.GetAuPriceList;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.prefs.UserPrefs;

import java.util.HashMap;

import org.achartengine.model.Point;

import unnamed.AlarmTimer;
import unnamed.CLineGraph;
import unnamed.ChartMarker;
import org.achartengine.model.SeriesSelection;
import unnamed.ProductRefreshListener;
import unnamed.ProductScrollTouchListener;
import unnamed.ProductTitleClickListener;

/**
 * 金生宝活期购买入口
 */
public class JsbProductActivity extends BaseActivity implements AlarmTimer.AlarmListener {
	/**
	 * Null until the first current-price reply with isShow "1"; netFinishOk uses the null to
	 * choose between building and refreshing the chart, and RealTimeMarker reads it when drawing.
	 */
	private CLineGraph realTimeGraph; // 即时走势图
	/**
	 * Replaced by a new chart on every 30-day price reply, since that reply always goes to
	 * initTrendGraph.
	 */
	private CLineGraph trendGraph; // 30日价格走势图
	/**
	 * Created once in loadPriceData; onResume and onStop dereference it, so loadPriceData must run
	 * in onCreate before the first onResume.
	 */
	private AlarmTimer alarmClock;
	/**
	 * Passed on unchanged to the authorization and buy screens.
	 */
	private String categoryId;
	private String stopSaleMessage;
	/**
	 * Keeps the web view from being started more than once per activity instance if initView runs
	 * again.
	 */
	private boolean webViewStarted = false; // 默认webview未启动
	private SwipeRefreshLayout swipeRefreshLayout; // 下拉刷新
	private CScrollView scrollView;

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_jsb_product);
		// 从分类列表传递过来的ID
		categoryId = getIntent().getStringExtra("categoryId");
		// 计算即时走势和30日走势Tab宽度
		initTabWidth();

		// 获取即时走势和30日走势的数据
		loadPriceData();
		// 设置标题、右按钮
		initTitle();
		// 初始化View
		initView();
		// Must follow initView, because it registers listeners on the scrollView and
		// swipeRefreshLayout fields that initView assigns; before that they are null.
		initListeners();
	}

	/**
	 * 获取即时走势和30日走势的数据
	 */
	private void loadPriceData() {
		// One wait dialog covers both requests; whichever reply arrives first hides it in
		// netFinishOk.
		this.showWaitDialog("");
		GetAuCurrentPriceList.getAuCurrentPriceList(this);
		GetAuPriceList.getAuPriceList(this);

		// 定时刷新即时走势图和实时现价
		if (null == alarmClock) {
			// The timer is only built here, not started; starting happens in onResume. The null
			// check keeps a second call from replacing an existing timer.
			alarmClock = new AlarmTimer(this, 60 * 1000);
		}
	}

	private void initListeners() {
		scrollView.setOnTouchListener(new ProductScrollTouchListener(this));
		swipeRefreshLayout.setOnRefreshListener(new ProductRefreshListener(this));
	}

	@Override
	public void initView() {
		super.initView();

		WealthManagementProductsWebview detail_webview = (WealthManagementProductsWebview) findViewById(R.id.detail_webview);
		if (!webViewStarted) {
			webViewStarted = true;
			detail_webview.startWebView("https://m.product.example/mp/insert/3705.html?platformType=android", this);
		}
		scrollView = (CScrollView) findViewById(R.id.scrollView);
		swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		// 设置刷新控件颜色
		swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
				android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
	}

	private void initTitle() {
		CTitle title = (CTitle) findViewById(R.id.title);
		// 设置右按钮
		title.setRightBtnClick(new ProductTitleClickListener(this));
		// Looks up the scroll view itself because onCreate calls initTitle before initView assigns
		// the scrollView field; this ties the title's color change to scrolling.
		CScrollView scroll = (CScrollView) findViewById(R.id.scrollView);
		scroll.setChangeColorListen(title.changeColorListen());
	}

	// 初始化即时走势
	private void initRealTimeGraph(GetAuCurrentPriceList.Body body) {

		realTimeGraph = new CLineGraph();
		realTimeGraph.setBody(body);
		realTimeGraph.setMarker(new RealTimeMarker());
		// Y bounds come from the reply's minimum and maximum price; both charts pass 5 as the
		// third argument.
		realTimeGraph.setYRange(body.minAuPrice, body.maxAuPrice, 5);
		// The axis runs from 0 to 72; labels sit at 0, at the midpoint 36 and at 71.9, just inside
		// the end, with the texts 00:00, 12:00 and 23:59.
		realTimeGraph.setXRange(0, 72);// 0 -23点59分
		HashMap<Double, String> map = new HashMap<Double, String>();
		map.put(0d, "00:00");
		map.put(36d, "12:00");
		map.put(71.9d, "23:59");
		realTimeGraph.setXLabels(map);
		realTimeGraph.setPoints(GetAuCurrentPriceList.getPrices(body.array));
		RelativeLayout jishiTrend = (RelativeLayout) findViewById(R.id.realTimePrice);
		realTimeGraph.attachTo(jishiTrend);
	}

	// 刷新即时走势图数据
	private void refreshRealTimeGraph(GetAuCurrentPriceList.Body body) {
		// Reuses the chart, marker and X labels set up in initRealTimeGraph; only the body, Y
		// bounds and points change before refresh redraws it.
		realTimeGraph.setBody(body);
		realTimeGraph.setYRange(body.minAuPrice, body.maxAuPrice, 5);
		realTimeGraph.setPoints(GetAuCurrentPriceList.getPrices(body.array));
		realTimeGraph.refresh();
	}

	// 初始化30日走势
	private void initTrendGraph(GetAuCurrentPriceList.Body body) {

		trendGraph = new CLineGraph();
		trendGraph.setBody(body);
		trendGraph.setMarker(new TrendMarker());

		trendGraph.setYRange(body.minAuPrice, body.maxAuPrice, 5);
		// The X axis is indexed by point position, so size is the last index; the array must hold
		// at least one point or get(0) throws. Example: 30 points give size 29 and labels at
		// positions 0, 14.5 and 29.
		int size = body.array.size() - 1;
		trendGraph.setXRange(0, size);
		HashMap<Double, String> map = new HashMap<Double, String>();
		map.put(0d, trimYear(body.array.get(0).time));
		// The middle label's position is size / 2d, but its text comes from index size / 2 by
		// integer division; with size 29 the label at 14.5 shows the date of point 14.
		map.put(size / 2d, trimYear(body.array.get(size / 2).time));
		map.put((double) size, trimYear(body.array.get(size).time));
		trendGraph.setXLabels(map);
		trendGraph.setPoints(GetAuCurrentPriceList.getPrices(body.array));
		RelativeLayout trend30 = (RelativeLayout) findViewById(R.id.thirtyPriceTrend);
		trendGraph.attachTo(trend30);
	}

	/**
	 * 去掉字符串中第一个“-”及其左边的数据 举例：原字符串为“2015-06-10”，返回字符串为“06-10”
	 */
	private String trimYear(String date) {
		// With no "-" present, indexOf returns -1 and the whole string is returned, so "2015"
		// stays "2015".
		return date.substring(date.indexOf("-") + 1);
	}

	// 设置即时走势和30日走势的Tab按钮长度为控件的一半
	@SuppressWarnings("deprecation")
	private void initTabWidth() {
		// Uses the full display width, so each tab and each selection indicator gets half the
		// screen, e.g. 540 px each on a 1080 px wide screen, regardless of the parent layout's
		// width.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		TextView waveformTab = (TextView) findViewById(R.id.realTimePriceTab);
		waveformTab.setWidth(dm.widthPixels / 2);

		TextView trendTab = (TextView) findViewById(R.id.trendTab);
		trendTab.setWidth(dm.widthPixels / 2);

		ImageView realTab = (ImageView) findViewById(R.id.realTabSelect);
		// The indicator images are sized through their layout params rather than setWidth;
		// setLayoutParams is what applies the changed width.
		ViewGroup.LayoutParams llp = realTab.getLayoutParams();
		llp.width = dm.widthPixels / 2;
		realTab.setLayoutParams(llp);

		ImageView trend = (ImageView) findViewById(R.id.trendTabSelect);
		ViewGroup.LayoutParams llpl = trend.getLayoutParams();
		llpl.width = dm.widthPixels / 2;
		trend.setLayoutParams(llpl);
	}

	/**
	 * Starts the timer each time the activity comes to the foreground, relying on alarmClock
	 * having been created in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// 启动更新即时走势图
		alarmClock.start();
	}

	/**
	 * Paired with onResume, so no timed price requests are made while the page is hidden.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// 停止定时更新即时走势图的线程
		alarmClock.stop();
	}

	@Override
	protected void onRestoreInstanceState(Bundle saveInstanceState) {
		super.onRestoreInstanceState(saveInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * 即时走势Tab
	 */
	public void onWaveformTab(View view) {
		// Only visibility changes; both charts stay attached, so switching tabs keeps their data
		// and touch markers.
		findViewById(R.id.realTimePrice).setVisibility(View.VISIBLE);
		findViewById(R.id.thirtyPriceTrend).setVisibility(View.INVISIBLE);

		findViewById(R.id.realTabSelect).setVisibility(View.VISIBLE);
		findViewById(R.id.trendTabSelect).setVisibility(View.INVISIBLE);

		TextView waveformTab = (TextView) findViewById(R.id.realTimePriceTab);
		waveformTab.setTextAppearance(this, R.style.font_F5A623_17);

		TextView trendTab = (TextView) findViewById(R.id.trendTab);
		trendTab.setTextAppearance(this, R.style.font_gray_9_17);
	}

	/**
	 * 30日走势Tab
	 */
	public void onTrendTab(View view) {

		findViewById(R.id.realTimePrice).setVisibility(View.INVISIBLE);
		findViewById(R.id.thirtyPriceTrend).setVisibility(View.VISIBLE);

		findViewById(R.id.realTabSelect).setVisibility(View.INVISIBLE);
		findViewById(R.id.trendTabSelect).setVisibility(View.VISIBLE);

		TextView waveformTab = (TextView) findViewById(R.id.realTimePriceTab);
		waveformTab.setTextAppearance(this, R.style.font_gray_9_17);

		TextView trendTab = (TextView) findViewById(R.id.trendTab);
		trendTab.setTextAppearance(this, R.style.font_F5A623_17);
	}

	@Override
	public void netFinishOk(String operationType, BaseRes res, String args) {
		this.hideWaitDialog();

		// Every reply hides the wait dialog first, including timer-triggered current-price replies
		// that never showed one.
		if (RequestInfo.GET_AU_CURRENT_PRICE_LIST.getOperationType().equals(operationType)) {
			GetAuCurrentPriceList response = (GetAuCurrentPriceList) res;
			String isShow = response.body.isShow;
			// 即时走势图是否展示（0:不展示 1：表示展示）
			if ("1".equals(isShow)) {
				// When isShow is anything but "1" the chart is neither built nor refreshed, yet
				// the price, arrow and button below are still updated.
				if (null == realTimeGraph) {
					initRealTimeGraph(response.body);
				} else {
					refreshRealTimeGraph(response.body);
				}
			}
			// 实时现价、涨跌箭头
			TextView currentPrice = (TextView) findViewById(R.id.currentPrice);
			currentPrice.setText(response.body.auPrice);
			ImageView direction = (ImageView) findViewById(R.id.priceDirection);
			String updown = response.body.direction;
			// Any direction other than "1", including null, shows the down arrow.
			if ("1".equals(updown)) {
				direction.setImageResource(R.drawable.arrow_up);
			} else {
				direction.setImageResource(R.drawable.arrow_down);
			}
			// 金生宝活期购买状态 0:停售 1:可以购买
			Button earnMoneyBtn = (Button) findViewById(R.id.earnMoneyBtn);
			int status = response.body.status;
			// Any status other than 0 gives the button its buy styling and text.
			if (0 == status) {
				stopSaleMessage = response.body.msg;
				earnMoneyBtn.setBackgroundResource(R.drawable.btn_dis_new);
				earnMoneyBtn.setText(R.string.stop_stock);
			} else {
				earnMoneyBtn.setBackgroundResource(R.drawable.btn_bg_rectangle);
				earnMoneyBtn.setText(R.string.earn_money_btn);
			}
		} else if (RequestInfo.GET_AU_PRICE_LIST.getOperationType().equals(operationType)) {
			GetAuPriceList response = (GetAuPriceList) res;
			initTrendGraph(response.body);
		} else if (RequestInfo.AU_PRE_TRADE_CHECK.getOperationType().equals(operationType)) {
			// 买入前检查
			AuPreTradeCheck response = (AuPreTradeCheck) res;
			// The reply code picks the next step: 0 shows the message in a note dialog, 1 opens
			// account authorization, 3 asks for the pay password, and any other value opens the
			// buy screen. Authorization and buy share request code BUY_GOLD_PAY, so a 100003
			// result from either closes this page in onActivityResult.
			if (0 == response.body.code) {
				showNoteDialog(null, response.body.msg);
			} else if (1 == response.body.code) { // 进入账户授权页面
				Intent intent = new Intent(JsbProductActivity.this, JsbAccountAuthorizationActivity.class);
				intent.putExtra("categoryId", categoryId);
				startActivityForResult(intent, GlobalConstant.BUY_GOLD_PAY);
			} else if (3 == response.body.code) { // 需要校验支付密码
				validatePayPassword();
			} else { // 进入购买页面
				Intent intent = new Intent(JsbProductActivity.this, BuyGoldActivity.class);
				intent.putExtra("categoryId", categoryId);
				startActivityForResult(intent, GlobalConstant.BUY_GOLD_PAY);
			}
		}
	}

	// 立即赚钱
	public void onEarnMoney(View view) {
		// An empty current-user string counts as logged out; login is started with request code
		// 1029 so a successful login resumes at preTradeCheck.
		String sp = UserPrefs.get(JsbProductActivity.this).getCurrent();
		// 判断用户是否登录，没有登录跳去登录页
		if ("".equals(sp)) {
			Intent intent = new Intent(JsbProductActivity.this, LoginEntryActivity.class);
			startActivityForResult(intent, 1029);
		} else {
			preTradeCheck();
		}
	}

	/**
	 * 输入支付密码校验支付通行证
	 */
	private void validatePayPassword() {
		Intent intent = new Intent();
		String title = this.getResources().getString(R.string.validate_pay_password);
		intent.putExtra("title", title);
		intent.setClass(JsbProductActivity.this, ValidatePayPasswordActivity.class);
		// Request code 1028 makes onActivityResult repeat the pre-trade check once the password
		// screen returns RESULT_OK.
		startActivityForResult(intent, 1028);
	}

	@Override
	public void onAlarmClock() {
		// Each tick refreshes only the current-price list; the 30-day chart is not reloaded and no
		// wait dialog is shown.
		GetAuCurrentPriceList.getAuCurrentPriceList(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// A successful login (1029) and a verified password (1028) both lead back to the pre-trade
		// check, which asks the server again for the next step.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1029) {
				preTradeCheck();
			} else if (requestCode == 1028) {
				preTradeCheck();
			}
		}
		// 从购买页面返回，验证ResultCode是不是等于100003
		if (requestCode == GlobalConstant.BUY_GOLD_PAY && 100003 == resultCode) {
			// Passes 100003 on to this activity's caller and closes it; this check runs
			// independently of the RESULT_OK handling above.
			setResult(100003);
			finish();
		}
	}

	private void preTradeCheck() {
		// The dialog is hidden when the check's reply reaches netFinishOk.
		showWaitDialog("");
		AuPreTradeCheck.auPreTradeCheck(this);
	}

	/* 兼容不同屏幕宽度，动态设置定位区域位置 */
	public float getMarkerX(float x, int popWidth) {
		// In the left half of the screen the popup stays to the right of the touch point;
		// otherwise it moves left by its width plus 18. Callers draw at newX + 10, so on a 1080 px
		// screen with x = 800 and a 200 px popup, newX is 582 and the image spans 592 to 792,
		// ending 8 px left of the touch, the ring's radius.
		Display dis = getWindowManager().getDefaultDisplay();
		int screenWidth = dis.getWidth();
		if (x < screenWidth / 2) {
			return x;
		} else {
			return x - popWidth - 18;
		}
	}

	/**
	 * Draws the touch popup for the real-time chart: the touched screen point is mapped back to a
	 * point index, whose price and time texts are drawn over a background image centred vertically
	 * on y, then a white dot and an orange ring mark the point. Any exception is logged and the
	 * marker is skipped.
	 */
	class RealTimeMarker implements ChartMarker {
		@Override
		public void drawMarker(Canvas canvas, float x, float y) {
			try {
				SeriesSelection selectedPointInfo = realTimeGraph.getChartView().getChart()
						.getSeriesAndPointForScreenCoordinate(new Point(x, y));
				if (null != selectedPointInfo) {
					int i = selectedPointInfo.getPointIndex();
					// 即时走势图点击浮动
					Bitmap popTopBg = ((BitmapDrawable) App.instance().getResources()
							.getDrawable(R.drawable.wave_nonius_bg)).getBitmap();
					Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
					float newX = getMarkerX(x, popTopBg.getWidth());
					canvas.drawBitmap(popTopBg, newX + 10, y - popTopBg.getHeight() / 2, bitmapPaint);
					bitmapPaint.setColor(Color.WHITE);
					bitmapPaint.setTextSize(App.instance().sp2px(12));
					Paint.FontMetrics fontMetrics = bitmapPaint.getFontMetrics();
					// The first line's baseline is 6 px above y; the second subtracts the font
					// ascent, which is negative, so it sits about one text height lower, less 3
					// px.
					canvas.drawText("金价：" + realTimeGraph.getPriceText(i), newX + 30, y - 6, bitmapPaint);
					canvas.drawText("时间：" + realTimeGraph.getTimeText(i), newX + 30, y - fontMetrics.ascent - 3,
							bitmapPaint);

					// The paint is still a white fill at this point, so the dot is white; the ring
					// is then drawn with a 2 px orange stroke at radius 8.
					canvas.drawCircle(x, y, 6, bitmapPaint);
					bitmapPaint.setStyle(Paint.Style.STROKE);
					bitmapPaint.setColor(0xfffeb82b);
					bitmapPaint.setStrokeWidth(2);
					canvas.drawCircle(x, y, 8, bitmapPaint);
				}
			} catch (Exception e) {
				Log.e("RealTimeCharMark", "" + e);
			}
		}
	}

	/**
	 * Draws the same popup as RealTimeMarker, but on the 30-day chart and with its second line
	 * labelled as a date.
	 */
	class TrendMarker implements ChartMarker {
		@Override
		public void drawMarker(Canvas canvas, float x, float y) {
			SeriesSelection selectedPointInfo = trendGraph.getChartView().getChart()
					.getSeriesAndPointForScreenCoordinate(new Point(x, y));
			if (null != selectedPointInfo) {
				int i = selectedPointInfo.getPointIndex();
				// 30日走势图
				Bitmap popTopBg = ((BitmapDrawable) App.instance().getResources()
						.getDrawable(R.drawable.wave_nonius_bg)).getBitmap();
				Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				float newX = getMarkerX(x, popTopBg.getWidth());
				canvas.drawBitmap(popTopBg, newX + 10, y - popTopBg.getHeight() / 2, bitmapPaint);
				bitmapPaint.setColor(Color.WHITE);
				bitmapPaint.setTextSize(App.instance().sp2px(12));
				Paint.FontMetrics fontMetrics = bitmapPaint.getFontMetrics();
				canvas.drawText("金价：" + trendGraph.getPriceText(i), newX + 30, y - 6, bitmapPaint);
				canvas.drawText("日期：" + trendGraph.getTimeText(i), newX + 30, y - fontMetrics.ascent - 3,
						bitmapPaint);

				canvas.drawCircle(x, y, 6, bitmapPaint);
				bitmapPaint.setStyle(Paint.Style.STROKE);
				bitmapPaint.setColor(0xfffeb82b);
				bitmapPaint.setStrokeWidth(2);
				canvas.drawCircle(x, y, 8, bitmapPaint);
			}
		}
	}

	/**
	 * Exposes the private refresh layout to code holding the activity; it is null until initView
	 * has run.
	 */
	public static SwipeRefreshLayout getSwipeRefreshLayout(JsbProductActivity activity) {
		return activity.swipeRefreshLayout;
	}
}
