package unnamed;

import android.view.View;

import com.valnolor.wcf.bankcard.CardInputInfoActivity;

/**
 * The help image of the CVV2 field explains where to find it.
 */
public class Cvv2HelpClickListener implements View.OnClickListener {
    private final CardInputInfoActivity activity;

    public Cvv2HelpClickListener(CardInputInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CardInputInfoActivity.openCvv2Dialog(activity);
    }
}
