package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Back button of the pay password step: closes the screen.
 */
public class SecondBackListener implements View.OnClickListener {
    private final Activity activity;

    public SecondBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
