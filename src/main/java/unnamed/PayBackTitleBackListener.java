package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Back button of the title bar: closes the screen.
 */
public class PayBackTitleBackListener implements View.OnClickListener {

    private final Activity activity;

    public PayBackTitleBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
