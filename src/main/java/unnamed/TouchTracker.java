package unnamed;

import android.view.MotionEvent;

import com.valnolor.wcf.customview.viewpager.MotionEventLogger;

/**
 * Touch deltas and velocities for com.valnolor.wcf.widget.viewpager.SmoothViewPager, under the
 * names it uses for MotionEventLogger's.
 */
public class TouchTracker extends MotionEventLogger {

    public void track(MotionEvent event, int pointerIndex) {
        log(event, pointerIndex);
    }

    /** Starts measuring again from this event. */
    public void resetStart(MotionEvent event, int pointerIndex) {
        clearAndLog(event, pointerIndex);
    }
}
