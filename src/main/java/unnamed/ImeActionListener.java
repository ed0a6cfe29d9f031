package unnamed;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.valnolor.wcf.R;

/**
 * The keyboard's Go key on the pay password input acts as the login button.
 */
public class ImeActionListener implements TextView.OnEditorActionListener {
    private final Activity activity;

    public ImeActionListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_GO) {
            activity.findViewById(R.id.btn_login).performClick();
            return true;
        }
        return false;
    }
}
