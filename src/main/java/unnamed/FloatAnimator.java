/*
 * Wraps a platform ValueAnimator of floats behind Animation2. Start, cancel, running state,
 * duration and interpolator go straight to the wrapped animator. Its lifecycle events are
 * forwarded to Animation2's listeners with this wrapper as the source, and update listeners are
 * wrapped so they also receive the FloatAnimator.
 */
package unnamed;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * Animates a float between the given values, for AnimationCompat's pre-API-11 path; the platform's
 * ValueAnimator does the timing and its events are passed on as Animation2 events.
 */
public class FloatAnimator extends Animation2 {

    public interface FloatAnimatorUpdateListener {
        void onAnimationUpdate(FloatAnimator animator);
    }

    private final ValueAnimator animator;

    /**
     * Private, so ofFloat is the only way to create one.
     */
    private FloatAnimator(float[] values) {
        animator = ValueAnimator.ofFloat(values);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Each event loops over a copy of listeners, so a listener that changes the
                // collection during its callback does not disturb the loop.
                for (AnimationListener l : new ArrayList<AnimationListener>(listeners)) {
                    l.onAnimationStart(FloatAnimator.this);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                for (AnimationListener l : new ArrayList<AnimationListener>(listeners)) {
                    l.onAnimationEnd(FloatAnimator.this);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                for (AnimationListener l : new ArrayList<AnimationListener>(listeners)) {
                    l.onAnimationCancel(FloatAnimator.this);
                }
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                for (AnimationListener l : new ArrayList<AnimationListener>(listeners)) {
                    l.onAnimationRepeat(FloatAnimator.this);
                }
            }
        });
    }

    public static FloatAnimator ofFloat(float[] values) {
        return new FloatAnimator(values);
    }

    /**
     * The current value, a Float.
     */
    public Object getAnimatedValue() {
        return animator.getAnimatedValue();
    }

    /**
     * Each call registers a new platform listener, so a listener added twice is called twice on
     * every frame.
     */
    public void addUpdateListener(final FloatAnimatorUpdateListener listener) {
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.onAnimationUpdate(FloatAnimator.this);
            }
        });
    }

    @Override
    public void start() {
        animator.start();
    }

    @Override
    public void cancel() {
        animator.cancel();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    /**
     * Returns this so calls can be chained, e.g. ofFloat(new float[]{0f, 1f}).setDuration(300).
     */
    @Override
    public FloatAnimator setDuration(long duration) {
        animator.setDuration(duration);
        return this;
    }

    @Override
    public void setInterpolator(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }
}
