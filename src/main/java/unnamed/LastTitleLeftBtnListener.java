package unnamed;

import android.view.View;

import com.valnolor.wcf.account.mobile.ChangeBindingMobileLastActivity;

/**
 * Left button of the title bar: the SMS may still be on its way, so the user is asked whether to go back or wait.
 */
public class LastTitleLeftBtnListener implements View.OnClickListener {
    private final ChangeBindingMobileLastActivity activity;

    public LastTitleLeftBtnListener(ChangeBindingMobileLastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChangeBindingMobileLastActivity.requestExitDialog(activity);
    }
}
