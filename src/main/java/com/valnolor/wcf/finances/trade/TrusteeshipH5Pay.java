/*
 * Shows a payment page in a WebView. The page is either loaded from the "url" extra or, when that
 * extra does not start with "http", rendered as an inline HTML string. Load progress drives a
 * progress bar through ProgressBarController; once the controller reports a stop, a one-shot timer
 * posts message 10000 to a handler that hides and resets the bar. When the page navigates to a
 * fixed close address, the screen either finishes at once with result 100006 or opens
 * PayResultActivity once, forwarding the extras read in onCreate. When PayResultActivity returns
 * under request code 1026, its result is passed back unchanged and this screen closes.
 */
package com.valnolor.wcf.finances.trade;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.finances.trade.base.PayResultActivity;

import java.util.Timer;
import java.util.TimerTask;

import com.valnolor.wcf.message.ProgressBarController;

public class TrusteeshipH5Pay extends BaseActivity {
    private WebView webView;
    ProgressBar progressbar;
    /**
     * Cleared the first time PayResultActivity is started, so later loads of the close address do
     * not open it again.
     */
    private boolean isFirst = true;

    /**
     * Close address the hosted page navigates to when it is done. It is compared exactly,
     * including the fragment, in both shouldOverrideUrlLoading and onReceivedError.
     */
    private String closeUrl = "http://www.payapp.example/public/success#close";
    private String WithAnticipatedIncome;
    private String succName;
    private String failureName;
    /**
     * When true, reaching the close address ends this screen with result 100006 and skips
     * PayResultActivity; it defaults to false if the extra is absent.
     */
    private boolean isNotCheckResult;
    private String wealthType;
    private String inOrOutMoney;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trusteeship_h5_pay);
        // These extras are only held so they can be copied onto the PayResultActivity intent
        // later.
        WithAnticipatedIncome = getIntent().getStringExtra("WithAnticipatedIncome");
        succName = getIntent().getStringExtra("succName");
        failureName = getIntent().getStringExtra("failureName");
        isNotCheckResult = getIntent().getBooleanExtra("isNotCheckResult", false);
        wealthType = getIntent().getStringExtra("wealthType");
        inOrOutMoney = getIntent().getStringExtra("inOrOutMoney");

        // The bar must exist before loading starts, because onPageStarted and onProgressChanged
        // drive it through progressBarController.
        progressbar = (ProgressBar) findViewById(R.id.progressBar);
        // initWebView must run before loadWebView so the clients and the script bridge are
        // attached when the first load begins.
        initWebView();
        loadWebView();
    }

    private void loadWebView() {
        String url = getIntent().getStringExtra("url");
        // The prefix check also matches "https". Any other value, for example a "<form>…</form>"
        // snippet, is treated as an HTML document rather than an address.
        if (url.startsWith("http")) {
            webView.loadUrl(url);
        } else {
            // The string is rendered as utf-8 HTML with no base URL and no history URL.
            webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (WebView) findViewById(R.id.webview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);// 显示缩放按钮
        webSettings.setSupportZoom(true);// 支持缩放
        // Scripts may not open new windows on their own, while JavaScript itself is enabled and a
        // bridge object is exposed.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setJavaScriptEnabled(true);// 启用JS脚本
        webSettings.setDefaultTextEncodingName("utf-8");
        webView.setWebViewClient(new PayWebViewClient());
        webView.setWebChromeClient(new PayWebChromeClient());
        // Page scripts see the bridge object under the global name jsObj.
        webView.addJavascriptInterface(new JsToJava(), "jsObj");
    }

    /**
     * 系统在启动一个Activity，并且调用finish方法关闭当前Activity的时候会回调onActivityResult。
     * 请求码 ：requestCode  表明是哪个Activity返回
     * 返回码： resultCode
     * 携带的数据：data
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 说明结束的是PayResultActivity，就把本页面也关闭
        super.onActivityResult(requestCode, resultCode, data);
        // 1026 is the request code used when starting PayResultActivity, so its result code and
        // data are relayed unchanged to the caller of this screen.
        if (requestCode == 1026) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void netFinishOk(String operationType, BaseRes res, String msg) {

    }

    @Override
    protected void onDestroy() {
        // Cancelling the pending timer and removing queued hide messages keeps the handler from
        // touching the bar after the activity is destroyed.
        stopTimer();
        webviewHandler.removeMessages(10000);
        super.onDestroy();
    }


    class PayWebViewClient extends WebViewClient {
        @Override
        public void onReceivedSslError(WebView view,
                                       SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onReceivedError(WebView v, int errorCode,
                                    String description, String failingUrl) {
            super.onReceivedError(v, errorCode, description, failingUrl);

            // If the close address itself fails to load, a blank page is shown instead of the
            // WebView's error page.
            if (closeUrl.equals(failingUrl))
                webView.loadUrl("about:blank");
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            // Each new page restarts the bar; the controller's start callback makes it visible and
            // cancels any pending hide.
            progressBarController.preloading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view,
                                                String url) {
            // Every address is loaded in this same WebView and true is returned. The close address
            // additionally runs the result handling below before it is loaded.
            if (closeUrl.equals(url)) {
                if (isNotCheckResult) {
                    setResult(100006);
                    finish();
                } else {
                    if (!"PayResultActivity".equals(this.getClass().getName()) && isFirst) {

                        // The flag is cleared before starting, so a second close navigation cannot
                        // start another result screen.
                        isFirst = false;

                        Intent intent = new Intent(TrusteeshipH5Pay.this, PayResultActivity.class);
                        // These two values are read straight from the launching intent rather than
                        // from fields.
                        intent.putExtra("savePotJumpToMakeAppointBuy", getIntent().getStringExtra("savePotJumpToMakeAppointBuy"));
                        intent.putExtra("orderNo", getIntent().getStringExtra("orderNo"));
                        intent.putExtra("WithAnticipatedIncome", WithAnticipatedIncome);
                        intent.putExtra("wealthType", wealthType);
                        intent.putExtra("inOrOutMoney", inOrOutMoney);

                        intent.putExtra("succName", succName);
                        intent.putExtra("failureName", failureName);

                        // The outcome comes back through onActivityResult under 1026.
                        startActivityForResult(intent, 1026);
                    }
                }
            }
            view.loadUrl(url);
            return true;
        }

    }


    class PayWebChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int process) {
            super.onProgressChanged(view, process);
            // Page progress (0–100) is passed to the controller, which reports back through
            // setProgress.
            progressBarController.setCurrentValue(process);
        }
    }

    /**
     * The callbacks link the controller to the bar: start shows the bar and cancels a pending
     * hide, setProgress mirrors the value, and stop schedules a hide 500 ms later.
     */
    private ProgressBarController progressBarController = new ProgressBarController(new ProgressBarController.ControllerListener() {
        @Override
        public void stop() {
            runTimer(500);
        }

        @Override
        public void setProgress(int newProgress) {
            progressbar.setProgress(newProgress);
        }

        @Override
        public void start() {
            if (progressbar.getVisibility() == View.GONE) {
                progressbar.setVisibility(View.VISIBLE);
            }
            stopTimer();
        }
    });

    /**
     * The handler is created during activity construction, so it binds to the main thread's
     * looper. It is the only place the timer's background work reaches the views; message 10000
     * hides the bar and resets it to zero for the next load.
     */
    private Handler webviewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10000) {
                progressbar.setVisibility(View.GONE);
                progressbar.setProgress(0);
            }
        }
    };

    final class JsToJava {
        public JsToJava() {
        }

        public void onClose() {

        }
    }

    private Timer hideProgressBarTimer;

    private HideBarTimeTask hideBarTimeTask;

    class HideBarTimeTask extends TimerTask {
        @Override
        public void run() {
            // The task runs on the timer's own thread, so it only posts a message rather than
            // touching the bar.
            Message message = new Message();
            message.what = 10000;
            webviewHandler.sendMessage(message);
        }
    }

    /**
     * Any earlier timer is cancelled first, so only the latest stop counts. For example, two stops
     * 200 ms apart hide the bar 500 ms after the second one. The timer runs as a daemon thread.
     */
    final void runTimer(int delay) {
        stopTimer();
        hideProgressBarTimer = new Timer(true);
        hideBarTimeTask = new HideBarTimeTask();
        hideProgressBarTimer.schedule(hideBarTimeTask, delay);
    }

    /**
     * Both fields are null-checked and cleared, so this can run when nothing is scheduled and a
     * later runTimer starts fresh.
     */
    final void stopTimer() {
        if (hideBarTimeTask != null) {
            hideBarTimeTask.cancel();
            hideBarTimeTask = null;
        }
        if (hideProgressBarTimer != null) {
            hideProgressBarTimer.cancel();
            hideProgressBarTimer.purge();
            hideProgressBarTimer = null;
        }
    }
}
