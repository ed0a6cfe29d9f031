package unnamed;

import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.login.resetpwd.ResetPwdPhoneActivity;

/**
 * The server refused the number when resetting the password: OK clears it so another can be
 * entered.
 */
public class ResetPwdErrorDialogListener implements CDialog.ClickDialog {
    private final ResetPwdPhoneActivity activity;

    public ResetPwdErrorDialogListener(ResetPwdPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OkClick() {
        ResetPwdPhoneActivity.getPhoneInput(activity).setText("");
        ResetPwdPhoneActivity.getPhoneInput(activity).getEditText().requestFocus();
    }

    @Override
    public void CancelClick() {
    }
}
