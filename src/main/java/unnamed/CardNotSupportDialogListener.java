package unnamed;

import com.valnolor.wcf.bankcard.CardInputCardNumActivity;
import com.valnolor.wcf.customview.CDialog;

/**
 * The card is not supported: OK closes the note and the card number is typed again.
 */
public class CardNotSupportDialogListener implements CDialog.ClickDialog {
    private final CardInputCardNumActivity activity;
    private final CDialog dialog;

    public CardNotSupportDialogListener(CardInputCardNumActivity activity, CDialog dialog) {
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
