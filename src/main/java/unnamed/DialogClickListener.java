package unnamed;

import android.app.Dialog;

import com.valnolor.wcf.customview.CDialog;

/**
 * The buttons of a page's message dialog: each closes the dialog and, where the page implements
 * Host, lets the page act on the choice (e.g. retry the password, or reset it).
 */
public class DialogClickListener implements CDialog.ClickDialog {

    public interface Host {
        void onDialogOk();

        void onDialogCancel();
    }

    private final Object host;
    private final Dialog dialog;

    public DialogClickListener(Object host) {
        this(host, null);
    }

    public DialogClickListener(Object host, Dialog dialog) {
        this.host = host;
        this.dialog = dialog;
    }

    @Override
    public void OkClick() {
        dismiss();
        if (host instanceof Host) {
            ((Host) host).onDialogOk();
        }
    }

    @Override
    public void CancelClick() {
        dismiss();
        if (host instanceof Host) {
            ((Host) host).onDialogCancel();
        }
    }

    private void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
