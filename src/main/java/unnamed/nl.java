package unnamed;

import android.view.View;

/**
 * View translation setters used by com.valnolor.wcf.customview.viewpager.SmoothViewPager:
 * a sets the horizontal, b the vertical translation.
 */
public final class nl {

    private nl() {
    }

    public static void a(View view, float translationX) {
        view.setTranslationX(translationX);
    }

    public static void b(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
