package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Title back button of the pay password screen in flows that leave without asking: closes the
 * screen.
 */
public class PayPwdBackListener implements View.OnClickListener {
    private final Activity activity;

    public PayPwdBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
