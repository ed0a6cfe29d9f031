package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Title back of the identity card screen: closes the screen.
 */
public class VerifyIdTitleTextClickListener implements View.OnClickListener {
    private final Activity activity;

    public VerifyIdTitleTextClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
