package unnamed;

import com.valnolor.wcf.account.mobile.ChangeBindingMobileLastActivity;

/**
 * "The SMS may be late" dialog: OK ("wait") stays on the screen, cancel ("back") leaves it.
 */
public class LastExitDialogListener implements MessageDialog.ButtonListener {
    private final ChangeBindingMobileLastActivity activity;

    public LastExitDialogListener(ChangeBindingMobileLastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OkClick() {
    }

    @Override
    public void CancelClick() {
        activity.finish();
    }
}
