/*
 * Shows a gold-holding screen: an account overview, a live intraday price chart and a 30-day price
 * chart, plus entry points to sell, extract, exchange, book appointments and view bean income.
 * onCreate wires the views, sizes the tabs, may show the stop-buy notice, then request() sends the
 * pre-trade check and the market-data calls. Every server reply comes back through netFinishOk,
 * which matches on operation type and fills the charts and labels. It also stores categoryId and
 * msg, which the click handlers read later. An AlarmTimer with a 60000 ms period calls
 * onAlarmClock to refetch the current price; onResume starts it and onStop stops it.
 */
package com.valnolor.wcf.finances.jsb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.insurance.insurance_old.model.Describe;
import com.valnolor.wcf.finances.jsb.model.AuPreTradeCheck;
import com.valnolor.wcf.finances.jsb.model.GetAuCurrentPriceList;
import com.valnolor.wcf.finances.jsb.model.GetAuInvestOverview;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CScrollView;
import com.valnolor.wcf.widget.CTitle;

import java.util.ArrayList;
import java.util.HashMap;

import org.achartengine.GraphicalView;
import org.achartengine.IMarkLable;
import org.achartengine.model.Point;
import org.achartengine.model.SeriesSelection;

import unnamed.AlarmTimer;
import unnamed.AppConfigCache;
import unnamed.AuPriceChart;
import unnamed.DisplayUtils;
import unnamed.LogUtils;
import unnamed.MessageDialog;

/**
 * 金生宝资产界面
 */
public class JsbAssetActivity extends BaseActivity implements AlarmTimer.AlarmListener {
	/** 实时金价 */
	private AuPriceChart realTimeChart;
	/** 30日金价 */
	private AuPriceChart trendChart;
	/**
	 * Filled from the overview response and passed to the sell and extract screens; onSell falls
	 * back to "9" if the overview has not arrived yet.
	 */
	private String categoryId;
	/** 悬浮点 */
	private PopupWindow pw;// 取，兑
	private PopupWindow appointmentPw;// 约售、约购
	/**
	 * Set only when the pre-trade check returns code 0 and never reset in this class; while
	 * non-empty, it blocks sell, extract and exchange with a dialog, but not the appointment
	 * actions.
	 */
	private String msg;// 禁止交易时提示信息
	/**
	 * Created in loadMarketData, which runs from onCreate before onResume, so the field is already
	 * set when onResume calls start().
	 */
	private AlarmTimer alarmTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jsb_asset_activity);
		GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_JSB);
		initView();
		initData();
		request();
	}

	@Override
	public void initView() {
		findViewById(R.id.rl_buy).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showCloseNotice();
			}
		});
		initScrollAndTitle();
	}

	/**
	 * Writes "1" to the stop-buy flag and commits it before showing the dialog, so initData's
	 * empty-flag check shows the notice only on a first visit; tapping the buy area shows it every
	 * time.
	 */
	private void showCloseNotice() {
		AppConfigCache config = AppConfigCache.getInstance(this);
		config.setJsbStopBuyInfo("1");
		config.commit2();
		final MessageDialog dialog = new MessageDialog(this);
		dialog.setTitle("温馨提示");
		dialog.setBottomMessage(this.getString(R.string.jsb_close_desc));
		dialog.setOkText("知道了");
		dialog.setButtonListener(new MessageDialog.ButtonListener() {
			@Override
			public void OkClick() {
				dialog.dismiss();
			}

			@Override
			public void CancelClick() {
				dialog.dismiss();
			}
		});

		// 暂停购买金生宝
		dialog.show();
	}

	@Override
	public void initData() {
		// Runs before the stop-buy check because the tab widths depend only on the screen size,
		// not on any network data.
		adjustTabWidths();
		String jsb = AppConfigCache.getInstance(JsbAssetActivity.this)
				.getJsbStopBuyInfo();
		// An empty flag means showCloseNotice has never run on this install.
		if (TextUtils.isEmpty(jsb)) {
			showCloseNotice();
		}
	}

	@Override
	public void request() {
		super.request();
		// Only the overview response or a code-4 pre-trade result hides this loading indicator.
		showLoading("");
		// Its reply either redirects to authorization (code 4) or stores the no-trade message
		// (code 0).
		AuPreTradeCheck.auPreTradeCheck(this);
		loadMarketData();
	}

	private void loadMarketData() {
		GetAuInvestOverview.getAuInvestOverview(this);
		GetAuCurrentPriceList.getAuCurrentPriceList(this);
		GetAuCurrentPriceList.getAuPriceList(JsbAssetActivity.this);
		// Each call builds a new timer, so a reload from onActivityResult replaces the field with
		// a fresh instance.
		alarmTimer = new AlarmTimer(this, 60000);
	}

	private void initScrollAndTitle() {
		CScrollView scrollView = (CScrollView) this
				.findViewById(R.id.scrollView);
		CTitle title = (CTitle) this.findViewById(R.id.title);
	}

	@Override
	protected void onResume() {
		super.onResume();
		alarmTimer.start();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping here pauses price polling while the screen is hidden; onResume restarts it.
		alarmTimer.stop();
	}

	/**
	 * The X axis has 72 slots over a day: the labels put 0 at 00:00 and 36 at 12:00, so each slot
	 * is 720 / 36 = 20 minutes. 23:59 sits at 71.9 so the label stays inside the axis end.
	 */
	private void initRealTimeChart(GetAuCurrentPriceList model) {
		realTimeChart = new AuPriceChart();
		realTimeChart.setPriceList(model);
		realTimeChart.setMarkLabel(new RealTimeMarker());
		double maxY = model.maxAuPrice, minY = model.minAuPrice;
		realTimeChart.setYAxis(minY, maxY, 6);
		realTimeChart.setXAxis(0, 72);
		HashMap<Double, String> xTextLabels = new HashMap<Double, String>();
		xTextLabels.put(0.0, "00:00");
		xTextLabels.put(36.0, "12:00");
		xTextLabels.put(71.9, "23:59");
		realTimeChart.setXTextLabels(xTextLabels);
		realTimeChart
				.setPoints(GetAuCurrentPriceList.getPrices(model.array));

		RelativeLayout realTimePrice = (RelativeLayout) this
				.findViewById(R.id.realTimePrice);
		realTimeChart.attachTo(realTimePrice);
		((CScrollView) this.findViewById(R.id.scrollView)).setView(realTimeChart
				.getChartView());
		realTimeChart.getChartView().setIntercept(false);
	}

	/**
	 * Reuses the existing chart and resets only the price list, Y range and points before
	 * redrawing; the X axis and its labels stay as initRealTimeChart set them.
	 */
	private void updateRealTimeChart(GetAuCurrentPriceList model) {
		realTimeChart.setPriceList(model);
		double maxY = model.maxAuPrice, minY = model.minAuPrice;
		realTimeChart.setYAxis(minY, maxY, 6);
		realTimeChart
				.setPoints(GetAuCurrentPriceList.getPrices(model.array));

		realTimeChart.refreshChart();
	}

	private void initTrendChart(GetAuCurrentPriceList model) {
		trendChart = new AuPriceChart();
		trendChart.setPriceList(model);
		trendChart.setMarkLabel(new TrendMarker());
		double maxY = model.maxAuPrice, minY = model.minAuPrice;
		trendChart.setYAxis(minY, maxY, 6);
		// Assumes a non-empty array. With 30 points, last is 29, and labels go at 0, 14.5 (text
		// from element 14 by integer division) and 29.
		int last = model.array.size() - 1;
		trendChart.setXAxis(0, last);
		HashMap<Double, String> xTextLabels = new HashMap<Double, String>();
		xTextLabels.put(0.0, stripDatePrefix(model.array.get(0).time));
		xTextLabels.put(last / 2.0,
				stripDatePrefix(model.array.get(last / 2).time));
		xTextLabels.put((double) last,
				stripDatePrefix(model.array.get(last).time));
		trendChart.setXTextLabels(xTextLabels);
		trendChart.setPoints(GetAuCurrentPriceList.getPrices(model.array));

		RelativeLayout thirtyPriceTrend = (RelativeLayout) this
				.findViewById(R.id.thirtyPriceTrend);
        trendChart.attachTo(thirtyPriceTrend);
		((CScrollView) this.findViewById(R.id.scrollView)).setView(trendChart
				.getChartView());
		trendChart.getChartView().setIntercept(false);
	}

	/**
	 * Drops everything up to and including the first '-', so "a-b-c" becomes "b-c"; with no '-',
	 * indexOf gives -1 and the whole string is kept.
	 */
	private String stripDatePrefix(String date) {
		return date.substring(date.indexOf("-") + 1);
	}

	/**
	 * 实时金价、30日金价切换
	 * 
	 * @param v
	 */
	public void onWaveformTab(View v) {
		// Shows the live chart and its underline and hides the 30-day ones; onTrendTab is the
		// exact mirror. Both charts stay attached, so switching only toggles visibility.
		findViewById(R.id.realTimePrice).setVisibility(View.VISIBLE);
		findViewById(R.id.thirtyPriceTrend).setVisibility(View.INVISIBLE);
		findViewById(R.id.realTabSelect).setVisibility(View.VISIBLE);
		findViewById(R.id.trendTabSelect).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.realTimePriceTab)).setTextAppearance(
				this, R.style.font_F5A623_17);
		((TextView) findViewById(R.id.trendTab)).setTextAppearance(this,
				R.style.font_999999_17);

	}

	/**
	 * 30日金价切换
	 * 
	 * @param v
	 */
	public void onTrendTab(View v) {
		findViewById(R.id.realTimePrice).setVisibility(View.INVISIBLE);
		findViewById(R.id.thirtyPriceTrend).setVisibility(View.VISIBLE);
		findViewById(R.id.realTabSelect).setVisibility(View.INVISIBLE);
		findViewById(R.id.trendTabSelect).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.realTimePriceTab)).setTextAppearance(
				this, R.style.font_999999_17);
		((TextView) findViewById(R.id.trendTab)).setTextAppearance(this,
				R.style.font_F5A623_17);
	}

	/**
	 * 点击买入,需要判断是否禁止交易时间
	 * 
	 * @param v
	 */
	public void onSell(View v) {
		// A stored no-trade message takes priority over opening the sell screen.
		if (!TextUtils.isEmpty(msg)) {
			showNoteDialog("提示", msg);
		} else {
			Intent intent = new Intent(this, SellGoldActivity.class);
			if (TextUtils.isEmpty(categoryId)) {
				categoryId = "9";
			}
			intent.putExtra("categoryId", categoryId);
			startActivity(intent);
		}
	}

	/**
	 * 悬浮点
	 * 
	 * @param v
	 */
	public void onSuspensionPoints(View v) {
		// Dismissing any previous popup first means repeated taps never stack two menus.
		if (pw != null) {
			pw.dismiss();
			pw = null;
		}
		View view = View.inflate(this, R.layout.jsb_popupwindow, null);
		int width = DisplayUtils.dpToPx(100);
		int height = LayoutParams.WRAP_CONTENT;
		// 生成实例并赋值
		pw = new PopupWindow(view, width, height);
		pw.setAnimationStyle(R.style.popupAnimation);
		pw.setBackgroundDrawable(new ColorDrawable(getResources().getColor(
				android.R.color.transparent)));
		pw.setOutsideTouchable(true);// 设置touch popwindow 之外的区域 pw消失、
		// 要为popWindow设置背景，才能达到点击外面区域使popWindow消失的效果
		pw.setFocusable(true);// 要为popWindow设置焦点，否则焦点还在后面的Activity上
		pw.setContentView(view);
		ImageView parent = (ImageView) findViewById(R.id.suspensionPoints);
		// Anchored by the suspension-points icon, with the icon's height as the vertical offset.
		pw.showAtLocation(parent, Gravity.BOTTOM | Gravity.RIGHT, 0,
				parent.getHeight());

		TextView extractingGold = (TextView) view
				.findViewById(R.id.extractingGold);// 取回现货金
		extractingGold.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each menu action rechecks msg at click time, because the pre-trade reply may
				// arrive after the popup opened.
				if (!TextUtils.isEmpty(msg)) {
					showNoteDialog("提示", msg);
				} else {
					if (pw != null) {
						pw.dismiss();
						pw = null;
					}
					Intent intent = new Intent(JsbAssetActivity.this,
							JsbExtractingGoldActivity.class);
					intent.putExtra("categoryId", categoryId);
					// Request code 1045 is shared with the exchange action; onActivityResult
					// reloads market data when either returns RESULT_OK.
					startActivityForResult(intent, 1045);
				}

			}
		});
		TextView exchangeGold = (TextView) view.findViewById(R.id.exchangeGold);// 兑换金饰品
		exchangeGold.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(msg)) {
					showNoteDialog("提示", msg);
				} else {
					if (pw != null) {
						pw.dismiss();
						pw = null;
					}
					Intent intent = new Intent(JsbAssetActivity.this,
							JsbExchangeGoldActivity.class);
					startActivityForResult(intent, 1045);
				}
			}
		});
	}

	/**
	 * 预约
	 * 
	 * @param v
	 */
	public void onReservation(View v) {
		showAppointmentPopup();
	}

	/**
	 * 展开预约popupwindow
	 */
	public void showAppointmentPopup() {
		// Same single-instance rule as the other menu: any open appointment popup is dismissed
		// first.
		if (appointmentPw != null) {
			appointmentPw.dismiss();
			appointmentPw = null;
		}
		View view = View.inflate(this, R.layout.jsb_make_appointment_popupwindow,
				null);
		int width = DisplayUtils.dpToPx(150);
		int height = LayoutParams.WRAP_CONTENT;
		// 生成实例并赋值
		appointmentPw = new PopupWindow(view, width, height);
		appointmentPw.setAnimationStyle(R.style.popupAnimation);
		appointmentPw.setBackgroundDrawable(new ColorDrawable(getResources()
				.getColor(android.R.color.transparent)));
		appointmentPw.setOutsideTouchable(true);// 设置touch popwindow 之外的区域 pw消失、
		// 要为popWindow设置背景，才能达到点击外面区域使popWindow消失的效果
		appointmentPw.setFocusable(true);// 要为popWindow设置焦点，否则焦点还在后面的Activity上
		ImageView parent = (ImageView) findViewById(R.id.suspensionPoints);
		Button parent2 = (Button) findViewById(R.id.btn_make_appointment); // 约购、约售要点击的控件
		// Positioned from the appointment button, shifted horizontally by the suspension icon's
		// width and vertically by the button's height.
		appointmentPw.showAtLocation(parent2, Gravity.BOTTOM | Gravity.RIGHT,
				parent.getWidth(), parent2.getHeight());

		TextView tvSold = (TextView) view.findViewById(R.id.tv_sold); // 预约赎回现货金pw控件
		tvSold.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (appointmentPw != null) {
					appointmentPw.dismiss();
					appointmentPw = null;
				}
				Intent intent = new Intent(JsbAssetActivity.this,
						JsbMakeAppointmentRedeemActivity.class);
				// onActivityResult has no branch for this request code, so returning from the
				// appointment screens does not reload data.
				startActivityForResult(intent, GlobalConstant.JSB_GOLD_MAKE_APPOINTMENT);
			}
		});
		TextView tvIndent = (TextView) view.findViewById(R.id.tv_indent); // 预约购买pw控件
		tvIndent.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (appointmentPw != null) {
					appointmentPw.dismiss();
					appointmentPw = null;
				}
				Intent intent = new Intent(JsbAssetActivity.this,
						JsbMakeAppointmentBuyActivity.class);
				startActivityForResult(intent, GlobalConstant.JSB_GOLD_MAKE_APPOINTMENT);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so the popup windows are not left attached after the activity is gone.
		if (pw != null) {
			pw.dismiss();
			pw = null;
		}
		if (appointmentPw != null) {
			appointmentPw.dismiss();
			appointmentPw = null;
		}
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 1045 comes from the extract and exchange screens.
		if (requestCode == 1045) {// 金包产生了变动或购买了产品后
			if (resultCode == RESULT_OK) {
				// 重新加载页面数据
				loadMarketData();
			}
		} else if (requestCode == GlobalConstant.JSB_UPDATE_AUTHORIZATION) {
			// Anything but RESULT_OK from the authorization screen closes this activity, so the
			// account view cannot be used without updating authorization.
			if (resultCode != RESULT_OK) {
				finish();
			}
		}
	}

	public void onBeanIncomeDetail(View v) {
		startActivity(new Intent(this, JsbBeanDetailActivity.class));
	}

	/**
	 * Gives each tab label and its underline exactly half the screen width, for example 540 px
	 * each on a 1080 px display.
	 */
	private void adjustTabWidths() {
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		((TextView) findViewById(R.id.realTimePriceTab))
				.setWidth(outMetrics.widthPixels / 2);
		((TextView) findViewById(R.id.trendTab))
				.setWidth(outMetrics.widthPixels / 2);
		ImageView realTimePriceTabView = (ImageView) findViewById(R.id.realTabSelect);
		LayoutParams layoutParams = realTimePriceTabView.getLayoutParams();
		layoutParams.width = outMetrics.widthPixels / 2;
		realTimePriceTabView.setLayoutParams(layoutParams);

		ImageView trendTabView = (ImageView) findViewById(R.id.trendTabSelect);
		LayoutParams trendTabLayoutParams = trendTabView.getLayoutParams();
		trendTabLayoutParams.width = outMetrics.widthPixels / 2;
		trendTabView.setLayoutParams(trendTabLayoutParams);
	}

	@Override
	public void netFinishOk(String operationType, BaseRes baseRes, String info,
			boolean noNetWork) {
		// Replies are told apart only by operation type; each branch casts baseRes.body to the
		// model its request returns.
		if (RequestInfo.GET_AU_CURRENT_PRICE_LIST.getOperationType().equals(
				operationType)) {
			// 实时金价
			if ("1".equals(((GetAuCurrentPriceList) baseRes.body).isShow)) {
				if (realTimeChart == null) {
					initRealTimeChart((GetAuCurrentPriceList) baseRes.body);
				} else {
					updateRealTimeChart((GetAuCurrentPriceList) baseRes.body);
				}
			}
			((TextView) findViewById(R.id.realPrice))
					.setText(buildPriceText(
							((GetAuCurrentPriceList) baseRes.body).auPrice, "元/克"));
		} else if (RequestInfo.GET_AU_PRICE_LIST.getOperationType().equals(
				operationType)) {
			// 30日金价
			initTrendChart((GetAuCurrentPriceList) baseRes.body);
		} else if (RequestInfo.GET_AU_INVEST_OVER_VIEW.getOperationType()
				.equals(operationType)) {
			hideLoading();
			categoryId = ((GetAuInvestOverview) baseRes.body).categoryId;
			TextView marketLabel = (TextView) findViewById(R.id.marketLabel);
			// Only the first entry of tops is shown; a null or empty list leaves the market label
			// and value unchanged.
			if (((GetAuInvestOverview) baseRes.body).tops != null
					&& ((GetAuInvestOverview) baseRes.body).tops.size() > 0) {
				marketLabel
						.setText(((GetAuInvestOverview) baseRes.body).tops
								.get(0).text);
				((TextView) findViewById(R.id.marketValue))
						.setText(((GetAuInvestOverview) baseRes.body).tops
								.get(0).value);
			}
			// Up to four showInfo entries map by position to fixed label/value pairs; extra
			// entries are ignored, and missing ones leave their views unchanged.
			if (((GetAuInvestOverview) baseRes.body).showInfo != null) {
				ArrayList<Describe> showInfos = ((GetAuInvestOverview) baseRes.body).showInfo;
				if (showInfos.size() > 0) {
					((TextView) findViewById(R.id.goldBeanTotalLabel))
							.setText(showInfos.get(0).text);
					((TextView) findViewById(R.id.goldBeanTotal))
							.setText(showInfos.get(0).value);
				}
				if (showInfos.size() > 1) {
					((TextView) findViewById(R.id.floatProfitLossLabel))
							.setText(showInfos.get(1).text);
					((TextView) findViewById(R.id.floatProfitLoss))
							.setText(showInfos.get(1).value);
				}
				if (showInfos.size() > 2) {
					((TextView) findViewById(R.id.yesterdayBornBeanLabel))
							.setText(showInfos.get(2).text);
					((TextView) findViewById(R.id.yesterdayBornBean))
							.setText(showInfos.get(2).value);
				}
				if (showInfos.size() > 3) {
					((TextView) findViewById(R.id.accumulativeBornBeanLabel))
							.setText(showInfos.get(3).text);
					((TextView) findViewById(R.id.accumulativeBornBean))
							.setText(showInfos.get(3).value);
				}
			}
		} else if (RequestInfo.AU_PRE_TRADE_CHECK.getOperationType().equals(
				operationType)) {
			// Codes other than 4 and 0 change nothing, leaving msg as it was.
			if (((AuPreTradeCheck) baseRes.body).code == 4) {
				// 需要更新授权
				hideLoading();
				// Loading is hidden here because the screen navigates away, and the overview reply
				// may never be seen.
				openUpdateAuthorization(((AuPreTradeCheck) baseRes.body).updateMsg);
			} else if (((AuPreTradeCheck) baseRes.body).code == 0) {
				// 需要进行处理的禁止交易时间提示
				msg = ((AuPreTradeCheck) baseRes.body).msg;
			}
		}
	}

	private void openUpdateAuthorization(String updateMsg) {
		Intent intent = new Intent(this, JsbUpdateAuthorizationActivity.class);
		intent.putExtra("updateMsg", updateMsg);
		startActivityForResult(intent, GlobalConstant.JSB_UPDATE_AUTHORIZATION);
	}

	/**
	 * Styles the price digits large and the unit text small, for example "280.50" plus "元/克":
	 * characters 0–6 get the large style and 6–9 the small one.
	 */
	private SpannableString buildPriceText(String price, String units) {
		SpannableString priceText = new SpannableString(price + units);
		priceText.setSpan(new TextAppearanceSpan(this, R.style.font_F5A623_25),
				0, price.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		priceText.setSpan(new TextAppearanceSpan(this, R.style.font_4A4A4A_15),
				price.length(), priceText.length(),
				Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		return priceText;
	}

	@Override
	public void onAlarmClock() {
		// Only the live price list is polled; the overview and the 30-day chart refresh only
		// through loadMarketData.
		GetAuCurrentPriceList.getAuCurrentPriceList(this);
	}

	/**
	 * Keeps the tooltip on screen: on the left half it starts at the touch x. On the right it
	 * shifts left by the bitmap width plus 18; for example, on a 1080 px screen with x = 700 and a
	 * 200 px bitmap it returns 482, and the bitmap drawn at 492 ends at 692, just left of the
	 * point.
	 */
	public float markerOffsetX(float x, int right) {
		Display display = getWindowManager().getDefaultDisplay();
		int mScreenWidth = display.getWidth();
		if (x < mScreenWidth / 2) {
			return x;
		}
		return x - right - 18.0F;
	}

	/**
	 * Draws the trend chart's touch tooltip: it finds the touched data point and draws a
	 * background bitmap centered vertically on y. It then writes price and date text beside it and
	 * marks the point with a white dot and an orange ring.
	 */
	class TrendMarker implements IMarkLable {
		@Override
		public void draw(GraphicalView view, Canvas canvas, float x, float y,
				boolean state) {
			SeriesSelection sel = trendChart.getChartView().getChart()
					.getSeriesAndPointForScreenCoordinate(new Point(x, y));
			// No point under the touch means nothing is drawn.
			if (sel != null) {
				int pointIndex = sel.getPointIndex();
				Bitmap del = ((BitmapDrawable) App
						.instance()
						.getResources()
						.getDrawable(
								R.drawable.wave_nonius_bg)).getBitmap();
				Paint mPaint;
				mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				float left = markerOffsetX(x, del.getWidth());
				canvas.drawBitmap(del,
						left + 10,
						y - del.getHeight()
								/ 2,
						mPaint);

				mPaint.setColor(Color.WHITE);
				mPaint.setTextSize(DisplayUtils.spToPx(12));
                Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
				canvas.drawText("金价："
						+ trendChart.getPrice(pointIndex), left
						+ 30,
                        y - 6,
						mPaint);
				// FontMetrics.ascent is negative, so y - ascent - 3 puts this second line below
				// the touch y, while the price line sits just above it.
				canvas.drawText("日期："
						+ trendChart.getTime(pointIndex), left
						+ 30,
                        y - fontMetrics.ascent - 3,
						mPaint);

				// The dot is drawn filled before the style switches to STROKE, so the 8-radius
				// ring outlines the 6-radius white dot.
				canvas.drawCircle(x, y, 6, mPaint);

				mPaint.setStyle(Paint.Style.STROKE);
				mPaint.setColor(0xFFFEB82B);
				mPaint.setStrokeWidth(2);
				canvas.drawCircle(x, y, 8, mPaint);
			}
		}
	}

	/**
	 * Same drawing as TrendMarker, but for the live chart, with a time label instead of a date.
	 */
	class RealTimeMarker implements IMarkLable {
		@Override
		public void draw(GraphicalView view, Canvas canvas, float x, float y,
				boolean state) {
			// Any exception during drawing is logged and dropped, so a bad point lookup skips the
			// tooltip instead of crashing the draw pass.
			try {
				SeriesSelection sel = realTimeChart.getChartView().getChart()
						.getSeriesAndPointForScreenCoordinate(new Point(x, y));
				if (sel != null) {
					int pointIndex = sel.getPointIndex();
					Bitmap del = ((BitmapDrawable) App
							.instance()
							.getResources()
							.getDrawable(
									R.drawable.wave_nonius_bg))
							.getBitmap();
					Paint mPaint;
					mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
					float left = markerOffsetX(x, del.getWidth());
					canvas.drawBitmap(del,
							left + 10,
							y - del.getHeight() / 2, mPaint);

					mPaint.setColor(Color.WHITE);
					mPaint.setTextSize(DisplayUtils.spToPx(12));
                    Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
					canvas.drawText("金价："
							+ realTimeChart.getPrice(pointIndex), left
							+ 30,
                            y - 6,
							mPaint);
					canvas.drawText("时间："
							+ realTimeChart.getTime(pointIndex), left
							+ 30,
                            y - fontMetrics.ascent - 3,
							mPaint);

					canvas.drawCircle(x, y, 6, mPaint);

					mPaint.setStyle(Paint.Style.STROKE);
					mPaint.setColor(0xFFFEB82B);
					mPaint.setStrokeWidth(2);
					canvas.drawCircle(x, y, 8, mPaint);
				}
			} catch (Exception e) {
				LogUtils.logError("RealTimeCharMark", e + "");
			}
		}
	}
}
