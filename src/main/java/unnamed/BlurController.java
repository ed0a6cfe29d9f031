package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Gives a layout a blurred copy of what lies behind it (com.valnolor.wcf.widget.rs.BlurRelativeLayout):
 * before each frame the window's content is drawn, scaled down, into a bitmap at this view's place
 * and blurred; the layout draws that bitmap under its children. While the window is drawn into the
 * bitmap, the layout itself is skipped, so it does not appear in its own background.
 */
public class BlurController {

    private static final int DEFAULT_RADIUS = 8;

    private final View view;
    private int blurRadius = DEFAULT_RADIUS;
    private Bitmap blurred;
    private boolean capturing;
    private View root;
    private final int[] viewLocation = new int[2];
    private final int[] rootLocation = new int[2];
    private final Rect source = new Rect();
    private final Rect target = new Rect();

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            if (view.isShown()) {
                capture();
            }
            return true;
        }
    };

    public BlurController(View view) {
        this.view = view;
    }

    public void setBlurRadius(int radius) {
        blurRadius = Math.max(radius, 0);
    }

    public void onAttachedToWindow() {
        view.setWillNotDraw(false);
        root = findRoot(view);
        root.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    public void onDetachedFromWindow() {
        if (root != null) {
            root.getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
            root = null;
        }
        if (blurred != null) {
            blurred.recycle();
            blurred = null;
        }
    }

    /** True while the window is being drawn into the background bitmap: skip this frame. */
    public boolean beforeDraw(Canvas canvas) {
        return capturing;
    }

    /** Nothing of this layout goes into its own background. */
    public void onDrawSkipped() {
    }

    /** Draws the blurred background over the whole layout. */
    public void drawBlur(Canvas canvas) {
        if (blurred != null) {
            source.set(0, 0, blurred.getWidth(), blurred.getHeight());
            target.set(0, 0, view.getWidth(), view.getHeight());
            canvas.drawBitmap(blurred, source, target, null);
        }
    }

    private void capture() {
        int width = view.getWidth() / BlurHelper.DOWNSAMPLE;
        int height = view.getHeight() / BlurHelper.DOWNSAMPLE;
        if (width <= 0 || height <= 0 || root == null) {
            return;
        }
        if (blurred == null || blurred.getWidth() != width || blurred.getHeight() != height) {
            if (blurred != null) {
                blurred.recycle();
            }
            blurred = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        blurred.eraseColor(0);
        view.getLocationInWindow(viewLocation);
        root.getLocationInWindow(rootLocation);
        Canvas canvas = new Canvas(blurred);
        canvas.scale(1f / BlurHelper.DOWNSAMPLE, 1f / BlurHelper.DOWNSAMPLE);
        canvas.translate(rootLocation[0] - viewLocation[0], rootLocation[1] - viewLocation[1]);
        capturing = true;
        try {
            root.draw(canvas);
        } finally {
            capturing = false;
        }
        BlurHelper.blur(blurred, blurRadius / BlurHelper.DOWNSAMPLE);
    }

    /** The activity's window root, or the view's topmost parent. */
    private static View findRoot(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return ((Activity) context).getWindow().getDecorView();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return view.getRootView();
    }
}
