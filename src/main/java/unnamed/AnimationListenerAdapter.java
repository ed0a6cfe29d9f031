package unnamed;

/**
 * An Animation2 listener that ignores every event; subclasses override the ones they need.
 */
public abstract class AnimationListenerAdapter implements Animation2.AnimationListener {

    @Override
    public void onAnimationStart(Animation2 animation) {
    }

    @Override
    public void onAnimationEnd(Animation2 animation) {
    }

    @Override
    public void onAnimationCancel(Animation2 animation) {
    }

    @Override
    public void onAnimationRepeat(Animation2 animation) {
    }
}
