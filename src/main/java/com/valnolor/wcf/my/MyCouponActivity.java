/*
 * Shows the user's coupons on three swipeable tabs (unused, used and expired), each a
 * CouponListFragment built with status "0", "1" or "2", and opens a FAQ web page from the title
 * bar. onCreate runs initData, initView, initEvent and request in that order. The launching intent
 * can pick the starting tab through "pageIndex" or ask the screen to close through "exit". Outside
 * test builds the screen requests a salt string, and netFinishOk ignores that reply. One
 * SwipeRefreshLayout is shared by the pages and is returned by getSwipeRefresh.
 */
package com.valnolor.wcf.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CTitle;

import java.util.ArrayList;
import java.util.List;

import unnamed.CardPagerAdapter;
import unnamed.CouponListFragment;

/**
 * 个人中心 - 我的卡券 页面
 */
public class MyCouponActivity extends BaseActivity {
    private CTitle titleBar;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private SwipeRefreshLayout swipeRefresh;
    //跳转到指定listView的PageIndex
    private int pageIndex = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_coupon_activity);
        // 统计我的卡券点击次数
        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_MY_RED_PACKET);

        // finish() inside initData only marks the activity to close; initView, initEvent and
        // request still run after it.
        initData();     
        initView();        
        initEvent();
        request();      
    }
    
    @Override
    public void initData() {
        super.initData();
        // 判断退出请求，如有，则结束当前Activity
        finishIfExitRequested();
    }
    @Override
    public void initView() {
        titleBar = (CTitle) findViewById(R.id.title);
        ((TextView)titleBar.findViewById(R.id.rightText)).setText(getString(R.string.faq_title));
        titleBar.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        titleBar.findViewById(R.id.rightText).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(MyCouponActivity.this, WebViewH5Activity.class);
                // Opens the coupon FAQ page in the in-app web view, with the FAQ title and the web
                // view's right button hidden.
                intent.putExtra("URL", GetH5Url.instance().couponAskedquestions());
                intent.putExtra("title", getString(R.string.faq_title));
                intent.putExtra("isHideTitleRightBtn", true);
                startActivity(intent);
            }
        });

        titleBar.setLeftTextClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        tabLayout  = (TabLayout)findViewById(R.id.tl_title);
        setupViewPager();
        tabLayout.setupWithViewPager(viewPager);
        //默认选择第几项
        pageIndex = getIntent().getIntExtra("pageIndex", 0);
        viewPager.setCurrentItem(pageIndex);
    }
    private void setupViewPager() {
        final List<Fragment> fragments = new ArrayList<>();
        // The titles below must stay in the same order as these fragments, because the adapter
        // reads both lists by the same position.
        fragments.add(CouponListFragment.newInstance("0"));
        fragments.add(CouponListFragment.newInstance("1"));
        fragments.add(CouponListFragment.newInstance("2"));

        final List<String> titles = new ArrayList<>();
        titles.add("未使用");
        titles.add("已使用");
        titles.add("已过期");

        viewPager.setAdapter(new CardPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });

        // With three pages, a limit of two keeps every page alive from any position, so switching
        // tabs does not rebuild a list.
        viewPager.setOffscreenPageLimit(2);
        // 左右滑动ViewPager时禁用下拉刷新
        viewPager.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any move on the pager disables pull-to-refresh. Returning false leaves the touch
                // to the pager's own swiping.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        swipeRefresh.setEnabled(false);
                        break;
                }
                return false;
            }
        });
    }

    @Override
	public void initEvent() {        
		super.initEvent();
	}
    
    @Override
    public void request() {
        super.request();
        // Skipped when the isTest boolean resource is true.
        if(!getResources().getBoolean(R.bool.isTest)) {
        	// 获取加盐串
        	GetSalt.getSalt(this, null);
        }
    }

    /**
     * 判断退出请求，如有，则finish()
     */
    private void finishIfExitRequested()
    {
        if (getIntent().getBooleanExtra("exit", false))
        {
            finish();
        }
    }

    @Override
    public void netFinishOk(String operType, BaseRes res, String token,
            boolean isCache) {
    }    
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen, and the key is then still passed on to the base handler.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish(); 
        }
        return super.onKeyDown(keyCode, event);
    } 
    /**
     * Returns the single refresh layout shared by all three pages.
     */
    public SwipeRefreshLayout getSwipeRefresh() {
        return swipeRefresh;
    }
}
