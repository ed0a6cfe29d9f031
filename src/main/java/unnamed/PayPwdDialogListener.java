package unnamed;

import com.valnolor.wcf.account.NoRealNameIdentificationActivity;
import com.valnolor.wcf.customview.CDialog;

/**
 * Error dialog of the pay password check: closing it empties the field for another try.
 */
public class PayPwdDialogListener implements CDialog.ClickDialog {
    private final NoRealNameIdentificationActivity activity;
    private final CDialog dialog;

    public PayPwdDialogListener(NoRealNameIdentificationActivity activity, CDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void OkClick() {
        dialog.dismiss();
        NoRealNameIdentificationActivity.getPasswordInput(activity).setText("");
    }

    @Override
    public void CancelClick() {
        dialog.dismiss();
    }
}
