/*
 * Static setters that move a view along either axis and do nothing for a null view; the X setter
 * passes its work to ViewTranslator.translate.
 */
package unnamed;

import android.view.View;

/**
 * View translation setters used by com.valnolor.wcf.widget.viewpager.SmoothViewPager.
 */
public final class ViewPositionHelper {

    private ViewPositionHelper() {
    }

    public static void setTranslationX(View view, float translationX) {
        ViewTranslator.translate(view, translationX);
    }

    public static void setTranslationY(View view, float translationY) {
        if (view != null) {
            view.setTranslationY(translationY);
        }
    }
}
