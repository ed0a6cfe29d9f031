/*
 * Holds the dialog it serves so either button can close it; only OK clears the field and reopens
 * the keyboard, while cancel leaves the rejected text in place.
 */
package unnamed;

import com.valnolor.wcf.account.mobile.ChangeBindingMobileSecondActivity;

/**
 * Rejected pay password: closing the message empties the field and brings the keyboard back.
 */
public class SecondMessageDialogListener implements MessageDialog.ButtonListener {
    private final ChangeBindingMobileSecondActivity activity;
    private final MessageDialog dialog;

    public SecondMessageDialogListener(ChangeBindingMobileSecondActivity activity,
            MessageDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void OkClick() {
        dialog.dismiss();
        ChangeBindingMobileSecondActivity.getPasswordInput(activity).setText("");
        // Called after clearing so the user can type the new attempt at once.
        activity.showKeyboard();
    }

    @Override
    public void CancelClick() {
        dialog.dismiss();
    }
}
