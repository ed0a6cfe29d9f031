/*
 * Draws a small, non-interactive 3×3 preview of an unlock pattern and lights the nodes named in a
 * digit string. Node positions and scaled bitmaps are computed on the first onDraw, when the view
 * has a size. Nodes are numbered 0 to 8 row by row in their startY field, and startX holds the
 * state that picks the bitmap. selectPattern marks nodes active, clearPattern returns them to
 * idle, and each schedules a redraw.
 */
package com.valnolor.wcf.login.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valnolor.wcf.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapUtils;
import unnamed.TouchPoint;

public class LockPatternSmallView extends View {

    private boolean initialized = false;
    private Bitmap normalBitmap, selectedBitmap;
    private float bitmapHeight = 0;
    private float halfBitmapHeight = 0;
    private float viewWidth;
    private float viewHeight;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private TouchPoint[][] nodes = new TouchPoint[3][3];
    /**
     * Filled by selectPattern with all nine nodes in row order so that digit indices can address
     * them, and emptied by clearPattern.
     */
    private List<TouchPoint> selectedNodes = new ArrayList<>();

    public LockPatternSmallView(Context context) {
        super(context);
    }

    public LockPatternSmallView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!initialized) {
            initLayout();
        }

        drawNodes(canvas);
    }

    private void initLayout() {
        normalBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.gesture_circle_top_normal);
        selectedBitmap = BitmapFactory.decodeResource(getResources(),
                R.drawable.gesture_circle_top_click);

        viewWidth = getWidth();
        viewHeight = getHeight();
        float paddingLeft = 0;
        float paddingTop = 0;

        // Fits a centred square: a 300×200 view gets paddingLeft 50 and a side of 200, while a
        // taller view gets paddingTop instead.
        if (viewWidth > viewHeight) {
            paddingLeft = (viewWidth - viewHeight) / 2;
            viewWidth = viewHeight;
        }

        if (viewWidth < viewHeight) {
            paddingTop = (viewHeight - viewWidth) / 2;
            viewHeight = viewWidth;
        }

        // Node bitmaps wider than a sixth of the side are scaled down to that width, and node
        // centres sit three half-heights apart around the square's centre.
        float cellWidth = viewWidth / 6f;
        float centerX = viewWidth / 2f;
        float centerY = viewHeight / 2f;
        // Adds half of the side modulo 16 to the vertical padding, which is 4 px for a 200 px
        // side.
        float top = viewHeight % 16 / 2f + paddingTop;

        if (normalBitmap.getWidth() > cellWidth) {
            float scale = 1 * cellWidth / normalBitmap.getWidth();
            normalBitmap = BitmapUtils.scale(normalBitmap, scale);
            selectedBitmap = BitmapUtils.scale(selectedBitmap, scale);
            float halfBitmapWidth = normalBitmap.getWidth() / 2;
        }

        bitmapHeight = normalBitmap.getHeight();
        halfBitmapHeight = bitmapHeight / 2;

        nodes[0][0] = new TouchPoint(paddingLeft + centerX - 3 * halfBitmapHeight,
                top + centerY - 3 * halfBitmapHeight);
        nodes[0][1] = new TouchPoint(paddingLeft + centerX, top + centerY - 3
                * halfBitmapHeight);
        nodes[0][2] = new TouchPoint(paddingLeft + centerX + 3 * halfBitmapHeight,
                top + centerY - 3 * halfBitmapHeight);
        nodes[1][0] = new TouchPoint(paddingLeft + centerX - 3 * halfBitmapHeight,
                top + centerY);
        nodes[1][1] = new TouchPoint(paddingLeft + centerX, top + centerY);
        nodes[1][2] = new TouchPoint(paddingLeft + centerX + 3 * halfBitmapHeight,
                top + centerY);
        nodes[2][0] = new TouchPoint(paddingLeft + centerX - 3 * halfBitmapHeight,
                top + centerY + 3 * halfBitmapHeight);
        nodes[2][1] = new TouchPoint(paddingLeft + centerX, top + centerY + 3
                * halfBitmapHeight);
        nodes[2][2] = new TouchPoint(paddingLeft + centerX + 3 * halfBitmapHeight, top
                + centerY + 3 * halfBitmapHeight);

        int k = 0;
        // Numbers the nodes 0 to 8 row by row; selectPattern's digits refer to this order.
        for (TouchPoint[] nodes2 : nodes) {
            for (TouchPoint n : nodes2) {
                n.startY = k++;
            }
        }

        initialized = true;
    }

    /**
     * Relies on the nodes built by the first draw. Digits select nodes and all other characters
     * are skipped, so "0 4 8" lights the top-left to bottom-right diagonal.
     */
    public void selectPattern(String touchSequence) {
        touchSequence = touchSequence.trim();

        for (int y = 0; y < nodes.length; y++) {
            for (int x = 0; x < nodes[y].length; x++) {
                TouchPoint next = nodes[y][x];
                selectedNodes.add(next);
            }
        }

        for (int i = 0; i < touchSequence.length(); i++) {
            int n = touchSequence.charAt(i);

            // Character codes 48 to 57 are '0' to '9', turned into list indices by subtracting 48.
            if (n < 58 && n > 47) {
                n = n - 48;
            } else {
                continue;
            }
            selectedNodes.get(n).startX = TouchPoint.STATE_ACTIVE;
        }

        postInvalidate();
    }

    public void clearPattern() {
        // Sets every node listed back to idle before emptying the list and redrawing.
        for (TouchPoint n : selectedNodes) {
            n.startX = TouchPoint.STATE_IDLE;
        }

        selectedNodes.clear();
        postInvalidate();
    }

    private void drawNodes(Canvas canvas) {
        for (int y = 0; y < nodes.length; y++) {
            for (int x = 0; x < nodes[y].length; x++) {
                TouchPoint next = nodes[y][x];

                if (next.startX == TouchPoint.STATE_ACTIVE) {
                    // Centres each bitmap on the node using half its height on both axes.
                    canvas.drawBitmap(selectedBitmap, next.x - halfBitmapHeight,
                            next.y - halfBitmapHeight, paint);
                } else {
                    canvas.drawBitmap(normalBitmap, next.x - halfBitmapHeight,
                            next.y - halfBitmapHeight, paint);
                }

            }
        }
    }
}
