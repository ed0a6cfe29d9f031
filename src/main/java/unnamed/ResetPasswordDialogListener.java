package unnamed;

import android.content.Intent;

import com.valnolor.wcf.account.ResetpasswordRealNameIdentificationActivity;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.navigation.comm.BuyActivity;

/**
 * The pay password was refused on buying: the cancel button ("reset password") opens the pay
 * password reset under request 1028, after which the purchase is sent again; OK leaves the
 * cleared password field for another try.
 */
public class ResetPasswordDialogListener implements CDialog.ClickDialog {
    private final BuyActivity activity;

    public ResetPasswordDialogListener(BuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OkClick() {
        // CDialog closes itself after this call; the password field was cleared when it opened.
    }

    @Override
    public void CancelClick() {
        activity.startActivityForResult(new Intent(activity, ResetpasswordRealNameIdentificationActivity.class), 1028);
    }
}
