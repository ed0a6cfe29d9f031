package unnamed;

import android.widget.EditText;

import com.valnolor.wcf.R;
import com.valnolor.wcf.customview.CDialog;
import com.valnolor.wcf.findpwd.TestDatePicker;

/**
 * The date dialog: OK puts the entered date into the date field.
 */
public class DateDialogClickListener implements CDialog.ClickDialog {
    private final TestDatePicker picker;

    public DateDialogClickListener(TestDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void OkClick() {
        ((EditText) picker.findViewById(R.id.edit)).setText(TestDatePicker.getDialog(picker).getEditText());
    }

    @Override
    public void CancelClick() {
    }
}
