/*
 * Hosts the three-tab home screen: a non-swipeable NavigationViewPage whose adapter supplies the
 * financing, my-wealth and settings views, switched by three buttons. Page changes and activity
 * lifecycle calls are passed to the tab views by casting pagerAdapter.getViews() entries 0, 1 and
 * 2, so that order must match the adapter. onActivityResult sends request codes to a tab view or
 * to an entry launched by reflection. netFinishOk saves user info, processes news on a background
 * thread and turns the salt response into an encrypted value for a safety check. A pending tab
 * index held by App is applied on resume, and the back button must be pressed twice within ten
 * seconds to finish.
 */
package com.valnolor.wcf.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.comm.network.NetworkResultInfo;
import com.valnolor.comm.network.RequestInfo;
import com.valnolor.comm.sqlite.UserDetailInfo;
import com.valnolor.wcf.JniEncrypt;
import com.valnolor.wcf.R;
import com.valnolor.wcf.checkstand.moneycat.SafeCheckRes;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.customview.SingletonToast;
import com.valnolor.wcf.login.LockPatternActivity;
import com.valnolor.wcf.message.MessageEntry;
import com.valnolor.wcf.message.mode.GetNews;
import com.valnolor.wcf.mywealth.TabMyWealthSettingsView;
import com.valnolor.wcf.navigation.financing.TabFinancingView;
import com.valnolor.wcf.navigation.mine.TabMyWealthView;
import com.valnolor.wcf.navigation.model.GetUserInfo;
import com.valnolor.wcf.prefs.UserPrefs;
import com.valnolor.wcf.safety.mode.GetSalt;
import com.valnolor.wcf.umeng.GAMethod;
import com.valnolor.wcf.versionCheck.VersionCheckTools;
import com.weibopay.android.app.encrypt.JniEncryptI;

import java.lang.reflect.Method;

import unnamed.CryptoHelper;
import unnamed.FocusHelper;
import unnamed.NavigationPagerAdapter;
import unnamed.NewsProcessTask;
import unnamed.TaskExecutor;
import unnamed.UserInfoSaver;

/**
 * 首页Activity
 */
public class NavigationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set in onCreate with paging by touch disabled, so only the tab buttons and code change
     * pages.
     */
    private NavigationViewPage viewPager;

    /**
     * Its views array is indexed by page: 0 is cast to TabFinancingView, 1 to TabMyWealthView and
     * 2 to TabMyWealthSettingsView throughout this class.
     */
    private NavigationPagerAdapter pagerAdapter;

    /**
     * Class name launched through launchEntry when request 1006 returns RESULT_OK: the entry that
     * asks for the login under that request, opened again once the user has signed in.
     */
    private String pendingEntryClass = MessageEntry.class.getName();
    private boolean resumed = false;
    private String cachedTag;
    private int selectedIndex = 0;
    /**
     * Time in milliseconds of the last back press that showed the exit hint; onBackPressed
     * compares the next press against it.
     */
    long lastBackPressTime = 0;
    /**
     * 判断是否可退出程序
     */
    private boolean backPressArmed;

    /**
     * Static accessor that reads cachedTag from the given instance.
     */
    public static String getCachedTag(NavigationActivity navigationActivity) {
        return navigationActivity.cachedTag;
    }

    /**********创建Activity相关方法***********/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);

        // Clears the window background, leaving only the layout to draw.
        getWindow().setBackgroundDrawable(null);

        // 缓存用户信息
        UserInfoSaver userInfoSaver = new UserInfoSaver();
        // Caches the locally stored user details as soon as the activity is created.
        userInfoSaver.save(new UserDetailInfo(this).getAllInfo());

        // finish() does not stop onCreate, so the rest of the setup below still runs when exit was
        // requested.
        finishIfExitRequested();

        //视图显示相关
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        //非测试环境下获取安全校验所需的salt
        if (!getResources().getBoolean(R.bool.isTest)) {
            // netFinishOk handles a GET_SALT result by encrypting a check string with the salt and
            // starting the safety check.
            GetSalt.getGetSalt(this, null);
        }
        viewPager = (NavigationViewPage) findViewById(R.id.pager);
        pagerAdapter = new NavigationPagerAdapter(this);
        // With three pages, a limit of 3 keeps every page attached once it is created.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setScrollble(false);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        // The field is set before setCurrentItem, so onPageSelected sees no change and skips its
        // updates. For example, with selectedIndex 2 the pager moves to page 2 and setupTabs(2)
        // then styles the tabs and resumes the settings view exactly once.
        selectedIndex = getIntent().getIntExtra("selectedIndex", 0);
        viewPager.setCurrentItem(selectedIndex);
        setupTabs(selectedIndex);   //设置切换页面的三个button

        // Only on a launch flagged isStart: when the gesture lock is enabled, the show-lock flag
        // is saved as false before the lock screen is started.
        if (getIntent().getBooleanExtra("isStart", false)) {
            //启动时按需显示手势密码解锁界面
            if (CryptoHelper.isLockEnabled()) {
                UserPrefs prefs = UserPrefs.get(this);
                Intent in = new Intent(this, LockPatternActivity.class);
                in.putExtra("isSet", false);
                prefs.setIsShowLock(false);
                prefs.save();
                startActivity(in);
            }
        }
    }


    /**************其他************/

    /**
     * 看是否需要退出
     */
    private void finishIfExitRequested() {
        // Finishes when the launching intent carries exit=true; it defaults to false.
        boolean exitRequested = getIntent().getBooleanExtra("exit", false);
        if (exitRequested) {
            this.finish();
        }
    }

    /**
     * Switching tabs here fires onPageSelected, which already refreshes the new tab, and the block
     * below refreshes the current tab again. For example, with pageIndex "1" while on page 0,
     * TabMyWealthView.refresh() runs twice.
     */
    @Override
    protected void onResume() {

        // Values 0 to 2 request a tab switch, and 3 (an empty index) means none is pending.
        // Clearing the index makes each request apply only once.
        int pageIndex = android.text.TextUtils.isEmpty(App.instance().getPageIndex()) ? 3 : Integer.parseInt(App.instance().getPageIndex());
        // An index outside 0 to 2, such as 5, switches nothing but is still cleared.
        if (pageIndex != 3) {
            //切第一个tab页  理财
            if (pageIndex == 0) {
                showFinancingTab();
            } else if (pageIndex == 1) {
                showMyWealthTab();  //切第二个tab页 我的资产
            } else if (pageIndex == 2) {
                showSettingsTab();  //我的微财富
            }
            App.instance().setPageIndex("");
        }
        // Resuming re-arms the back button, so after returning to this screen the first back press
        // shows the hint again.
        backPressArmed = true;
        super.onResume();
        resumed = true;
        // Refreshes whichever tab is now current, after any switch above.
        if (viewPager.getCurrentItem() == 0) {
            ((TabFinancingView) pagerAdapter.getViews()[0]).onResume();
        } else if (viewPager.getCurrentItem() == 1) {
            ((TabMyWealthView) pagerAdapter.getViews()[1]).refresh();
        } else if (viewPager.getCurrentItem() == 2) {
            ((TabMyWealthSettingsView) pagerAdapter.getViews()[2]).onResume();
        }
    }

    @Override
    protected void onPause() {
        // Pauses the financing view and saves the my-wealth view state whichever tab is showing.
        super.onPause();
        ((TabFinancingView) pagerAdapter.getViews()[0]).onPause();
        ((TabMyWealthView) pagerAdapter.getViews()[1]).saveState();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request codes here are acted on only when the result is RESULT_OK.
            if (requestCode == 1006) {
                launchEntry(pendingEntryClass);
            } else if (requestCode == 1014 || requestCode == 1015) {
                ((TabMyWealthView) pagerAdapter.getViews()[1]).updateAccountView();
            } else if (requestCode == GlobalConstant.MYWEALTH_SETTINGS_LOGIN) {
                // The wait dialog is opened before the settings view reloads; it is not closed in
                // this class.
                showWaitDialog("");
                TabMyWealthSettingsView tabMyWealthSettingsView = (TabMyWealthSettingsView) pagerAdapter.getViews()[2];
                tabMyWealthSettingsView.updatePage();
            }
        }
        // Codes 1016 and 1017 reload the financing view whatever the result code, but only while
        // page 0 is showing.
        if (requestCode == 1017 || requestCode == 1016) {
            if (viewPager.getCurrentItem() == 0) {
                TabFinancingView tabFinancing = (TabFinancingView) pagerAdapter.getViews()[0];
                tabFinancing.updatePage();
            }
        }
        // Code 1044 reloads member info on the settings view whatever the result code.
        if (requestCode == 1044) {
            TabMyWealthSettingsView tabMyWealthSettingsView = (TabMyWealthSettingsView) pagerAdapter.getViews()[2];
            tabMyWealthSettingsView.getMemberInfo();
        }
    }

    /**
     * The named class needs a public no-argument constructor and a public entry(Context, Bundle)
     * method, as UserInvestmentEntry subclasses declare. Any failure, such as an unknown class
     * name, is only logged, and nothing opens.
     */
    private void launchEntry(String entryName) {
        try {
            Class clazz = Class.forName(entryName);
            Object object = clazz.newInstance();
            Method method = clazz.getMethod("entry", new
                    Class[]{Context.class, Bundle.class});
            method.invoke(object, this, new Bundle());
        } catch (Exception e) {
            FocusHelper.log("IndexActivity", "" + e);
        }
    }

    @Override
    public void netFinishOk(String operation, BaseRes result, String resultStr) {
        // Dispatches on the operation string; operations not listed here are ignored.
        if (RequestInfo.GET_USER_INFO.getOperationType().equals(operation)) {

            GetUserInfo getUserInfo = (GetUserInfo) result;
            if (getUserInfo.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                // Uses the same 160-character prefix of the current user string that MyWealthRes
                // uses as its cache key.
                getUserInfo.body.id = UserPrefs.get(this).getCurrent().substring(0, 160);

                UserInfoSaver userInfoSaver = new UserInfoSaver();
                userInfoSaver.save(getUserInfo.body);
            }
        } else if (RequestInfo.SAFE_CHECK.getOperationType().equals(operation)) {

            if (result.head.code == NetworkResultInfo.SUCCESS.getValue()) {

                SafeCheckRes safeCheckRes = (SafeCheckRes) result;
                if (safeCheckRes.body.checkResult != null
                        && safeCheckRes.body.checkResult.errorCode.equals("1")) {
                }
            }
        } else if (RequestInfo.GET_NEWS.getOperationType().equals(operation)) {

            GetNews getNews = (GetNews) result;
            if (getNews.head.code == NetworkResultInfo.SUCCESS.getValue()) {

                // Only a non-empty news list is handed to NewsProcessTask, which runs on the
                // shared executor instead of the UI thread.
                if (getNews.body.news != null && getNews.body.news.size() > 0) {
                    //在后台线程处理新闻数据
                    TaskExecutor.getInstance().executor.execute(new NewsProcessTask(NavigationActivity.this, getNews));

                }
            }
        } else if (RequestInfo.GET_SALT.getOperationType().equals(operation)) {
            GetSalt getSalt = (GetSalt) result;
            // The jniCheckAPP result followed by the version name is encrypted with the server's
            // salt, and the result is sent as the safety-check request, whose reply comes back
            // through the SAFE_CHECK branch.
            String string = JniEncrypt.getInstance().jniCheckAPP(this)
                    + VersionCheckTools.getVersionName();

            String concat = JniEncryptI.getInstance().encrypt(string, getSalt.body.salt);

            SafeCheckRes.getsafeCheck(NavigationActivity.this, concat);
        }

    }

    /**
     * Holds the time of the latest back press, set at the start of each onBackPressed call.
     */
    long currentTime;

    @Override
    public void onBackPressed() {
        currentTime = System.currentTimeMillis();
        // A gap of more than 10,000 ms re-arms the hint. For example, a press at 0 ms shows the
        // hint, a press at 3,000 ms finishes, but a second press at 12,000 ms shows the hint
        // again.
        if (currentTime - lastBackPressTime > 1000 * 10) {
            backPressArmed = true;
        }
        if (backPressArmed) {
            SingletonToast.getInstance().makeText(this, "再按一次，退出微财富", 2000).show();
            lastBackPressTime = System.currentTimeMillis();
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            // With a repeat index of -1 the pattern plays once: wait 30 ms, vibrate 30 ms, wait 30
            // ms, vibrate 30 ms.
            long pattern[] = {30, 30, 30, 30};
            vibrator.vibrate(pattern, -1);
            backPressArmed = false;
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Each of the three tab buttons calls the method that shows its page.
        switch (v.getId()) {
            case R.id.button_state1:
                showFinancingTab();
                break;
            case R.id.button_state2:
                showMyWealthTab();
                break;
            case R.id.button_state3:
                showSettingsTab();
                break;
        }
    }

    /**
     * Keeps selectedIndex and the tab button styles in step with the pager.
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Skips repeated selection of the same page, so setCurrentItem on the page that is
            // already current does not refresh its view again.
            if (selectedIndex != position) {
                selectedIndex = position;
                updateFinancingTabState(position == 0);
                updateMyWealthTabState(position == 1);
                updateSettingsTabState(position == 2);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

    }

    /**
     * The parameter shadows the field of the same name. The listeners are registered and the
     * initial styles are applied once, from onCreate.
     */
    private void setupTabs(int selectedIndex) {
        findViewById(R.id.button_state1).setOnClickListener(this);
        findViewById(R.id.button_state2).setOnClickListener(this);
        findViewById(R.id.button_state3).setOnClickListener(this);
        updateFinancingTabState(selectedIndex == 0);
        updateMyWealthTabState(selectedIndex == 1);
        updateSettingsTabState(selectedIndex == 2);
    }

    public void showFinancingTab() {
        // Tapping the financing tab while it is already showing reloads its list, because
        // onPageSelected will not fire. The analytics event is logged on every call, including
        // pageIndex 0 in onResume.
        if(viewPager.getCurrentItem()==0) {
            ((TabFinancingView) pagerAdapter.getViews()[0]).refreshList();
        }
        viewPager.setCurrentItem(0, false);
        GAMethod.gaEvent(this, "App_Click_licaiTAB");
    }

    public void showMyWealthTab() {
        // Refreshes only when coming from another page, through onPageSelected; tapping the tab
        // while on page 1 does nothing.
        viewPager.setCurrentItem(1, false);
    }

    public void showSettingsTab() {
        viewPager.setCurrentItem(2, false);
    }

    private void updateFinancingTabState(boolean selected) {
        Button tabButton1 = (Button) findViewById(R.id.button_state1);
        TextView tabText1 = (TextView) findViewById(R.id.tab_text1);
        // Selecting refreshes the tab's view, so setupTabs in onCreate already resumes the
        // financing view when it is shown.
        if (selected) {
            ((TabFinancingView) pagerAdapter.getViews()[0]).onResume();
            tabButton1.setTextColor(getResources().getColor(R.color.tab_text_select_p));
            tabText1.setSelected(true);
        } else {
            tabButton1.setTextColor(getResources().getColor(R.color.tab_text_select_n));
            tabText1.setSelected(false);
        }
    }

    /**
     * Selecting this tab refreshes the my-wealth view before restyling the button and label.
     */
    private void updateMyWealthTabState(boolean selected) {
        Button tabButton2 = (Button) findViewById(R.id.button_state2);
        TextView tabText2 = (TextView) findViewById(R.id.tab_text2);
        if (selected) {//选中的为我的家当
            ((TabMyWealthView) pagerAdapter.getViews()[1]).refresh();
            tabButton2.setTextColor(getResources().getColor(R.color.tab_text_select_p));
            tabText2.setSelected(true);
        } else {
            tabButton2.setTextColor(getResources().getColor(R.color.tab_text_select_n));
            tabText2.setSelected(false);
        }
    }

    /**
     * Selecting this tab resumes the settings view before restyling the button and label.
     */
    private void updateSettingsTabState(boolean selected) {
        Button tabButton3 = (Button) findViewById(R.id.button_state3);
        TextView tabText3 = (TextView) findViewById(R.id.tab_text3);
        if (selected) {
            ((TabMyWealthSettingsView) pagerAdapter.getViews()[2]).onResume();
            tabButton3.setTextColor(getResources().getColor(R.color.tab_text_select_p));
            tabText3.setSelected(true);
        } else {
            tabButton3.setTextColor(getResources().getColor(R.color.tab_text_select_n));
            tabText3.setSelected(false);
        }
    }

    /**
     * Reports the page last recorded by onCreate or onPageSelected.
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }
}
