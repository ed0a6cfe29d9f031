package unnamed;

import android.content.DialogInterface;

import com.valnolor.wcf.bankcard.CardInputCardNumActivity;

/**
 * The not-supported note closed by the back key: the wait dialog left from the card check goes,
 * and the focus goes back to the card number.
 */
public class CardNotSupportCancelListener implements DialogInterface.OnCancelListener {
    private final CardInputCardNumActivity activity;

    public CardNotSupportCancelListener(CardInputCardNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.hideWaitDialog();
        activity.focusCardNumInput();
    }
}
