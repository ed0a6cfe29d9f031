/*
 * Sends a click on any view it is set on to TestDatePicker.openDatePicker for its picker, and
 * ignores the clicked view.
 */
package unnamed;

import android.view.View;

import com.valnolor.wcf.findpwd.TestDatePicker;

/**
 * Tapping the date field opens the date dialog.
 */
public class DateInputClickListener implements View.OnClickListener {
    private final TestDatePicker picker;

    public DateInputClickListener(TestDatePicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(View v) {
        TestDatePicker.openDatePicker(picker);
    }
}
