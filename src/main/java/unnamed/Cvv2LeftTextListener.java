package unnamed;

import android.view.View;

import com.valnolor.wcf.R;
import com.valnolor.wcf.bankcard.CardInputInfoActivity;
import com.valnolor.wcf.customview.CEditText;
import com.valnolor.wcf.login.resource.CustomKeyboard;

/**
 * "Next" on the CVV2 keyboard moves on: to the holder name when the real-name rows are shown,
 * else to the phone number.
 */
public class Cvv2LeftTextListener implements CustomKeyboard.LeftTextListen {
    private final CardInputInfoActivity activity;

    public Cvv2LeftTextListener(CardInputInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void LeftText(String text) {
        if (activity.findViewById(R.id.realname_layout).getVisibility() == View.VISIBLE) {
            CardInputInfoActivity.nameEdit.getEditText().requestFocus();
        } else if (activity.findViewById(R.id.layout_phone_num).getVisibility() == View.VISIBLE) {
            CardInputInfoActivity.getPhoneEdit(activity).getEditText().requestFocus();
        } else {
            ((CEditText) activity.findViewById(R.id.edit_hold_card_cvv2)).getEditText()
                    .clearFocus();
        }
    }
}
