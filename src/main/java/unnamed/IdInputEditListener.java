package unnamed;

import com.valnolor.wcf.account.ResetpasswordRealNameIdentificationActivity;
import com.valnolor.wcf.customview.CEditText;

/**
 * ID number field of the pay password reset: keeps the digit font and turns submit on at 15 or 18
 * characters.
 */
public class IdInputEditListener implements CEditText.OnEditListener {
    private final ResetpasswordRealNameIdentificationActivity activity;

    public IdInputEditListener(ResetpasswordRealNameIdentificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEdit(boolean focus, String input) {
        CEditText idInput = ResetpasswordRealNameIdentificationActivity.getIdInput(activity);
        idInput.setEditTextTypeface();
        int length = idInput.getText().replaceAll(" ", "").length();
        ResetpasswordRealNameIdentificationActivity.getSubmitButton(activity)
                .setEnabled(length == 15 || length == 18);
    }
}
