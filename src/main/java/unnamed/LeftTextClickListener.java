package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The title's back text on the registration screen: closes the screen.
 */
public class LeftTextClickListener implements View.OnClickListener {
    private final Activity activity;

    public LeftTextClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
