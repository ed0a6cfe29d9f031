package unnamed;

import android.view.View;

import com.valnolor.wcf.bankcard.CardInputPayPwdActivity;

/**
 * Title back button of the pay password screen in the card binding flows: asks before giving up.
 */
public class PayPwdGiveUpListener implements View.OnClickListener {
    private final CardInputPayPwdActivity activity;

    public PayPwdGiveUpListener(CardInputPayPwdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showGiveUpDialog();
    }
}
