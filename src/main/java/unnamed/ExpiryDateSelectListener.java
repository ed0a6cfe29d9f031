package unnamed;

import android.widget.TextView;

import com.valnolor.wcf.bankcard.CardInputInfoActivity;
import com.valnolor.wcf.datepicker.DateChooserListener;

/**
 * The picked expiry month is written as MMYY, as printed on the card, and the next button is
 * checked again.
 */
public class ExpiryDateSelectListener implements DateChooserListener {
    private final CardInputInfoActivity activity;

    public ExpiryDateSelectListener(CardInputInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateChoosen(int year, int month) {
        TextView expiry = CardInputInfoActivity.getExpiryDateText(activity);
        expiry.setText(String.format("%02d%02d", month, year % 100));
        CardInputInfoActivity.refreshNextButton(activity);
    }
}
