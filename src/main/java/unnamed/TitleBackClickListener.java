/*
 * Click handler for a title back button: it finishes the activity passed in, which it holds for
 * its whole life.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Title back button: closes the screen.
 */
public class TitleBackClickListener implements View.OnClickListener {
    private final Activity activity;

    public TitleBackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
