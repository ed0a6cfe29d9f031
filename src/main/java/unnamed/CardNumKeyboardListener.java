package unnamed;

import android.view.View;

import com.valnolor.wcf.R;
import com.valnolor.wcf.bankcard.CardInputCardNumActivity;
import com.valnolor.wcf.login.resource.CustomKeyboard;

/**
 * "Done" on the card number keyboard puts it away and, with a full number typed, checks the card
 * as the next button does.
 */
public class CardNumKeyboardListener implements CustomKeyboard.LeftTextListen {
    private final CardInputCardNumActivity activity;
    private final CustomKeyboard keyboard;

    public CardNumKeyboardListener(CardInputCardNumActivity activity, CustomKeyboard keyboard) {
        this.activity = activity;
        this.keyboard = keyboard;
    }

    @Override
    public void LeftText(String text) {
        keyboard.setVisibility(View.GONE);
        View next = activity.findViewById(R.id.btn_input_card_next);
        if (next.isEnabled()) {
            next.performClick();
        }
    }
}
