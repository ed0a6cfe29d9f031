/*
 * Shows the user's transaction records as swipeable tabs, one page per product, with pages
 * supplied by TransactionRecordsPagerAdapter and tabs bound to the ViewPager. Selecting a tab logs
 * an analytics event. Selecting the FUND_MAO tab also opens TransactionRecordListActivity, and its
 * result returns the pager to the first tab. The network-error reload listener reloads the
 * fragment on the current page with the product code at that page's index. Unless the intent's
 * "flag" extra is "settings_tradeRocord", both Back and the title's left button go to
 * NavigationActivity with FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.valnolor.wcf.account.record;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.fundmao.record.TransactionRecordListActivity;
import com.valnolor.wcf.index.NavigationActivity;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CTitle;

import java.util.HashMap;

import unnamed.NetworkErrorDialog;
import unnamed.TransactionRecordsFragment;
import unnamed.TransactionRecordsPagerAdapter;

/**
 * 交易记录
 */
public class TransactionRecordsActivity extends BaseActivity {

    /**
     * 产品code
     */
    public static String[] productCodes = {
            "SAVING", "REGULAR", "FUND_MAO", "AU", "FUND",
            "INSURANCE", "NEW_INSURANCE", "SECURITY"
    };

    /**
     * Display labels that run parallel to productCodes; onPageSelected and triggerRefresh index
     * both arrays by pager position, so the two must keep the same order and length, and the
     * adapter must not have more pages than they have entries.
     */
    public static String[] productLabels = {
            "存钱罐", "定期理财", "猫基金", "金生宝", "基金", "保险", "消费险", "券商资管"
    };

    private TabLayout tabLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ViewPager viewPager;
    private CTitle titleBar;
    private TransactionRecordsPagerAdapter pagerAdapter;
    private PopupWindow popupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_records_main);
        initView();
    }

    @Override
    public void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tl_title);
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // ViewPager raises any limit below 1 to 1, so one page on each side of the current page
        // stays created.
        viewPager.setOffscreenPageLimit(0);

        pagerAdapter = new TransactionRecordsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // A horizontal drag turns pull-to-refresh off so the drag is not taken as a refresh
        // gesture. Returning false leaves the event to the pager, and nothing in this listener
        // turns refresh back on.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        swipeRefreshLayout.setEnabled(false);
                        break;
                    default:
                        break;
                }

                return false;
            }
        });

        titleBar = (CTitle) findViewById(R.id.title);
        // Only a launch from settings (flag "settings_tradeRocord") keeps the title button's
        // default action. Any other launch, including one with no flag, sends the user to
        // NavigationActivity.
        if (!"settings_tradeRocord".equals(getIntent().getStringExtra("flag"))) {
            titleBar.setLeftBtnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TransactionRecordsActivity.this, NavigationActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
            });
        }

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                HashMap<String, String> params = new HashMap<>();
                // The event parameter is keyed "交易记录" and its value is the selected tab's label;
                // for example, position 2 gives "猫基金".
                params.put("交易记录", productLabels[position]);
                GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_MY_TRANSACTION_RECORD, params);
                //猫基金
                if (TextUtils.equals("FUND_MAO", productCodes[position])) {
                    Intent fundMaoIntent = new Intent(TransactionRecordsActivity.this,
                            TransactionRecordListActivity.class);
                    // Request code 1084 is the value onActivityResult checks before it resets the
                    // pager.
                    startActivityForResult(fundMaoIntent, 1084);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whatever the result code, returning from the FUND_MAO list switches to page 0 (SAVING),
        // away from index 2. Selecting that tab again therefore fires onPageSelected and opens the
        // list again.
        if (requestCode == 1084) {
            viewPager.setCurrentItem(0);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPause() {
        // Dismisses any open popup and clears the reference before the activity leaves the
        // foreground.
        if (this.popupWindow != null) {
            this.popupWindow.dismiss();
            this.popupWindow = null;
        }

        super.onPause();
    }

    @Override
    public void netFinishOk(String operationType, BaseRes info, String tag, boolean fromCache) {

    }

    @Override
    public NetworkErrorDialog.RefreshListener getHtmlReloadListener() {
        // The reload returns early if the pager or adapter is not built yet. Otherwise it hides
        // the error dialog, shows loading and reloads the fragment at the current index with the
        // matching product code. For example, on page 1 it calls loadTransactions("REGULAR"). A
        // null slot in the fragment list is skipped.
        return new NetworkErrorDialog.RefreshListener() {
            @Override
            public void triggerRefresh() {
                if (TransactionRecordsActivity.this.viewPager == null ||
                        TransactionRecordsActivity.this.pagerAdapter == null)
                    return;

                hideNetDialog();
                showLoading();

                int pageIndex = TransactionRecordsActivity.this.viewPager.getCurrentItem();

                TransactionRecordsFragment transactionRecordsFragment =
                        TransactionRecordsActivity.this.pagerAdapter
                                .getFragments().get(pageIndex);

                if (transactionRecordsFragment != null) {
                    transactionRecordsFragment.loadTransactions(productCodes[pageIndex]);
                }
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This does not consume the key: after NavigationActivity is started, super still runs the
        // default back handling for this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && !"settings_tradeRocord".equals(getIntent().getStringExtra("flag"))) {
            Intent intent = new Intent(this, NavigationActivity.class);
            //先前调用的activity，直接可以回退
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }

        return super.onKeyDown(keyCode, event);
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

}
