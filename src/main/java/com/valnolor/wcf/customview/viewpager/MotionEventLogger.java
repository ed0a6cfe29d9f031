/*
 * Records where a gesture started and where its pointer is now, and feeds every event to a
 * VelocityTracker. Slot 0 of each position array holds the start point, set on ACTION_DOWN or by
 * clearAndLog. Slot 1 is overwritten by each logged event. The deltas are always latest minus
 * start. The tracker is created lazily by the first log call, and velocity is computed only on
 * ACTION_UP or ACTION_CANCEL, so the velocity getters report the last completed gesture.
 */
package com.valnolor.wcf.customview.viewpager;

import android.view.MotionEvent;
import android.view.VelocityTracker;

/**
 * Helper for motion event
 * 
 */
public class MotionEventLogger {
    /**
     * record the min movement before recognized as a drag
     */
    protected float scaledTouchSlop = 0;

    /**
     * record position of touch point, default is 0 & 0
     */
    private float positionsX[] = new float[2];
    /**
     * Same two-slot layout as positionsX: index 0 start, index 1 latest.
     */
    private float positionsY[] = new float[2];

    /**
     * Velocity tracker for touch point
     */
    private VelocityTracker mVelocityTracker;

    public void setScaledTouchSlop(float scaledTouchSlop) {
        this.scaledTouchSlop = scaledTouchSlop;
    }

    /**
     * pointerIndex selects which pointer's coordinates are stored; the tracker itself receives the
     * whole event.
     */
    public void log(MotionEvent ev, int pointerIndex) {
        acquireVelocityTracker(ev);

        // Masking strips the pointer-index bits, so multi-pointer actions compare as their base
        // action.
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                positionsX[0] = positionsX[1] = ev.getX(pointerIndex);
                positionsY[0] = positionsY[1] = ev.getY(pointerIndex);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                // 1000 gives velocities in pixels per second.
                mVelocityTracker.computeCurrentVelocity(1000);
                break;
            }
        }
        // Runs for every action, including the down just handled, so slot 1 always holds the
        // newest point.
        positionsX[1] = ev.getX(pointerIndex);
        positionsY[1] = ev.getY(pointerIndex);
    }

    /**
     * Restarts the start point at this event without computing velocity. log must have been called
     * once before, because that is where the tracker is created.
     */
    public void clearAndLog(MotionEvent ev, int pointerIndex) {
        mVelocityTracker.addMovement(ev);
        positionsX[0] = positionsX[1] = ev.getX(pointerIndex);
        positionsY[0] = positionsY[1] = ev.getY(pointerIndex);
    }

    /**
     * For example, down at x = 100 and latest x = 40 gives -60, meaning a move to the left.
     */
    public float getDeltaX() {
        return positionsX[1] - positionsX[0];
    }

    public float getDeltaY() {
        return positionsY[1] - positionsY[0];
    }

    /**
     * Reads pointer id 0 from the last computeCurrentVelocity call, so it is current only after an
     * up or cancel was logged.
     */
    public float getVelocityX() {
        return mVelocityTracker.getXVelocity(0);
    }

    public float getVelocityY() {
        return mVelocityTracker.getYVelocity(0);
    }

    /**
     * Creates the tracker on first use and adds each event to it.
     */
    private void acquireVelocityTracker(MotionEvent ev) {
        if (null == mVelocityTracker) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(ev);
    }

    private void releaseVelocityTracker() {
        if (null != mVelocityTracker) {
            mVelocityTracker.clear();
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
