/*
 * Draws a guide mask and places guide views around a target. It fills the whole view, or only
 * fullingRect once set, with a colour at the given alpha, then uses a CLEAR paint to punch a hole
 * at the padded target rect so the target shows through. Each child is laid out next to that rect.
 * The setters only store state. setTargetRect folds the current padding into the rect, so padding
 * must be set before it. Children are measured to at most the view's own size and placed by their
 * LayoutParams.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.wcf.widget.guideview.guideview.Configuration;

/**
 * The guide mask: a translucent cover over the screen with a clear hole at the target, and the
 * guide's components placed beside the target (LayoutParams.position: 1 left, 2 above, 3 right,
 * 4 below, 5 over it).
 */
public class GuideView extends ViewGroup {

    /**
     * Codes for LayoutParams.position. Any other value, including the default 0, falls to the
     * switch default and places the child below the target.
     */
    public static final int POSITION_LEFT = 1;
    public static final int POSITION_ABOVE = 2;
    public static final int POSITION_RIGHT = 3;
    public static final int POSITION_BELOW = 4;
    public static final int POSITION_OVER = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect targetRect = new Rect();
    /**
     * Null means the mask covers the whole view.
     */
    private Rect fullingRect;
    private int fullingColor = Color.BLACK;
    /**
     * Applied after the colour in onDraw, so it replaces the colour's own alpha (0 to 255).
     */
    private int fullingAlpha = 255;
    private int corner;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int graphStyle;
    private boolean overlayTarget;

    public GuideView(Context context) {
        super(context);
        // ViewGroups skip onDraw unless this flag is cleared.
        setWillNotDraw(false);
        // A software layer gives the view its own bitmap, so the CLEAR paint erases the mask's own
        // pixels to transparent instead of cutting through to the window.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // Taking focus lets key events such as Back reach this view.
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    public void setFullingColor(int color) {
        fullingColor = color;
    }

    public void setFullingAlpha(int alpha) {
        fullingAlpha = alpha;
    }

    public void setTargetCorner(int corner) {
        this.corner = corner;
    }

    public void setTargetPadding(int padding) {
        // Non-positive values are ignored, so once set, a padding can't be brought back to 0. The
        // same holds for the one-side setters below.
        if (padding > 0) {
            paddingLeft = paddingTop = paddingRight = paddingBottom = padding;
        }
    }

    public void setTargetPaddingLeft(int padding) {
        if (padding > 0) {
            paddingLeft = padding;
        }
    }

    public void setTargetPaddingTop(int padding) {
        if (padding > 0) {
            paddingTop = padding;
        }
    }

    public void setTargetPaddingRight(int padding) {
        if (padding > 0) {
            paddingRight = padding;
        }
    }

    public void setTargetPaddingBottom(int padding) {
        if (padding > 0) {
            paddingBottom = padding;
        }
    }

    /**
     * @param style Configuration.GRAPH_STYLE_RECT or GRAPH_STYLE_CIRCLE
     */
    public void setTargetGraphStyle(int style) {
        graphStyle = style;
    }

    /**
     * True leaves the target covered by the mask (no hole).
     */
    public void setOverlayTarget(boolean overlay) {
        overlayTarget = overlay;
    }

    public void setTargetRect(Rect rect) {
        // Padding widens the rect outward. For example, target (100,200,300,260) with padding 10
        // becomes (90,190,310,270). Padding changed after this call is not applied until the next
        // call.
        targetRect.set(rect.left - paddingLeft, rect.top - paddingTop, rect.right + paddingRight, rect.bottom + paddingBottom);
        requestLayout();
        invalidate();
    }

    /**
     * Limits the mask to this rect; the whole view when never set.
     */
    public void setFullingRect(Rect rect) {
        fullingRect = new Rect(rect);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        // AT_MOST lets each child take its wrap size, but no more than the guide's own width and
        // height.
        int childSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(height, 0), MeasureSpec.AT_MOST);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childHeightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A child added without GuideView.LayoutParams gets position 0, spacing 0 and no
            // offsets, which puts it directly below the target.
            LayoutParams params = child.getLayoutParams() instanceof LayoutParams
                    ? (LayoutParams) child.getLayoutParams() : new LayoutParams(0, 0);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left;
            int top;
            switch (params.position) {
                case POSITION_LEFT:
                    // Right edge ends spacing pixels left of the target, top-aligned with it. For
                    // example, target left 200, child width 120 and spacing 8 give left 72.
                    left = targetRect.left - w - params.spacing;
                    top = targetRect.top;
                    break;
                case POSITION_ABOVE:
                    left = targetRect.left;
                    // Bottom edge ends spacing pixels above the target, left-aligned with it.
                    top = targetRect.top - h - params.spacing;
                    break;
                case POSITION_RIGHT:
                    left = targetRect.right + params.spacing;
                    top = targetRect.top;
                    break;
                // OVER ignores spacing and pins the child's top-left to the target's top-left.
                case POSITION_OVER:
                    left = targetRect.left;
                    top = targetRect.top;
                    break;
                default:
                    left = targetRect.left;
                    top = targetRect.bottom + params.spacing;
                    break;
            }
            // Offsets are added after positioning, in pixels, for every position.
            left += params.offsetX;
            top += params.offsetY;
            child.layout(left, top, left + w, top + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(fullingColor);
        paint.setAlpha(fullingAlpha);
        if (fullingRect != null) {
            canvas.drawRect(fullingRect, paint);
        } else {
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
        // Either overlayTarget or an empty target rect (never set, or of zero size) leaves the
        // mask whole.
        if (!overlayTarget && !targetRect.isEmpty()) {
            if (graphStyle == Configuration.GRAPH_STYLE_CIRCLE) {
                // The diameter is the rect's longer side. A 200x60 rect gives radius 100, so the
                // circle reaches past the short sides.
                canvas.drawCircle(targetRect.exactCenterX(), targetRect.exactCenterY(),
                        Math.max(targetRect.width(), targetRect.height()) / 2f, clearPaint);
            } else {
                // corner is used as both the x and y radius in pixels; 0 gives square corners.
                canvas.drawRoundRect(new RectF(targetRect), corner, corner, clearPaint);
            }
        }
        super.onDraw(canvas);
    }

    /**
     * Where a guide component sits beside the target.
     */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        /**
         * Pixel shifts applied after placement; spacing is the gap from the target edge and is
         * unused for POSITION_OVER.
         */
        public int offsetX;
        public int offsetY;
        public int position;
        public int spacing;

        public LayoutParams(int width, int height) {
            super(width, height);
        }
    }
}
