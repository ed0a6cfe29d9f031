package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Back button of the bound mobile page: closes the screen.
 */
public class FirstLeftBtnListener implements View.OnClickListener {
    private final Activity activity;

    public FirstLeftBtnListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
