package unnamed;

import android.view.animation.Interpolator;

import java.util.ArrayList;

/**
 * Base of the animations that AnimationCompat runs below API level 11: the listeners hear start,
 * end, cancel and repeat of the animation.
 */
public abstract class Animation2 {

    public interface AnimationListener {
        void onAnimationStart(Animation2 animation);

        void onAnimationEnd(Animation2 animation);

        void onAnimationCancel(Animation2 animation);

        void onAnimationRepeat(Animation2 animation);
    }

    protected final ArrayList<AnimationListener> listeners = new ArrayList<AnimationListener>();

    public void addListener(AnimationListener listener) {
        listeners.add(listener);
    }

    public void removeAllListeners() {
        listeners.clear();
    }

    public abstract void start();

    public abstract void cancel();

    public abstract boolean isRunning();

    public abstract Animation2 setDuration(long duration);

    public abstract void setInterpolator(Interpolator interpolator);
}
