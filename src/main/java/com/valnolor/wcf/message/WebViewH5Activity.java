/*
 * Hosts a WebView that loads a URL from the intent, a news item's detail URL, or that item's
 * inline HTML, inside a title bar with a progress bar and a retry view. Page progress goes from
 * the chrome client into a progress controller; its stop callback schedules a timer task that
 * posts message 10000 to a main-thread handler, which hides and resets the bar. Pages may call the
 * "android" JavaScript bridge to open native screens, but only while the host in pageUrl matches
 * the service platform or help-center host. onPageStarted keeps pageUrl current for that check.
 * The back key walks WebView history until the previous entry is about:blank, then closes the
 * screen.
 */
package com.valnolor.wcf.message;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebBackForwardList;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;
import com.valnolor.wcf.comm.BaseActivity;
import com.valnolor.wcf.comm.BaseRes;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.customview.CTitle;
import com.valnolor.wcf.customview.H5NoNetView;
import com.valnolor.wcf.feedback.FeedbackActivity;
import com.valnolor.wcf.finances.appointment.MakeAppointmentActivity;
import com.valnolor.wcf.finances.fund.FundCardsActivity;
import com.valnolor.wcf.finances.fund.FundDetailActivity;
import com.valnolor.wcf.finances.regular.RegularFinancialActivity;
import com.valnolor.wcf.finances.regular.RegularFinancingDetailActivity;
import com.valnolor.wcf.finances.savepot.WealthSavePotDetailActivity;
import com.valnolor.wcf.finances.insurance.insurance_old.InsuranceDetailActivity;
import com.valnolor.wcf.finances.insurance.insurance_old.InsuranceListActivity;
import com.valnolor.wcf.finances.jsb.JsbProductActivity;
import com.valnolor.wcf.message.mode.GetNews;
import com.valnolor.wcf.index.NavigationActivity;
import com.valnolor.wcf.umeng.GAMethod;

import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WindowHelper;

public class WebViewH5Activity extends BaseActivity {
	/** 标题 **/
	public CTitle cTitle;

	/**
	 * When present, this news item overrides the URL extra in loadWebView.
	 */
	private GetNews.News infoNews;

	/** WebView **/
	public WebView webView;

	public RelativeLayout webviewcontainer;

	/**
	 * Trimmed URL from the intent; onReceivedError compares failing URLs against it to decide
	 * whether to show the offline view.
	 */
	public String rootUrl;
	private String rightButton;

	/**
	 * Loaded in place of a failed root page; back navigation stops before returning to it.
	 */
	private String blackUrl = "about:blank";
	/**
	 * The page now shown, kept on the main thread for the bridge, which runs on another one.
	 */
	private volatile String pageUrl;

	protected String mTitle;

	private Timer hideProgressBarTimer;

	private HideBarTimeTask hideBarTimeTask;

	ProgressBar progressbar;
	H5NoNetView mH5NoNetView;
	private boolean isPayRes;

	/**
	 * start shows the bar and cancels any pending hide, so a page that starts loading within 500
	 * ms of a stop keeps its bar; stop hides it only after that delay.
	 */
	private ProgressBarController progressBarController = new ProgressBarController(new ProgressBarController.ControllerListener() {
		@Override public void stop() {
			runTimer(500);
		}

		@Override public void setProgress(int value) {
			progressbar.setProgress(value);
		}

		@Override public void start() {
			if (progressbar.getVisibility() == View.GONE) {
				progressbar.setVisibility(View.VISIBLE);
			}
			stopTimer();
		}
	});

	private PopupWindow popupWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfo_webview_layout);

		if (getResources().getBoolean(R.bool.isMMA)) {
			WindowHelper.attach(this);
			WindowHelper.register(this);
		}
		cTitle = (CTitle) findViewById(R.id.title);
		// The intent must carry extras, because getExtras() is dereferenced directly here and
		// below.
		rootUrl = getIntent().getExtras().getString("URL");
		if (rootUrl != null) {
			rootUrl = rootUrl.trim();
		}
		infoNews = (GetNews.News) getIntent().getExtras().getSerializable("INFO");
		Boolean hideRightButton =   getIntent().getBooleanExtra("isHideTitleRightBtn", false);
		mTitle = getIntent().getStringExtra("title");
		if (mTitle != null && !"".equals(mTitle)) {
			cTitle.setCenterValue(mTitle);
			if (mTitle.equals(getString(R.string.register_server_protocol)) ||mTitle.equals(getString(R.string.faq_title)) || mTitle.equals("消息详情")) {
				((CTitle)findViewById(R.id.title)).findViewById(R.id.rightBtn).setVisibility(View.GONE);
			}
		}

		rightButton = getIntent().getExtras().getString("rightButton");
		// Only a non-empty rightButton text sets the button label and makes the divider area open
		// the feedback screen.
		if (!"".equals(rightButton) && rightButton != null) {
			cTitle.setRightBtnText(rightButton);
			cTitle.setrightFenGeClick(new View.OnClickListener() {
				@Override public void onClick(View v) {
					GAMethod.gaEvent(WebViewH5Activity.this, "App_Viewsuggest_help");
					Intent intentInfoCenter = new Intent(WebViewH5Activity.this, FeedbackActivity.class);
					startActivity(intentInfoCenter);
				}
			});
		}
		// initView must run before loadWebView, because webView is assigned there.
		initView();
		initTitleBar(hideRightButton);
		loadWebView();
	}

	/**
	 * With a news item whose detailURL is empty, the HTML from getContent() is loaded with a null
	 * base URL and rootUrl stays empty. pageUrl then has no host, so the bridge refuses calls
	 * until onPageStarted reports a real URL.
	 */
	public void loadWebView() {
		if (infoNews != null) {
			rootUrl = infoNews.detailURL;
			if (rootUrl != null && !"".equals(rootUrl)) {
				webView.loadUrl(infoNews.detailURL);
			} else {
				webView.loadDataWithBaseURL(null, infoNews.getContent(), "text/html", "UTF-8", null);
			}
		} else {
			webView.loadUrl(rootUrl);
		}
		// Set right away so the bridge has a value before the first onPageStarted; that callback
		// later overwrites it.
		pageUrl = rootUrl;
	}

	@SuppressLint("SetJavaScriptEnabled") @Override public void initView() {
		webviewcontainer = (RelativeLayout) findViewById(R.id.webviewcontainer);

		webView = (WebView) findViewById(R.id.detail_webview);

		WebSettings webSettings = webView.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient());
		webView.setDownloadListener(new DownloadListener());
		webView.addJavascriptInterface(new JsToJava(), "android");
		progressbar = (ProgressBar) findViewById(R.id.progressBar);
		mH5NoNetView = (H5NoNetView) findViewById(R.id.nonetview);
		// The offline view is hidden only when the network is reported available, but the page
		// reloads either way; a repeated root failure shows the view again through
		// onReceivedError.
		mH5NoNetView.setRefreshListener(new H5NoNetView.HtmlReloadListener() {
			@Override public void triggerRefresh() {
				if (App.instance().netIsAvailable()) {
					mH5NoNetView.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
				}
				loadWebView();
			}
		});
	}

	/** 启动计时器，延时隐藏进度条 **/
	final void runTimer(int timeout) {
		// Cancelling first keeps at most one hide task pending.
		stopTimer();
		// A daemon timer thread runs the task off the main thread, which is why the task posts to
		// webviewHandler instead of touching the bar.
		hideProgressBarTimer = new Timer(true);
		hideBarTimeTask = new HideBarTimeTask();
		hideProgressBarTimer.schedule(hideBarTimeTask, timeout);
	}

	/** 停止计时器 **/
	final void stopTimer() {
		if (hideBarTimeTask != null) {
			hideBarTimeTask.cancel();
			hideBarTimeTask = null;
		}
		if (hideProgressBarTimer != null) {
			hideProgressBarTimer.cancel();
			// purge drops the cancelled task from the timer's queue before the reference is
			// released.
			hideProgressBarTimer.purge();
			hideProgressBarTimer = null;
		}
	}

	private void initTitleBar(Boolean hideRightButton) {
		if (hideRightButton) {
			cTitle.setRightBtnVisibility(View.INVISIBLE);
		} else {
			cTitle.setRightBtnClick(new View.OnClickListener() {
				@Override public void onClick(View v) {
					share();
				}
			});

		}
	}

	public void share() {
	}

	@Override public void netFinishOk(String actionName, BaseRes resObj, String obj) {
	}

	/*设置返回退出事件*/
	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (popupWindow != null) {
				popupWindow.dismiss();
			}

			// With history [about:blank, A] and A showing, the previous entry is about:blank, so
			// the screen finishes instead of going back to the blank page.
			if (webView != null && webView.canGoBack()) {
				if (!checkBackUrl(blackUrl)) {
					webView.goBack();
				} else {
					webView.stopLoading();
					finish();
				}
			} else {
				webView.stopLoading();
				finish();
			}

			// Returning false after handling the back key keeps the default back action from also
			// running.
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Only called when canGoBack() is true, so getCurrentIndex() - 1 is at least 0 and an item
	 * exists there.
	 */
	private boolean checkBackUrl(String url) {
		boolean isUrl = false;
		WebBackForwardList bl = webView.copyBackForwardList();
		WebHistoryItem item = bl.getItemAtIndex(bl.getCurrentIndex() - 1);
		String previousUrl = item.getUrl();
		if (previousUrl != null && previousUrl.equalsIgnoreCase(url)) {
			isUrl = true;
		}
		return isUrl;
	}

	//设置特殊路由跳转
	public enum getActivityInfo {
		//储蓄罐
		SAVING_POT("SAVING_POT", WealthSavePotDetailActivity.class),
		SAVING_POT_HOME("SAVING_POT_HOME", WealthSavePotDetailActivity.class),
		AU("AU", JsbProductActivity.class),
		AU_HOME("AU_HOME", JsbProductActivity.class),
		//定期理财
		FIXED_TIME_PRODUCT("FIXED_TIME_PRODUCT", RegularFinancialActivity.class),
		FIXED_TIME_PRODUCT_HOME("FIXED_TIME_PRODUCT_HOME", RegularFinancialActivity.class),
		FIXED_TIME_PRODUCT_DETAILS("FIXED_TIME_PRODUCT_DETAILS", RegularFinancingDetailActivity.class),
		//基金
		FUND("FUND", FundCardsActivity.class),
		FUND_HOME("FUND_HOME", FundCardsActivity.class),
		FUND_DETAILS("FUND_DETAILS", FundDetailActivity.class),
		//保险
		INSURANCE("INSURANCE", InsuranceListActivity.class),
		INSURANCE_HOME("INSURANCE_HOME", InsuranceListActivity.class),
		INSURANCE_DETAILS("INSURANCE_DETAILS", InsuranceDetailActivity.class),
		//预约
		RESERVATION("RESERVATION", MakeAppointmentActivity.class),
		RESERVATION_HOME("RESERVATION_HOME", MakeAppointmentActivity.class)
		;
		/**
		 * The string the bridge compares with the JSON "type"; in every entry it equals the
		 * constant's own name, and several types share one activity.
		 */
		private String type;

		private Class activity;

		getActivityInfo(String type, Class activity) {
			this.type = type;
			this.activity = activity;
		}

		public String getType() {
			return type;
		}

		public Class getActivity() {
			return activity;
		}
	}

	/**
	 * Exposed to page scripts as "android"; its methods are called on a WebView background thread,
	 * not the main thread.
	 */
	final class JsToJava {
		public JsToJava() {
		}

		/**
		 * Example: {"type":"FUND_DETAILS","params":{"id":"42"}} opens FundDetailActivity with the
		 * string extra id="42" and closes this screen. Params that are not strings are dropped,
		 * and a type matching no entry does nothing.
		 */
		@SuppressWarnings("unused") @JavascriptInterface public void invokeNativeGotoInterface(String messages) {
			// The page is checked on every call, since navigation can move the same WebView to
			// another host.
			if (!isAppPage()) {
				return;
			}
			Intent intent = null;
			int index = 0;
			try {
				JSONObject jsonObjectAll = new JSONObject(messages);
				String type = (String) jsonObjectAll.get("type");
				if (!"HOME".equals(type)) {
					JSONObject jsonObjectParmas;
					getActivityInfo[] values = getActivityInfo.values();
					for (getActivityInfo info : values) {
						if (info.getType().equals(type)) {
							intent = new Intent(WebViewH5Activity.this, info.getActivity());
							jsonObjectParmas = jsonObjectAll.getJSONObject("params");
							Iterator iterator = jsonObjectParmas.keys();
							while (iterator.hasNext()) {
								String next = (String) iterator.next();
								if (jsonObjectParmas.get(next) instanceof String) {
									intent.putExtra(next, (String) jsonObjectParmas.get(next));
								}
							}
							startActivity(intent);
							finish();
							break;
						}
					}
				} else {
					// For HOME, selectedIndex "1" or "2" picks that tab and any other value picks
					// 0; the index is stored in App before NavigationActivity starts.
					JSONObject jsonObjectParmas = jsonObjectAll.getJSONObject("params");
					String selectedIndex = (String) jsonObjectParmas.get("selectedIndex");
					if ("1".equals(selectedIndex)) {
						index = 1;
					} else if ("2".equals(selectedIndex)) {
						index = 2;
					}
					App.instance().setPageIndex(String.valueOf(index));
					intent = new Intent(WebViewH5Activity.this, NavigationActivity.class);
					startActivity(intent);
					finish();
				}
			} catch (JSONException e) {
				// If a type matched but "params" is missing, the intent already exists, so the
				// target opens without extras; in every error case this screen closes.
				if (intent != null) {
					startActivity(intent);
				}
				finish();
			}
		}
	}

	/**
	 * Only the app's own pages (its server and its H5 site) may open its screens through the bridge.
	 */
	private boolean isAppPage() {
		// Only hosts are compared, ignoring case; scheme, port and path are not checked. A null
		// pageUrl, or one without a host, gives false.
		String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
		return host != null && (host.equalsIgnoreCase(Uri.parse(getString(R.string.service_platform)).getHost())
				|| host.equalsIgnoreCase(Uri.parse(GetH5Url.instance().helpCenter()).getHost()));
	}

	// 设置Progressbar进度
	class WebChromeClient extends android.webkit.WebChromeClient {
		@Override public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
			// Each progress value from 0 to 100 is passed to the controller, which calls back
			// start, setProgress and stop.
			progressBarController.setCurrentValue(progress);
		}

		@Override public void onReceivedTitle(WebView view, String title) {
			super.onReceivedTitle(view, title);
			// The page's own title is shown only when the intent gave no title.
			if (mTitle == null && title != null) {
				cTitle.setCenterValue(title);
			}
		}
	}

	// 将网页在本Activity中加载
	class WebViewClient extends android.webkit.WebViewClient {
		@Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// Updated at each page start, including redirects, so the bridge checks the page
			// actually loading.
			pageUrl = url;
			progressBarController.preloading();
		}

		@Override public void onReceivedError(WebView view, int errorCode, String description, final String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// Failures of other pages or resources are ignored; only the root URL failing swaps in
			// the blank page and the offline view.
			if (failingUrl.equalsIgnoreCase(rootUrl)) {
				webView.loadUrl(blackUrl);
				// 延时清除历史并显示无网络页面
				webView.postDelayed(new Runnable() {
					@Override public void run() {
						webView.clearHistory();
						mH5NoNetView.setVisibility(View.VISIBLE);
						webView.setVisibility(View.GONE);
					}
				}, 500);
			}
		}

		@Override public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
			// When the isTest resource flag is true, loading continues despite the certificate
			// error; otherwise the load is cancelled.
			if (App.instance().getResources().getBoolean(R.bool.isTest)) {
				handler.proceed();
			} else {
				handler.cancel();
			}
		}
	}

	class HideBarTimeTask extends TimerTask {
		@Override public void run() {
			Message msg = new Message();
			// 10000 is the only code webviewHandler acts on.
			msg.what = 10000;
			webviewHandler.sendMessage(msg);
		}
	}

	/**
	 * Created without a Looper during activity construction, so it handles messages on the main
	 * thread, where the progress bar may be changed.
	 */
	private Handler webviewHandler = new Handler() {
		@Override public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 10000) {
				progressbar.setVisibility(View.GONE);
				progressbar.setProgress(0);
			}
		}
	};

	class DownloadListener implements android.webkit.DownloadListener {
		@Override public void onDownloadStart(String url, String userAgent, String contentDisposition,
																					String mimetype, long contentLength) {

			// Downloads are handed to another app through ACTION_VIEW; if no app can take the URL,
			// the exception is only logged.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
