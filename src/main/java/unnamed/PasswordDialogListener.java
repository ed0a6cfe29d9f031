package unnamed;

import com.valnolor.wcf.customview.EditTextDialog;
import com.valnolor.wcf.safety.FreePayPasswordActivity;

/**
 * Pay password dialog of the free-pay screen: the password entered is checked with a fresh salt
 * and sent with the change.
 */
public class PasswordDialogListener implements EditTextDialog.EditTextDialogListener {
    private final FreePayPasswordActivity activity;

    public PasswordDialogListener(FreePayPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancelButtonClickedListener() {
    }

    @Override
    public void onTextFilled(String value) {
        FreePayPasswordActivity.setPayPassword(activity, value);
        activity.showWaitDialog("");
        activity.requestSalt();
    }
}
