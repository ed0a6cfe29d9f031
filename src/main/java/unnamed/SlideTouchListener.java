/*
 * A touch handler that collapses or expands draggedView on a vertical drag. It resizes the view's
 * height and moves the bounds held by layoutCtr by the same amount, and it forwards events to
 * touchTarget. The first ACTION_DOWN records the starting bounds and maxHeight, so the view must
 * be fully expanded at that moment. The first move of each gesture classifies it as horizontal or
 * vertical. When a vertical drag is released, the view snaps fully open or fully closed at half of
 * maxHeight, and expanded records which. DragCallback decides whether downward, opening drags are
 * allowed.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.wcf.finances.regular.LayoutCtr;

public class SlideTouchListener implements View.OnTouchListener {

    private int lastRawY;
    private int maxHeight;
    private View draggedView;
    private View touchTarget;
    private View excludedView;
    /**
     * It turns false after the first ACTION_DOWN, so the starting bounds and maxHeight are taken
     * once for the life of this listener.
     */
    boolean firstTouch = true;
    /**
     * Starts true, matching the assumption that the view is expanded at the first touch. Only
     * ACTION_UP after a vertical drag changes it.
     */
    private boolean expanded = true;
    private int startTop;
    private int startBottom;
    private int startLeft;
    private int lastRawX;
    boolean horizontalDrag;
    boolean verticalDrag;
    private LayoutCtr layoutCtr;
    private int startRight;
    private DragCallback dragCallback;

    public SlideTouchListener(LayoutCtr layoutCtr, View draggedView, View touchTarget, DragCallback dragCallback) {
        this.layoutCtr = layoutCtr;
        this.draggedView = draggedView;
        this.touchTarget = touchTarget;
        this.dragCallback = dragCallback;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touches inside excludedView are not handled here. With no excluded view set,
        // isTouchInside returns false, so every touch is handled.
        if (isTouchInside(event)) return false;
        return handleTouch(v, event);
    }

    private boolean handleTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Later changes to draggedView's full height are never picked up, because
                // maxHeight is read only here.
                if (firstTouch) {
                    firstTouch = false;
                    startTop = layoutCtr.getTop();
                    startBottom = layoutCtr.getBottom();
                    startLeft = layoutCtr.getLeft();
                    startRight = layoutCtr.getRight();
                    maxHeight = draggedView.getHeight();
                }
                lastRawY = (int) event.getRawY();
                lastRawX = (int) event.getRawX();
                // The down event is forwarded before the drag flags are reset. A new gesture
                // always starts unclassified.
                dispatchToTarget(event);
                verticalDrag = false;
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_UP:
                if (verticalDrag) {
                    // Example with maxHeight 400: a release at height 250 is above 200, so the
                    // view opens to 400 and the bounds go back to their start. A release at 200 is
                    // not above 200, so it closes to 0 and the top moves up by 400.
                    if (draggedView.getHeight() > maxHeight / 2) {
                        setDraggedHeight(maxHeight);
                        layoutCtr.setFixedBounds(startLeft, startTop, startRight, startBottom);
                        expanded = true;
                    } else {
                        setDraggedHeight(0);
                        layoutCtr.setFixedBounds(startLeft, startTop - maxHeight, startRight, startBottom);
                        expanded = false;
                    }
                }
                dispatchToTarget(event);
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = (int) event.getRawY() - lastRawY;
                int deltaX = (int) event.getRawX() - lastRawX;
                if (!verticalDrag && !horizontalDrag) {
                    // A gesture counts as vertical only when |deltaY| >= 2 * |deltaX|. With deltaX
                    // 5, deltaY 8 is horizontal (8 < 10) and deltaY 10 is vertical. A first move
                    // of 0,0 also counts as vertical.
                    if (Math.abs(deltaY) < Math.abs(deltaX) * 2) {
                        horizontalDrag = true;
                    } else {
                        verticalDrag = true;
                    }
                }
                if (verticalDrag) {
                    int draggedHeight = draggedView.getHeight();
                    // Downward moves grow the view only when the callback allows it, clamped at
                    // maxHeight. Upward moves shrink it, clamped at 0.
                    if (deltaY > 0 && dragCallback.isDragAllowed()) {
                        if (draggedHeight + deltaY < maxHeight) {
                            setDraggedHeight(draggedHeight + deltaY);
                            dispatchToTarget(event);
                        } else {
                            dispatchToTarget(event);
                            setDraggedHeight(maxHeight);
                        }
                    } else if (deltaY <= 0) {
                        if (draggedHeight + deltaY > 0) {
                            setDraggedHeight(draggedHeight + deltaY);
                            dispatchToTarget(event);
                        } else {
                            dispatchToTarget(event);
                            setDraggedHeight(0);
                        }
                    } else {
                        // A downward move while dragging is not allowed leaves the height and
                        // bounds as they are and only forwards the event.
                        dispatchToTarget(event);
                    }
                    // The bounds shift by deltaY but the top stays between startTop - maxHeight
                    // and startTop. For example, with startTop 100 and maxHeight 400, a computed
                    // top of -350 gives 100 - (-350) = 450 > 400, so the top is set to -300.
                    int left = layoutCtr.getLeft();
                    int top = layoutCtr.getTop() + deltaY;
                    int right = layoutCtr.getRight();
                    int bottom = layoutCtr.getBottom() + deltaY;
                    // This is the same gate as the height change: downward shifts only when
                    // allowed. deltaY 0 always passes through the second term.
                    if (deltaY >= 0 && dragCallback.isDragAllowed() || deltaY <= 0) {
                        if (startTop - top > maxHeight) {
                            layoutCtr.setFixedBounds(left, startTop - maxHeight, right, startBottom);
                        } else if (startTop - top < 0) {
                            layoutCtr.setFixedBounds(left, startTop, right, startBottom);
                        } else {
                            layoutCtr.setFixedBounds(left, top, right, bottom);
                        }
                    }
                } else {
                    dispatchToTarget(event);
                }
                // The last positions are updated on every move, so each deltaY and deltaX measures
                // a single event and not the whole gesture.
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            default:
                dispatchToTarget(event);
                break;
        }
        // It returns true for every event so this view keeps receiving the rest of the gesture.
        return true;
    }

    private void setDraggedHeight(int height) {
        ViewGroup.LayoutParams layoutParams = draggedView.getLayoutParams();
        layoutParams.height = height;
        draggedView.setLayoutParams(layoutParams);
    }

    private void dispatchToTarget(MotionEvent event) {
        touchTarget.dispatchTouchEvent(event);
    }


    /**
     * Compares raw screen coordinates with the excluded view's position on screen. The
     * inequalities are strict, so a touch exactly on an edge counts as outside.
     */
    private boolean isTouchInside(MotionEvent event) {
        if (excludedView != null) {
            int[] location = {0, 0};
            excludedView.getLocationOnScreen(location);
            return event.getRawX() > location[0] && event.getRawX() < location[0] + excludedView.getWidth() &&
                    event.getRawY() > location[1] && event.getRawY() < (location[1] + excludedView.getHeight());
        }
        return false;
    }

    public void setExcludedView(View excludedView) {
        this.excludedView = excludedView;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public static interface DragCallback {
        boolean isDragAllowed();
    }
}
