package unnamed;

import com.valnolor.wcf.account.ChangeBindingMobileThirdActivity;
import com.valnolor.wcf.customview.CDialog;

/**
 * Number confirmation: OK sends the verification SMS to it, cancel goes back to editing.
 */
public class ChangeMobileConfirmListener implements CDialog.ClickDialog {
    private final ChangeBindingMobileThirdActivity activity;

    public ChangeMobileConfirmListener(ChangeBindingMobileThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OkClick() {
        activity.sendBindSms();
    }

    @Override
    public void CancelClick() {
    }
}
