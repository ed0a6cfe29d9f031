/*
 * Hosts a two-page pager with a linked tab strip: page 0 is a home fragment and page 1 is an
 * account fragment, each created on first request and then reused. The two fragment fields are
 * shared by the adapter, onResume, onNewIntent and onBackPressed, so every path checks them for
 * null before use. Intent extras steer behaviour: "homeIndex" is passed to the home fragment,
 * "index" selects a page on a new intent, and "init" triggers an account info request. Network
 * results can open an update screen, and a repeated back press opens the splash screen.
 */
package com.valnolor.wcf.finances.fundmao.launcher;

import android.app.Service;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.account.model.MemberSrvAccountInfo;
import com.valnolor.wcf.finances.fundmao.launcher.model.SupportConfUpgrade;
import com.valnolor.wcf.finances.fundmao.launcher.model.TradePortfolioAssistCompliance;
import com.valnolor.wcf.network.RequestInfoPythia;
import com.valnolor.wcf.widget.CViewPager;

import unnamed.CardPagerAdapter;
import unnamed.HomeViewPagerFragment;
import unnamed.MyFundFragment;

@Deprecated
public class MainActivity extends BaseActivity {
    private TabLayout tabLayout;
    private CViewPager viewPager;
    /**
     * Indexed by page position; getCount returns 2, so getPageTitle only reads indexes 0 and 1.
     */
    private String[] tabTitles = {"首页", "我的"};
    /**
     * Starts at zero, so the first back press always falls outside the 10000 ms window.
     */
    private long lastBackPressTime;
    /**
     * Cached so the adapter returns the same instance for a page instead of creating a new one
     * each time.
     */
    private HomeViewPagerFragment homeFragment;
    private MyFundFragment accountFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_pythia;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // enable hardware acceleration
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        // The content view must be set before initView, because initView looks up the tab strip
        // and pager by id.
        mViewDataBinding = DataBindingUtil.setContentView(this, getLayoutId());

        initView();
        initData();
        request();
        initEvent();
    }

    @Override
    protected void initView() {
        super.initView();
        tabLayout = (TabLayout) findViewById(R.id.tl);
        viewPager = (CViewPager) findViewById(R.id.vp);
        setupViewPager();
    }

    /**
     * 主界面功能fragment,首页，我的，等
     */
    private void setupViewPager() {
        // Read once and captured as final, so a later intent with a different "homeIndex" does not
        // reach an existing home fragment.
        final int homeIndex = getIntent().getIntExtra("homeIndex", 0);

        viewPager.setAdapter(new CardPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Fragment fragment = null;
                if (position == 0) {
                    if (homeFragment == null) {
                        homeFragment = new HomeViewPagerFragment(homeIndex);
                    } else {
                        // A reused page refreshes both fragments, not only the one being returned.
                        refreshFragments();
                    }
                    fragment = homeFragment;
                } else if (position == 1) {
                    if (accountFragment == null) {
                        accountFragment = new MyFundFragment();
                    } else {
                        refreshFragments();
                    }
                    fragment = accountFragment;
                } else {
                    // Not reached while getCount returns 2; it keeps getItem from returning null.
                    fragment = new Fragment();
                }
                return fragment;
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tabTitles[position];
            }

        });
        //绑定
        tabLayout.setupWithViewPager(viewPager);//此方法就是让tablayout和ViewPager联动
    }

    @Override
    protected void onResume() {
        if (null != accountFragment) {
            // Runs before super.onResume, and only once the account page has been created.
            accountFragment.request();
        }
        super.onResume();
    }

    public void refreshFragments() {
        if (homeFragment != null) {
            homeFragment.initData();
        }
        if (accountFragment != null) {
            accountFragment.initData();
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls read the new extras instead of the
        // launch intent.
        setIntent(intent);
        refreshFragments();
        final String str = intent.getStringExtra("index");
        try {
            if (!TextUtils.isEmpty(str)) {
                // For example, "1" selects the account page; "abc" throws NumberFormatException,
                // which is caught and printed below, and the page stays unchanged.
                final Integer index = Integer.valueOf(str);
                viewPager.setCurrentItem(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // request member account info when launched with "init"
    @Override
    protected void initData() {
        // Defaults to false, so the request is sent only when the launcher sets "init" to true.
        if (getIntent().getBooleanExtra("init", false)) {
            MemberSrvAccountInfo.request(this, "", false);
        }
    }

    @Override
    public void request() {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // intentionally does not call super
    }

    @Override
    public void netFinishOk(String type, BaseRes baseRes, String errcode, boolean showLoading) {
        if (TextUtils.equals(type, RequestInfoPythia.TradePortfolioAssistCompliance.getOperationType())) {
            final TradePortfolioAssistCompliance res = (TradePortfolioAssistCompliance) baseRes.body;
            if (null != res && !TextUtils.isEmpty(res.md5)) {
            }

        } else if (TextUtils.equals(type, RequestInfoPythia.SupportConfUpgrade.getOperationType())) {
            //version update
            final SupportConfUpgrade res = (SupportConfUpgrade) baseRes.body;
            // Only type "1" or "2" opens UpdateActivity, and the whole response object is passed
            // under the key "SupportConfUpgrade"; any other type, or a null body, does nothing.
            if (null != res && (TextUtils.equals("1", res.type) || TextUtils.equals("2", res.type))) {
                final Bundle bundle = new Bundle();
                bundle.putSerializable("SupportConfUpgrade", res);
                launchActivity(this, UpdateActivity.class, bundle);
            }
        } else if (TextUtils.equals(type, RequestInfoPythia.MemberSrvAccountInfo.getOperationType())) {

        }
    }

    public void share(View view) {
    }

    @Override
    public void onBackPressed() {

        // Priority order: close an open compliance dialog first, then return from the account page
        // to home, and only on the home page use the double-press check.
        if (null != accountFragment && null != accountFragment.getComplianceDialog() && accountFragment.getComplianceDialog().isShowing()) {
            accountFragment.getComplianceDialog().dismiss();
        } else if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
        } else {

            // Example: first press at t=20000 → 20000 − 0 > 10000, so a toast is shown and t is
            // stored; a second press at t=24000 gives 4000, which is not over the window, so
            // SplashActivity is launched.
            final boolean toIntent = (System.currentTimeMillis() - lastBackPressTime) > 10000;
            if (toIntent) {
                showToast("再按一次，退出猫基金");
                lastBackPressTime = System.currentTimeMillis();
                final Vibrator vib = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
                // Waits 30 ms, vibrates 30 ms, pauses 30 ms and vibrates 30 ms; -1 means the
                // pattern does not repeat.
                vib.vibrate(new long[]{30, 30, 30, 30}, -1);
            } else {
                launchActivity(this, SplashActivity.class);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any request that returns result code 1010 sends the pager back to the home page,
        // whatever the requestCode.
        if(resultCode==1010){
            viewPager.setCurrentItem(0);
        }
        super.onActivityResult(requestCode, resultCode, data);

    }
}
