/*
 * Hosts a tabbed pager of insurance lists under a draggable header, inside a pull-to-refresh
 * layout. onCreate connects the adapter to the tabs and logs an analytics event whenever a page is
 * selected. It also turns refresh off when a horizontal swipe starts, so paging is not read as a
 * pull. initCoverTouch sends touches on the cover view to a SlideTouchListener, which may drag the
 * header only while the adapter reports the current page's list at its position. showTopItems
 * fills up to two header label/value pairs, and getRefreshLayout exposes the refresh layout. The
 * title back button and the hardware back key both go through goBack.
 */
package com.valnolor.wcf.finances.insurance.insurance_old;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.insurance_old.model.GetInsuranceInvestList;
import com.valnolor.wcf.finances.regular.LayoutCtr;
import com.valnolor.wcf.index.NavigationActivity;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.BlurDialog;
import com.valnolor.wcf.widget.CTitle;

import java.util.ArrayList;

import unnamed.MyInsurancePagerAdapter;
import unnamed.SlideTouchListener;

public class MyInsuranceActivity extends BaseActivity {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private MyInsurancePagerAdapter pagerAdapter;
    /**
     * Read from the launching intent and false by default. It decides whether going back opens
     * NavigationActivity or simply finishes this screen.
     */
    private boolean clearTop;
    private SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_insurance_activity);
        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_INSURANCE);

        clearTop = getIntent().getBooleanExtra("clearTop", false);

        tabLayout = (TabLayout) findViewById(R.id.tl_title);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);

        pagerAdapter = new MyInsurancePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Records the touch-down point. On a move whose horizontal distance beats the vertical
        // one, for example dx 40 against dy 10, the refresh layout is disabled so the pager swipe
        // is not taken as a pull. Returning false leaves each event to the pager's own scrolling.
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            private float downX;
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        downX = event.getX();
                        downY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) {
                            refreshLayout.setEnabled(false);
                        }
                        break;
                    default:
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
                // Page 0 logs the policy event, and every other page logs the surrender event.
                if (position == 0) {
                    GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_INSURANCE_POLICY);
                } else {
                    GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_WEALTH_INSURANCE_SURRENDER);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        initCoverTouch();
        bindTitleBack();
    }

    /**
     * This screen sends no requests of its own, so no reply is handled here.
     */
    @Override
    public void netFinishOk(String operationType, BaseRes baseRes, String responseString, boolean cache) {
    }

    /**
     * Fills only as many of the two header slots as tops provides. An empty list leaves both slots
     * unchanged, entries past the second are ignored, and a null list throws.
     */
    public void showTopItems(ArrayList<GetInsuranceInvestList.Top> tops) {
        if (tops.size() > 0) {
            ((TextView) findViewById(R.id.topLabel1)).setText(tops.get(0).text);
            ((TextView) findViewById(R.id.topValue1)).setText(tops.get(0).value);
        }
        if (tops.size() > 1) {
            ((TextView) findViewById(R.id.topLabel2)).setText(tops.get(1).text);
            ((TextView) findViewById(R.id.topValue2)).setText(tops.get(1).value);
        }
    }

    private void bindTitleBack() {
        CTitle title = (CTitle) findViewById(R.id.title);
        title.setLeftBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    /**
     * Shows a fixed explanatory text in a blur dialog attached to the root layout.
     */
    public void onProblem(View view) {
        BlurDialog dialog = new BlurDialog(this);
        dialog.setTextContent("总金额包括持有中的保单当前价值和\n累计收益 等于当前保单价值减去投保金额");
        dialog.show((RelativeLayout) findViewById(R.id.rootLayout));
    }

    /**
     * When clearTop is set, NavigationActivity is started with FLAG_ACTIVITY_CLEAR_TOP. That
     * closes the activities above an existing NavigationActivity in the task, this screen
     * included, so finish is not called in that branch.
     */
    private void goBack() {
        if (clearTop) {
            Intent intent = new Intent(MyInsuranceActivity.this, NavigationActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        } else {
            MyInsuranceActivity.this.finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The header, empty and inner views go to SlideTouchListener, together with a callback that
     * allows a drag only when isListAtPosition is true for the page currently shown. Touches on
     * topLabel1 are excluded from dragging.
     */
    private void initCoverTouch() {
        CTitle titleView = (CTitle) findViewById(R.id.title);
        SlideTouchListener slideTouchListener = new SlideTouchListener((LayoutCtr) findViewById(R.id.topL), findViewById(R.id.emptyView), findViewById(R.id.innerView), new SlideTouchListener.DragCallback() {
            @Override
            public boolean isDragAllowed() {
                return pagerAdapter.isListAtPosition(viewPager.getCurrentItem());
            }
        });
        slideTouchListener.setExcludedView(findViewById(R.id.topLabel1));
        findViewById(R.id.cover).setOnTouchListener(slideTouchListener);
    }

    public SwipeRefreshLayout getRefreshLayout() {
        return refreshLayout;
    }
}
