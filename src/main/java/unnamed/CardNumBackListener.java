package unnamed;

import android.app.Activity;
import android.view.View;

/**
 * Title back button of the card number screen in flows that leave without asking: closes it.
 */
public class CardNumBackListener implements View.OnClickListener {
    private final Activity activity;

    public CardNumBackListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
