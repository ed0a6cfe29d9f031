package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The close button of a password page: leaves the page without submitting.
 */
public class CloseClickListener implements View.OnClickListener {

    private final Activity activity;

    public CloseClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
