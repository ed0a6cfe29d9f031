/*
 * Shows one insurance product. It reads a product code from the launching intent and requests the
 * product info. When the response arrives it fills the header, builds one tab and pager page per
 * plan set with that set's price range, loads the highlight page and links the notice and clause
 * documents. The fetched productInfo is shared by the share button, the FAQ tab, the purchase
 * button and the purchase screens, and none of them act before it is set. Purchase runs through
 * login, real-name check, plan selection and then a health-notice or info-entry screen, each
 * result arriving in onActivityResult to start the next step.
 */
package com.valnolor.wcf.finances.insurance;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.realname.RealNameIdentificationActivity;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GlobalConstant;
import com.valnolor.wcf.finances.insurance.model.GetNewInsuranceProductInfo;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.CustomViewpager;
import com.valnolor.wcf.widget.WealthManagementProductsWebView;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import unnamed.InsuranceDetailPagerAdapter;
import unnamed.ImageLoadCallback;
import unnamed.ImageLoader;
import unnamed.LinkTextHelper;
import unnamed.DisplayUtils;
import unnamed.UserPrefs;
import unnamed.MessageDialog;
import unnamed.ShareComponent;
import unnamed.GuideOverlay;
import unnamed.GuideViewBuilder;
import unnamed.ShareHelper;
import unnamed.SpanUtils;

/**
 * 保险商品详情页面
 */
public class InsuranceProductDetailsActivity extends BaseActivity {

    private CTitle titleBar;
    private RelativeLayout topLayout;//顶部图片
    private TextView topTitleText;//顶部标题
    private TextView topForAndDeadlineText;//顶部适用人群和保障期限
    private TextView topAreaText;//顶部承保地区
    private TextView topPriceText;//顶部价格

    private TabLayout tabLayout;
    private CustomViewpager viewPager;
    private TextView needKnowText;//更多详情，请阅读

    private TextView highlightsSelectText;
    private TextView faqSelectText;
    private View highlightsLine;
    private View faqLine;

    private WealthManagementProductsWebView highlightWebView;
    private WealthManagementProductsWebView faqWebView;

    private Button confirmButton;//购买按钮

    /**
     * Null until the first successful response in netFinishOk; every later step reads plan sets,
     * URLs and share data from here.
     */
    private GetNewInsuranceProductInfo productInfo;
    private String productCode;
    /**
     * Set only when a load is actually started with a non-empty URL, so a later call can still
     * load once the data has arrived.
     */
    private boolean highlightLoaded;
    private boolean faqLoaded;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        //不保存页面状态
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insurance_product_details);
        // The order matters: views must be found before initData sets the title and share button,
        // and request needs productCode from initData.
        initView();
        initData();
        initEvent();
        request();
    }

    @Override
    public void initView() {
        titleBar = (CTitle) findViewById(R.id.title);
        topLayout = (RelativeLayout) findViewById(R.id.rl_top);
        topTitleText = (TextView) findViewById(R.id.tv_top_title);
        topForAndDeadlineText = (TextView) findViewById(R.id.tv_top_for_and_deadline);
        topAreaText = (TextView) findViewById(R.id.tv_top_area);
        topPriceText = (TextView) findViewById(R.id.tv_top_price);
        tabLayout = (TabLayout) findViewById(R.id.tl);
        viewPager = (CustomViewpager) findViewById(R.id.vp);
        needKnowText = (TextView) findViewById(R.id.tv_need_know);
        highlightsSelectText = (TextView) findViewById(R.id.tv_product_highlights_select);
        faqSelectText = (TextView) findViewById(R.id.tv_FAQ_select);
        highlightsLine = findViewById(R.id.v_line_product_highlights_selected);
        faqLine = findViewById(R.id.v_line_FAQ_selected);
        highlightWebView = (WealthManagementProductsWebView) findViewById(R.id.wv_highlight);
        faqWebView = (WealthManagementProductsWebView) findViewById(R.id.wv_FAQ);
        confirmButton = (Button) findViewById(R.id.btn_confirm);

        // Both need the window metrics and the views found above, so they run last.
        initTabLines();
        adjustTopHeight();
    }

    /**
     * Builds a highlight overlay around the given view with a share component. The overlay ignores
     * outside touches and is not dismissed by touch, so it stays until the component closes it.
     */
    public void showGuideView(View view) {
        GuideViewBuilder builder = new GuideViewBuilder();
        builder.setTargetView(view)
                .setRadius(150)
                .setShape(2)
                .setAlpha(100)
                .setPaddingLeft(DisplayUtils.dpToPx(8.0F))
                .setPaddingRight(DisplayUtils.dpToPx(8.0F))
                .setPaddingTop(DisplayUtils.dpToPx(3.0F))
                .setPaddingBottom(DisplayUtils.dpToPx(3.0F))
                .setDismissOnTouch(false)
                .setOutsideTouchable(false);
        builder.setGuideListener(new GuideViewBuilder.GuideListener() {
            @Override
            public void onShow() {

            }

            @Override
            public void onDismiss() {
            }
        });
        builder.addComponent(new ShareComponent());
        GuideOverlay overlay = builder.build();
        overlay.setAdjustForStatusBar(true);
        overlay.show(this);
    }

    private void adjustTopHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Keeps the header at an 80:43 aspect ratio using integer math, e.g. a 1080 px wide screen
        // gives 1080*43/80 = 580 px of height.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(dm.widthPixels, dm.widthPixels * 43 / 80);
        topLayout.setLayoutParams(params);
    }

    private void initTabLines() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams params = highlightsLine.getLayoutParams();
        // Each underline spans half the screen, e.g. 540 px on a 1080 px display, so the two tabs
        // split the width evenly.
        params.width = dm.widthPixels / 2;
        highlightsLine.setLayoutParams(params);

        params = faqLine.getLayoutParams();
        params.width = dm.widthPixels / 2;
        faqLine.setLayoutParams(params);

        highlightsSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showHighlights();
            }
        });

        faqSelectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFaq();
            }
        });
    }

    /**
     * Shows the highlight page in the web view. That page is loaded in netFinishOk, not here, so
     * switching back never reloads it.
     */
    private void showHighlights() {
        highlightsSelectText.setTextColor(getResources().getColor(R.color.color_F5A623));
        faqSelectText.setTextColor(getResources().getColor(R.color.color_999999));
        highlightsLine.setVisibility(View.VISIBLE);
        faqLine.setVisibility(View.GONE);
        highlightWebView.setVisibility(View.VISIBLE);
        faqWebView.setVisibility(View.GONE);

    }

    private void showFaq() {
        highlightsSelectText.setTextColor(getResources().getColor(R.color.color_999999));
        faqSelectText.setTextColor(getResources().getColor(R.color.color_F5A623));
        highlightsLine.setVisibility(View.GONE);
        faqLine.setVisibility(View.VISIBLE);
        highlightWebView.setVisibility(View.GONE);
        faqWebView.setVisibility(View.VISIBLE);
        // The FAQ page loads lazily on the first switch to this tab. If productInfo is still null
        // or has no FAQ URL, the flag stays false and the next switch tries again.
        if (!faqLoaded) {
            if (productInfo != null && !TextUtils.isEmpty(productInfo.faq)) {
                faqLoaded = true;
                faqWebView.loadUrl(productInfo.faq, this);
            }
        }
    }

    @Override
    public void initData() {
        productCode = getIntent().getStringExtra("productCode");
        // The product name from the intent is a placeholder title; netFinishOk overwrites it with
        // the name from the response.
        titleBar.setCenterText(getIntent().getStringExtra("productName"));
        titleBar.setRightBtnMarginRigth(15);
        titleBar.setRightBtnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before the response arrives, or when it carries no share data, tapping the share
                // button does nothing.
                if (productInfo != null && productInfo.share != null) {
                    ShareHelper.getInstance(getBaseActivity()).setTitle(productInfo.share.title)
                            .setText(productInfo.share.content)
                            .setImageUrl(productInfo.share.imgUrl)
                            .setUrl(productInfo.share.shareUrl)
                            .share();
                }
            }
        });
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void request() {
        // The loading indicator is hidden in netFinishOk only for this operation type.
        showLoading("");
        GetNewInsuranceProductInfo.getNewInsuranceProductInfo(this, productCode);
    }

    @Override
    public void netErr(String operType, int errType, String errCode, String errMess, boolean isContinue) {
        // A shelved product gets its own dialog instead of the base error handling; every other
        // error type goes to the superclass.
        if (errType == NetworkResultInfo.SHELVED.getValue()) {
            showShelvedDialog();
        } else {
            super.netErr(operType, errType, errCode, errMess, isContinue);
        }
    }

    private void showShelvedDialog() {
        final MessageDialog dialog = new MessageDialog(this);
        dialog.setTitle(getString(R.string.remind));
        dialog.setBottomMessage("商品已下架");
        dialog.setOkText(getString(R.string.yes));
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                // A non-empty portfolioInfo extra means a caller expects a result, so the page
                // returns INSURANCE_SHELVED to it. Otherwise the page opens the insurance index
                // itself, and in both cases this page finishes.
                String portfolioInfo = getIntent().getStringExtra("portfolioInfo");
                if (!TextUtils.isEmpty(portfolioInfo)) {
                    setResult(GlobalConstant.INSURANCE_SHELVED);
                    finish();
                } else {
                    Intent intent = new Intent(getBaseActivity(), InsuranceIndexActivity.class);
                    getBaseActivity().startActivity(intent);
                    finish();
                }
            }

            @Override
            public void CancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void netFinishOk(String operType, BaseRes baseRes, String sign, boolean isDiskCache) {
        // Other operation types reaching this callback are ignored here.
        if (RequestInfo.GetNewInsuranceProductInfo.getOperationType().equals(operType)) {
            hideLoading();
            productInfo = (GetNewInsuranceProductInfo) baseRes.body;
            if (productInfo == null) {
                // A missing body is routed through netErr with errType 2 and the sign as the
                // message, so any further setup below is skipped.
                netErr(operType, 2, "", sign, true);
                return;
            }
            // Must run before setupTabs, since the tabs and the header price read min2maxSpecCost
            // from every plan set.
            fillSpecCosts();
            ImageLoader.with(this).load(productInfo.adImg).placeholder(R.drawable.bg_insurance_top).radius(2).listener(new ImageLoadCallback.ImageLoadListener() {
                @Override
                public void onLoaded(Bitmap bitmap) {
                    //为顶部图片设置资源
                    topLayout.setBackgroundDrawable(new BitmapDrawable(bitmap));
                }
            });
            titleBar.setCenterText(productInfo.productName);
            topTitleText.setText(productInfo.productName);
            topForAndDeadlineText.setText("适用人群：" + productInfo.productForText + " | 保障期限：" + productInfo.insuredDeadlineText);
            topAreaText.setText("承保地区：" + productInfo.productInsuredRegion);

            // A product without plan sets is reported as an error, yet the header, document links
            // and highlight page below are still filled.
            if (productInfo.setInfo == null || productInfo.setInfo.size() == 0) {
                netErr(operType, 2, "", sign, true);
            } else {
                setupTabs();
            }

            //为更多详情，请阅读这段文案设值
            HashMap<String, String> arrays = new HashMap<>();
            // Keys are the visible link labels and values their targets. A null clause or notice
            // URL is passed to the helper unchanged.
            arrays.put("《保险告知》", productInfo.insuranceNeedKnow);
            arrays.put("《保险条款》", productInfo.insuranceClause);
            SpannableString spString = LinkTextHelper.buildClickableText(this, "更多详情，请阅读", arrays);
            needKnowText.setText(spString);
            needKnowText.setMovementMethod(LinkMovementMethod.getInstance());

            // Guards against loading the highlight page again if netFinishOk runs more than once
            // for this operation.
            if (!highlightLoaded) {
                if (!TextUtils.isEmpty(productInfo.highlightUrl)) {
                    highlightLoaded = true;
                    highlightWebView.loadUrl(productInfo.highlightUrl, this);
                }
            }

            //按钮购买状态
            updatePurchaseState(Long.valueOf(baseRes.head.serverTime));
        }
    }

    private void startRealNameVerify() {
        Intent intent = new Intent();
        intent.setClass(this, RealNameIdentificationActivity.class);
        startActivityForResult(intent, GlobalConstant.REAL_NAME);
    }

    /**
     * Starts from canPurchase, which enables the button only for exactly "1", and may then disable
     * it again for the closing window. businessCloseHours must hold at least two "HH:mm:ss"
     * strings, or the split and parse throw.
     */
    private void updatePurchaseState(long nowServerTime) {
        confirmButton.setEnabled(TextUtils.equals(productInfo.canPurchase, "1"));
        if (productInfo.businessCloseHours != null) {
            String[] starts = productInfo.businessCloseHours[0].split(":");
            String[] ends = productInfo.businessCloseHours[1].split(":");

            Calendar serverTime = Calendar.getInstance();
            // The window's date comes from the device clock, and only hour, minute and second are
            // replaced. The comparison below, however, uses the server's millisecond time.
            serverTime.setTime(new Date());

            Calendar startTime = Calendar.getInstance();
            startTime.set(Calendar.YEAR, serverTime.get(Calendar.YEAR));
            startTime.set(Calendar.MONTH, serverTime.get(Calendar.MONTH));
            startTime.set(Calendar.HOUR_OF_DAY, Integer.valueOf(starts[0]));
            startTime.set(Calendar.MINUTE, Integer.valueOf(starts[1]));
            startTime.set(Calendar.SECOND, Integer.valueOf(starts[2]));

            Calendar endTime = Calendar.getInstance();
            endTime.set(Calendar.YEAR, serverTime.get(Calendar.YEAR));
            endTime.set(Calendar.MONTH, serverTime.get(Calendar.MONTH));
            endTime.set(Calendar.HOUR_OF_DAY, Integer.valueOf(ends[0]));
            endTime.set(Calendar.MINUTE, Integer.valueOf(ends[1]));
            endTime.set(Calendar.SECOND, Integer.valueOf(ends[2]));

            // Both ends are inclusive. Example: with hours ["12:00:00","13:30:00"] and a server
            // time of 12:45 on the same day, the button is disabled and the warning reads
            // "12:00:00-13:30:00期间打烊，请在其他时间购买".
            if (nowServerTime >= startTime.getTimeInMillis() && nowServerTime <= endTime.getTimeInMillis()) {
                confirmButton.setEnabled(false);
                showWarning(productInfo.businessCloseHours[0] + "-" + productInfo.businessCloseHours[1] + "期间打烊，请在其他时间购买");
            }

        }
    }

    /**
     * Warning dialog in which both buttons just dismiss it, so the page stays open.
     */
    public void showWarning(String message) {
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setBottomMessage(message);
        dialog.setTitle(getString(R.string.warm_prompt));
        dialog.setOkText(getString(R.string.yes));
        dialog.setTopMessageCentered(true);
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                dialog.dismiss();
            }

            @Override
            public void CancelClick() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Writes each plan set's price label from its specifications' specCost strings. Costs "10" and
     * "25.5" give "10.00~25.50", while a single cost "99" gives "99.00", rounded half up to two
     * places. A non-numeric specCost makes Double.valueOf throw.
     */
    private void fillSpecCosts() {
        if (productInfo.setInfo == null) {
            return;
        }
        for (GetNewInsuranceProductInfo.SetInfo setInfo : productInfo.setInfo) {
            Double min = Double.MAX_VALUE;
            Double max = Double.MIN_VALUE;
            for (GetNewInsuranceProductInfo.SpecificationsArr specificationsArr : setInfo.specificationsArr) {
                Double specCost = Double.valueOf(specificationsArr.specCost);
                if (min > specCost) {
                    min = specCost;
                }
                if (max < specCost) {
                    max = specCost;
                }
            }

            // BigDecimal.valueOf goes through the double's string form, so 25.5 stays 25.5 before
            // scaling instead of picking up binary-fraction digits.
            BigDecimal minValue = BigDecimal.valueOf(min);
            // When every specification costs the same, a single value is shown rather than a
            // range.
            if (min.equals(max)) {
                setInfo.min2maxSpecCost = String.valueOf(minValue.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
            } else {
                BigDecimal maxValue = BigDecimal.valueOf(max);
                setInfo.min2maxSpecCost = minValue.setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "~" + maxValue.setScale(2, BigDecimal.ROUND_HALF_UP).toString();
            }
        }
    }

    /**
     * Called only when setInfo is non-empty, which makes the index-0 reads at the end safe. Tabs
     * and pager pages share the same index into setInfo.
     */
    private void setupTabs() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        for (int i = 0; i < productInfo.setInfo.size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            View v = LayoutInflater.from(this).inflate(R.layout.tab_insurance_product_details, null);
            TextView textView = (TextView) v.findViewById(R.id.tv);
            textView.setText(productInfo.setInfo.get(i).setMenuTypeCN);
            ImageView imageView = (ImageView) v.findViewById(R.id.iv);
            // The first tab is styled as selected by hand. TabLayout selects the first added tab
            // automatically, but the selection listener is not attached yet, so onTabSelected
            // would not style it.
            if (i == 0) {
                textView.setBackgroundColor(getResources().getColor(R.color.color_insurance_tab));
                textView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
            tab.setCustomView(v);
            tabLayout.addTab(tab);
        }
        // The adapter gets the pager as well, apparently for the per-page height that resetHeight
        // applies below.
        viewPager.setAdapter(new InsuranceDetailPagerAdapter(this, productInfo.setInfo, viewPager));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {


            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // A swipe selects the matching tab, which calls setCurrentItem with the page
                // already shown. A tab tap sets the page, which then selects the already-selected
                // tab, so the two listeners do not loop.
                viewPager.resetHeight(position);
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab != null) {
                    tab.select();
                }

                // Rebuilds the header price for the page's plan set, enlarging and coloring just
                // the range, e.g. "价格：10.00~25.50 元".
                String price = "价格：" + productInfo.setInfo.get(position).min2maxSpecCost + " 元";
                SpannableString spString = SpanUtils.highlightColorAndSize(price, productInfo.setInfo.get(position).min2maxSpecCost, getResources().getColor(R.color.color_FFFFFF), DisplayUtils.spToPx(17.0F));
                topPriceText.setText(spString);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Driving the pager from here fires onPageSelected, which updates the header price
                // and page height.
                viewPager.setCurrentItem(tab.getPosition());
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv);
                textView.setBackgroundColor(getResources().getColor(R.color.color_insurance_tab));
                textView.setTextColor(getResources().getColor(R.color.color_FFFFFF));
                ImageView iv_isNew = (ImageView) tab.getCustomView().findViewById(R.id.iv);
                iv_isNew.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView().findViewById(R.id.tv);
                textView.setBackgroundColor(getResources().getColor(R.color.transparent));
                textView.setTextColor(getResources().getColor(R.color.color_999999));
                ImageView iv_isNew = (ImageView) tab.getCustomView().findViewById(R.id.iv);
                iv_isNew.setVisibility(View.GONE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //显示第一个
        String price = "价格：" + productInfo.setInfo.get(0).min2maxSpecCost + " 元";
        SpannableString spString = SpanUtils.highlightColorAndSize(price, productInfo.setInfo.get(0).min2maxSpecCost, getResources().getColor(R.color.color_FFFFFF), DisplayUtils.spToPx(17.0F));
        topPriceText.setText(spString);
        viewPager.setCurrentItem(0);
    }


    /**
     * Also called with null from onActivityResult after login. An empty current-user string means
     * no one is logged in. A logged-in user without a stored real name must first pass
     * identification before plan selection.
     */
    public void onNext(View view) {
        if ("".equals(UserPrefs.getInstance(this).getCurrent())) {
            startActivityForResult(new Intent(this, LoginEntryActivity.class), GlobalConstant.INSURANCE_LOGIN);
        } else {
            if (!TextUtils.isEmpty(UserPrefs.getInstance(this).getRealName())) {
                goToInsuranceSelect();
            } else {
                startRealNameVerify();
            }
        }
    }

    private void goToInsuranceSelect() {
        Intent intent = new Intent(this, InsuranceSelectActivity.class);
        // Passes the whole product and the currently shown plan-set index, so the selection screen
        // opens on the plan set the user was viewing.
        intent.putExtra("GetNewInsuranceProductInfo", productInfo);
        intent.putExtra("current", viewPager.getCurrentItem());
        startActivityForResult(intent, GlobalConstant.SELECT_INSURANCE);
        overridePendingTransition(R.anim.activity_bottom_open, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed results from any step are ignored, leaving the user on this page.
        if (resultCode == RESULT_OK) {
            if (requestCode == GlobalConstant.SELECT_INSURANCE) {
                Intent intent = new Intent();
                // A non-empty healthyNotice sends the user through the health-notice screen first;
                // otherwise straight to info entry. The chosen specification and index default to
                // 0 when missing from the result.
                if (TextUtils.isEmpty(productInfo.healthyNotice)) {
                    intent.setClass(this, WriteInsuranceInfoActivity.class);
                } else {
                    intent.setClass(this, InsuranceHealthyNoticeActivity.class);
                }
                intent.putExtra("currentSpecification", data.getIntExtra("currentSpecification", 0));
                intent.putExtra("currentIndex", data.getIntExtra("currentIndex", 0));
                intent.putExtra("GetNewInsuranceProductInfo", productInfo);
                startActivityForResult(intent, 1022);
            } else if (requestCode == 1022) {
                // Request code 1022 is the screen started just above. Its success ends this page
                // with RESULT_OK for the caller.
                setResult(RESULT_OK);
                finish();
            } else if (requestCode == GlobalConstant.INSURANCE_LOGIN) {
                // Re-runs the purchase entry after login, so the real-name check still applies.
                onNext(null);
            } else if (requestCode == GlobalConstant.REAL_NAME) {
                goToInsuranceSelect();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
