/*
 * Built with the dialog it serves, so both buttons can close it; OK starts the registration screen
 * on top of the reset screen, which is not finished and stays beneath.
 */
package unnamed;

import android.content.Intent;

import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.login.register.RegisterActivity;
import com.valnolor.wcf.login.resetpwd.ResetPwdPhoneActivity;

/**
 * "This number is not registered" when resetting the password: OK opens the registration with the
 * number, cancel closes the dialog.
 */
public class ResetPwdRegisterDialogListener implements CDialog.ClickDialog {
    private final ResetPwdPhoneActivity activity;
    private final CDialog dialog;

    public ResetPwdRegisterDialogListener(ResetPwdPhoneActivity activity, CDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void OkClick() {
        // Closed first, so returning from registration shows the reset screen without the dialog.
        dialog.dismiss();
        Intent intent = new Intent(activity, RegisterActivity.class);
        // The flow and register flags are passed as the string "1", not as ints or booleans, so
        // the receiving screen must read them as strings.
        intent.putExtra("flowId", "1");
        intent.putExtra("isRegister", "1");
        intent.putExtra("mobile", ResetPwdPhoneActivity.getPhoneInput(activity).getText());
        activity.startActivity(intent);
    }

    @Override
    public void CancelClick() {
        dialog.dismiss();
    }
}
