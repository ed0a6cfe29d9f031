package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws the children of a layout blurred (com.valnolor.wcf.rs.BlurRelativeLayout): the children
 * are drawn into a scaled-down offscreen bitmap, blurred, and the bitmap is drawn scaled up.
 */
public class BlurHelper {

    /** The offscreen bitmap is this many times smaller than the view, which also softens it. */
    static final int DOWNSAMPLE = 4;
    private static final int DEFAULT_RADIUS = 8;

    private final View view;
    private int blurRadius = DEFAULT_RADIUS;
    private Bitmap buffer;
    private Canvas targetCanvas;
    private final Rect source = new Rect();
    private final Rect target = new Rect();

    public BlurHelper(View view) {
        this.view = view;
    }

    public void setBlurRadius(int radius) {
        blurRadius = Math.max(radius, 0);
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    public void onAttachedToWindow() {
        view.setWillNotDraw(false);
    }

    public void onDetachedFromWindow() {
        releaseBuffer();
    }

    /**
     * Draws the children into the offscreen bitmap and blurs it. Returns false when no buffer can
     * be made (the view has no size yet, or memory ran out); the caller then draws normally.
     */
    public boolean beginDraw(Canvas canvas) {
        int width = view.getWidth() / DOWNSAMPLE;
        int height = view.getHeight() / DOWNSAMPLE;
        if (width <= 0 || height <= 0 || !(view instanceof ViewGroup)) {
            return false;
        }
        try {
            if (buffer == null || buffer.getWidth() != width || buffer.getHeight() != height) {
                releaseBuffer();
                buffer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            }
        } catch (OutOfMemoryError e) {
            releaseBuffer();
            return false;
        }
        buffer.eraseColor(0);
        Canvas offscreen = new Canvas(buffer);
        offscreen.scale(1f / DOWNSAMPLE, 1f / DOWNSAMPLE);
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child.getVisibility() != View.VISIBLE) {
                continue;
            }
            offscreen.save();
            offscreen.translate(child.getLeft(), child.getTop());
            child.draw(offscreen);
            offscreen.restore();
        }
        blur(buffer, blurRadius / DOWNSAMPLE);
        targetCanvas = canvas;
        return true;
    }

    /** Draws the blurred children prepared by beginDraw. */
    public void finishDraw() {
        if (targetCanvas != null && buffer != null) {
            source.set(0, 0, buffer.getWidth(), buffer.getHeight());
            target.set(0, 0, view.getWidth(), view.getHeight());
            targetCanvas.drawBitmap(buffer, source, target, null);
        }
        targetCanvas = null;
    }

    /** No buffer could be made: the old one is dropped and the children draw unblurred. */
    public void drawWithoutBlur(Canvas canvas) {
        releaseBuffer();
        targetCanvas = null;
    }

    private void releaseBuffer() {
        if (buffer != null) {
            buffer.recycle();
            buffer = null;
        }
    }

    /**
     * Blurs the bitmap in place with three box-blur passes each way, which comes close to a
     * gaussian blur of the same radius. A radius under 1 leaves it unchanged.
     */
    public static void blur(Bitmap bitmap, int radius) {
        if (radius < 1) {
            return;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        int[] temp = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, temp, w, h, radius, true);
            boxBlur(temp, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
    }

    /** One box-blur pass along rows (horizontal) or columns, with edge pixels repeated. */
    static void boxBlur(int[] in, int[] out, int w, int h, int radius, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        int window = radius * 2 + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0, r = 0, g = 0, b = 0;
            for (int i = -radius; i <= radius; i++) {
                int p = in[index(line, clamp(i, length), w, horizontal)];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, w, horizontal)] =
                        ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int add = in[index(line, clamp(i + radius + 1, length), w, horizontal)];
                int remove = in[index(line, clamp(i - radius, length), w, horizontal)];
                a += (add >>> 24) - (remove >>> 24);
                r += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                g += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                b += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
