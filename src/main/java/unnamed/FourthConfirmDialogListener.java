package unnamed;

import com.valnolor.wcf.account.mobile.ChangeBindingMobileFourthActivity;

/**
 * Number confirmation: OK sends the verification SMS to it, cancel goes back to editing.
 */
public class FourthConfirmDialogListener implements MessageDialog.ButtonListener {
    private final ChangeBindingMobileFourthActivity activity;

    public FourthConfirmDialogListener(ChangeBindingMobileFourthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OkClick() {
        activity.sendSmsCode();
    }

    @Override
    public void CancelClick() {
    }
}
