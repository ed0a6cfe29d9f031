package unnamed;

import android.view.View;

/**
 * Moves a page sideways for the page switchers. A missing page (null) is skipped.
 */
public final class ViewTranslator {

    private ViewTranslator() {
    }

    public static void translate(View view, float x) {
        if (view != null) {
            view.setTranslationX(x);
        }
    }
}
