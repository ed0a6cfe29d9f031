/*
 * Shows the user's gold holdings together with two price charts: a same-day price curve and a
 * longer price trend. loadData sends three requests: current prices, the trend list and the
 * investment overview. netFinishOk sorts the replies by operation type and builds or updates the
 * matching view, and only the overview reply closes the wait dialog. An AlarmTimer re-requests
 * current prices through onAlarmClock while the screen is between onResume and onStop. Tapping
 * either chart draws a marker through one of two inner ChartMarkDrawer classes, which read the
 * chart fields and share clampMarkerX.
 */
package com.valnolor.wcf.jsb;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.CScrollView;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.insurance.mode.Describe;
import com.valnolor.wcf.jsb.mode.GetAuCurrentPriceList;
import com.valnolor.wcf.jsb.mode.GetAuInvestOverview;
import com.valnolor.wcf.jsb.mode.GetAuPriceList;

import java.util.ArrayList;
import java.util.HashMap;

import org.achartengine.model.Point;

import unnamed.AlarmTimer;
import unnamed.ChartMarkDrawer;
import org.achartengine.model.SeriesSelection;
import unnamed.ExtractingGoldClickListener;
import unnamed.GoldPriceChart;

/**
 * Owns two charts, a refresh timer and an optional popup. The charts stay null until their first
 * data reply arrives.
 */
public class JsbAssetActivity extends BaseActivity implements AlarmTimer.AlarmListener
{
    /**
     * Built on the first displayed current-price reply; later replies only update it.
     */
    private GoldPriceChart realTimeChart;
    
    /**
     * Rebuilt on every trend-list reply, including those caused by a reload.
     */
    private GoldPriceChart trendChart;
    
    /**
     * Created in loadData, started in onResume and stopped in onStop.
     */
    private AlarmTimer refreshTimer;
    
    /**
     * Holds at most one open popup at a time; it is cleared when dismissed by onSuspensionPoints
     * or onDestroy.
     */
    private PopupWindow suspensionPopup;
    
    /**
     * Set only by the overview reply, so onBuy sends null if it runs before that reply.
     */
    private String categoryId;
    
    /**
     * Static read access to the private popup field of the given instance.
     */
    public static PopupWindow getSuspensionPopup(JsbAssetActivity jsbAssetActivity)
    {
        return jsbAssetActivity.suspensionPopup;
    }
    
    /**
     * Static write access to the popup field; it returns the value just stored.
     */
    public static PopupWindow setSuspensionPopup(JsbAssetActivity jsbAssetActivity, PopupWindow status)
    {
        jsbAssetActivity.suspensionPopup = status;
        return jsbAssetActivity.suspensionPopup;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jsb_asset_activity);
        // Tab widths depend only on the screen, so they are set before any data loads.
        adjustTabWidths();
        showWaitDialog("");
        loadData();
        bindColorListener();
    }
    
    /**
     * Fires all three requests at once, with no ordering between their replies. The timer is
     * created here with a period argument of 60 * 1000 = 60000 and is not started until onResume.
     * After a reload from onActivityResult, that next onResume starts the new timer.
     */
    private void loadData()
    {
        GetAuCurrentPriceList.getAuCurrentPriceList(this);
        GetAuPriceList.getAuPriceList(this);
        refreshTimer = new AlarmTimer(this, (60 * 1000));//开启60s定时器刷新实时图表
        GetAuInvestOverview.getAuInvestOverview(this);
    }
    
    /**
     * Passes the title bar's color-change listener to the scroll view, so scrolling can drive the
     * title color.
     */
    private void bindColorListener()
    {
        CScrollView cScrollView = (CScrollView)findViewById(R.id.scrollView);
        CTitle cTitle = (CTitle)findViewById(R.id.title);
        cScrollView.setChangeColorListen(cTitle.changeColorListen());
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        // Refreshes run only while the screen is visible. If loadData has not run, refreshTimer is
        // null and this line fails.
        refreshTimer.start();
    }
    
    @Override
    protected void onStop()
    {
        super.onStop();
        refreshTimer.stop();
    }

    @Override
    protected void onDestroy()
    {
        // The popup is dismissed before the activity is torn down, so its window does not outlive
        // the activity.
        if (suspensionPopup != null)
        {
            suspensionPopup.dismiss();
            suspensionPopup = null;
        }
        super.onDestroy();
    }
    
    /**
     * Sets up the same-day chart. The Y range comes from the reply's min and max with 5 divisions,
     * and the X axis spans 0 to 72. The labels put 12:00 at 36, so one X unit spans 20 minutes on
     * this axis. The last label sits at 71.9, just inside the 72 end.
     */
    private void initRealTimeChart(GetAuCurrentPriceList.Body body)
    {
        realTimeChart = new GoldPriceChart();
        realTimeChart.setBody(body);
        realTimeChart.setMarkDrawer(new RealTimeMarker());
        realTimeChart.setYRange(body.minAuPrice, body.maxAuPrice, 5);
        realTimeChart.setXRange(0.0, 72.0);
        HashMap<Double, String> labelsMap = new HashMap<Double, String>();
        labelsMap.put(0d, "00:00");
        labelsMap.put(36d, "12:00");
        labelsMap.put(71.9d, "23:59");
        realTimeChart.setXLabels(labelsMap);
        realTimeChart.setPrices(GetAuCurrentPriceList.getPrices(body.array));
        RelativeLayout realTimePrice = (RelativeLayout)findViewById(R.id.realTimePrice);
        realTimeChart.attachTo(realTimePrice);
        CScrollView cScrollView = (CScrollView)findViewById(R.id.scrollView);
        // The chart view is registered with the scroll view and set not to intercept, so touches
        // on the chart can reach it while the page scrolls.
        cScrollView.setGraphicalView(realTimeChart.getChartView());
        realTimeChart.getChartView().setIntercept(false);
    }
    
    /**
     * Reuses the existing chart and changes only its data, its Y range and a redraw; the X range
     * and labels stay fixed.
     */
    private void updateRealTimeChart(GetAuCurrentPriceList.Body body)
    {
        realTimeChart.setBody(body);
        realTimeChart.setYRange(body.minAuPrice, body.maxAuPrice, 5);
        realTimeChart.setPrices(GetAuCurrentPriceList.getPrices(body.array));
        realTimeChart.refresh();
    }
    
    /**
     * The X range follows the list length, from 0 to size − 1, with labels at the start, the
     * middle and the end. With 30 entries, xMaxValue is 29, so the middle label sits at X 14.5 but
     * shows element 29 / 2 = 14, because of integer division. The list must hold at least one
     * entry, or get(0) throws.
     */
    private void initTrendChart(GetAuCurrentPriceList.Body body)
    {
        trendChart = new GoldPriceChart();
        trendChart.setBody(body);
        trendChart.setMarkDrawer(new TrendMarker());
        trendChart.setYRange(body.minAuPrice, body.maxAuPrice, 5);
        int xMaxValue = body.array.size() - 1;
        trendChart.setXRange(0.0, xMaxValue);
        HashMap<Double, String> labelsMap = new HashMap<Double, String>();
        labelsMap.put(0d, stripDatePrefix(body.array.get(0).time));
        labelsMap.put(xMaxValue / 2d, stripDatePrefix(body.array.get(xMaxValue / 2).time));
        labelsMap.put((double)xMaxValue, stripDatePrefix(body.array.get(xMaxValue).time));
        trendChart.setXLabels(labelsMap);
        trendChart.setPrices(GetAuCurrentPriceList.getPrices(body.array));
        RelativeLayout thirtyPriceTrend = (RelativeLayout)findViewById(R.id.thirtyPriceTrend);
        trendChart.attachTo(thirtyPriceTrend);
        CScrollView cScrollView = (CScrollView)findViewById(R.id.scrollView);
        cScrollView.setGraphicalView(trendChart.getChartView());
        trendChart.getChartView().setIntercept(false);
    }
    
    /**
     * 去掉-之前的信息
     */
    private String stripDatePrefix(String dateString)
    {
        // Returns the text after the first "-". With no "-", indexOf gives −1, so the whole string
        // comes back; "ab-cd-ef" becomes "cd-ef".
        return dateString.substring(dateString.indexOf("-") + 1);
    }
    
    /**
     * 波形
     */
    public void onWaveformTab(View view)
    {
        // INVISIBLE rather than GONE keeps both chart containers laid out at their size while only
        // one shows.
        findViewById(R.id.realTimePrice).setVisibility(View.VISIBLE);
        findViewById(R.id.thirtyPriceTrend).setVisibility(View.INVISIBLE);
        findViewById(R.id.realTabSelect).setVisibility(View.VISIBLE);
        findViewById(R.id.trendTabSelect).setVisibility(View.INVISIBLE);
        TextView realTabText = (TextView)findViewById(R.id.realTimePriceTab);
        realTabText.setTextAppearance(this, R.style.font_F5A623_17);
        TextView trendTabText = (TextView)findViewById(R.id.trendTab);
        trendTabText.setTextAppearance(this, R.style.font_gray_9_17);
    }
    
    /**
     * 走势
     */
    public void onTrendTab(View view)
    {
        // Mirror of onWaveformTab: it swaps the visibility of each pair and the two text styles.
        findViewById(R.id.realTimePrice).setVisibility(View.INVISIBLE);
        findViewById(R.id.thirtyPriceTrend).setVisibility(View.VISIBLE);
        findViewById(R.id.realTabSelect).setVisibility(View.INVISIBLE);
        findViewById(R.id.trendTabSelect).setVisibility(View.VISIBLE);
        TextView realTabText = (TextView)findViewById(R.id.realTimePriceTab);
        realTabText.setTextAppearance(this, R.style.font_gray_9_17);
        TextView trendTabText = (TextView)findViewById(R.id.trendTab);
        trendTabText.setTextAppearance(this, R.style.font_F5A623_17);
    }
    
    /**
     * 卖出
     */
    public void onSell(View view)
    {
        Intent intent = new Intent(this, SellGoldActivity.class);
        this.startActivity(intent);
    }
    
    /**
     * 买入
     */
    public void onBuy(View view)
    {
        // Passes the categoryId received in the overview reply; it is null if that reply has not
        // arrived yet.
        Intent intent = new Intent(this, BuyGoldActivity.class);
        intent.putExtra("categoryId", categoryId);
        this.startActivity(intent);
    }
    
    /**
     * 悬浮点
     */
    public void onSuspensionPoints(View view)
    {
        // Closes any popup that is already open, so repeated taps never stack windows.
        if (suspensionPopup != null)
        {
            suspensionPopup.dismiss();
            suspensionPopup = null;
        }
        View contentView = View.inflate(getApplicationContext(), R.layout.jsb_popupwindow, null);
        // Converts 150 dp to pixels for the popup width; the height wraps its content.
        int width = App.instance().dip2px(150.0F);
        suspensionPopup = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        suspensionPopup.setAnimationStyle(R.style.Animation_PopupWindow);
        // A background drawable, with outside touch and focus enabled, lets a tap outside the
        // popup close it.
        suspensionPopup.setBackgroundDrawable(new ColorDrawable(this.getResources()
            .getColor(android.R.color.transparent)));
        suspensionPopup.setOutsideTouchable(true);
        suspensionPopup.setFocusable(true);
        Button pointsView = (Button)findViewById(R.id.suspensionPoints);
        // The negative X offset of the button's width shifts the popup one button width left of
        // the button's left edge.
        suspensionPopup.showAsDropDown(pointsView, -pointsView.getWidth(), 0);
        TextView extractingGold = (TextView)contentView.findViewById(R.id.extractingGold);
        extractingGold.setOnClickListener(new ExtractingGoldClickListener(this));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads every section only when request code 1045 returns RESULT_OK; other results are
        // ignored.
        if(1045 == requestCode && Activity.RESULT_OK == resultCode)
        {
            loadData();
        }
    }
    
    /**
     * 收益明细
     */
    public void onBeanIncomeDetail(View view)
    {
        Intent intent = new Intent(this, JsbBeanDetailActivity.class);
        startActivity(intent);
    }
    
    /**
     * 设置tab栏宽度
     */
    private void adjustTabWidths()
    {
        // Each tab label and its indicator image get half the screen width; on a 1080-pixel-wide
        // display, each is 540 pixels.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ((TextView)findViewById(R.id.realTimePriceTab)).setWidth(dm.widthPixels / 2);
        ((TextView)findViewById(R.id.trendTab)).setWidth(dm.widthPixels / 2);
        ImageView imageView = ((ImageView)findViewById(R.id.realTabSelect));
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = dm.widthPixels / 2;
        imageView.setLayoutParams(lp);
        imageView = ((ImageView)findViewById(R.id.trendTabSelect));
        lp = imageView.getLayoutParams();
        lp.width = dm.widthPixels / 2;
        imageView.setLayoutParams(lp);
    }
    
    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String key)
    {
        if (RequestInfo.GET_AU_CURRENT_PRICE_LIST.getOperationType().equals(operationType))
        {
            GetAuCurrentPriceList response = (GetAuCurrentPriceList)baseRes;
            // The chart is built or updated only when isShow is "1", but the price text below is
            // set for every reply.
            if("1".equals(response.body.isShow))
            {
                if (realTimeChart == null)
                {
                    initRealTimeChart(response.body);
                }
                else
                {
                    updateRealTimeChart(response.body);
                }
            }
            
            TextView realPrice = (TextView)findViewById(R.id.realPrice);
            SpannableString spanText = buildPriceSpan(response.body.auPrice, "元/克");
            realPrice.setText(spanText);
        }
        else if (RequestInfo.GET_AU_PRICE_LIST.getOperationType().equals(operationType))
        {
            GetAuPriceList response = (GetAuPriceList)baseRes;
            // This reply's body is passed where a GetAuCurrentPriceList.Body is expected, so both
            // replies share that body type.
            initTrendChart(response.body);
        }
        else if (RequestInfo.GET_AU_INVEST_OVER_VIEW.getOperationType().equals(operationType))
        {
            // The overview reply alone closes the dialog that onCreate opened, whether or not the
            // chart replies have arrived.
            hideWaitDialog();
            GetAuInvestOverview response = (GetAuInvestOverview)baseRes;
            this.categoryId = response.body.categoryId;
            TextView label = (TextView)findViewById(R.id.marketLabel);
            // Only the first entry of tops is shown; a null or empty list leaves the market fields
            // as they are.
            if(response.body.tops != null && response.body.tops.size()>0)
            {
                label.setText(response.body.tops.get(0).text);
                ((TextView)findViewById(R.id.marketValue)).setText(response.body.tops.get(0).value);
            }
            
            if(response.body.showInfo != null)
            {
                // Up to four showInfo entries fill four fixed label/value pairs in order, and
                // extra entries are ignored. With two entries, only the gold-bean total and
                // floating profit/loss are set.
                ArrayList<Describe> array = response.body.showInfo;
                if(array.size() > 0)
                {
                    ((TextView)findViewById(R.id.goldBeanTotalLabel)).setText(array.get(0).text);
                    ((TextView)findViewById(R.id.goldBeanTotal)).setText(array.get(0).value);
                }
                if(array.size() > 1)
                {
                    ((TextView)findViewById(R.id.floatProfitLossLabel)).setText(array.get(1).text);
                    ((TextView)findViewById(R.id.floatProfitLoss)).setText(array.get(1).value);
                }
                if(array.size() > 2)
                {
                    ((TextView)findViewById(R.id.yesterdayBornBeanLabel)).setText(array.get(2).text);
                    ((TextView)findViewById(R.id.yesterdayBornBean)).setText(array.get(2).value);
                }
                if(array.size() > 3)
                {
                    ((TextView)findViewById(R.id.accumulativeBornBeanLabel)).setText(array.get(3).text);
                    ((TextView)findViewById(R.id.accumulativeBornBean)).setText(array.get(3).value);
                }
            }
            
            
        }
    }
    
    /**
     * Styles the price, [0, price.length()), in a large font and the unit, up to the end, in a
     * small gray one. With price "300.5" and a unit of three characters, the spans cover 0–5 and
     * 5–8.
     */
    private SpannableString buildPriceSpan(String price, String unit)
    {
        SpannableString ss = new SpannableString(price + unit);
        ss.setSpan(new TextAppearanceSpan(this, R.style.font_ff8800_25),
            0,
            price.length(),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new TextAppearanceSpan(this, R.style.font_gray_38_15),
            price.length(),
            ss.length(),
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return ss;
    }
    
    /**
     * 定时器回调, 请求实时走势图
     */
    @Override
    public void onAlarmClock()
    {
        // Requests only current prices, so each timer tick updates just the same-day chart and the
        // price text.
        GetAuCurrentPriceList.getAuCurrentPriceList(this);
    }
    
    /**
     * Description:根据当前点x坐标与标记宽度设置标记x坐标
     * 
     * @param xDisplay 当前点屏幕x坐标
     * @param width 标记宽度
     */
    public float clampMarkerX(float xDisplay, int width)
    {
        // Flips the marker to whichever side of the point has more room. With a screen width of
        // 1080, the midline is 540. A point at x = 700 with a 200-pixel-wide marker returns 700 −
        // 200 − 18 = 482. The drawMark methods then add 10, so the bitmap spans 492–692, leaving 8
        // pixels before the point. Points left of 540 return x itself.
        float clampValue = 0;
        // 获取屏幕宽度
        int screenWidth = this.getWindowManager().getDefaultDisplay().getWidth();
        if (xDisplay < (screenWidth / 2))
        {
            // 点在中间线左侧,标记绘制在该点右侧
            clampValue = xDisplay;
        }
        else
        {
            // 点在中间线右侧,标记绘制在该点左侧
            clampValue = xDisplay - width - 18;
        }
        
        return clampValue;
    }
    
    /**
     * Draws the tap marker on the same-day chart, reading realTimeChart directly, so it only works
     * after initRealTimeChart has run.
     */
    class RealTimeMarker implements ChartMarkDrawer
    {
        @Override
        public void drawMark(Canvas canvas, float x, float y)
        {
            try
            {
                // Maps the tap position to a series point; a null result means nothing lies under
                // the tap, and nothing is drawn.
                SeriesSelection tl =
                    realTimeChart.getChartView()
                        .getChart()
                        .getSeriesAndPointForScreenCoordinate(new Point(x, y));
                if (null != tl)
                {
                    int index = tl.getPointIndex();
                    Bitmap clickBitmap =
                        ((BitmapDrawable)App.instance().getResources()
                            .getDrawable(R.drawable.wave_nonius_bg)).getBitmap();
                    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                    float markerX = clampMarkerX(x, clickBitmap.getWidth());
                    // The bitmap is centred vertically on the tap y, and the text starts 20 pixels
                    // inside its left edge (markerX + 30 against markerX + 10).
                    canvas.drawBitmap(clickBitmap, markerX + 10, y - clickBitmap.getHeight() / 2, paint);
                    paint.setColor(Color.WHITE);
                    paint.setTextSize(App.instance().sp2px(12.0F));
                    Paint.FontMetrics fm = paint.getFontMetrics();
                    // The first line's baseline is 6 pixels above y. The second uses y − ascent −
                    // 3, and since ascent is negative, it lands below y.
                    canvas.drawText("金价：" + realTimeChart.getPriceLabel(index), markerX + 30, y - 6, paint);
                    canvas.drawText("时间：" + realTimeChart.getTimeLabel(index), markerX + 30, y - fm.ascent - 3, paint);
                    // A filled white dot of radius 6 is drawn first, then an opaque orange ring of
                    // radius 8 with stroke width 2 around it.
                    canvas.drawCircle(x, y, 6, paint);
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setColor(0xFFFEB82B);
                    paint.setStrokeWidth(2);
                    canvas.drawCircle(x, y, 8, paint);
                }
            }
            catch (Exception e)
            {
                // Any failure while drawing is only logged, so a bad index or resource does not
                // stop the chart from drawing.
                Log.e("RealTimeCharMark", "" + e);
            }
        }
    }
    
    /**
     * Same layout as RealTimeMarker but for trendChart, with a date label. There is no try/catch,
     * so an exception here reaches the caller.
     */
    class TrendMarker implements ChartMarkDrawer
    {
        @Override
        public void drawMark(Canvas canvas, float x, float y)
        {
            SeriesSelection tl =
                trendChart.getChartView().getChart().getSeriesAndPointForScreenCoordinate(new Point(x, y));
            if (null != tl)
            {
                int index = tl.getPointIndex();
                Bitmap clickBitmap =
                    ((BitmapDrawable)App.instance().getResources()
                        .getDrawable(R.drawable.wave_nonius_bg)).getBitmap();
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                float markerX = clampMarkerX(x, clickBitmap.getWidth());
                canvas.drawBitmap(clickBitmap, markerX + 10, y - clickBitmap.getHeight() / 2, paint);
                paint.setColor(Color.WHITE);
                paint.setTextSize(App.instance().sp2px(12.0F));
                Paint.FontMetrics fm = paint.getFontMetrics();
                canvas.drawText("金价：" + trendChart.getPriceLabel(index), markerX + 30, y - 6, paint);
                canvas.drawText("日期：" + trendChart.getTimeLabel(index), markerX + 30, y - fm.ascent - 3, paint);
                canvas.drawCircle(x, y, 6, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(0xFFFEB82B);
                paint.setStrokeWidth(2);
                canvas.drawCircle(x, y, 8, paint);
            }
        }
    }
    
}
