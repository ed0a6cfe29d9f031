package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Back button of the pay password check: closes the screen.
 */
public class PayPwdBackClickListener implements View.OnClickListener {
    private final Activity activity;

    public PayPwdBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
