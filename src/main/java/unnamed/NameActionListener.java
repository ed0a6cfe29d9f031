package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import com.valnolor.wcf.bankcard.CardInputInfoActivity;

/**
 * "Next" on the holder name moves on to the ID card number.
 */
public class NameActionListener implements TextView.OnEditorActionListener {
    private final CardInputInfoActivity activity;

    public NameActionListener(CardInputInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        CardInputInfoActivity.getIdNoEdit(activity).getEditText().requestFocus();
        return true;
    }
}
