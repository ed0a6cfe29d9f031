package unnamed;

import android.view.View;

import com.valnolor.wcf.bankcard.CardInputCardNumActivity;

/**
 * Title back button in the "flagflow" flow: the give-up dialog, with that flow's own wording.
 */
public class CardNumFlagFlowBackListener implements View.OnClickListener {
    private final CardInputCardNumActivity activity;

    public CardNumFlagFlowBackListener(CardInputCardNumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showGiveUpDialog();
    }
}
