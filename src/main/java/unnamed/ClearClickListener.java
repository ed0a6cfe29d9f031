package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

import com.valnolor.wcf.customview.CEditText;

/**
 * Clear button of an input field: empties the CEditText that holds the button.
 */
public class ClearClickListener implements View.OnClickListener {
    private final Activity activity;

    public ClearClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CEditText input = findInput(v);
        if (input != null) {
            input.setText("");
        }
    }

    /**
     * The field is the nearest CEditText above the clicked view, or else the one holding the
     * screen's focus.
     */
    private CEditText findInput(View v) {
        ViewParent parent = v == null ? null : v.getParent();
        while (parent != null) {
            if (parent instanceof CEditText) {
                return (CEditText) parent;
            }
            parent = parent.getParent();
        }
        View focus = activity.getCurrentFocus();
        return focus == null || focus == v ? null : findInput(focus);
    }
}
