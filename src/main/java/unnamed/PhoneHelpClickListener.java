package unnamed;

import android.view.View;

import com.valnolor.wcf.bankcard.CardInputInfoActivity;

/**
 * The help image of the phone field explains which number is asked for.
 */
public class PhoneHelpClickListener implements View.OnClickListener {
    private final CardInputInfoActivity activity;

    public PhoneHelpClickListener(CardInputInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CardInputInfoActivity.openPhoneDialog(activity);
    }
}
