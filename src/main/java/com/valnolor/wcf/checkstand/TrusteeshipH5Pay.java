/*
 * Shows a payment page in a WebView and passes its outcome back to the caller. onCreate reads the
 * order extras and then loads the page. The WebViewClient and WebChromeClient feed page events
 * into progressBarController. The controller shows the bar when a load starts; on stop it arms a
 * 500 ms daemon Timer, whose task posts message 10000 to webviewHandler so the bar is hidden on
 * the main thread. When the page navigates to closeUrl, the activity either finishes with result
 * 100006 or opens PayResultActivity once under request 1026 and passes that result straight back.
 */
package com.valnolor.wcf.checkstand;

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
import com.valnolor.wcf.message.ProgressBarController;
import com.valnolor.wcf.message.ProgressBarController.ControllerListener;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 托管试传输层处理webview
 */
public class TrusteeshipH5Pay extends BaseActivity {
	/**
	 * Pending hide task, kept so that runTimer and stopTimer can cancel it before it fires.
	 */
	private HideBarTimeTask hideBarTimeTask;
	/**
	 * Guards the close-URL branch, so repeated navigations to closeUrl start PayResultActivity at
	 * most once.
	 */
	private boolean isFirst = true;
	private WebView webView;
	private String WithAnticipatedIncome;
	private String succName;
	private String failureName ;
	/**
	 * Defaults to false when the extra is absent, as it is when ValnoLorChannelActivity starts
	 * this screen, so that path goes to PayResultActivity.
	 */
	private boolean isNotCheckResult;
    private String wealthType;
    private String inOrOutMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trusteeship_h5_pay);
		WithAnticipatedIncome = getIntent().getStringExtra(
				"WithAnticipatedIncome");
		succName = getIntent().getStringExtra("succName");
		failureName = getIntent().getStringExtra("failureName");
		isNotCheckResult = getIntent().getBooleanExtra("isNotCheckResult",
				false);
        wealthType = getIntent().getStringExtra("wealthType");
        inOrOutMoney = getIntent().getStringExtra("inOrOutMoney");

		// Assigned before initWebView and loadWebView because the client callbacks write to
		// progressbar as soon as loading begins.
		progressbar = (ProgressBar) findViewById(R.id.progressBar);
		initWebView();
		loadWebView();

	}

	private void loadWebView() {
		String url = getIntent().getStringExtra("url");
		// The "url" extra carries HTML markup rather than an address (ValnoLorChannelActivity
		// fills it from redirectForm) and is rendered directly; with a null base URL the document
		// is treated as about:blank.
		webView.loadDataWithBaseURL(null, url, "text/html", "utf-8", null);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webview);
		WebSettings settings = webView.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setSupportZoom(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(false);
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new PayWebViewClient());
		webView.setWebChromeClient(new PayWebChromeClient());
		// Page scripts see a JsToJava instance under the name jsObj.
		webView.addJavascriptInterface(new JsToJava(), "jsObj");
	}

	final class JsToJava {
		public JsToJava() {
		}

		public void onClose() {
		}

	}

	private String closeUrl = "http://www.walletapp.example/public/success#close";


	/**
	 * start cancels any pending hide so a new load keeps the bar visible, while stop hides the bar
	 * 500 ms later through runTimer rather than at once.
	 */
	private ProgressBarController progressBarController = new ProgressBarController(
			new ControllerListener() {
				@Override
				public void stop() {
					runTimer(500);
				}

				@Override
				public void setProgress(int value) {
					progressbar.setProgress(value);
				}

				@Override
				public void start() {
					if (progressbar.getVisibility() == View.GONE) {
						progressbar.setVisibility(View.VISIBLE);
					}
					stopTimer();
				}

			});

	final void runTimer(int time) {
		// Cancels any earlier timer first, so at most one hide is pending and its delay counts
		// from the latest stop.
		stopTimer();
		// A daemon Timer runs the task on its own thread, which is why the task only posts a
		// message instead of touching the view.
		hideProgressBarTimer = new Timer(true);
		hideBarTimeTask = new HideBarTimeTask();
		hideProgressBarTimer.schedule(hideBarTimeTask, time);
	}

	final void stopTimer() {
		if (hideBarTimeTask != null) {
			hideBarTimeTask.cancel();
			hideBarTimeTask = null;
		}
		if (hideProgressBarTimer != null) {
			hideProgressBarTimer.cancel();
			// purge drops the cancelled tasks from the queue; the timer is then discarded and the
			// next runTimer builds a new one.
			hideProgressBarTimer.purge();
			hideProgressBarTimer = null;
		}
	}

	@Override
	protected void onDestroy() {
		stopTimer();
		// Removes a hide message that is already queued, so the handler does not act on the
		// progress bar after the activity is gone.
		webviewHandler.removeMessages(10000);
		super.onDestroy();
	}

	private Timer hideProgressBarTimer;

	class HideBarTimeTask extends TimerTask {

		@Override
		public void run() {
			Message message = new Message();
			message.what = 10000;
			webviewHandler.sendMessage(message);
		}

	}

	/**
	 * Created during construction on the main thread, so the no-argument Handler binds to the main
	 * looper and handleMessage may change views; 10000 is the only code it acts on.
	 */
	private Handler webviewHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 10000:
				progressbar.setVisibility(View.GONE);
				// Reset to 0 so the next load starts the bar from empty.
				progressbar.setProgress(0);
				break;
			default:
				break;
			}
		}

	};

	ProgressBar progressbar;

	class PayWebChromeClient extends WebChromeClient {
		@SuppressWarnings("deprecation")
		@Override
		public void onProgressChanged(WebView view, int progress) {
			super.onProgressChanged(view, progress);
			// Progress values from 0 to 100 go to the controller, not directly to the bar.
			progressBarController.setCurrentValue(progress);
		}

	}

	class PayWebViewClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressBarController.preloading();
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// An error while loading closeUrl is replaced by a blank page.
			if (closeUrl.equals(failingUrl)) {
				webView.loadUrl("about:blank");
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only closeUrl gets special handling; every other URL falls through and loads in this
			// same WebView.
			if (closeUrl.equals(url)) {
				if (isNotCheckResult) {
					// 100006 differs from RESULT_CANCELED, so a ValnoLorChannelActivity waiting
					// under 1004 forwards it and closes as well.
					setResult(100006);
					finish();
				} else if (!"com.valnolor.wcf.checkstand.PayResultActivity".equals(getClass().getName())
						&& isFirst) {
					isFirst = false;
					Intent payResult = new Intent(TrusteeshipH5Pay.this,
							PayResultActivity.class);
					payResult.putExtra("orderNo",
							getIntent().getStringExtra("orderNo"));
					payResult.putExtra("WithAnticipatedIncome",
							WithAnticipatedIncome);
                    payResult.putExtra("wealthType", wealthType);
                    payResult.putExtra("inOrOutMoney", inOrOutMoney);
					payResult.putExtra("succName", succName);
					payResult.putExtra("failureName", failureName);
					startActivityForResult(payResult,
							1026);
				}
			}
			// This also runs for closeUrl, after finish or the PayResultActivity launch; returning
			// true keeps the WebView from loading the URL a second time itself.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Defers to the default handling, which cancels the load on an SSL error.
			super.onReceivedSslError(view, handler, error);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1026) {
			// Any result, including a cancel, is passed up unchanged and this page closes.
			setResult(resultCode, data);
			finish();
		}
	}

	@Override
	public void netFinishOk(String operationType, BaseRes res, String flag) {
	}
}
