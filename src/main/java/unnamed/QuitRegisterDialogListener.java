package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.login.LoginBaseActivity;

/**
 * "Give up the registration?" dialog: giving up closes the whole sign-in flow, continuing closes
 * the dialog.
 */
public class QuitRegisterDialogListener implements CDialog.ClickDialog {
    private final LoginBaseActivity activity;
    private final CDialog dialog;

    public QuitRegisterDialogListener(LoginBaseActivity activity, CDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void OkClick() {
        dialog.dismiss();
        activity.finishWithResult(new Intent(), Activity.RESULT_CANCELED);
    }

    @Override
    public void CancelClick() {
        dialog.dismiss();
    }
}
