package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Title back button of a screen: closes the screen.
 */
public class TitleBackListener2 implements View.OnClickListener {
    private final Activity activity;

    public TitleBackListener2(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
