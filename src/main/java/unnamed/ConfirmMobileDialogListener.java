package unnamed;

import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.login.model.ValidateMobile;
import com.valnolor.wcf.login.register.RegisterActivity;

/**
 * "Confirm your mobile number" on registration: OK checks the number with the server, cancel
 * lets the user correct it.
 */
public class ConfirmMobileDialogListener implements CDialog.ClickDialog {
    private final RegisterActivity activity;

    public ConfirmMobileDialogListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OkClick() {
        // The wait dialog shown before the confirmation stays up until the reply arrives.
        String flowId = activity.getIntent().getStringExtra("flowId");
        ValidateMobile.validateMobile(flowId == null ? "1" : flowId,
                RegisterActivity.getPhoneEdit(activity).getText().replaceAll(" ", ""), activity, "");
    }

    @Override
    public void CancelClick() {
        activity.hideWaitDialog();
    }
}
