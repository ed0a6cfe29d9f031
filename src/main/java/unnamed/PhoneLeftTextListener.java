package unnamed;

import android.view.View;

import com.valnolor.wcf.bankcard.CardInputInfoActivity;
import com.valnolor.wcf.login.resource.CustomKeyboard;

/**
 * "Done" on the phone keyboard puts it away and, with the form complete, submits the card.
 */
public class PhoneLeftTextListener implements CustomKeyboard.LeftTextListen {
    private final CardInputInfoActivity activity;

    public PhoneLeftTextListener(CardInputInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void LeftText(String text) {
        CardInputInfoActivity.getPhoneKeyboard(activity).setVisibility(View.GONE);
        CardInputInfoActivity.refreshNextButton(activity);
        if (CardInputInfoActivity.getNextButton(activity).isEnabled()) {
            CardInputInfoActivity.submit(activity);
        }
    }
}
