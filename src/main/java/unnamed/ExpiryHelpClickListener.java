package unnamed;

import android.view.View;

import com.valnolor.wcf.bankcard.CardInputInfoActivity;

/**
 * The help image beside the expiry date explains where to find it.
 */
public class ExpiryHelpClickListener implements View.OnClickListener {
    private final CardInputInfoActivity activity;

    public ExpiryHelpClickListener(CardInputInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CardInputInfoActivity.openExpiryDateDialog(activity);
    }
}
