package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.valnolor.wcf.account.password.ResetpasswordRealNameIdentificationActivity;
import com.valnolor.wcf.customview.CDialog;

/**
 * Wrong pay password: OK closes the dialog for another try, the cancel button ("reset password")
 * opens the pay password reset, which starts with the identity check.
 */
public class PayPwdFailDialogListener implements CDialog.ClickDialog {
    private final Activity activity;
    private final CDialog dialog;

    public PayPwdFailDialogListener(Activity activity, CDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void OkClick() {
        dialog.dismiss();
    }

    @Override
    public void CancelClick() {
        dialog.dismiss();
        activity.startActivity(new Intent(activity,
                ResetpasswordRealNameIdentificationActivity.class));
    }
}
