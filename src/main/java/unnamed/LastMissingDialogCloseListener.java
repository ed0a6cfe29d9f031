package unnamed;

import android.view.View;

import com.valnolor.wcf.account.mobile.ChangeBindingMobileLastActivity;
import com.valnolor.wcf.widget.BlurDialog;

/**
 * Closes the "no SMS received?" note and gives the focus back to the code field.
 */
public class LastMissingDialogCloseListener implements View.OnClickListener {
    private final ChangeBindingMobileLastActivity activity;
    private final BlurDialog dialog;

    public LastMissingDialogCloseListener(ChangeBindingMobileLastActivity activity,
            BlurDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.hide();
        ChangeBindingMobileLastActivity.getCodeInput(activity).getEditText().requestFocus();
    }
}
