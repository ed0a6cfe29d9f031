package unnamed;

import android.widget.ScrollView;

import com.valnolor.wcf.R;
import com.valnolor.wcf.bankcard.CardInputInfoActivity;

/**
 * Scrolls the card form so that the focused field stays above the custom keyboard.
 */
public class ScrollRunnable implements Runnable {
    private final int y;

    /**
     * Posted by the keyboard listener of the form; the scroll view is found from the form's name
     * field.
     */
    public ScrollRunnable(CardInputInfoActivity.KeyboardVisibleListener listener, int y) {
        this.y = y;
    }

    @Override
    public void run() {
        ScrollView scrollView = (ScrollView) CardInputInfoActivity.nameEdit.getRootView()
                .findViewById(R.id.scrollview);
        if (scrollView != null) {
            scrollView.smoothScrollTo(0, y);
        }
    }
}
