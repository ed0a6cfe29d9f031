/*
 * Interactive 3×3 unlock-pattern view. Moving a finger across it selects nodes in order, and the
 * selection is drawn as highlighted nodes joined by stretched line bitmaps. Lifting the finger
 * sends the selected node indices, as a space-separated string, to the CompleteListener. Bitmaps
 * and node positions are built on the first onDraw, once the view has a size. After a gesture
 * ends, touch input is refused until reset runs, either directly or through showErrorAndReset,
 * which first shows the selection in the error style. Each node's startX field holds its drawn
 * state and startY its index, and the touch, drawing and reporting code all read them.
 */
package com.valnolor.wcf.login.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valnolor.wcf.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.BitmapUtils;
import unnamed.TouchPoint;

public class LockPatternView extends View {

    private boolean initialized;
    private Bitmap normalBitmap, selectedBitmap, errorBitmap, lineBitmap, lineErrorBitmap,
            innerSelectedBitmap, innerErrorBitmap;
    /**
     * Half the scaled node bitmap width; it is also the hit radius used by findNodeAt.
     */
    public float nodeRadius;
    private float innerRadius;
    /**
     * downX and downY hold the previous touch sample for the midpoint hit test; lastX and lastY
     * are where the trailing line to the finger ends.
     */
    private float downX, downY, lastX, lastY;
    private boolean drawingToTouch;
    public boolean enabled = true;
    /**
     * Cleared when a gesture ends, and set again only by reset.
     */
    private boolean touchEnabled = true;
    public TouchPoint[] nodes = new TouchPoint[9];
    private List<TouchPoint> selectedNodes = new ArrayList<TouchPoint>();
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Matrix matrix = new Matrix();
    private CompleteListener completeListener;

    public LockPatternView(Context context) {
        super(context);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LockPatternView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!initialized) {
            initBitmaps();
        }
        // draw nodes
        drawNodes(canvas);
    }

    private void initBitmaps() {
        normalBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.gesture_circle_normal);
        selectedBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.gesture_circle_click);
        errorBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.gesture_circle_error);
        lineBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.gesture_line);
        lineErrorBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.gesture_line_error);
        innerSelectedBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.gesture_circle_in_click);
        innerErrorBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.gesture_circle_in_error);

        float size;
        float top = 0;

        // The grid is a square with side min(width, height); a taller view is centred vertically,
        // while a wider one starts at the left edge.
        if (getWidth() >= getHeight()) {
            size = getHeight();
        } else {
            size = getWidth();
            top = (getHeight() - getWidth()) /2;
        }

        // For a 500 px side, a cell is 100 px; a 150 px node bitmap is scaled by 0.8 to 120 px, so
        // nodeRadius becomes 60.
        float cellWidth = size / 5f;

        if (normalBitmap.getWidth() > cellWidth) {
            float scale = 1.2f * cellWidth / normalBitmap.getWidth();
            normalBitmap = BitmapUtils.scale(normalBitmap, scale);
            selectedBitmap = BitmapUtils.scale(selectedBitmap, scale);
            errorBitmap = BitmapUtils.scale(errorBitmap, scale);
            lineBitmap = BitmapUtils.scale(lineBitmap, scale);
            lineErrorBitmap = BitmapUtils.scale(lineErrorBitmap, scale);
            innerSelectedBitmap = BitmapUtils.scale(innerSelectedBitmap, scale);
            innerErrorBitmap = BitmapUtils.scale(innerErrorBitmap, scale);
        }

        innerRadius = innerSelectedBitmap.getHeight() / 2;

        nodeRadius = normalBitmap.getWidth() / 2;

        // Centres lie one radius in from the square's edges and at its middle, in rows of three.
        nodes[0] = new TouchPoint(nodeRadius, nodeRadius + top);
        nodes[1] = new TouchPoint(size / 2, nodeRadius + top);
        nodes[2] = new TouchPoint(size - nodeRadius, nodeRadius + top);
        nodes[3] = new TouchPoint(nodeRadius, size / 2f + top);
        nodes[4] = new TouchPoint(size / 2, size / 2f + top);
        nodes[5] = new TouchPoint(size - nodeRadius, size / 2f + top);
        nodes[6] = new TouchPoint(nodeRadius, top + size - nodeRadius);
        nodes[7] = new TouchPoint(size / 2, top + size - nodeRadius);
        nodes[8] = new TouchPoint(size - nodeRadius, top + size
                - nodeRadius);

        // Indices 0 to 8 in row order are what getPatternIds reports.
        for (int i = 0; i < nodes.length; i++) {
            nodes[i].startY = i;
        }

        initialized = true;
    }

    private void drawNodes(Canvas canvas) {

        for (TouchPoint node : nodes) {

            if (node.startX == TouchPoint.STATE_ACTIVE) {
                canvas.drawBitmap(selectedBitmap, node.x - nodeRadius, node.y - nodeRadius, paint);
                canvas.drawBitmap(innerSelectedBitmap, node.x - innerRadius, node.y - innerRadius,
                        paint);
            } else if (node.startX == TouchPoint.STATE_FINISHED) {
                canvas.drawBitmap(errorBitmap, node.x - nodeRadius, node.y - nodeRadius, paint);
                canvas.drawBitmap(innerErrorBitmap, node.x - innerRadius, node.y - innerRadius,
                        paint);
            } else {
                canvas.drawBitmap(normalBitmap, node.x - nodeRadius, node.y - nodeRadius, paint);
            }

        }

        // Joins consecutive selected nodes, then adds a segment from the last one to the finger
        // while it is between nodes.
        if (selectedNodes.size() > 0) {
            int prevAlpha = paint.getAlpha();
            TouchPoint lastNode = selectedNodes.get(0);

            for (int i = 1; i < selectedNodes.size(); i++) {
                TouchPoint n = selectedNodes.get(i);

                drawLine(canvas, lastNode, n);
                lastNode = n;
            }

            if (drawingToTouch) {
                drawLine(canvas, lastNode, new TouchPoint((int) lastX, (int) lastY));
            }

            paint.setAlpha(prevAlpha);
        }

    }

    private void drawLine(Canvas canvas, TouchPoint a, TouchPoint b) {

        // Rotates the canvas about a so that b lies along the x-axis, stretches the line bitmap to
        // the distance between them centred on a's y, then undoes the rotation.
        float dist = (float) distance(a.x, a.y, b.x, b.y);
        float angle = angleBetween(a, b);

        canvas.rotate(angle, a.x, a.y);
        matrix.setScale(dist / lineBitmap.getWidth(), 1f);
        matrix.postTranslate(a.x, a.y - lineBitmap.getHeight() / 2);

        // A segment uses the error bitmap when its end node is in the error state.
        if (b.startX == TouchPoint.STATE_FINISHED) {
            canvas.drawBitmap(lineErrorBitmap, matrix, paint);
        } else {
            canvas.drawBitmap(lineBitmap, matrix, paint);
        }

        canvas.rotate(-angle, a.x, a.y);
    }

    private float angleBetween(TouchPoint from, TouchPoint to) {
        // The result is the direction from one point to the other plus 180; from (0,0) to (10,0),
        // atan2(0,-10) is 180°, giving 360°, which points right.
        return (float) Math.toDegrees(Math.atan2(from.y - to.y, from.x - to.x)) + 180f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (touchEnabled) {
            // Cleared on every event and set again below only while the finger is not on a newly
            // reached node.
            drawingToTouch = false;

            float curX, curY;
            curX = event.getX();
            curY = event.getY();
            TouchPoint node = null;
            boolean end = false;

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Here the previous sample equals the current point, so only a direct hit
                    // within the radius counts.
                    downX = curX;
                    downY = curY;
                    node = findNodeAt(curX, curY, downX, downY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Tests against the previous sample before replacing it, so a fast move that
                    // jumps over a node still catches it through the midpoint check.
                    node = findNodeAt(curX, curY, downX, downY);
                    downX = curX;
                    downY = curY;

                    if (node == null) {
                        drawingToTouch = true;
                        lastX = curX;
                        lastY = curY;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    end = true;
                    downX = curX;
                    downY = curY;
                    node = findNodeAt(curX, curY, downX, downY);
                    // Any node found on release is not added, and further touches are refused
                    // until reset.
                    touchEnabled = false;
                    break;
            }

            if (node != null && !end) {
                // An already selected node is never added twice; the line just follows the finger.
                if (isSelected(node)) {
                    drawingToTouch = true;
                    lastX = curX;
                    lastY = curY;
                } else {
                    node.startX = TouchPoint.STATE_ACTIVE;
                    addNode(node);
                }
            }

            if (end) {
                // end of pattern
                completeListener.onComplete(getPatternIds());
            }

            postInvalidate();

            return true;
        }
        return false;
    }

    public void reset() {
        // Does not redraw on its own, so callers need to invalidate the view afterwards.
        for (TouchPoint n : selectedNodes) {
            n.startX = TouchPoint.STATE_IDLE;
        }

        selectedNodes.clear();
        touchEnabled = true;
    }

    public void showErrorAndReset() {

        // The selection switches to the error style, which draws the nodes and the lines into them
        // with the error bitmaps.
        for (TouchPoint n : selectedNodes) {
            n.startX = TouchPoint.STATE_FINISHED;
        }

        // Shows the error state for 100 ms, then the Timer's background thread hands the reset to
        // the UI thread, so the selected nodes are not cleared while that thread draws them.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        reset();
                        postInvalidate();
                    }
                });
            }
        }, 100); // 100ms

    }

    private boolean isSelected(TouchPoint node) {
        return selectedNodes.contains(node);
    }

    private void addNode(TouchPoint node) {
        selectedNodes.add(node);
    }

    private TouchPoint findNodeAt(float curX, float curY, float downX, float downY) {

        // Returns the first node, in index order, within nodeRadius of the current point. When the
        // move since the previous sample is longer than two radii, a node within nodeRadius of the
        // segment's midpoint also counts; with radius 60, a 200 px jump tests the point 100 px
        // along.
        double dist = distance(curX, curY, downX, downY);
        float midx = (curX + downX) / 2;
        float midy = (curY + downY) / 2;

        for (TouchPoint n : nodes) {
            if (n != null && (distance(n.x, n.y, curX, curY) < nodeRadius || dist / 2 > nodeRadius
                    && distance(n.x, n.y, midx, midy) < nodeRadius)) {
                return n;
            }
        }
        return null;
    }

    private double distance(float x1, float y1, float x2, float y2) {
        return Math.sqrt((x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2));
    }

    // pattern key

    public String getPatternIds() {
        StringBuilder result = new StringBuilder();

        // Gives the startY indices in selection order, such as "0 4 8", or an empty string when
        // nothing is selected, which is the digit format LockPatternSmallView.selectPattern reads.
        for (TouchPoint n : selectedNodes) {
            result.append(" ").append(n.startY);
        }

        return result.toString().trim();
    }

    public void setOnCompleteListener(CompleteListener listener) {
        this.completeListener = listener;
    }

    public interface CompleteListener {
        public void onComplete(String pattern);
    }

}
