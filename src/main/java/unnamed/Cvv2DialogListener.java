package unnamed;

import com.valnolor.wcf.bankcard.CardInputInfoActivity;
import com.valnolor.wcf.customview.CDialog;

/**
 * "I see" closes the explanation, and the input goes back to the form's next field to fill.
 */
public class Cvv2DialogListener implements CDialog.ClickDialog {
    private final CardInputInfoActivity activity;
    private final CDialog dialog;

    public Cvv2DialogListener(CardInputInfoActivity activity, CDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void OkClick() {
        dialog.dismiss();
        activity.requestInitialFocus();
    }

    @Override
    public void CancelClick() {
        dialog.dismiss();
    }
}
