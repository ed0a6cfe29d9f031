package unnamed;

import android.view.View;

import com.valnolor.wcf.bankcard.CardInputCardNumActivity;

/**
 * Title back button of the card number screen in the card binding flows: asks before giving up.
 */
public class CardNumGiveUpListener implements View.OnClickListener {
    private final CardInputCardNumActivity activity;

    public CardNumGiveUpListener(CardInputCardNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showGiveUpDialog();
    }
}
