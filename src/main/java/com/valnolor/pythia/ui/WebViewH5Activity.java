/*
 * Shows either a web address or a raw HTML string, received through the intent extra "URL", in a
 * WebView with a progress bar and a title bar. initViews binds the views and initData configures
 * the WebView, attaches the page, chrome and download handlers, reads the extras and starts
 * loading; initData dereferences webView and titleView, so initViews must have run first. The back
 * key walks the page history but closes the activity when the previous entry is the about:blank
 * placeholder. A load error on the main address swaps in that placeholder and posts a
 * ReloadRunnable 500 ms later.
 */
package com.valnolor.pythia.ui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valnolor.pythia.base.BaseActivityPythia;
import com.valnolor.pythia.base.Res;
import com.valnolor.pythia.widgets.CTitle;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import unnamed.LifecycleCallback;
import unnamed.ReloadRunnable;
import unnamed.RightTextClickListener;
import unnamed.ViewStateHelper;

/**
 * 使用WebView 展示 H5 页面
 */
public class WebViewH5Activity extends BaseActivityPythia {

    private WebView webView;
    private String url;
    private CTitle titleView;
    private ProgressBar progressBar;
    /**
     * Serves both as the placeholder page loaded after a main-page error and as the history marker
     * that onKeyDown refuses to go back to.
     */
    private String blankUrl = "about:blank";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview_layout;
    }

    @Override
    public void initEvents() {

    }

    @Override
    protected void initParams(String action, Res res, String opNo) {

    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initViews() {
        titleView = (CTitle) findViewById(R.id.ct_title);
        webView = (WebView) findViewById(R.id.wv);
        progressBar = (ProgressBar) findViewById(R.id.pb);
    }

    @Override
    public void initData() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        // With this false, scripts cannot open new windows through window.open unless the user
        // triggered it.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new PageWebViewClient());
        webView.setWebChromeClient(new ProgressChromeClient());
        // 支持 下载
        webView.setDownloadListener(new ExternalDownloadListener());

        // JsInterface declares no methods here, so the object registered under the name "android"
        // gives page scripts nothing to call.
        webView.addJavascriptInterface(new JsInterface(), "android");
        url = getIntent().getStringExtra("URL");
        if (url != null) {
            // Only surrounding whitespace is removed; a null extra stays null, and loadUrl2 then
            // loads nothing.
            url = url.trim();
        }

        // 首次进入猫基金帮助时，标题栏右侧显示入口
        if (getIntent().getBooleanExtra("isFirstOpenFundMaoHelp", false)) {
            titleView.setRightText("进入猫基金");
            titleView.setRightTextClick(new RightTextClickListener(this));
        }
        // The page load starts before super.initData runs.
        loadUrl2();
        super.initData();
    }

    public void loadUrl2(){
        if (url == null) {
            return;
        }
        if(url.startsWith("<html>")){
            // With a null base URL the WebView uses about:blank as the base, so relative links
            // inside the markup have nothing to resolve against.
            webView.loadDataWithBaseURL(null,url,"text/html","utf-8",null);
        }else{
            webView.loadUrl(url);
        }
    }
    @Override
    public ViewStateHelper.ViewStateCallback createCallback() {
        return new LifecycleCallback(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For the back key, result stays false whichever branch runs, and super.onKeyDown is not
        // called.
        boolean result = false;
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            result = super.onKeyDown(keyCode, event);
        } else if (this.webView != null && this.webView.canGoBack() && !this.isPreviousUrl(this.blankUrl)) {
            this.webView.goBack();
        } else {
            if (this.webView != null) {
                this.webView.stopLoading();
            }
            this.finish();
        }
        return result;
    }

    /**
     * 判断上一页面的url是否与给定的url相同
     */
    private boolean isPreviousUrl(String backUrl) {
        // Relies on the caller having already checked canGoBack, which guarantees an entry exists
        // at currentIndex - 1.
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        int currentIndex = webBackForwardList.getCurrentIndex();
        WebHistoryItem previousItem = webBackForwardList.getItemAtIndex(currentIndex - 1);
        String previousUrl = previousItem.getUrl();
        // The comparison ignores case, and a history entry with a null URL never counts as a
        // match.
        return previousUrl != null && previousUrl.equalsIgnoreCase(backUrl);
    }

    public class PageWebViewClient extends WebViewClient {
        private PageWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // url here is the activity's field, not a parameter, so only failures of the page that
            // was originally requested trigger the placeholder; errors for other addresses are
            // passed to super and otherwise ignored.
            if (failingUrl.equalsIgnoreCase(url)) {
                webView.loadUrl(blankUrl);
                webView.postDelayed(new ReloadRunnable(this), 500L);
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The certificate error is accepted only when the isTest boolean resource is true;
            // otherwise the request is cancelled and the page with the bad certificate does not
            // load.
            if (App.instance().getResources().getBoolean(R.bool.isTest)) {
                handler.proceed();
            } else {
                handler.cancel();
            }
        }
    }

    class ProgressChromeClient extends WebChromeClient {
        private ProgressChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 the bar is hidden. Below 100 it is made visible again only if it was
            // INVISIBLE, so a bar set to GONE elsewhere stays hidden while its progress value
            // still updates.
            if (newProgress == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                if (View.INVISIBLE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (titleView != null) {
                // The page's own title takes precedence. The "title" extra is used only when the
                // page title is null or empty, and if both are empty the title bar keeps its
                // previous text.
                String midText = getIntent().getStringExtra("title");
                if (!TextUtils.isEmpty(title)) {
                    titleView.setCenterValue(title);
                } else if (!TextUtils.isEmpty(midText)) {
                    titleView.setCenterValue(midText);
                }
            }
        }
    }


    class ExternalDownloadListener implements DownloadListener {
        private ExternalDownloadListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // The download is not fetched in-app: the URL is handed to whichever external app
            // handles ACTION_VIEW. If no app matches, the exception is only logged and the user
            // sees nothing.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    final class JsInterface {
        public JsInterface() {
        }
    }

}
