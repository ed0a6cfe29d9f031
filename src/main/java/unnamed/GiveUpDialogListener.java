package unnamed;

import android.app.Activity;

import com.valnolor.wcf.customview.CDialog;

/**
 * "Give up?" dialog of a form screen: OK gives up and closes the screen, cancel stays on it.
 */
public class GiveUpDialogListener implements CDialog.ClickDialog {
    private final Activity activity;
    private final CDialog dialog;

    public GiveUpDialogListener(Activity activity) {
        this(activity, null);
    }

    public GiveUpDialogListener(Activity activity, CDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void OkClick() {
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.finish();
    }

    @Override
    public void CancelClick() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
