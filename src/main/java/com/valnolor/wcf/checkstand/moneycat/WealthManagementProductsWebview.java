/*
 * A LinearLayout that hosts one WebView at a time, loads a page in it and lets page script call
 * back into Java. The constructors register a JsToJava bridge in jsMap under the name android, and
 * addJsToWeb adds more entries. startWebView tears down any previous WebView, builds a new one
 * inside the inflated container, registers every jsMap entry and loads the URL. The bridge's
 * showheight later resizes the container from the height the page reports, which needs the
 * Activity that startWebView stores.
 */
package com.valnolor.wcf.checkstand.moneycat;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.valnolor.wcf.R;

import java.util.HashMap;
import java.util.Map;

public class WealthManagementProductsWebview extends LinearLayout {

    private Context context;
    /**
     * Container inside the inflated layout; null until getWebView first runs.
     */
    LinearLayout webviewid;
    /**
     * Default only; startWebView overwrites it before each load.
     */
    public String orderUrl = "http://www.baidu.com/";
    WebView payWeb = null;
    /**
     * Each key becomes the JavaScript global name and each value the bridge object behind it.
     */
    public HashMap<String, Object> jsMap = new HashMap<String, Object>();
    private Activity activity;

    public WealthManagementProductsWebview(Context context) {
        super(context);
        this.context = context;
        jsMap.put("android", new JsToJava());
    }

    public WealthManagementProductsWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        jsMap.put("android", new JsToJava());
    }

    /**
     * The first call inflates the layout into this view, with attachToRoot true; each call adds a
     * fresh WebView to webviewid.
     */
    private WebView getWebView() {
        WebView pay = new WebView(context);
        if (webviewid == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.wealth_management_products_webview, this, true);
            webviewid = (LinearLayout) view.findViewById(R.id.webviewid);
        }
        LayoutParams layoutParams = new LayoutParams(
                LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        webviewid.addView(pay, layoutParams);
        pay.setScrollbarFadingEnabled(false);// 滚动条是一直显示还是逐渐消失,当设置为false滚动条会一直显示不会消失
        return pay;
    }

    @SuppressLint("JavascriptInterface")
    public void startWebView(String url, Activity act) {
        activity = act;
        this.orderUrl = url;
        // Before the replacement, this clears the old view's cache, history and form data and
        // deletes the WebView databases. It drops session cookies, which CookieManager holds for
        // the whole process. It then detaches and destroys the old view so that only one stays in
        // the container.
        if (null != payWeb) {
            payWeb.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            payWeb.clearCache(true);
            payWeb.clearHistory();
            payWeb.clearFormData();
            context.deleteDatabase("webview.db");
            context.deleteDatabase("webviewCache.db");
            CookieManager.getInstance().removeSessionCookie();
            webviewid.removeView(payWeb);
            payWeb.destroy();
            payWeb = null;
        }
        payWeb = getWebView();
        payWeb.setVisibility(View.VISIBLE);
        // 设置是否允许webview自动打开新的窗口
        payWeb.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
        payWeb.getSettings().setJavaScriptEnabled(true);
        payWeb.setWebViewClient(new WebViewClient() {
            // 点击网页中超链接的时候才调用此方法（跳转） 让超链接在app自带的浏览器中打开
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // Interfaces are bound only here, so entries that addJsToWeb adds after this call reach
        // the next startWebView, not the current page.
        for (Map.Entry<String, Object> entry : jsMap.entrySet()) {
            payWeb.addJavascriptInterface(entry.getValue(), entry.getKey().toString());
        }
        payWeb.loadUrl(orderUrl);
        payWeb.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                super.onCloseWindow(window);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        payWeb.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                view.getHeight();
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                           SslError error) {
                // Any SSL error cancels the load instead of proceeding.
                handler.cancel();
            }

        });
    }

    @SuppressLint("JavascriptInterface")
    public void addJsToWeb(Object o, String flag) {
        // Putting an existing key, including android, replaces that bridge.
        jsMap.put(flag, o);
    }

    final class JsToJava {
        public JsToJava() {
        }

        @JavascriptInterface
        public void showheight(final int height) {

            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The cast holds because getWebView added the view with
                    // LinearLayout.LayoutParams, the type that LayoutParams names inside this
                    // subclass.
                    LinearLayout.LayoutParams lr = (LinearLayout.LayoutParams) payWeb.getLayoutParams();
                    int desiredHeight = (int) (payWeb.getScale() * height);
                    lr.height = desiredHeight;
                    webviewid.setLayoutParams(lr);
                }
            });

        }
    }
}
