package unnamed;

import android.view.View;

import com.valnolor.wcf.account.mobile.ChangeBindingMobileLastActivity;

/**
 * Back button of the SMS code step: the SMS may still be on its way, so the user is asked whether to go back or wait.
 */
public class LastBackListener implements View.OnClickListener {
    private final ChangeBindingMobileLastActivity activity;

    public LastBackListener(ChangeBindingMobileLastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChangeBindingMobileLastActivity.requestExitDialog(activity);
    }
}
