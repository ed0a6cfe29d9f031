package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * Button of the introduction dialog ("我知道了"): closes the dialog.
 */
public class TipDialogClickListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public TipDialogClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
