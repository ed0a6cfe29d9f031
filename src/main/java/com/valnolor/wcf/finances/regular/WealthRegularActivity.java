/*
 * Shows the fixed-term holdings screen: a title bar, a summary header, and a three-page pager of
 * investing, repaying and finished lists whose sort order the user picks from a popup. The sort
 * order is read from AppConfigCache in initData, defaulting to begin-time descending, and handed
 * to the pager adapter when it is built. onClick and refreshPagerAdapter then push a new order to
 * the adapter, and onStop writes the order back to the cache. onCreate must call initData before
 * initView, because the adapter is constructed with sortOrder. selectTab, showSummary and
 * getRefreshLayout are public entry points for switching pages, filling the header and reaching
 * the pull-to-refresh view.
 */
package com.valnolor.wcf.finances.regular;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.regular.model.GetFixedTimeInvestOverview;
import com.valnolor.wcf.index.NavigationActivity;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.BlurDialog;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.RateTextView;
import com.valnolor.wcf.widget.StickyNavLayout;

import java.util.ArrayList;

import unnamed.WealthRegularPagerAdapter;
import unnamed.DisplayUtils;
import unnamed.AppConfigCache;
import unnamed.UserPrefs;

/**
 * 定期中心tab
 */
public class WealthRegularActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager pager;
    private WealthRegularPagerAdapter pagerAdapter;
    private TextView sortValueAscView;//起息时间升序
    private TextView sortValueDescView;//起息时间降序
    private TextView sortEndDescView;//回款时间降序
    private TextView sortEndAscView;//回款时间升序
    private String userId = "";
    private ArrayList<String> tabTitles = new ArrayList<String>();
    private CTitle titleBar;
    /**
     * Holds BEGIN_TIME_DESC, BEGIN_TIME_ASC, END_TIME_DESC or END_TIME_ASC when set by onClick or
     * the default. A cached value is used as stored; if it matches none of these, no popup entry
     * gets highlighted.
     */
    private String sortOrder;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Rebuilt on every title-bar tap; refreshPagerAdapter dismisses whichever popup was built
     * last.
     */
    private PopupWindow sortPopup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wealth_regular_activity);
        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_REGULAR);
        initTitleBar();
        // initData must run before initView so that sortOrder is already set when the pager
        // adapter is created.
        initData();
        initView();
    }

    @Override
    public void initData() {
        super.initData();
        userId = UserPrefs.getInstance(getApplicationContext()).getMobile();
        // Value saved by onStop on a previous visit; null, meaning nothing has been saved yet,
        // falls back to begin-time descending.
        sortOrder = AppConfigCache.getInstance(this).getRegularOrderType();
        if (sortOrder == null) {
            sortOrder = "BEGIN_TIME_DESC";
        }
    }

    /**
     * 加载导航条
     */
    private void initTitleBar() {
        titleBar = (CTitle) findViewById(R.id.title);
        titleBar.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack();
            }
        });//返回
        titleBar.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap builds a fresh popup whose highlight is recomputed from the current
                // sortOrder.
                showSortPopup();
            }
        });//下拉框
    }


    @Override
    public void initView() {
        final TabLayout tabLayout = (TabLayout) findViewById(R.id.id_stickynavlayout_indicator);//榜单title
        //点击问号显示蒙版
        ((ImageView) findViewById(R.id.problem)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pull-to-refresh is switched off while the blur overlay is shown and switched
                // back on in the overridden close, so gestures on the overlay don't start a
                // refresh.
                refreshLayout.setEnabled(false);
                BlurDialog msgDialog = new BlurDialog(WealthRegularActivity.this) {

                    @Override
                    public void close() {
                        refreshLayout.setEnabled(true);
                        super.close();
                    }

                };
                msgDialog.setTextMarginTop(DisplayUtils.pxToDp(500.0f));
                msgDialog.setTextContent(getResources().getString(R.string.totalRegularMoneyDes));
                msgDialog.setTextGravity(Gravity.LEFT);
                msgDialog.showOn((RelativeLayout) findViewById(R.id.wealthRegularLayout));
            }
        });
        pager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        // With three pages, a limit of 3 keeps every page retained whichever tab is current, so
        // switching tabs never destroys and rebuilds a page's view.
        pager.setOffscreenPageLimit(3);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        StickyNavLayout stickyNavLayout = (StickyNavLayout) findViewById(R.id.snl);
        // The same SwipeRefreshLayout instance that the overlay and the pager touch handler enable
        // and disable.
        stickyNavLayout.setSwipeRefreshLayout(refreshLayout);

        pagerAdapter = new WealthRegularPagerAdapter(getSupportFragmentManager(), sortOrder);
        pager.setAdapter(pagerAdapter);
        // TabLayout builds its tabs from the adapter's page titles and stays in sync with swipes.
        tabLayout.setupWithViewPager(pager);
        pager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Dragging the pager disables pull-to-refresh so a sideways swipe is not
                        // read as a refresh; returning false leaves the event for the pager
                        // itself.
                        refreshLayout.setEnabled(false);
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Same keys that selectTab accepts, in page order 0, 1, 2.
        tabTitles.add("INVESTING");
        tabTitles.add("REPAYING");
        tabTitles.add("FINISHED");

        // The header is pre-filled from the launching intent's "asset" and "profit" extras; a
        // missing or empty extra leaves the layout text, and showSummary may later overwrite the
        // same two views.
        String totalHoldingMoney = getIntent().getStringExtra("asset");
        if (!TextUtils.isEmpty(totalHoldingMoney)) {
            ((RateTextView) findViewById(R.id.funds_total_holding_money)).setText(totalHoldingMoney);
        }
        String totalCollectionMoney = getIntent().getStringExtra("profit");
        if (!TextUtils.isEmpty(totalCollectionMoney)) {
            ((TextView) findViewById(R.id.regular_collect_money_value)).setText(totalCollectionMoney);
        }
    }

    /**
     * 显示下拉框
     */
    private void showSortPopup() {
        // The four option fields are rebound on every call, so they always point at the views of
        // the newest popup.
        sortPopup = new PopupWindow(this);
        sortPopup.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        sortPopup.setWidth(DisplayUtils.dpToPx(160.0f));
        LinearLayout layout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.popdialog_layout, null);
        sortValueDescView = (TextView) layout.findViewById(R.id.valueDateDescend);
        sortValueAscView = (TextView) layout.findViewById(R.id.valueDateAscend);
        sortEndDescView = (TextView) layout.findViewById(R.id.endDateDescend);
        sortEndAscView = (TextView) layout.findViewById(R.id.endDateAscend);
        // The entry matching sortOrder gets the highlight colour and the other three the grey one;
        // an unrecognised value leaves all four at their layout colours.
        if ("BEGIN_TIME_DESC".equals(sortOrder)) {//起息时间降序
            sortValueDescView.setTextColor(getResources().getColor(R.color.color_F5A623));
            sortValueAscView.setTextColor(getResources().getColor(R.color.color_999999));
            sortEndAscView.setTextColor(getResources().getColor(R.color.color_999999));
            sortEndDescView.setTextColor(getResources().getColor(R.color.color_999999));
        } else if ("BEGIN_TIME_ASC".equals(sortOrder)) {//起息时间升序
            sortValueDescView.setTextColor(getResources().getColor(R.color.color_999999));
            sortValueAscView.setTextColor(getResources().getColor(R.color.color_F5A623));
            sortEndAscView.setTextColor(getResources().getColor(R.color.color_999999));
            sortEndDescView.setTextColor(getResources().getColor(R.color.color_999999));
        } else if ("END_TIME_DESC".equals(sortOrder)) {//回款时间降序
            sortValueDescView.setTextColor(getResources().getColor(R.color.color_999999));
            sortValueAscView.setTextColor(getResources().getColor(R.color.color_999999));
            sortEndAscView.setTextColor(getResources().getColor(R.color.color_999999));
            sortEndDescView.setTextColor(getResources().getColor(R.color.color_F5A623));
        } else if ("END_TIME_ASC".equals(sortOrder)) {//回款时间升序
            sortValueDescView.setTextColor(getResources().getColor(R.color.color_999999));
            sortValueAscView.setTextColor(getResources().getColor(R.color.color_999999));
            sortEndAscView.setTextColor(getResources().getColor(R.color.color_F5A623));
            sortEndDescView.setTextColor(getResources().getColor(R.color.color_999999));
        }
        sortValueAscView.setOnClickListener(this);
        sortValueDescView.setOnClickListener(this);
        sortEndAscView.setOnClickListener(this);
        sortEndDescView.setOnClickListener(this);
        // A background drawable combined with outside-touchable and focusable lets a tap outside
        // the popup or the back key dismiss it.
        sortPopup.setBackgroundDrawable(new BitmapDrawable());
        sortPopup.setOutsideTouchable(true);
        sortPopup.setFocusable(true);
        sortPopup.setContentView(layout);
        sortPopup.setAnimationStyle(R.style.popupAnimation);
        // An x offset of title-bar width minus popup width right-aligns the popup under the title
        // bar; e.g. a 1080 px bar and a 480 px popup (160 dp at 3x density) give an offset of 600.
        sortPopup.showAsDropDown(titleBar, titleBar.getWidth() - sortPopup.getWidth(), 0);
    }

    private void goBack() {
        // Launched with this tag, the screen simply closes. Otherwise it returns to
        // NavigationActivity with CLEAR_TOP, which removes the activities above an existing
        // navigation instance, and passes selectedIndex as the string "1".
        if ("com.valnolor.wcf.finances.regular.WealthRegularEntry".equals(getIntent().getStringExtra("tag"))) {
            finish();
            return;
        }
        Intent intent = new Intent(WealthRegularActivity.this, NavigationActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("selectedIndex", "1");
        startActivity(intent);
    }

    /**
     * 选中指定的页面
     *
     * @param tabTitle 页面的title
     */
    public void selectTab(String tabTitle) {
        // An unknown title changes no page and logs no event.
        if ("INVESTING".equals(tabTitle)) {
            pager.setCurrentItem(0);
            GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_REGULAR_RAISING);
        } else if ("REPAYING".equals(tabTitle)) {
            pager.setCurrentItem(1);
            GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_REGULAR_REPAYMENT);
        } else if ("FINISHED".equals(tabTitle)) {
            pager.setCurrentItem(2);
            GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_REGULAR_REPAID);
        }
    }

    /**
     * Entry 0 fills the holding title and value, and entry 1 fills the collection title and value;
     * with fewer entries, the remaining views keep their text.
     */
    public void showSummary(ArrayList<GetFixedTimeInvestOverview.TitleInfo> titles) {
        TextView summaryTitle = (TextView) findViewById(R.id.regular_total_holding);
        if (titles.size() > 0) {
            summaryTitle.setText(titles.get(0).title);
            final RateTextView summaryValue = (RateTextView) findViewById(R.id
                    .funds_total_holding_money);

            summaryValue.setText(titles.get(0).value);
            // Long values shrink the font; e.g. "1,234,567.89" has 12 characters, so it is drawn
            // at size 49.
            if (titles.get(0).value.length() > 10) {
                summaryValue.setTextSize(49f);
            }
        }
        if (titles.size() > 1) {
            TextView summaryTitle1 = (TextView) findViewById(R.id.regular_collect_money);
            summaryTitle1.setText(titles.get(1).title);
            TextView summaryValue1 = (TextView) findViewById(R.id.regular_collect_money_value);
            summaryValue1.setText(titles.get(1).value);
        }
    }

    /**
     * Network results are not handled by this screen.
     */
    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String reason, boolean isFromCache) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // The hardware back key takes the same route as the title-bar back button and is
                // consumed.
                goBack();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View view) {
        // Each option highlights the tapped entry, stores the new order, and lets
        // refreshPagerAdapter push it to all three pages and close the popup; the next popup
        // recomputes every colour from sortOrder.
        switch (view.getId()) {
            case R.id.valueDateDescend:
                sortValueDescView.setTextColor(Color.rgb(0xff, 0x88, 0x00));
                sortOrder = "BEGIN_TIME_DESC";
                refreshPagerAdapter();//刷新三个频道
                break;
            case R.id.valueDateAscend:
                sortValueAscView.setTextColor(Color.rgb(0xff, 0x88, 0x00));
                sortOrder = "BEGIN_TIME_ASC";
                refreshPagerAdapter();
                break;
            case R.id.endDateDescend:
                sortEndDescView.setTextColor(Color.rgb(0xff, 0x88, 0x00));
                sortOrder = "END_TIME_DESC";
                refreshPagerAdapter();
                break;
            case R.id.endDateAscend:
                sortEndAscView.setTextColor(Color.rgb(0xff, 0x88, 0x00));
                sortOrder = "END_TIME_ASC";
                refreshPagerAdapter();
                break;
        }

    }

    /**
     * 刷新频道列表
     */
    private void refreshPagerAdapter() {
        // The adapter is null only if initView has not run; otherwise the existing adapter is
        // updated in place through applyOrderType.
        if (pagerAdapter == null) {
            pagerAdapter = new WealthRegularPagerAdapter(getSupportFragmentManager(), sortOrder);
            pager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.applyOrderType(sortOrder);
        }
        // sortPopup is non-null here because this method is reached only from clicks inside the
        // popup.
        sortPopup.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Saving in onStop lets the next initData restore the last chosen order.
        AppConfigCache cache = AppConfigCache.getInstance(this);
        cache.setRegularOrderType(sortOrder);
        cache.commit2();
    }

    /**
     * 获取下拉刷新的对象
     */
    public SwipeRefreshLayout getRefreshLayout() {
        // Returns null until initView has run.
        return refreshLayout;
    }
}
