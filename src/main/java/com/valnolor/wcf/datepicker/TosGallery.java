/*
 * Lays adapter items out as a vertical column of equal-height rows, shifted by scrollPos so that
 * the row at scrollPos / itemHeight sits in the middle of the view. A drag moves scrollPos
 * directly. A fast release starts a Scroller fling, while a slow release or a finished fling snaps
 * to the nearest row. Only then does the centred row become the selection, and the alpha of every
 * row is refreshed. In cycle mode scrollPos may run past either end: layout wraps each row to its
 * nearest copy, and normalized folds the position back into one lap.
 */
package com.valnolor.wcf.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.SpinnerAdapter;

/**
 * 竖直滚动的选择列表: 各项上下排列, 居中的一项为选中项; 拖动、快速滑动后停在最近的一项。
 * 可循环滚动 (setScrollCycle), 未选中的项按 setUnselectedAlpha 变淡。
 */
public class TosGallery extends TosAdapterView<SpinnerAdapter> {

    /**
     * This height is used when the first child has no positive fixed height, and for default
     * layout params.
     */
    private static final int DEFAULT_ITEM_HEIGHT_DP = 50;

    private boolean scrollCycle;
    /**
     * At 1, unselected rows look like the selected one until setUnselectedAlpha is called.
     */
    private float unselectedAlpha = 1f;
    /** Scroll position in px: item i is centred when scrollY == i * itemHeight. */
    private int scrollPos;
    /**
     * Drives animated selection, snapping and flings; computeScroll reads its position on each
     * frame.
     */
    private final Scroller scroller;
    private VelocityTracker velocityTracker;
    /**
     * Last touch Y, so that each ACTION_MOVE scrolls only by the distance since the previous
     * event.
     */
    private float lastY;

    public TosGallery(Context context) {
        this(context, null);
    }

    public TosGallery(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TosGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
    }

    public void setScrollCycle(boolean scrollCycle) {
        this.scrollCycle = scrollCycle;
        requestLayout();
    }

    public boolean isScrollCycle() {
        return scrollCycle;
    }

    public void setUnselectedAlpha(float unselectedAlpha) {
        this.unselectedAlpha = unselectedAlpha;
        updateAlpha();
    }

    @Override
    public void setAdapter(SpinnerAdapter adapter) {
        // Stops any running animation so that computeScroll does not carry the new items toward an
        // old target.
        scroller.forceFinished(true);
        // Together with super selecting position 0, this puts the first row in the centre.
        scrollPos = 0;
        super.setAdapter(adapter);
        updateAlpha();
    }

    @Override
    public void setSelection(int position) {
        setSelection(position, false);
    }

    /** Moves to position, scrolling there when animate is set. */
    public void setSelection(int position, boolean animate) {
        int count = getCount();
        // An empty list or an out-of-range position is ignored, with no change and no callback.
        if (count == 0 || position < 0 || position >= count) {
            return;
        }
        scroller.forceFinished(true);
        int target = position * getItemHeight();
        // Animation runs only once the view has a height; otherwise the position jumps and layout
        // places the rows.
        if (animate && getHeight() > 0) {
            int current = normalized(scrollPos);
            int distance = target - current;
            // In cycle mode the shorter way round is taken: with 5 rows of 100 px, total is 500,
            // and going from 0 to 400 gives distance 400 > 250, so it becomes -100, one row up
            // through the wrap.
            if (scrollCycle) {
                int total = count * getItemHeight();
                if (Math.abs(distance) > total / 2) {
                    distance -= Integer.signum(distance) * total;
                }
            }
            // The animation starts from the value folded into one lap; in cycle mode the rows are
            // laid out the same either way.
            scrollPos = current;
            scroller.startScroll(0, scrollPos, 0, distance, 300);
            invalidate();
        } else {
            scrollPos = target;
            requestLayout();
        }
        // The selection changes at once. When the animation ends, snap selects the same row again,
        // which fires no second callback.
        setSelectedPosition(position);
        updateAlpha();
    }

    public int getItemHeight() {
        // The first child's fixed height sets the height of every row.
        if (getChildCount() > 0) {
            ViewGroup.LayoutParams params = getChildAt(0).getLayoutParams();
            if (params != null && params.height > 0) {
                return params.height;
            }
        }
        return WheelViewUtils.dipToPx(getContext(), DEFAULT_ITEM_HEIGHT_DP);
    }

    private int normalized(int pos) {
        if (!scrollCycle) {
            return pos;
        }
        int total = getCount() * getItemHeight();
        // The double modulo keeps the result non-negative: with total 500, pos -100 gives (-100 +
        // 500) % 500 = 400.
        return total == 0 ? 0 : ((pos % total) + total) % total;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, WheelViewUtils.dipToPx(getContext(),
                DEFAULT_ITEM_HEIGHT_DP));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Each child is measured at exactly the full width and the row height, whatever it asks
        // for.
        int itemHeight = getItemHeight();
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
        }
        // The view asks to be three rows tall, and resolveSize lets the parent's constraint cut
        // this down.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * 3, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        int width = r - l;
        // Top of the middle slot: with a view 300 px tall and 100 px rows, the slot starts at 100.
        int centerTop = (b - t - itemHeight) / 2;
        int total = count * itemHeight;
        for (int i = 0; i < count; i++) {
            int top = centerTop + i * itemHeight - scrollPos;
            if (scrollCycle) {
                // Each item goes to the copy of its place nearest the centre.
                int offset = ((top - centerTop) % total + total) % total;
                if (offset > total / 2) {
                    offset -= total;
                }
                top = centerTop + offset;
            }
            getChildAt(i).layout(0, top, width, top + itemHeight);
        }
    }

    /** The item nearest the centre for the current scroll position. */
    private int positionAtCenter() {
        int count = getCount();
        int itemHeight = getItemHeight();
        // Rounds to the nearest row: with 100 px rows, 149 gives row 1 and 150 gives row 2.
        int position = Math.round(normalized(scrollPos) / (float) itemHeight);
        if (scrollCycle) {
            // Rounding can reach count, for example 480 gives 5, which wraps to 0.
            return ((position % count) + count) % count;
        }
        return Math.max(0, Math.min(position, count - 1));
    }

    private void scrollTo(int pos) {
        int count = getCount();
        // Outside cycle mode, dragging stops with the first or last row centred; in cycle mode
        // there is no bound.
        if (!scrollCycle) {
            int max = (count - 1) * getItemHeight();
            pos = Math.max(0, Math.min(pos, max));
        }
        scrollPos = pos;
        requestLayout();
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When there are items, every touch is taken from the rows so that this view's
        // onTouchEvent handles the gesture.
        return getCount() > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getCount() == 0) {
            return false;
        }
        if (velocityTracker == null) {
            // The tracker is obtained on the first event of a gesture and recycled on ACTION_UP or
            // ACTION_CANCEL.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                scroller.forceFinished(true);
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps scrolling parents from taking the gesture over while the wheel is
                    // being dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving down gives a positive delta, which lowers scrollPos and brings
                // earlier rows to the centre.
                scrollTo(scrollPos - (int) (event.getY() - lastY));
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(1000);
                int velocity = (int) velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // Speeds at or under 300 px/s count as a release, not a fling, and just snap.
                if (Math.abs(velocity) > 300) {
                    int minY = scrollCycle ? Integer.MIN_VALUE / 2 : 0;
                    int maxY = scrollCycle ? Integer.MAX_VALUE / 2 : (getCount() - 1) * getItemHeight();
                    // The velocity is negated because an upward finger, which has negative
                    // velocity, must raise scrollPos.
                    scroller.fling(0, scrollPos, 0, -velocity, 0, 0, minY, maxY);
                    invalidate();
                } else {
                    snap();
                }
                break;
        }
        return true;
    }

    /** Scrolls to the nearest item, then selects it. */
    private void snap() {
        int itemHeight = getItemHeight();
        // Picks the nearest multiple of the row height: with 100 px rows, 260 goes to 300.
        int target = Math.round(scrollPos / (float) itemHeight) * itemHeight;
        if (!scrollCycle) {
            target = Math.max(0, Math.min(target, (getCount() - 1) * itemHeight));
        }
        if (target != scrollPos) {
            // When the animation ends, computeScroll calls snap again, which then takes the else
            // branch.
            scroller.startScroll(0, scrollPos, 0, target - scrollPos, 200);
            invalidate();
        } else {
            // Folding on settle keeps scrollPos within one lap, so repeated spins in cycle mode do
            // not grow it.
            scrollPos = normalized(scrollPos);
            setSelectedPosition(positionAtCenter());
            updateAlpha();
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // scrollTo invalidates, which brings the next computeScroll call until the scroller
            // reports it has finished.
            scrollTo(scroller.getCurrY());
            if (scroller.isFinished()) {
                snap();
            }
        }
    }

    private void updateAlpha() {
        int selected = getSelectedItemPosition();
        for (int i = 0; i < getChildCount(); i++) {
            // The child index is compared with the selected position, since child i shows item i.
            getChildAt(i).setAlpha(i == selected ? 1f : unselectedAlpha);
        }
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }
}
