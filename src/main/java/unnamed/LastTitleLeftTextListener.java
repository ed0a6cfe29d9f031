package unnamed;

import android.view.View;

import com.valnolor.wcf.account.mobile.ChangeBindingMobileLastActivity;

/**
 * Title text beside the back button: the SMS may still be on its way, so the user is asked whether to go back or wait.
 */
public class LastTitleLeftTextListener implements View.OnClickListener {
    private final ChangeBindingMobileLastActivity activity;

    public LastTitleLeftTextListener(ChangeBindingMobileLastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChangeBindingMobileLastActivity.requestExitDialog(activity);
    }
}
