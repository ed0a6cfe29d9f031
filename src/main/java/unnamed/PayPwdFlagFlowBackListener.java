package unnamed;

import android.view.View;

import com.valnolor.wcf.bankcard.CardInputPayPwdActivity;

/**
 * Title back button in the "flagflow" flow: the give-up dialog, with that flow's own wording.
 */
public class PayPwdFlagFlowBackListener implements View.OnClickListener {
    private final CardInputPayPwdActivity activity;

    public PayPwdFlagFlowBackListener(CardInputPayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showGiveUpDialog();
    }
}
