package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.valnolor.wcf.account.RealNameIdentificationActivity;

/**
 * Groups the ID card number as 6 8 4 with spaces while it is typed (the screen strips the spaces
 * before sending) and keeps the submit button in step with its length.
 */
public class CardNumberWatcher implements TextWatcher {
    private final RealNameIdentificationActivity activity;
    private boolean formatting;

    public CardNumberWatcher(RealNameIdentificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String digits = s.toString().replaceAll(" ", "");
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 6 || i == 14) {
                grouped.append(' ');
            }
            grouped.append(digits.charAt(i));
        }
        if (!grouped.toString().equals(s.toString())) {
            formatting = true;
            s.replace(0, s.length(), grouped);
            formatting = false;
        }
        int length = digits.length();
        RealNameIdentificationActivity.setCardValid(activity, length == 15 || length == 18);
        RealNameIdentificationActivity.refreshSubmitButton(activity);
    }
}
