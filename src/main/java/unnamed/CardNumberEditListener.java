/*
 * Each edit of the ID card field works out again whether the number is complete, then has the
 * real-name screen refresh its submit button; the callback's focus and input arguments are not
 * read.
 */
package unnamed;

import com.valnolor.wcf.account.RealNameIdentificationActivity;

import com.valnolor.wcf.customview.CEditText;

/**
 * An ID card number counts as filled in at 15 or 18 characters, spaces left out.
 */
public class CardNumberEditListener implements CEditText.OnEditListener {
    private final RealNameIdentificationActivity activity;

    public CardNumberEditListener(RealNameIdentificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEdit(boolean focus, String input) {
        // The length is read from the field itself, so "110101 19900101 1234" counts as 18 and is
        // valid.
        int length = RealNameIdentificationActivity.getCardNumberInput(activity).getText()
                .replaceAll(" ", "").length();
        RealNameIdentificationActivity.setCardValid(activity, length == 15 || length == 18);
        RealNameIdentificationActivity.refreshSubmitButton(activity);
    }
}
