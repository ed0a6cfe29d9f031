/*
 * Hosts the two-tab home screen. A TabLayout is bound to a CViewPager whose pages come from
 * HomePagerAdapter; the start page comes from the "homeIndex" extra, and later changes come from
 * the "index" extra or from activity results. On load it requests compliance data, sending the md5
 * of any cached copy, and, when started with "init", it also requests the member account info.
 * onResponse caches the compliance JSON, saves the account info, and opens UpdateActivity for
 * upgrade types "1" or "2". TradeHelper and FundHelper are attached from outside through static
 * setters, so each use null-checks them first.
 */
package com.valnolor.pythia.ui.launcher;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.design.widget.TabLayout;
import android.text.TextUtils;
import android.view.View;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.bean.account.MemberSrvAccountInfo;
import com.valnolor.pythia.bean.launcher.SupportConfUpgrade;
import com.valnolor.pythia.bean.launcher.TradePortfolioAssistCompliance;
import com.valnolor.pythia.network.RequestInfoPythia;
import com.valnolor.pythia.widgets.CViewPager;
import com.valnolor.wcf.R;

import unnamed.AccountInfoHolder;
import unnamed.FundHelper;
import unnamed.HomePagerAdapter;
import unnamed.JsonParser;
import unnamed.PrefsUtil;
import unnamed.ShareHelper;
import unnamed.TradeHelper;

public class MainActivity extends BaseActivityPythia {

    private TabLayout tabLayout;
    private CViewPager viewPager;
    private String[] tabTitles = {"首页", "我的"};

    private TradeHelper tradeHelper;
    private FundHelper fundHelper;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first such press always shows the toast.
     */
    private long lastBackPressTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main_pythia;
    }

    @Override
    protected void initViews() {
        super.initViews();
        tabLayout = (TabLayout) findViewById(R.id.tl);
        viewPager = (CViewPager) findViewById(R.id.vp);
        setupViewPager();
    }

    private void setupViewPager() {
        // Defaults to page 0 when the extra is absent; the value goes to the adapter rather than
        // moving the pager here.
        int homeIndex = getIntent().getIntExtra("homeIndex", 0);
        viewPager.setAdapter(new HomePagerAdapter(this, getSupportFragmentManager(), homeIndex));
        // setupWithViewPager builds the tabs from the pager's adapter, so the adapter has to be
        // set on the line before.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onResume() {
        // Resumes the fund helper before the base resume runs; the field stays null until
        // setFundHelper is called.
        if (fundHelper != null){
            fundHelper.resume();
        }
        super.onResume();

    }

    public void refreshHelpers() {
        if (tradeHelper != null) {
            tradeHelper.refresh();
        }
        if (fundHelper != null) {
            fundHelper.refresh();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent replaces the stored intent so that later getIntent calls, such as in loadData,
        // see the new extras.
        setIntent(intent);
        refreshHelpers();

        // The page index arrives as a string: "1" selects the second page, while a non-numeric
        // value throws NumberFormatException, which is caught and only printed.
        String indexStr = intent.getStringExtra("index");
        try {
            if (!TextUtils.isEmpty(indexStr)){
                Integer index = Integer.valueOf(indexStr);
                viewPager.setCurrentItem(index);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Does not call super, so the base classes' view and fragment state is never written into
     * outState.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void loadData() {
        // The cached compliance JSON is written by onResponse; when it exists its md5 is sent with
        // the request, otherwise an empty md5 is sent.
        String complianceJsonString = PrefsUtil.getString(this, "TradePortfolioAssistCompliance", "");
        if (!TextUtils.isEmpty(complianceJsonString)){
            TradePortfolioAssistCompliance compliance = new JsonParser().fromJson(complianceJsonString, TradePortfolioAssistCompliance.class);
            TradePortfolioAssistCompliance.request(this, compliance.md5, "");
        }else {
            TradePortfolioAssistCompliance.request(this,  "", "");
        }

        Intent intent = getIntent();
        // SplashActivity sets "init" to true when it starts this screen for a logged-in user;
        // without the extra no account request is made here.
        boolean isInit = intent.getBooleanExtra("init", false);
        if (isInit) {
            MemberSrvAccountInfo.request(this, "");
        }
    }

    @Override
    public void requestData() {

    }

    /**
     * Static accessors give other classes access to the private helper fields; each setter returns
     * the value it just stored.
     */
    public static TradeHelper getTradeHelper(MainActivity activity) {
        return activity.tradeHelper;
    }

    public static TradeHelper setTradeHelper(MainActivity activity, TradeHelper helper) {
        activity.tradeHelper = helper;
        return activity.tradeHelper;
    }

    public static FundHelper setFundHelper(MainActivity activity, FundHelper helper) {
        activity.fundHelper = helper;
        return activity.fundHelper;
    }

    public static FundHelper getFundHelper(MainActivity activity) {
        return activity.fundHelper;
    }

    public static String[] getTabTitles(MainActivity activity) {
        return activity.tabTitles;
    }

    @Override
    protected void onResponse(String type, Res res, String param) {
        if (TextUtils.equals(type, RequestInfoPythia.TradePortfolioAssistCompliance.getOperationType())){
            TradePortfolioAssistCompliance complianceInfo = (TradePortfolioAssistCompliance) res.body;
            // Caches the response only when it carries a non-empty md5, so the next loadData can
            // send that md5; a missing or empty md5 keeps the old cache.
            if (complianceInfo != null && !TextUtils.isEmpty(complianceInfo.md5)){
                // 缓存AssistCompliance内容
                PrefsUtil.putString(this, "TradePortfolioAssistCompliance", new JsonParser().toJson(complianceInfo));
            }

        }else if (TextUtils.equals(type, RequestInfoPythia.SupportConfUpgrade.getOperationType())){
            SupportConfUpgrade serverInfo = (SupportConfUpgrade) res.body;
            if (serverInfo != null) {
                // Only upgrade types "1" and "2" open the upgrade screen, and UpdateActivity
                // ignores back presses for type "2"; other types are dropped.
                if (TextUtils.equals("1", serverInfo.type) || TextUtils.equals("2", serverInfo.type)) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SupportConfUpgrade", serverInfo);
                    openActivity(this, UpdateActivity.class, bundle);
                }
            }

        }else if (TextUtils.equals(type, RequestInfoPythia.MemberSrvAccountInfo.getOperationType())) {
            // 调用member.memberSrv.accountInfo成功
            AccountInfoHolder.save((MemberSrvAccountInfo) res.body);
        }
    }

    @Override
    public void onBackPressed() {
        // The open fund popup is closed first; failing that, being on tab 1 moves back to tab 0
        // without leaving.
        if (fundHelper != null && fundHelper.getPopup() != null && fundHelper.getPopup().isShowing()){
            fundHelper.getPopup().dismiss();
        }else if(viewPager.getCurrentItem() == 1){
            viewPager.setCurrentItem(0);
        }else {
            long nowTime = System.currentTimeMillis();
            // Ten-second window: with lastBackPressTime at 0 the difference is huge and the toast
            // shows; a second press 3000 ms later gives 3000, not over 10000, and opens
            // SplashActivity.
            boolean cansel = (nowTime - lastBackPressTime) > 1000 * 10;
            if (cansel) {
                showToast("再按一次，退出猫基金");
                lastBackPressTime = nowTime;
                Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                long[] pattern = {30, 30, 30, 30};   // 停止 开启 停止 开启
                // A repeat index of -1 plays the pattern once.
                vibrator.vibrate(pattern, -1);
            }else {
                openActivity(this, SplashActivity.class);
            }
        }
    }

    public void share(View v) {
        ShareHelper.with(getContext())
                .title("标题")
                .titleUrl("http://sharesdk.cn")
                .text("我是分享文本")
                .url("http://sharesdk.cn")
                .comment("我是测试评论文本")
                .site("Pythia")
                .siteUrl("http://sharesdk.cn")
                .show(getContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 1010 from any started activity returns the pager to the first page before
        // the base class handles the result.
        if (resultCode == 1010){
            viewPager.setCurrentItem(0);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
