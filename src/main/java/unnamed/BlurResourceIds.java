package unnamed;

import com.valnolor.wcf.R;

/**
 * The styleables read by the blur layouts and the title bar, under the names their callers use.
 */
public final class BlurResourceIds {

    private BlurResourceIds() {
    }

    public static final class styleable {
        public static final int[] BlurView = R.styleable.BlurView;

        private styleable() {
        }
    }

    public static final class BlurStyleables {
        public static final int[] title = R.styleable.ctitle;

        private BlurStyleables() {
        }
    }
}
