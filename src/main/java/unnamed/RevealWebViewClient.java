package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valnolor.wcf.insurance.ReturnVisitActivity;

/**
 * Keeps every link of the return-visit page inside the page's own WebView.
 */
public class RevealWebViewClient extends WebViewClient {

    private final ReturnVisitActivity activity;

    public RevealWebViewClient(ReturnVisitActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
