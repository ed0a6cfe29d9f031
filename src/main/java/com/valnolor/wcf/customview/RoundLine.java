/*
 * Draws a horizontal progress bar as a rounded rectangle whose width grows with progress out of
 * max, which stays at 100. setProgress checks and stores the value and asks for a redraw. onDraw
 * reads the value and fills the bar with a yellow-to-orange gradient for partial progress, or with
 * one orange color when progress is complete.
 */
package com.valnolor.wcf.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.valnolor.wcf.comm.App;

public class RoundLine extends View {
    Paint paintIn = getPrinter(0xffffac1a, 20);
    Paint paintOut = getPrinter(0xfffff192, 18);
    private int roundProgressColor;
    private float roundWidth = 30;
    private int max = 100;
    private int progress;
    private int textColor;
    public static final int STROKE = 0;
    public static final int FILL = 1;
    private boolean textIsDisplayable = true;
    private int style = STROKE;
    public RoundLine(Context context) {
        this(context, null);
    }
    public RoundLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public RoundLine(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Five pixels are held back: the bar starts at x=5 and its right edge is x+5, so a full
        // bar ends 5 pixels short of the view's right edge.
        int viewwidth = getWidth() - 10;
        int viewHeight = getHeight();
        Paint painter = getPrinter(0xffffac1a, 2);
        Paint userpainter = getPrinter(0xfffff192, 20);
        // Width of the filled part; e.g. a 210 px view gives viewwidth 200, and progress 40 gives
        // x = 200*40/100 = 80, so the rectangle spans from 5 to 85.
        int x = viewwidth * progress / max;
        float y = App.instance().sp2pxF(6);
        RectF rectBorder = new RectF(5, 0, x + 5, viewHeight);
        // At progress 0 neither branch runs, so the view stays empty.
        if (progress != 0 && progress < 100) {
            int background[] = {
                    0xffffed6f, 0xffffca41, 0xffffab17
            };
            Shader shader = new LinearGradient(10, 0, x, 10, background, null, Shader.TileMode.MIRROR);
            painter.setShader(shader);
            canvas.drawRoundRect(rectBorder, 20, 60, painter);
        }
        if (progress == 100) {
            int background[] = {
                    0xffffab17, 0xffffab17
            };
            Shader shader = new LinearGradient(10, 0, x, 10, background, null, Shader.TileMode.MIRROR);
            painter.setShader(shader);
            canvas.drawRoundRect(rectBorder, 20, 60, painter);
        }
    }
    /**
     * Builds an anti-aliased paint with round joins and caps; in onDraw its color comes from the
     * shader set on it.
     */
    private Paint getPrinter(int color, int strokeWidth) {
        Paint printer = new Paint();
        printer.setAntiAlias(true);
        printer.setStrokeJoin(Paint.Join.ROUND);
        printer.setStrokeCap(Paint.Cap.ROUND);
        return printer;
    }
    /**
     * Synchronized and redrawn through postInvalidate, so it may be called off the UI thread;
     * negative values throw IllegalArgumentException and values above max are clamped, e.g. 150 is
     * stored as 100.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

}
