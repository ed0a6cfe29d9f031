/*
 * The visibility state lives in the activity's flag, read and written here through static
 * accessors, so this listener keeps no state of its own.
 */
package unnamed;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.valnolor.wcf.account.mobile.ChangeBindingMobileSecondActivity;

/**
 * The eye image shows or hides the typed pay password; the activity's input flag is true while
 * it is hidden.
 */
public class SecondRightImageClickListener implements View.OnClickListener {
    private final ChangeBindingMobileSecondActivity activity;

    public SecondRightImageClickListener(ChangeBindingMobileSecondActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        EditText edit = ChangeBindingMobileSecondActivity.getPasswordInput(activity).getEditText();
        boolean hidden = ChangeBindingMobileSecondActivity.isInputEnabled(activity);
        // Flag true means hidden, so the field switches to visible-password input and the flag
        // becomes false; the next tap reverses both.
        edit.setInputType(hidden
                ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Setting the input type moves the cursor, so it is put back at the end.
        edit.setSelection(edit.getText().length());
        ChangeBindingMobileSecondActivity.setInputEnabled(activity, !hidden);
    }
}
