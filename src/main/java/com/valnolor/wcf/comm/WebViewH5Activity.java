/*
 * Hosts a web address or inline HTML in a WebView and lets the app's own pages open native screens
 * through a JavaScript bridge named "android". onCreate reads the intent, builds the WebView and
 * title bar, then loads the page. The web and chrome clients drive the progress bar, the title and
 * pageUrl, and isAppPage checks pageUrl before any bridge call acts. Bridge requests are JSON with
 * a type and params, and they lead to the home screen, a clipboard copy, the saving-pot screens,
 * customer chat or EntryNavigator. A second flow, checkRealName then checkBankCardList then
 * tryMemberSignSilence, passes network results through netFinishOk to reach HomeActivity or a
 * prompt dialog.
 */
package com.valnolor.wcf.comm;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.appkefu.lib.interfaces.KFAPIs;
import com.valnolor.wcf.R;
import com.valnolor.wcf.account.realname.RealNameIdentificationActivity;
import com.valnolor.wcf.finances.fundmao.launcher.HomeActivity;
import com.valnolor.wcf.finances.model.MemberSignSilence;
import com.valnolor.wcf.finances.model.MyWealthRes;
import com.valnolor.wcf.finances.savepot.SavePotDetailActivity;
import com.valnolor.wcf.finances.savepot.SavePotInActivity;
import com.valnolor.wcf.finances.savepot.WealthSavePotDetailActivity;
import com.valnolor.wcf.finances.savepot.model.SavingPotProfitOverview;
import com.valnolor.wcf.index.NavigationActivity;
import com.valnolor.wcf.my.bankcard.model.GetBankCardList;
import com.valnolor.wcf.network.RequestInfo;
import com.valnolor.wcf.network.network.NetworkResultInfo;
import com.valnolor.wcf.others.umeng.GAEvents;
import com.valnolor.wcf.others.umeng.GAMethod;
import com.valnolor.wcf.widget.CTitle;

import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EntryNavigator;
import unnamed.FinanceJsonCache;
import unnamed.KeyedMap;
import unnamed.LogUtils;
import unnamed.MessageDialog;
import unnamed.ProgressController;
import unnamed.RequestHelper;
import unnamed.UserPrefs;

/**
 * 嵌入式webview
 */
public class WebViewH5Activity extends BaseActivity implements RequestHelper.RequestCallback {


    /**
     * The address or inline HTML from the intent's "URL" extra, trimmed. onReceivedError compares
     * failing URLs with it to detect a failed first load.
     */
    protected String rootUrl;

    protected WebView webView;

    protected RelativeLayout webviewcontainer;
    protected String mTitle;
    /**
     * Loaded in place of a failed root page. onKeyDown treats a history entry with this URL as the
     * point past which back closes the screen.
     */
    private String blackUrl = "about:blank";
    public CTitle cTitle;
    private ProgressBar progressbar;
    private Timer hideProgressBarTimer;
    private HideBarTimeTask hideBarTimeTask;
    /**
     * From the "isHideTitleRightBtn" extra, default false. When it is true, initTitleBar hides the
     * share button instead of wiring it.
     */
    private Boolean mIsHit;
    /**
     * The page now shown, kept on the main thread for the bridge, which runs on another one.
     */
    private volatile String pageUrl;

    /**
     * Callbacks given to ProgressController. start shows the bar and cancels any pending hide,
     * setProgress moves the bar, and stop schedules the hide 500 ms later, so a start inside that
     * window keeps the bar visible.
     */
    private ProgressController progressBarController = new ProgressController(new ProgressController.ProgressListener() {
        @Override
        public void stop() {
            runTimer(500);
        }

        @Override
        public void setProgress(int b) {
            progressbar.setProgress(b);
        }


        @Override
        public void start() {
            if (progressbar.getVisibility() == View.GONE) {
                progressbar.setVisibility(View.VISIBLE);
            }
            stopTimer();
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myinfo_webview_layout);
        initData();
        initView();
        initTitleBar();
        loadWebView();
    }

    protected void loadWebView() {
        // Seeds pageUrl before any page starts, so isAppPage has the root to check. onPageStarted
        // replaces it on each navigation.
        pageUrl = rootUrl;
        // Text that begins exactly with "<html>" is taken as markup and loaded with no base URL.
        // Anything else, such as an http address, goes to loadUrl.
        if (!TextUtils.isEmpty(rootUrl) && rootUrl.startsWith("<html>")) {
            webView.loadDataWithBaseURL(null, rootUrl, "text/html", "utf-8", null);

        } else {
            webView.loadUrl(rootUrl);
        }

    }

    @Override
    public void initData() {
        super.initData();
        cTitle = (CTitle) findViewById(R.id.title);
        // getExtras() must not be null here, so the intent has to carry at least one extra. A
        // missing "URL" extra leaves rootUrl null, and the trim is skipped.
        rootUrl = getIntent().getExtras().getString("URL");
        if (rootUrl != null) {
            rootUrl = rootUrl.trim();
        }

        mIsHit = getIntent().getBooleanExtra("isHideTitleRightBtn", false);

        mTitle = getIntent().getStringExtra("title");
        // A title extra fixes the center text, and onReceivedTitle then leaves it alone. For the
        // protocol, FAQ and message-detail titles the right button is set to GONE, and
        // initTitleBar never makes it visible again.
        if (!TextUtils.isEmpty(mTitle)) {
            cTitle.setCenterText(mTitle);
            if (TextUtils.equals(getString(R.string.register_server_protocol), mTitle)
                    || TextUtils.equals(getString(R.string.faq_title), mTitle)
                    || TextUtils.equals("消息详情", mTitle)) {
                cTitle.setRightBtnVisibility(View.GONE);
            }
        }

        cTitle.setLeftBtnClick(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // startKF reads memberId, so it is set here when the screen is created, before any bridge
        // request can arrive.
        memberId = UserPrefs.getInstance(this).getMemberId();
        KFAPIs.loginWithUserID("Android" + memberId, this);
    }


    /**
     * 客服相关
     */
    private void startKF() {
        // Opens the chat library's session with a text built from the app version and memberId,
        // plus the head icon URL stored in UserPrefs.
        String headImageUrl = UserPrefs.getInstance(this).getHeadIcon();

        LogUtils.logInfo("headImageUrl", "headImageUrl: " + headImageUrl);

        KFAPIs.startChat(this, "group_one", "在线客服", "Android,version:" + getString(R.string.version) + ",memberId:" + memberId, false, 5, null, headImageUrl, true, false, null);


    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView() {
        webviewcontainer = (RelativeLayout) findViewById(R.id.webviewcontainer);
        webView = (WebView) findViewById(R.id.detail_webview);
        webView.getSettings().setDomStorageEnabled(true);//webview 支持localStorage
        WebSettings mWebSettings = webView.getSettings();
        mWebSettings.setBuiltInZoomControls(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        mWebSettings.setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        webView.setDownloadListener(new DownloadListener());
        // Exposes JsToJava to page script as window.android, which works because JavaScript is
        // enabled above. A page calls window.android.invokeNativeGotoInterface(jsonText), and each
        // bridge method first checks isAppPage.
        webView.addJavascriptInterface(new JsToJava(), "android");

        progressbar = (ProgressBar) findViewById(R.id.progressBar);
    }

    /**
     * Cancels any pending hide first, so at most one hide task is scheduled. A daemon Timer runs
     * HideBarTimeTask once after delay ms, and that task posts to webviewHandler because views may
     * only be touched on the main thread.
     */
    private void runTimer(int delay) {
        stopTimer();
        hideProgressBarTimer = new Timer(true);
        hideBarTimeTask = new HideBarTimeTask();
        hideProgressBarTimer.schedule(hideBarTimeTask, delay);
    }

    /**
     * Created during construction on the main thread, so it handles message 10000 there. The bar
     * is hidden and reset to 0, which makes the next page start from empty.
     */
    private Handler webviewHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 10000) {
                progressbar.setVisibility(View.GONE);
                progressbar.setProgress(0);
            }
        }
    };

    /**
     * Cancels both the task and the timer and drops the references. It does nothing when nothing
     * is scheduled.
     */
    private void stopTimer() {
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

    private void initTitleBar() {
        // With mIsHit the button is made invisible rather than gone, so it still takes up its
        // space. Otherwise the button calls share().
        if (mIsHit) {
            cTitle.setRightBtnVisibility(View.INVISIBLE);
        } else {
            cTitle.setRightBtnClick(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    share();
                }
            });
        }
    }

    /**
     * Empty here. The right title button calls it, and subclasses may override it.
     */
    public void share() {

    }

    @Override
    public void netFinishOk(String operationType, BaseRes res, String resultDesc, boolean hitCache) {
        if (RequestInfo.GET_BANKCARD_LIST.getOperationType().equals(operationType)) {
            if (res.body != null && ((GetBankCardList) res.body).bankCardFullInfoList != null && ((GetBankCardList) res.body).bankCardFullInfoList.size() > 0) {
                for (GetBankCardList.BankCard bankCard : ((GetBankCardList) res.body).bankCardFullInfoList) {
                    // Only a card whose isSafeCard is "1" lets the flow continue. The loading
                    // indicator stays up here because tryMemberSignSilence shows it again and its
                    // own result hides it.
                    if (TextUtils.equals("1", bankCard.isSafeCard)) {
                        tryMemberSignSilence();
                        return;
                    }
                }
                getBaseActivity().hideLoading();
                showCardBindingDialog("您绑定的银行卡还未完成支付验证，请先至存钱罐绑卡支付¥2.01验证。");
            } else {
                // A null body or an empty list gets a different message from a list that has no
                // verified card.
                getBaseActivity().hideLoading();
                showCardBindingDialog("您还未绑卡验证，请先至存钱罐绑卡支付¥2.01完成验证。");
            }
        } else if (RequestInfo.GET_SAVING_POT_PROFIT_OVERVIEW.getOperationType().equals(operationType)) {
            getBaseActivity().hideLoading();
            if (res.head.code == NetworkResultInfo.SUCCESS.getValue()) {
                // totalAsset must be numeric text. For example, "12.50" opens the wealth view with
                // the whole response, while "0.00", an empty value or a failed request all end in
                // gotoSavePotDetailActivity.
                if (res.body != null && !TextUtils.isEmpty(((SavingPotProfitOverview) res.body).totalAsset)) {
                    if (Double.parseDouble(((SavingPotProfitOverview) res.body).totalAsset) > 0) {
                        Intent intent = new Intent(getBaseActivity(), WealthSavePotDetailActivity.class);
                        intent.putExtra("savingPotProfitOverview", res);
                        getBaseActivity().startActivity(intent);
                    } else {
                        gotoSavePotDetailActivity();
                    }
                } else {
                    gotoSavePotDetailActivity();
                }
            } else {
                gotoSavePotDetailActivity();
            }
        } else if (TextUtils.equals(RequestInfo.MemberSignSilence.getOperationType(), operationType)) {
            getBaseActivity().hideLoading();
            // Success is the text "1". Any other value goes to netErr together with the response
            // head's code and message.
            if (TextUtils.equals("1", ((MemberSignSilence) res.body).success)) {
                gotoFundMao();
            } else {
                getBaseActivity().netErr(operationType, res.head.code, res.head.msg, resultDesc, hitCache);
            }
        }
    }

    /**
     * These methods run on a WebView background thread, not the main thread, which is why
     * SAVING_POT_HOME posts its check with runOnUiThread.
     */
    final class JsToJava {


        @JavascriptInterface
        public void invokeNativeGotoInterface(String params) {
            // Requests from pages on other hosts are dropped without any reply.
            if (!isAppPage()) {
                return;
            }
            String TYPE = null;
            JSONObject jmVars = null;
            // Expected text looks like {"type":"HOME","params":{"selectedIndex":"2"}}. Both reads
            // share one try block, so a body without "params" still keeps the type and leaves
            // jmVars null. Unparseable text leaves both null, and nothing happens.
            try {
                JSONObject jsonObj = new JSONObject(params);
                TYPE = (String) jsonObj.get("type");
                jmVars = jsonObj.getJSONObject("params");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(TYPE)) {
                // With the example above, the page index becomes "2" before NavigationActivity
                // opens. A missing selectedIndex throws, and the catch opens the same screen
                // without setting the index.
                if (TextUtils.equals("HOME", TYPE)) {//点击返回首页
                    try {
                        if (jmVars != null) {
                            String selectedIndex = jmVars.getString("selectedIndex");
                            App.instance().setPageIndex(selectedIndex);
                        }
                        Intent intent = new Intent(WebViewH5Activity.this, NavigationActivity.class);
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Intent intent = new Intent(WebViewH5Activity.this, NavigationActivity.class);
                        startActivity(intent);
                    }

                } else if (TextUtils.equals("WX_XIAO_WEI", TYPE) || TextUtils.equals("WX_WEI_CAI_FU", TYPE)) {//微信号
                    // Each of the two types logs its own analytics event.
                    if(TextUtils.equals("WX_XIAO_WEI",TYPE)){
                        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_NEW_INTRO_XIAO_WEI);
                    }else{
                        GAMethod.gaEvent(getBaseActivity(), GAEvents.APP_CLICK_NEW_INTRO_WEI_CAI_FU);
                    }
                    ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // Every string value in params is copied in turn, each one replacing the last.
                    // The clipboard therefore keeps whichever value the iterator gives last, which
                    // may be the "event" value. The dialog opens only when params has at least one
                    // entry.
                    if (jmVars != null && jmVars.length() > 0) {
                        Iterator<String> it = jmVars.keys();
                        while (it.hasNext()) {
                            String k = it.next();
                            try {
                                if (jmVars.get(k) instanceof String) {
                                    clipboardManager.setText((String) jmVars.get(k));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtils.logInfo(TAG, "invokeNativeGotoInterface: params error");
                            }
                        }
                        JumpWeiXinDialog();
                    }

                } else if (TextUtils.equals("SAVING_POT_HOME", TYPE)) {//存钱罐
                    // A non-empty UserPrefs.getCurrent() value sends the asset check to the main
                    // thread. An empty value goes straight to the plain saving-pot screen.
                    if (!TextUtils.equals(UserPrefs.getInstance(getBaseActivity()).getCurrent(), "")) {
                        getBaseActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                checkSavingPotAssets();
                            }
                        });
                    } else {
                        gotoSavePotDetailActivity();
                    }
                } else if (TextUtils.equals("KE_FU", TYPE)) {
                    startKF();
                } else {
                    // Any other type is a screen key for EntryNavigator. String params become
                    // Bundle extras with the same names, and numbers, booleans or nested objects
                    // are dropped.
                    Bundle params1 = new Bundle();

                    if (jmVars != null && jmVars.length() > 0) {
                        Iterator<String> it = jmVars.keys();
                        while (it.hasNext()) {
                            String k = it.next();
                            try {
                                if (jmVars.get(k) instanceof String) {
                                    params1.putString(k, (String) jmVars.get(k));
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                LogUtils.logInfo(TAG, "invokeNativeGotoInterface: params error");
                            }
                        }
                    }
                    EntryNavigator.openScreen(getBaseActivity(), TYPE, params1, false);
                }

                // Runs after every branch. A string "event" in params is logged as an analytics
                // event; without one, getString throws and the catch ignores it.
                if (jmVars != null) {
                    try {
                        String eventName = jmVars.getString("event");
                        if(!TextUtils.isEmpty(eventName)&&!TextUtils.equals("",eventName)){
                            GAMethod.gaEvent(getBaseActivity(), eventName);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @JavascriptInterface
        public void startPythia() {
            if (!isAppPage()) {
                return;
            }
            Intent intent = new Intent(WebViewH5Activity.this.getBaseActivity(), HomeActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Only the app's own pages (its server and its H5 site) may open its screens through the bridge.
     */
    private boolean isAppPage() {
        // Compares only the host, ignoring case, with the hosts of the service_platform string and
        // the help-center H5 address. A page whose URL has no host, such as about:blank, is
        // refused.
        String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(getString(R.string.service_platform)).getHost())
                || host.equalsIgnoreCase(Uri.parse(GetH5Url.instance().helpCenter()).getHost()));
    }

    class WebViewClient extends android.webkit.WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Updated at each page start, so the bridge checks against the page now loading rather
            // than the root.
            pageUrl = url;
            progressBarController.reset();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Only a failure of the root URL itself, compared ignoring case, replaces the page.
            // Errors on later pages are left to the WebView.
            if (failingUrl.equalsIgnoreCase(rootUrl)) {
                webView.loadUrl(blackUrl);
                // Clear the history
                webView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        webView.clearHistory();
                        webView.setVisibility(View.GONE);
                    }
                }, 500);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler,
                                       SslError error) {
            if (App.instance().getResources().getBoolean(R.bool.isTest)) {
                handler.proceed();
            } else {
                handler.cancel();
            }

        }

    }

    class WebChromeClient extends android.webkit.WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // The chrome client reports 0 to 100, and the controller receives that value as its
            // target.
            progressBarController.setTarget(newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Page titles fill the center only when no title extra was given, and a null title is
            // ignored.
            if (TextUtils.isEmpty(mTitle)) {
                if (title != null) {
                    cTitle.setCenterText(title);
                }
            }
        }

    }

    class DownloadListener implements android.webkit.DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent,
                                    String contentDisposition, String mimetype,
                                    long contentLength) {
            // Downloads are handed to whatever app handles ACTION_VIEW for the URL. When no app
            // can, the exception is caught and nothing else happens.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history until the previous entry is about:blank, then stops loading
        // and closes the screen. Both paths return false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView != null && webView.canGoBack() && !checkBackUrl(blackUrl)) {
                webView.goBack();
                return false;
            } else {
                webView.stopLoading();
                WebViewH5Activity.this.finish();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Reads the entry just before the current one. onKeyDown tests canGoBack first, so the index
     * here is at least 0. For a history of about:blank followed by one page, the current index is
     * 1, entry 0 matches, and the result is true.
     */
    private boolean checkBackUrl(String blackUrl) {
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        int currentIndex = webBackForwardList.getCurrentIndex();
        WebHistoryItem item = webBackForwardList.getItemAtIndex(currentIndex - 1);
        String url = item.getUrl();
        if (url == null) return false;
        return url.equalsIgnoreCase(blackUrl);
    }

    /**
     * Runs on the Timer's thread, so it only posts message 10000 for webviewHandler to handle.
     */
    class HideBarTimeTask extends TimerTask {

        @Override
        public void run() {
            Message message = new Message();
            message.what = 10000;
            webviewHandler.sendMessage(message);
        }

    }

    /**
     * Uses the cached wealth overview and makes no request. A SAVING_POT asset whose text is
     * anything but exactly "0.00", for example "5.00", opens the wealth view. A missing cache, an
     * empty list or "0.00" reaches gotoSavePotDetailActivity.
     */
    private void checkSavingPotAssets() {
        if (!TextUtils.isEmpty(UserPrefs.getInstance(getBaseActivity()).getCurrent())) {
            KeyedMap<String, MyWealthRes> myWealthCache = FinanceJsonCache.getInstance(getBaseActivity()).getMyWealth();
            if (myWealthCache != null) {
                MyWealthRes res = myWealthCache.get("overview");
                if (res != null) {
                    if (res.assetList != null && res.assetList.size() > 0) {
                        for (MyWealthRes.Asset data : res.assetList) {
                            if (data == null) {
                                continue;
                            }
                            if (TextUtils.equals("SAVING_POT", data.screenType)) {
                                if (!TextUtils.equals("0.00", data.asset)) {
                                    Intent intent = new Intent(getBaseActivity(), WealthSavePotDetailActivity.class);
                                    getBaseActivity().startActivity(intent);
                                    return;
                                }
                            }

                        }

                    }
                }
            }
        }

        gotoSavePotDetailActivity();
    }

    /*
   实名认证
    */
    protected void checkRealName() {
        // A stored real name moves on to the card check. Otherwise the loading indicator is
        // hidden, and the dialog sends the user to real-name entry, whose OK result comes back
        // through onActivityResult.
        if (!TextUtils.isEmpty(UserPrefs.getInstance(this).getRealName())) {
            checkBankCardList();
        } else {
            getBaseActivity().hideLoading();
            showRealNameDialog("请先完成实名，并绑卡验证。");
        }
    }

    protected void checkBankCardList() {
        // The indicator stays up until netFinishOk handles GET_BANKCARD_LIST, which hides it on
        // every path except a verified card.
        getBaseActivity().showLoading("");
        GetBankCardList.getBankCardList(this);
    }

    private void showRealNameDialog(String msgContent) {
        final MessageDialog cDialog = new MessageDialog(getBaseActivity());
        cDialog.setTitle("温馨提示");
        cDialog.setBottomMessage(msgContent);
        cDialog.setOkText("去实名");
        cDialog.setCancelText("取消");
        cDialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                Intent realIntent = new Intent(getBaseActivity(), RealNameIdentificationActivity.class);
                // Started with REAL_NAME_FUNDMAO so that a RESULT_OK return resumes at
                // checkBankCardList.
                getBaseActivity().startActivityForResult(realIntent, GlobalConstant.REAL_NAME_FUNDMAO);
            }

            @Override
            public void CancelClick() {
                cDialog.dismiss();
            }
        });

        cDialog.show();
        // The title view is hidden after show(), so the message appears without the title text set
        // above.
        cDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    protected void tryMemberSignSilence() {
        getBaseActivity().showLoading("");

        // The response to this request is handled in netFinishOk under the MemberSignSilence
        // operation type.
        MemberSignSilence.memberSignSilence(WebViewH5Activity.this, "", false);
    }

    private void gotoFundMao() {
        Intent fundMaoIntent = new Intent(getBaseActivity(), HomeActivity.class);
        getBaseActivity().startActivity(fundMaoIntent);
    }

    private void showCardBindingDialog(String msgContent) {
        final MessageDialog cDialog = new MessageDialog(getBaseActivity());
        cDialog.setTitle("温馨提示");
        cDialog.setBottomMessage(msgContent);
        cDialog.setOkText("去验证");
        cDialog.setCancelText("取消");
        cDialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                Intent intent = new Intent(getBaseActivity(), SavePotInActivity.class);
                intent.putExtra("savePotJumpToMakeAppointBuy", "savePot_BankCard2FundMao");
                intent.putExtra("isDetail", true);
                intent.putExtra("isBindCard", "Yes");
                getBaseActivity().startActivity(intent);
            }

            @Override
            public void CancelClick() {
                cDialog.dismiss();
            }

        });

        cDialog.show();
        cDialog.findViewById(R.id.dialogTitle).setVisibility(View.GONE);
    }

    /**
     * Set in initData from UserPrefs and read by startKF.
     */
    private String memberId;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK resumes the flow. Request 1083 restarts from checkRealName, while
        // REAL_NAME_FUNDMAO, the code that showRealNameDialog uses, goes straight to the card
        // check.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1083) {
                checkRealName();
            } else if (requestCode == GlobalConstant.REAL_NAME_FUNDMAO) {
                checkBankCardList();
            }
        }
    }


    //提示用户微信号复制成功
    private void JumpWeiXinDialog() {
        // Shown after the copy. If the package is installed, OK opens the messaging app's launcher
        // activity by explicit component in a new task; otherwise this dialog closes and
        // NoWXInstallDialog explains why.
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setBottomMessage(getString(R.string.copy_success));
        dialog.setOkText(getString(R.string.jump_wx));
        dialog.setCancelText(getString(R.string.cancel));
        dialog.setTitle(getString(R.string.warm_prompt));

        dialog.setCanceledOnTouchOutside(false);
        dialog.setBackCancelable(true);
        dialog.setButtonListener(new MessageDialog.ButtonListener() {
            @Override
            public void OkClick() {
                boolean isWeiXinHave = isWeixinAvilible(getBaseActivity());
                if (isWeiXinHave) {
                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    startActivity(intent);
                } else {
                    dialog.dismiss();
                    NoWXInstallDialog();
                }
            }

            @Override
            public void CancelClick() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    //没有安装微信时弹窗提示
    private void NoWXInstallDialog() {
        // A single-button notice; both OK and cancel just dismiss it.
        final MessageDialog dialog = new MessageDialog(getBaseActivity());
        dialog.setBottomMessage(getString(R.string.no_wx_install));
        dialog.setOkText(getString(R.string.get_it));
        dialog.setTitle(getString(R.string.warm_prompt));

        dialog.setCanceledOnTouchOutside(false);
        dialog.setBackCancelable(true);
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

    private void gotoSavePotDetailActivity() {
        Intent intent = new Intent(getBaseActivity(), SavePotDetailActivity.class);
        getBaseActivity().startActivity(intent);
    }

    //判断用户是否安装微信
    public static boolean isWeixinAvilible(Context context) {
        // Scans all installed packages for an exact package-name match and stops at the first hit.
        // A null list gives false.
        boolean hasInstalled = false;
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    hasInstalled = true;
                    break;
                }
            }
        }
        return hasInstalled;
    }


}
