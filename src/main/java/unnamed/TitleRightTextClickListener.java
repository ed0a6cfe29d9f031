/*
 * Opens WebViewH5Activity from the given activity with the coupon FAQ address and the FAQ title,
 * and with the title's right button hidden.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.GetH5Url;
import com.valnolor.wcf.comm.WebViewH5Activity;

/**
 * The title's "FAQ" text on the coupon screen: opens the coupon questions page.
 */
public class TitleRightTextClickListener implements View.OnClickListener {
    private final Activity activity;

    public TitleRightTextClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, WebViewH5Activity.class);
        // The extras are looked up by key, so these strings must stay equal to the names
        // WebViewH5Activity reads.
        intent.putExtra("URL", GetH5Url.instance().couponAskedquestions());
        intent.putExtra("title", activity.getString(R.string.faq_title));
        intent.putExtra("isHideTitleRightBtn", true);
        activity.startActivity(intent);
    }
}
