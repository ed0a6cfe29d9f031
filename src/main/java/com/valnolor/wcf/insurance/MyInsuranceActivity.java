/*
 * Hosts the user's insurance list as tabbed pages in a ViewPager. Around it are a styled tab
 * strip, a swipe-refresh container, a summary header with two label and value slots, and a title
 * bar. Touch and title handling are given to listener objects built with this activity. The static
 * accessors expose the pager, adapter, refresh layout and back navigation, which are otherwise
 * private. Leaving the screen, by title button or back key, goes through backOrNavigate, which
 * depends on the clearTop extra read at creation.
 */
package com.valnolor.wcf.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.customview.BlurDialog;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.PushTabTouch;
import com.valnolor.wcf.finances.regular.LayoutCtr;
import com.valnolor.wcf.insurance.mode.GetInsuranceInvestList;
import com.valnolor.wcf.index.NavigationActivity;

import java.util.ArrayList;

import unnamed.InsurancePagerAdapter;
import unnamed.PagerTouchListener;
import unnamed.TabPushListener;
import unnamed.TitleBackListener;

public class MyInsuranceActivity extends BaseActivity {
    private ViewPager viewPager;
    private InsurancePagerAdapter pagerAdapter;
    /**
     * True when the detail screen opens this one after a purchase. In that case, leaving starts
     * the navigation screen instead of just finishing.
     */
    private boolean clearTop;
    private SwipeRefreshLayout swipeRefreshLayout;

    public static SwipeRefreshLayout getSwipeRefreshLayout(MyInsuranceActivity screen) {
        return screen.swipeRefreshLayout;
    }

    public static void leaveScreen(MyInsuranceActivity myInsuranceActivity) {
        myInsuranceActivity.backOrNavigate();
    }

    public static ViewPager getViewPager(MyInsuranceActivity screen) {
        return screen.viewPager;
    }

    public static InsurancePagerAdapter getPagerAdapter(MyInsuranceActivity screen) {
        return screen.pagerAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_insurance_activity);
        clearTop = getIntent().getBooleanExtra("clearTop", false);
        PagerTabStrip pagerTabStrip = (PagerTabStrip) findViewById(R.id.tabStrp);
        pagerTabStrip.setTabIndicatorColor(0xFFFFA200);
        pagerTabStrip.setTextColor(0xFFFFA200);
        pagerTabStrip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
        // Padding is given in dp and converted to pixels; the top value is -4 dp, so it becomes a
        // negative pixel count.
        pagerTabStrip.setPadding(App.instance().dip2px(10), App.instance().dip2px(-4), App.instance().dip2px(10), 0);
        pagerTabStrip.setGravity(Gravity.CENTER);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        pagerAdapter = new InsurancePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnTouchListener(new PagerTouchListener(this));
        initTouch();
        initTitle();
    }

    @Override
    public void netFinishOk(String operateTyep, BaseRes response, String tag) {
    }

    /**
     * Fills at most two header slots from the first two list items. Extra items are ignored, a
     * slot without an item keeps its previous text, and an empty list changes nothing. The list
     * must not be null.
     */
    public void showTopValues(ArrayList<GetInsuranceInvestList.Top> topInList) {
        if (topInList.size() > 0) {
            TextView _label = (TextView) findViewById(R.id.topLabel1);
            _label.setText(topInList.get(0).text);
            TextView _value = (TextView) findViewById(R.id.topValue1);
            _value.setText(topInList.get(0).value);
        }
        if (topInList.size() > 1) {
            TextView _label = (TextView) findViewById(R.id.topLabel2);
            _label.setText(topInList.get(1).text);
            TextView _value = (TextView) findViewById(R.id.topValue2);
            _value.setText(topInList.get(1).value);
        }
    }

    private void initTitle() {
        CTitle cTitle = (CTitle) findViewById(R.id.title);
        cTitle.setLeftBtnClick(new TitleBackListener(this));
    }

    public void onProblem(View view) {
        BlurDialog blurDialog = new BlurDialog(this);
        // The dialog text says the total amount covers the current value of held policies, and
        // that accumulated earnings equal current policy value minus the amount paid. It is shown
        // over the root layout.
        blurDialog.setTextContent("总金额包括持有中的保单当前价值和\n累计收益 等于当前保单价值减去投保金额");
        blurDialog.show((RelativeLayout) findViewById(R.id.rootLayout));
    }

    /**
     * With clearTop, this starts NavigationActivity with FLAG_ACTIVITY_CLEAR_TOP, so if one is
     * already in the task, every activity above it, this one included, is finished. Otherwise it
     * just finishes this screen.
     */
    private void backOrNavigate() {
        if (clearTop) {
            Intent intent = new Intent(this, NavigationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            finish();
        }
    }

    private void initTouch() {
        CTitle title = (CTitle) this.findViewById(R.id.title);
        LayoutCtr topL = (LayoutCtr) this.findViewById(R.id.topL);
        View emptyView = this.findViewById(R.id.emptyView);
        View innerView = this.findViewById(R.id.innerView);
        // The header, the empty placeholder and the inner content view go to one PushTabTouch,
        // together with the tab listener and the title's colour-change callback; the cover view
        // then forwards its touches to it.
        PushTabTouch innnerTP = new PushTabTouch(topL, emptyView, innerView, new TabPushListener(this), title.changeColorListen());
        innnerTP.setNullity(this.findViewById(R.id.topLabel1));
        View cover = this.findViewById(R.id.cover);
        cover.setOnTouchListener(innnerTP);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed and routed through the same logic as the title back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backOrNavigate();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Instance form of the static accessor above; both return the same layout.
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return this.swipeRefreshLayout;
    }
}
