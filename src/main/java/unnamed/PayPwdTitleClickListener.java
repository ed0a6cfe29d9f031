package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The title text of the pay password check stands in for the hidden back button: closes the
 * screen.
 */
public class PayPwdTitleClickListener implements View.OnClickListener {
    private final Activity activity;

    public PayPwdTitleClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
