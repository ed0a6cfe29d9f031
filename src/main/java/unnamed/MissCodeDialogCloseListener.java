package unnamed;

import android.view.View;

import com.valnolor.wcf.customview.BlurDialog;
import com.valnolor.wcf.login.VerifyCodeBaseActivity;

/**
 * Close of the "no code received" help: hides it and gives focus back to the code field.
 */
public class MissCodeDialogCloseListener implements View.OnClickListener {
    private final VerifyCodeBaseActivity activity;
    private final BlurDialog dialog;

    public MissCodeDialogCloseListener(VerifyCodeBaseActivity activity, BlurDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.hide();
        activity.codeInput.getEditText().requestFocus();
    }
}
