package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The title's back text on the pay password screen: closes the screen.
 */
public class TitleClickListener implements View.OnClickListener {
    private final Activity activity;

    public TitleClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
