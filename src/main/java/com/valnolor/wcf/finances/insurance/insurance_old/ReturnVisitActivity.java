/*
 * Shows a return-visit web page for a product and lets the user leave through the OK action, which
 * opens the order's insurance detail. onCreate reads productId and orderNo from the launching
 * intent and configures the WebView. It then requests the page address with GetRevealUrl. The
 * reply arrives in netFinishOk, which loads it into the WebView. productId drives the request,
 * while orderNo is kept only to pass on in onOk.
 */
package com.valnolor.wcf.finances.insurance.insurance_old;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.insurance.insurance_old.model.GetRevealUrl;
import com.valnolor.wcf.network.RequestInfo;

/**
 * 回访页面
 */
public class ReturnVisitActivity extends BaseActivity {
    private WebView webView;
    private String productId;
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.return_visit_activity);
        initData();
        initView();
        initEvent();
        // The request is started last, after the fields and the WebView that netFinishOk relies on
        // have been set up.
        request();
    }

    @Override
    public void initData() {
        super.initData();
        webView = (WebView) findViewById(R.id.webView);
        productId = getIntent().getStringExtra("productId");
        orderNo = getIntent().getStringExtra("orderNo");
    }

    @Override
    public void initView() {
        super.initView();
        initWebView();
    }

    @Override
    public void initEvent() {
        super.initEvent();
    }

    @Override
    public void request() {
        super.request();
        showLoading("");
        GetRevealUrl.getRevealUrl(this, productId);
    }

    @Override
    public void netFinishOk(String operationType, BaseRes result, String requestCode, boolean isCacheData) {
        // Loading is hidden for every operation type, which matches the single showLoading call in
        // request.
        hideLoading();
        // Only the reveal-URL reply is handled. Its body is cast to GetRevealUrl because that
        // request asked for BaseRes<GetRevealUrl>.
        if (RequestInfo.GET_REVEAL_URL.getOperationType().equals(operationType)) {
            GetRevealUrl rs = (GetRevealUrl) result.body;
            webView.loadUrl(rs.url);
        }
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
        WebSettings wvSettings = webView.getSettings();  //获取设置项
        wvSettings.setBuiltInZoomControls(true);    //支持缩放
        wvSettings.setSupportZoom(true);
        wvSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        wvSettings.setJavaScriptEnabled(true);  // 使用js交互
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load each navigated link itself instead of
                // handing it to another app.
                return false;
            }
        });
    }

    /**
     * Bound from the layout. Opens MyInsuranceDetailActivity for this order with comeFromBuy set
     * to true, then finishes so this page is not left on the back stack.
     */
    public void onOk(View v) {
        Intent intent = new Intent(this, MyInsuranceDetailActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("comeFromBuy", true);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so back does not close this page. Other keys get
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
