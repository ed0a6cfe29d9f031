/*
 * Hosts a WebView inside an inflated container and replaces it with a new one on every load,
 * attaching a registry of JavaScript objects to each new instance. loadUrl first tears down any
 * previous view by clearing its cache, history, form data, session cookies and WebView databases.
 * It then creates a fresh view, attaches all registered objects and loads the page. The built-in
 * bridge reaches the UI thread through the activity passed to loadUrl, so loadUrl must run before
 * the page calls the bridge.
 */
package com.valnolor.wcf.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.WebViewH5Activity;

import java.util.HashMap;
import java.util.Map;

public class WealthManagementProductsWebView extends LinearLayout {
   private Context context;
   private Activity activity;
   public String url = "http://www.baidu.com/";
   WebView webView = null;
   LinearLayout webViewContainer;
   /**
    * Maps a JavaScript name to an object and is read by loadUrl. Both constructors store the
    * default bridge under "android", and a later entry with the same name replaces it.
    */
   public HashMap<String, Object> jsInterfaces = new HashMap<>();

   public WealthManagementProductsWebView(Context context) {
      super(context);
      this.context = context;
      jsInterfaces.put("android", new AndroidJsBridge());
   }

   public WealthManagementProductsWebView(Context context, AttributeSet attrs) {
      super(context, attrs);
      this.context = context;
      jsInterfaces.put("android", new AndroidJsBridge());
   }

   /**
    * The layout is inflated into this view only on the first call. Each call then adds a new
    * match-parent WebView to the same container, so any previous view must be removed first.
    */
   private WebView getWebView() {
      WebView webView1 = new WebView(context);
      LayoutInflater inflater = (LayoutInflater) getContext ().getSystemService (Activity.LAYOUT_INFLATER_SERVICE);
      if (webViewContainer == null) {
         View contentView = inflater.inflate(R.layout.wealth_management_products_webview, this, true);
         webViewContainer = (LinearLayout) contentView.findViewById(R.id.webviewid);
      }

      LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
      webViewContainer.addView(webView1, lp);
      webView1.setScrollbarFadingEnabled(false);
      return webView1;
   }

   @SuppressLint({"JavascriptInterface"})
   public void loadUrl(String url, Activity activity) {
      this.activity = activity;
      this.url = url;
      // Teardown runs only when a previous view exists. The old view is taken out of the container
      // before it is destroyed.
      if(webView != null) {
         webView.getSettings().setCacheMode(2);
         webView.clearCache(true);
         webView.clearHistory();
         webView.clearFormData();
         context.deleteDatabase("webview.db");
         context.deleteDatabase("webviewCache.db");
         CookieManager.getInstance().removeSessionCookie();
         webViewContainer.removeView(webView);
         webView.destroy();
         webView = null;
      }

      webView = getWebView();
      webView.setVisibility(View.VISIBLE);
      webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(false);
      webView.getSettings().setJavaScriptEnabled(true);
      webView.setWebViewClient(new WebViewClient() {
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
         }
      });

      // Objects are attached before the page loads because an injected object becomes visible to
      // the page's JavaScript only on the next load. Objects registered after this point wait for
      // the next loadUrl call.
      for (Map.Entry<String, Object> entry : jsInterfaces.entrySet()) {
         webView.addJavascriptInterface(entry.getValue(), entry.getKey().toString());
      }

      webView.loadUrl(this.url);
      webView.setWebChromeClient(new WebChromeClient() {
         public void onCloseWindow(WebView window) {
            super.onCloseWindow(window);
         }

         public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
         }

         public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
         }
      });
      webView.setWebViewClient(new WebViewClient() {
         public void onPageFinished(WebView view, String url) {
            int webViewHeight = view.getHeight();
            super.onPageFinished(view, url);
         }

         public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
         }

         public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load.
            handler.cancel();
         }
      });
   }

   public void loadPage(String url, Activity activity) {
      loadUrl(url, activity);
   }

   /**
    * This only records the object; it takes effect on the next loadUrl.
    */
   public void registerJsObject(Object object, String name) {
      addJavascriptInterface(object, name);
   }

   @SuppressLint({"JavascriptInterface"})
   public void addJavascriptInterface(Object object, String name) {
      jsInterfaces.put(name, object);
   }

   final class AndroidJsBridge {
      public AndroidJsBridge() {
      }

      @JavascriptInterface
      public void showheight(final int height) {
         activity.runOnUiThread(new Runnable() {
            public void run() {
               android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams)webView.getLayoutParams();
               params.height = (int)((float)height * webView.getScale());
               webViewContainer.setLayoutParams(params);
            }
         });
      }

     @JavascriptInterface
       public void newWeb(final String url){
         activity.runOnUiThread(new Runnable() {
           @Override
           public void run() {
             // A null or empty URL opens nothing. Otherwise a web activity is started with the
             // title bar's right button hidden and a fixed title.
             if (!TextUtils.isEmpty(url)) {
               Intent intent = new Intent(context, WebViewH5Activity.class);
               intent.putExtra("isHideTitleRightBtn", true);
               intent.putExtra("title", "基金公告");
               intent.putExtra("URL", url);
               context.startActivity(intent);
             }
           }
         });
      }
    }
}
