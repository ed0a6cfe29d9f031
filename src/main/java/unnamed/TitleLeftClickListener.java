package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Back button of the shipping address screen: closes the screen.
 */
public class TitleLeftClickListener implements View.OnClickListener {
    private final Activity activity;

    public TitleLeftClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
