package unnamed;

import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.login.model.ValidateMobile;
import com.valnolor.wcf.login.register.WeiboBindMobileActivity;

/**
 * "Confirm your mobile number" when binding a phone to a Weibo account: OK checks the number with
 * the server under the screen's bind type, cancel lets the user correct it.
 */
public class MobileConfirmDialogListener implements CDialog.ClickDialog {
    private final WeiboBindMobileActivity activity;

    public MobileConfirmDialogListener(WeiboBindMobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OkClick() {
        activity.showWaitDialog("");
        ValidateMobile.validateMobile(WeiboBindMobileActivity.getBindType(activity),
                WeiboBindMobileActivity.getPhoneEdit(activity).getText().replaceAll(" ", ""), activity, "");
    }

    @Override
    public void CancelClick() {
    }
}
