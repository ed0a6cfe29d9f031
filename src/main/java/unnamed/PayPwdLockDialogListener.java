package unnamed;

import android.app.Activity;

import com.valnolor.wcf.customview.CDialog;

/**
 * The pay password is locked: the dialog's only button closes it and leaves the screen, since no
 * further try can pass.
 */
public class PayPwdLockDialogListener implements CDialog.ClickDialog {
    private final Activity activity;
    private final CDialog dialog;

    public PayPwdLockDialogListener(Activity activity, CDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void OkClick() {
        dialog.dismiss();
        activity.finish();
    }

    @Override
    public void CancelClick() {
        dialog.dismiss();
    }
}
