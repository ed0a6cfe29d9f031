package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The left (back) button of a title bar: leaves the screen.
 */
public class LeftBtnClickListener implements View.OnClickListener {

    private final Activity activity;

    public LeftBtnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
