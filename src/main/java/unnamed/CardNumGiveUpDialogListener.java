package unnamed;

import android.app.Activity;

import com.valnolor.wcf.customview.CDialog;

/**
 * Give-up dialog of the card number screen: OK gives up the binding and closes the screen,
 * cancel stays.
 */
public class CardNumGiveUpDialogListener implements CDialog.ClickDialog {
    private final Activity activity;
    private final CDialog dialog;

    public CardNumGiveUpDialogListener(Activity activity, CDialog dialog) {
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
