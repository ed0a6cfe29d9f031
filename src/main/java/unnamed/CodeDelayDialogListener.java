package unnamed;

import android.app.Activity;

import com.valnolor.wcf.customview.CDialog;

/**
 * "The code may be late" dialog: wait keeps the screen, back closes it.
 */
public class CodeDelayDialogListener implements CDialog.ClickDialog {
    private final Activity activity;

    public CodeDelayDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void OkClick() {
    }

    @Override
    public void CancelClick() {
        activity.finish();
    }
}
