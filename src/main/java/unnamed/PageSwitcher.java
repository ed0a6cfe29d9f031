package unnamed;

/**
 * The page switching effect of com.valnolor.wcf.widget.viewpager.SmoothViewPager, under the names
 * it uses for com.valnolor.wcf.customview.viewpager.PageSwitcher's.
 */
public abstract class PageSwitcher extends com.valnolor.wcf.customview.viewpager.PageSwitcher {

    public void setPages(android.view.View previous, android.view.View current, android.view.View next) {
        ready(previous, current, next);
    }

    public void onDrag(float offset) {
        update(offset);
    }

    public void onRelease(float deltaX, float velocityX) {
        end(deltaX, velocityX);
    }

    /** The pages moved by the switch: 1 back, -1 forward, 0 none. */
    public int getPageShift() {
        return getDirection();
    }
}
