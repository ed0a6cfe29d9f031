package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.valnolor.wcf.insurance.MyInsuranceActivity;

/**
 * A horizontal drag on the policy pages turns pull-to-refresh off, so a page swipe is not taken
 * as a refresh. The pager still handles the touch.
 */
public class PagerTouchListener implements View.OnTouchListener {

    private final MyInsuranceActivity activity;

    public PagerTouchListener(MyInsuranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            MyInsuranceActivity.getSwipeRefreshLayout(activity).setEnabled(false);
        }
        return false;
    }
}
