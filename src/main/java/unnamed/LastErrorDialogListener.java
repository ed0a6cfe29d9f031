package unnamed;

import com.valnolor.wcf.account.mobile.ChangeBindingMobileLastActivity;

/**
 * Rejected SMS code: closing the message empties the code field for another try.
 */
public class LastErrorDialogListener implements MessageDialog.ButtonListener {
    private final ChangeBindingMobileLastActivity activity;

    public LastErrorDialogListener(ChangeBindingMobileLastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OkClick() {
        ChangeBindingMobileLastActivity.getCodeInput(activity).setText("");
    }

    @Override
    public void CancelClick() {
        ChangeBindingMobileLastActivity.getCodeInput(activity).setText("");
    }
}
