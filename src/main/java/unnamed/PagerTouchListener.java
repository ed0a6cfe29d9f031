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
    private float downX;
    private float downY;

    public PagerTouchListener(MyInsuranceActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE
                && Math.abs(event.getX() - downX) > Math.abs(event.getY() - downY)) {
            MyInsuranceActivity.getSwipeRefreshLayout(activity).setEnabled(false);
        }
        return false;
    }
}
