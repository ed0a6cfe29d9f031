package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * The title's back text on the coupon screen: closes the screen.
 */
public class TitleLeftTextClickListener implements View.OnClickListener {
    private final Activity activity;

    public TitleLeftTextClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
