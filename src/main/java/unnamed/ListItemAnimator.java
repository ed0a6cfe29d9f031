package unnamed;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The item animator of the app's lists: the default fades and moves, a little quicker, and a
 * changed item is redrawn in place instead of cross-faded.
 */
public class ListItemAnimator extends DefaultItemAnimator {

    public ListItemAnimator() {
        setAddDuration(200);
        setRemoveDuration(200);
        setMoveDuration(200);
        setChangeDuration(0);
        setSupportsChangeAnimations(false);
    }
}
