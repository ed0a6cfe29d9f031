package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Back button of the ID number step: closes the screen.
 */
public class ThirdBackListener implements View.OnClickListener {
    private final Activity activity;

    public ThirdBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
