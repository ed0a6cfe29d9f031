/*
 * Runs the three-tab home screen. A pager with swiping turned off holds the financing, wealth and
 * settings page views, and a bar of three buttons switches between them. Every tab change goes
 * through pager.setCurrentItem, whether it comes from onClick, the intent extra "selectedIndex" or
 * App's page index. PageChangeListener then records selectedIndex, logs the tab and repaints all
 * three bar entries. Lifecycle callbacks and activity results refresh whichever page view is
 * current. At start it fetches a salt, and netFinishOk chains that reply into a safety check
 * request.
 */
package com.valnolor.wcf.index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.JniEncrypt;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.comm.WebViewH5Activity;
import com.valnolor.wcf.finances.TabMyWealthView;
import com.valnolor.wcf.finances.jsb.JsbAssetActivity;
import com.valnolor.wcf.index.model.SafeCheckRes;
import com.valnolor.wcf.login.LockPatternActivity;
import com.valnolor.wcf.login.model.GetSalt;
import com.valnolor.wcf.my.CreditScoreActivity;
import com.valnolor.wcf.my.TabMyWealthSettingsView;
import com.valnolor.wcf.my.model.GetMemberCreditInfo;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.weibopay.android.app.encrypt.JniEncryptI;

import java.util.HashMap;

import unnamed.AppUtils;
import unnamed.EntryNavigator;
import unnamed.UserPrefs;
import unnamed.WealthPagerAdapter;

public class NavigationActivity extends BaseActivity implements View.OnClickListener {
    private NavigationViewPager pager;
    private WealthPagerAdapter pagerAdapter;
    /**
     * Index of the page last reported by PageChangeListener, starting at 0; only that listener
     * writes it, so onPageSelected can skip a repeat of the same index.
     */
    private int selectedIndex = 0;
    /**
     * When true the next back press prompts instead of finishing; onResume sets it and
     * onBackPressed clears it after prompting.
     */
    private boolean exitPending;
    /**
     * Time in milliseconds of the last back-press prompt; it stays 0 until the first one, so the
     * first press is always more than ten seconds past it.
     */
    long exitPromptTime = 0;
    long lastBackPressTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_index);
        initialize();
        handleScreenType();
    }

    private void initialize() {
        // Drops the window background so only the layout draws behind the pages.
        this.getWindow().setBackgroundDrawable(null);
        // finish() does not return here, so with the "exit" extra the rest of setup still runs
        // before the activity closes.
        handleExitExtra();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Skipped when the isTest boolean resource is true; otherwise the salt reply arrives in
        // netFinishOk and starts the safety check.
        if (!getResources().getBoolean(R.bool.isTest))
            GetSalt.getSalt(this, null);

        // The pager and adapter must exist before setupTabs, because each tab update method reads
        // the adapter's page views.
        initPager();
        // Paints the bar for selectedIndex, which initPager may already have moved through the
        // page listener.
        setupTabs(selectedIndex);

        checkLockPattern();
    }

    private void checkLockPattern() {
        // The lock pattern is asked for only on a start flagged with "isStart", and only when the
        // lock is switched on in UserPrefs.
        boolean isStart = getIntent().getBooleanExtra("isStart", false);
        if (isStart) {
            if (UserPrefs.getInstance(this).getOpenLock()) {

                UserPrefs userPrefs = UserPrefs.getInstance(this);
                Intent intent = new Intent(this, LockPatternActivity.class);
                intent.putExtra("isSet", false);
                // Clears the show-lock flag and commits it before opening the pattern screen in
                // check mode ("isSet" false).
                userPrefs.setShowLock(Boolean.valueOf(false));
                userPrefs.commit();
                startActivity(intent);
            }
        }


    }

    private void initPager() {
        pager = (NavigationViewPager) findViewById(R.id.pager);

        pagerAdapter = new WealthPagerAdapter(this);
        // A limit of 3 keeps all three tab pages alive, so the casts of getPageViews entries
        // elsewhere find a built view.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(pagerAdapter);
        // With swiping off, the page changes only through setCurrentItem in the select methods.
        pager.setScrollble(false);
        pager.setOnPageChangeListener(new PageChangeListener());

        // Same dispatch as in onResume and onNewIntent: "0", "1" and "2" pick a tab, other numbers
        // are ignored, and non-numeric text throws NumberFormatException, which is caught and
        // printed.
        String index = getIntent().getStringExtra("selectedIndex");
        if (!TextUtils.isEmpty(index)) {
            try {
                int selectedIndex = Integer.valueOf(index);
                if (0 == selectedIndex) {
                    selectFinancingTab();
                } else if (1 == selectedIndex) {
                    selectWealthTab();
                } else if (2 == selectedIndex) {
                    selectSettingsTab();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whether or not parsing succeeded, clearing App's page index so onResume
                // does not switch tabs a second time.
                App.instance().setPageIndex("");
            }
        }
    }

    private void handleExitExtra() {
        boolean exit = getIntent().getBooleanExtra("exit", false);
        if (exit)
            finish();
    }

    @Override
    protected void onResume() {
        // Another screen can leave a tab index in App; it is used once here and then cleared in
        // the finally block.
        String index = App.instance().getPageIndex();
        if (!TextUtils.isEmpty(index)) {
            try {
                // A local index: the page change sets the field, and would skip the tab update if it
                // were set first.
                int selectedIndex = Integer.valueOf(index);
                if (0 == selectedIndex) {
                    selectFinancingTab();
                } else if (1 == selectedIndex) {
                    selectWealthTab();
                } else if (2 == selectedIndex) {
                    selectSettingsTab();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                App.instance().setPageIndex("");
            }
        }
        // Each return to this screen rearms the prompt, so the first back press after a resume
        // always prompts.
        exitPending = true;
        super.onResume();
        // Only the current page is refreshed; each array slot is cast to the view type its tab
        // index holds.
        if (pager.getCurrentItem() == 0) {
            TabFinancingView financingTab = (TabFinancingView) pagerAdapter.getPageViews()[0];
            financingTab.refreshView();

        } else if (pager.getCurrentItem() == 1) {
            TabMyWealthView wealthTab = (TabMyWealthView) pagerAdapter.getPageViews()[1];
            wealthTab.refresh();
        } else if (pager.getCurrentItem() == 2) {
            TabMyWealthSettingsView settingsTab = (TabMyWealthSettingsView) pagerAdapter.getPageViews()[2];
            settingsTab.refreshAccount();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the financing page view on every pause, whichever tab is showing.
        TabFinancingView financingTab = (TabFinancingView) pagerAdapter.getPageViews()[0];
        financingTab.onPause();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch checks its own result: most act only on RESULT_OK, 1044 acts on anything but
        // RESULT_CANCELED, and 1016 and 1017 reload the financing products whatever the result,
        // but only while that page is current.
        if (requestCode == 1014) {
            if (resultCode == RESULT_OK) {
                showLoading("");
            }
        } else if (requestCode == GlobalConstant.MYWEALTH_SETTINGS_LOGIN) {
            if (resultCode != RESULT_OK) {
                return;
            }
            showLoading("");
        } else if (requestCode == 1017 || requestCode == 1016) {
            if (pager.getCurrentItem() == 0) {
                TabFinancingView financingTab = (TabFinancingView) pagerAdapter.getPageViews()[0];
                financingTab.reloadFinanceProducts();

            }

        } else if (requestCode == 1044) {
            if (resultCode == RESULT_CANCELED) {
                return;
            }
            TabMyWealthSettingsView settingsTab = (TabMyWealthSettingsView) pagerAdapter.getPageViews()[2];
            settingsTab.getMemberInfo();

        } else if (requestCode == GlobalConstant.REAL_NAME) {
            if (RESULT_OK == resultCode) {
                showLoading("");
                // The credit-info reply comes back through netFinishOk, which opens the matching
                // credit screen.
                GetMemberCreditInfo.getMemberCreditInfo(this);
            }
        } else if (requestCode == 1035) {
            if (RESULT_OK == resultCode) {
                Intent intent = new Intent(this, JsbAssetActivity.class);
                startActivity(intent);
            }
        } else if (requestCode == 1083) {
            if (RESULT_OK == resultCode) {
                // Re-reads "screenType" from the current intent and opens that screen.
                handleScreenType();
            }
        } else if (requestCode == GlobalConstant.REAL_NAME_RISK) {
            if (RESULT_OK == resultCode) {
                TabMyWealthSettingsView settingsTab = (TabMyWealthSettingsView) pagerAdapter.getPageViews()[2];
                settingsTab.gotoRiskAssessment();
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Set first so getIntent, used for the index and by handleScreenType, returns the new
        // intent and not the launch one.
        setIntent(intent);
        // Guards against an intent arriving before initPager has assigned the pager.
        if (this.pager != null) {
            String index = getIntent().getStringExtra("selectedIndex");
            if (!TextUtils.isEmpty(index)) {
                try {
                    // A local index: the page change sets the field, and would skip the tab update if it
                    // were set first.
                    int selectedIndex = Integer.valueOf(index);
                    if (0 == selectedIndex) {
                        selectFinancingTab();
                    } else if (1 == selectedIndex) {
                        selectWealthTab();
                    } else if (2 == selectedIndex) {
                        selectSettingsTab();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    App.instance().setPageIndex("");
                }
            }
        }
        handleScreenType();
        super.onNewIntent(intent);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes response, String message, boolean success) {
        // Requests started from this activity reply here; the branch is picked by the request's
        // operation type string.
        if (RequestInfo.SAFE_CHECK.getOperationType().equals(operationType)) {
            if (response.head.code == NetworkResultInfo.SUCCESS.getValue()
                    && ((SafeCheckRes) response.body).checkResult != null
                    && ((SafeCheckRes) response.body).checkResult.errorCode.equals("1")) {
                /*
                 * 1----商城返回的安全检测校验成功
				 */
            }
        } else if (RequestInfo.GET_SALT.getOperationType().equals(operationType)) {
            // The value sent is the native app check string followed by the version name,
            // encrypted with the salt from the reply, then posted as the safety check.
            String verify = JniEncrypt.getInstance().jniCheckAPP(this) + AppUtils.getVersionName();
            verify = JniEncryptI.getInstance().encrypt(verify, ((GetSalt) response.body).salt);
            SafeCheckRes.getsafeCheck(this, verify);
        } else if (RequestInfo.GET_MEMBER_CREDIT_INFO.getOperationType().equals(operationType)) {
            GetMemberCreditInfo getMemberCreditInfo = (GetMemberCreditInfo) response.body;
            // A null body opens nothing.
            if (getMemberCreditInfo != null) {
                // "1" opens the URL in the web view with the title's right button hidden; any
                // other value, null included, opens CreditScoreActivity with the same URL.
                if ("1".equals(getMemberCreditInfo.isBindMiniCredit)) {
                    Intent intent = new Intent(getBaseActivity(), WebViewH5Activity.class);
                    intent.putExtra("URL", getMemberCreditInfo.miniCreditUrl);
                    intent.putExtra("isHideTitleRightBtn", true);
                    getBaseActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(getBaseActivity(), CreditScoreActivity.class);
                    intent.putExtra("URL", getMemberCreditInfo.miniCreditUrl);
                    getBaseActivity().startActivity(intent);
                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Example: with the last prompt at T, a press at T+3000 finds exitPending false and
        // finishes, while a press at T+12000 is past 10000 ms and prompts again.
        lastBackPressTime = System.currentTimeMillis();
        if(lastBackPressTime - exitPromptTime > 10000) {
            this.exitPending = true;
        }
        if(this.exitPending) {
            showToast("再按一次，退出微财富");
            exitPromptTime = System.currentTimeMillis();
            ((Vibrator)getSystemService("vibrator")).vibrate(new long[]{30L, 30L, 30L, 30L}, -1);
            this.exitPending = false;
        } else {
            finish();
        }
    }



    class PageChangeListener implements ViewPager.OnPageChangeListener {

        private PageChangeListener() {
        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Returns early for the page already recorded, so that tab gets no second analytics
            // event or repaint.
            if (selectedIndex == i) {
                return;
            }
            {//统计哪个tab被点击
                // Three names indexed by page, so i must be 0 to 2.
                String[] tabNames = new String[]{"首页","财富","我"};
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("navigation", tabNames[i]);
                GAMethod.gaEvent(getBaseActivity(), "App_Click_Tab",map);
            }
            selectedIndex = i;
            // Exactly one flag is true, so one entry is highlighted and its page view refreshed
            // while the other two are dimmed.
            updateFinancingTab(i == 0);
            updateWealthTab(i == 1);
            updateSettingsTab(i == 2);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_state1:
                selectFinancingTab();
                break;
            case R.id.button_state2:
                selectWealthTab();
                break;
            case R.id.button_state3:
                selectSettingsTab();
                break;
        }
    }

    /**
     * Registers this activity as the click listener for the three bar buttons, then paints the bar
     * for the given index.
     */
    private void setupTabs(int index) {
        findViewById(R.id.button_state1).setOnClickListener(this);
        findViewById(R.id.button_state2).setOnClickListener(this);
        findViewById(R.id.button_state3).setOnClickListener(this);

        updateFinancingTab(index == 0);
        updateWealthTab(index == 1);
        updateSettingsTab(index == 2);
    }

    public void selectFinancingTab() {
        // Tapping the financing tab while it is already showing resets and reloads its page before
        // the no-op page switch.
        if (pager.getCurrentItem() == 0) {
            TabFinancingView financingTab = (TabFinancingView) pagerAdapter.getPageViews()[0];
            financingTab.resetAndReload();
        }
        pager.setCurrentItem(0, false);
		// Logs a financing-tab event on every call, including calls made from intent indexes
		// rather than taps.
		GAMethod.gaEvent(this, "App_Click_licaiTAB");
    }

    public void selectWealthTab() {
        pager.setCurrentItem(1, false);
    }

    public void selectSettingsTab() {
        pager.setCurrentItem(2, false);
    }


    private void updateFinancingTab(boolean selected) {
        Button financingBtn = (Button) findViewById(R.id.button_state1);
        TextView textView = (TextView) findViewById(R.id.tab_text1);
        // When selected, the page view is refreshed, the button takes color_F5A623 and the label
        // is selected; otherwise the button takes color_999999 and the label is deselected.
        if (selected) {
            TabFinancingView financingTab = (TabFinancingView) pagerAdapter.getPageViews()[0];
            financingTab.refreshView();
            financingBtn.setTextColor(getResources().getColor(R.color.color_F5A623));
            textView.setSelected(true);
        } else {
            financingBtn.setTextColor(getResources().getColor(R.color.color_999999));
            textView.setSelected(false);
        }
    }

    private void updateWealthTab(boolean selected) {
        Button wealthBtn = (Button) findViewById(R.id.button_state2);
        TextView textView = (TextView) findViewById(R.id.tab_text2);
        // Same pattern as the financing entry, refreshing the wealth page view when selected.
        if (selected) {
            TabMyWealthView myWealthTab = (TabMyWealthView) pagerAdapter.getPageViews()[1];
            myWealthTab.refresh();
            wealthBtn.setTextColor(getResources().getColor(R.color.color_F5A623));
            textView.setSelected(true);
        } else {
            wealthBtn.setTextColor(getResources().getColor(R.color.color_999999));
            textView.setSelected(false);
        }
    }

    private void updateSettingsTab(boolean selected) {
        Button walletBtn = (Button) findViewById(R.id.button_state3);
        TextView textView = (TextView) findViewById(R.id.tab_text3);
        // Same pattern again, refreshing the account on the settings page view when selected.
        if (selected) {
            TabMyWealthSettingsView settingTabView = (TabMyWealthSettingsView) pagerAdapter.getPageViews()[2];
            settingTabView.refreshAccount();
            walletBtn.setTextColor(getResources().getColor(R.color.color_F5A623));
            textView.setSelected(true);
        } else {
            walletBtn.setTextColor(getResources().getColor(R.color.color_999999));
            textView.setSelected(false);
        }
    }
    /**
     * 处理打开页面
     */
    private void handleScreenType() {
        // Opens the screen named by the "screenType" extra and passes all the intent's extras; a
        // missing or empty value opens nothing.
        String screenType = getIntent().getStringExtra("screenType");
        if(!TextUtils.isEmpty(screenType)) {
            EntryNavigator.openScreen(this, screenType, getIntent().getExtras(), false);
        }
    }

    public int getSelectedIndex() {
        // Reflects the last page the listener accepted, not a page requested but not yet shown.
        return selectedIndex;
    }
}
