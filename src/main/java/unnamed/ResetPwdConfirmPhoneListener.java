package unnamed;

import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.login.model.ValidateMobile;
import com.valnolor.wcf.login.resetpwd.ResetPwdPhoneActivity;

/**
 * "Confirm your mobile number" when resetting the login password: OK checks the number with the
 * server under the screen's flow, cancel lets the user correct it.
 */
public class ResetPwdConfirmPhoneListener implements CDialog.ClickDialog {
    private final ResetPwdPhoneActivity activity;

    public ResetPwdConfirmPhoneListener(ResetPwdPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OkClick() {
        activity.showWaitDialog("");
        ValidateMobile.validateMobile(ResetPwdPhoneActivity.getFlowId(activity),
                ResetPwdPhoneActivity.getPhoneInput(activity).getText().replaceAll(" ", ""), activity, "");
    }

    @Override
    public void CancelClick() {
    }
}
