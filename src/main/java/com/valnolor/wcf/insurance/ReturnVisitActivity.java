/*
 * Loads a return-visit web page for a purchased product, then moves on to that order's details.
 * onCreate requests the page URL for the productId extra behind a wait dialog and configures the
 * WebView; netFinishOk closes the dialog and loads the returned URL. The OK button opens the
 * detail screen with comeFromBuy set and finishes this screen. The back key is swallowed, so OK is
 * the way forward.
 */
package com.valnolor.wcf.insurance;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.valnolor.comm.network.RequestInfo;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.insurance.mode.GetRevealUrl;

import unnamed.RevealWebViewClient;

public class ReturnVisitActivity extends BaseActivity {
    private WebView webView;

    private String productId;
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.return_visit_activity);
        webView = (WebView) findViewById(R.id.webView);
        productId = getIntent().getStringExtra("productId");
        orderNo = getIntent().getStringExtra("orderNo");
        showWaitDialog("");
        // The request uses productId; orderNo is kept only for the OK button.
        GetRevealUrl.getRevealUrl(productId, this);
        initWebView();
    }

    @Override
    public void netFinishOk(String operateType, BaseRes response, String tag) {
        hideWaitDialog();
        if (RequestInfo.GET_REVEAL_URL.getOperationType().equals(operateType)) {
            GetRevealUrl getRevealUrl = (GetRevealUrl) response;
            webView.loadUrl(getRevealUrl.body.url);
        }
    }

    private void initWebView() {
        webView = (WebView) findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // Zoom is enabled and JavaScript runs, but scripts may not open windows on their own. Page
        // loading is handled by a client built with this activity.
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new RevealWebViewClient(this));
    }

    public void onOk(View view) {
        // 跳到保单详情，详情页返回时回到我的保单
        Intent intent = new Intent(this, MyInsuranceDetailActivity.class);
        intent.putExtra("orderNo", orderNo);
        intent.putExtra("comeFromBuy", true);
        startActivity(intent);
        // Finishing removes the return-visit page, so the detail screen's back does not return
        // here.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed with no action, so this page cannot be left that way.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
