package unnamed;

import com.valnolor.wcf.bankcard.CardInputCardNumActivity;
import com.valnolor.wcf.customview.CDialog;

/**
 * "I see" closes the holder name explanation and gives the focus back to the card number.
 */
public class NameRuleDialogListener implements CDialog.ClickDialog {
    private final CardInputCardNumActivity activity;
    private final CDialog dialog;

    public NameRuleDialogListener(CardInputCardNumActivity activity, CDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void OkClick() {
        dialog.dismiss();
        activity.focusCardNumInput();
    }

    @Override
    public void CancelClick() {
        dialog.dismiss();
    }
}
