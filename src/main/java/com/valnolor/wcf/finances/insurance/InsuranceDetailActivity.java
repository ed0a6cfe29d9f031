/*
 * Shows an insurance product's detail: title, yield rate, up to two info rows, a buy button set by
 * sale status, and an H5 page in the web view. Buying runs as a chain. onBuy sends a user without
 * a member id to login, otherwise it asks the server whether the user is real-name verified.
 * netFinishOk opens either the verification screen or InsuranceBuyActivity. onActivityResult
 * resumes the chain after login or verification, and relays a 100003 result from the buy screen to
 * its own caller.
 */
package com.valnolor.wcf.finances.insurance;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.account.realname.RealNameIdentificationActivity;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.model.GetInsuranceDetail;
import com.valnolor.wcf.login.LoginEntryActivity;
import com.valnolor.wcf.my.model.CheckRealNameVerify;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.widget.CScrollView;
import com.valnolor.wcf.widget.CTitle;
import com.valnolor.wcf.widget.WealthManagementProductsWebView;

import unnamed.TitleRightClickListener;
import unnamed.UserPrefs;

public class InsuranceDetailActivity extends BaseActivity {

    /**
     * Three request codes: login, real-name verification and buy. The buy code has the same value
     * InsuranceBuyActivity uses for its own child screen.
     */
    private static final int REQUEST_CODE_FROM_LOGIN = 1029;
    private static final int REQUEST_CODE_FROM_REAL_NAME_VERIFY = 1028;
    private static final int REQUEST_CODE_FROM_BUY_INSURANCE = 1031;

    private String productId;
    private WealthManagementProductsWebView webView;
    private CTitle title;
    /**
     * Not used on this screen beyond being forwarded to InsuranceBuyActivity.
     */
    private String categoryId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.insurance_detail_activity);

        initData();
        initView();
        initEvent();
        request();
    }

    @Override
    public void initData() {
        super.initData();
        productId = getIntent().getStringExtra("productId");
        categoryId = getIntent().getStringExtra("categoryId");
    }

    @Override
    public void initView() {
        super.initView();
        bindTitle();
        initWebView();
    }

    @Override
    public void initEvent() {
        super.initEvent();
        bindTitleRightClick();
    }

    @Override
    public void request() {
        super.request();
        showLoading("");
        GetInsuranceDetail.getInsuranceDetail(this, productId);
    }

    private void bindTitle() {
        CScrollView scrollView = (CScrollView) findViewById(R.id.scrollView);
        // Kept as a field so netFinishOk can set the product name as the title text.
        title = (CTitle) findViewById(R.id.title);
    }

    /**
     * The right title button's click is handled by a TitleRightClickListener built with this
     * activity.
     */
    private void bindTitleRightClick() {
        ((CTitle) findViewById(R.id.title)).setRightBtnClick(new TitleRightClickListener(this));
    }

    @SuppressLint("JavascriptInterface")
    private void initWebView() {
        webView = (WealthManagementProductsWebView) findViewById(R.id.webView);
        // Exposes an InsuranceJsBridge instance to the page's JavaScript under the name
        // "insurance".
        webView.registerJsObject(new InsuranceJsBridge(), "insurance");
    }

    final class InsuranceJsBridge {
    }

    public void onBuy(View view) {
        // An empty member id sends the user to login. A successful login returns through
        // onActivityResult, which calls onBuy again to continue.
        if ("".equals(UserPrefs.getInstance(this).getMemberId())) {
            startActivityForResult(new Intent(this, LoginEntryActivity.class), REQUEST_CODE_FROM_LOGIN);
        } else {
            showLoading("");
            // The verification answer arrives in netFinishOk under CHECK_REAL_NAME_VERIFY.
            CheckRealNameVerify.checkRealNameVerify(this, "");
        }
    }

    @Override
    public void netFinishOk(String action, BaseRes baseRes, String tag) {
        // Each branch hides its own loading indicator, matching the showLoading calls in request
        // and onBuy.
        if (RequestInfo.GET_INSURANCE_DETAIL.getOperationType().equals(action)) {
            hideLoading();
            title.setCenterValue(((GetInsuranceDetail) (baseRes.body)).productName);
            ((TextView) findViewById(R.id.rate)).setText(((GetInsuranceDetail) (baseRes.body)).yieldRate);
            ((TextView) findViewById(R.id.rateLabel)).setText(((GetInsuranceDetail) (baseRes.body)).yieldRateDesc);

            //判断判断保险天数收益率是否显示
            if (((GetInsuranceDetail) (baseRes.body)).array != null) {
                if (((GetInsuranceDetail) (baseRes.body)).array.size() > 0) {
                    ((TextView) findViewById(R.id.holdDateLabel)).setText(((GetInsuranceDetail) (baseRes.body)).array.get(0).text);
                    ((TextView) findViewById(R.id.dateNum)).setText(((GetInsuranceDetail) (baseRes.body)).array.get(0).value);
                }
                if (((GetInsuranceDetail) (baseRes.body)).array.size() > 1) {
                    ((TextView) findViewById(R.id.amountPerLabel)).setText(((GetInsuranceDetail) (baseRes.body)).array.get(1).text);
                    ((TextView) findViewById(R.id.amountPer)).setText(((GetInsuranceDetail) (baseRes.body)).array.get(1).value);

                }
            }
            //判断购买按钮
            updateBuyButton(((GetInsuranceDetail) (baseRes.body)).saleStatus);
            //加载H5数据
            webView.loadPage(((GetInsuranceDetail) (baseRes.body)).detailUrl, this);
        } else if (RequestInfo.CHECK_REAL_NAME_VERIFY.getOperationType().equals(action)) {
            hideLoading();
            // Only "1" counts as verified; any other value, including null, goes to the
            // verification screen.
            if ("1".equals(((CheckRealNameVerify) (baseRes.body)).yesNo)) {
                startBuy();
            } else {
                startRealNameVerify();
            }
        }
    }

    private void startRealNameVerify() {
        Intent intent = new Intent();
        intent.setClass(this, RealNameIdentificationActivity.class);
        startActivityForResult(intent, REQUEST_CODE_FROM_REAL_NAME_VERIFY);
    }

    private void startBuy() {
        Intent intent = new Intent(InsuranceDetailActivity.this, InsuranceBuyActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("categoryId", categoryId);
        startActivityForResult(intent, REQUEST_CODE_FROM_BUY_INSURANCE);
    }

    private void updateBuyButton(String insuranceStatus) {
        Button buyBtn = (Button) findViewById(R.id.buyBtn);
        // TO_SELL, SOLD_OUT and TERMINATE disable the button with their own label, and SNAP_UP
        // enables it. Any other status leaves the enabled state and text unchanged, while the
        // background is reset in every case.
        if ("TO_SELL".equals(insuranceStatus)) {
            buyBtn.setEnabled(false);
            buyBtn.setText(getString(R.string.sell_soon));
        } else if ("SNAP_UP".equals(insuranceStatus)) {
            buyBtn.setEnabled(true);
            buyBtn.setText(getString(R.string.buy_now));
        } else if ("SOLD_OUT".equals(insuranceStatus)) {
            buyBtn.setEnabled(false);
            buyBtn.setText(getString(R.string.late_sell_out));
        } else if ("TERMINATE".equals(insuranceStatus)) {
            buyBtn.setEnabled(false);
            buyBtn.setText(getString(R.string.late_finish));
        }
        buyBtn.setBackgroundResource(R.drawable.btn_bg_rectangle);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK or 100003 are acted on. After login, onBuy reruns so the verification
        // check follows. After verification, the buy screen opens directly. From the buy screen,
        // only 100003 closes this screen and passes the code up.
        if (resultCode == RESULT_OK || resultCode == 100003) {
            if (requestCode == REQUEST_CODE_FROM_LOGIN) {
                onBuy(null);
            } else if (requestCode == REQUEST_CODE_FROM_REAL_NAME_VERIFY) {
                startBuy();
            } else if (REQUEST_CODE_FROM_BUY_INSURANCE == requestCode && 100003 == resultCode) {
                setResult(100003);
                finish();
            }
        }
    }
}
