/*
 * Shows appointment orders in four tabbed pages that share one swipe-to-refresh layout, which
 * pages reach through getSwipeRefreshLayout. onCreate runs initData, initView and initEvent in
 * that order: the adapter built in initView needs the tab titles from initData, and the listeners
 * in initEvent need the views. A page reloads its data when it is selected, when the activity
 * restarts after a new intent carrying the makeAppoint marker, or when a child returns result code
 * 100001. If the launch intent's makeAppoint extra equals "makeAppoint", leaving by the title
 * button or the back key opens JsbAssetActivity.
 */
package com.valnolor.wcf.finances.jsb;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CTitle;

import java.util.ArrayList;
import java.util.List;

import unnamed.IndentPagerAdapter;
import unnamed.JsbMakeAppointmentIndentFragment;

public class JsbMakeAppointmentIndentActivity extends BaseActivity {
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private CTitle titleBar;
    /**
     * Holds the most recent intent passed to onNewIntent. It starts as an empty intent, so
     * onRestart can read its extras before any new intent has arrived.
     */
    private Intent latestIntent;
    private SwipeRefreshLayout swipeRefreshLayout;

    private List<String> tabTitles;

    private IndentPagerAdapter pagerAdapter;
    /**
     * Extra from the launch intent; only the value "makeAppoint" makes leaving this screen open
     * JsbAssetActivity.
     */
    private String makeAppoint;
    private boolean resumed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jsb_make_appointment_indent);

        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_JSB_MAKE_APPOINTMENT_ORDER);

        initData();
        initView();
        initEvent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        latestIntent = intent;
    }

    @Override
    public void initData() {
        super.initData();
        latestIntent = new Intent();

        resumed = true;

        makeAppoint = getIntent().getStringExtra("makeAppoint");

        // Tab titles in page order, passed to the adapter and shown on the tabs through
        // setupWithViewPager.
        tabTitles = new ArrayList<>();
        tabTitles.add("进行中");
        tabTitles.add("成功");
        tabTitles.add("失败");
        tabTitles.add("关闭");
    }

    @Override
    public void initView() {
        super.initView();
        tabLayout = (TabLayout) findViewById(R.id.tl_title);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        titleBar = (CTitle) findViewById(R.id.titleL);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        // A limit of 4 keeps up to four pages on each side alive, so with four tabs every page
        // stays in memory while swiping.
        viewPager.setOffscreenPageLimit(4);
        pagerAdapter = new IndentPagerAdapter(getSupportFragmentManager(), tabTitles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initEvent() {
        super.initEvent();
        titleBar.setLeftBtnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if ("makeAppoint".equals(makeAppoint)) {
                    Intent intent = new Intent(JsbMakeAppointmentIndentActivity.this, JsbAssetActivity.class);
                    startActivity(intent);
                }
                finish();
            }
        });

        // While a finger moves across the pager, pull-to-refresh is turned off so a sideways swipe
        // is not taken as a refresh; lifting or cancelling turns it back on. Returning false
        // leaves the event to the pager itself.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        swipeRefreshLayout.setEnabled(false);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        swipeRefreshLayout.setEnabled(true);
                        break;
                }
                return false;
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (viewPager != null) {
                    int currentItem = viewPager.getCurrentItem();
                    // Reloads the page that has just been selected; a null fragment is skipped.
                    JsbMakeAppointmentIndentFragment fragment = pagerAdapter.getFragment(currentItem);
                    if (fragment != null) {
                        fragment.loadData();
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Reloads only when the latest new intent carried makeAppoint. The extra is then removed
        // so that a later restart without a new intent does not reload again.
        if ("makeAppoint".equals(latestIntent.getStringExtra("makeAppoint"))) {
            JsbMakeAppointmentIndentFragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
            fragment.loadData();
        }

        latestIntent.removeExtra("makeAppoint");

        // The flag is set on resume and restart and cleared on pause, and isInForeground reports it.
        resumed = true;
    }

    @Override
    public void netFinishOk(String netType, BaseRes res, String jsonRes,
                            boolean netResult) {

    }


    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child activity that finishes with result code 100001 makes the current page reload.
        if (resultCode == 100001) {
            JsbMakeAppointmentIndentFragment fragment = pagerAdapter.getFragment(viewPager.getCurrentItem());
            fragment.loadData();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed has already finished this activity; for makeAppoint launches
        // JsbAssetActivity is then opened on top.
        if ("makeAppoint".equals(makeAppoint)) {
            Intent intent = new Intent(this, JsbAssetActivity.class);
            startActivity(intent);
            finish();
        }
    }

    public boolean isInForeground() {
        return resumed;
    }
}
