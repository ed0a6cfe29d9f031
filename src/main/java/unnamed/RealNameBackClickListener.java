package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Back button of the real-name screen (shown once verified): closes the screen.
 */
public class RealNameBackClickListener implements View.OnClickListener {
    private final Activity activity;

    public RealNameBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
