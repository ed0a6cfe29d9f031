/*
 * Draws a horizontal rounded progress bar whose length follows progress out of max, which is 100.
 * setProgress checks and clamps the value and requests a redraw. onDraw fills a rounded rectangle
 * from 5 pixels in, with a yellow-to-orange gradient below 100 and a single orange at 100; it
 * draws nothing at 0.
 */
package com.valnolor.wcf.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DisplayUtils;

public class RoundLine extends View {

    Paint startPaint = createPaint(0xffffac1a, 20);

    Paint trackPaint = createPaint(0xfffff192, 18);

    private float cornerRadius = 30;

    private int max = 100;

    private boolean showProgress = true;

    private int progress, offset = 0;

    public RoundLine(Context context) {
        this(context, null);
    }

    public RoundLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = createPaint(0xffffac1a, 2);
        createPaint(0xfffff192, 20);

        // 进度条长度，两端各留5像素
        int l = (getWidth() - 10) * progress / max;

        DisplayUtils.spToPxFloat(6.0F);

        RectF rect = new RectF(5, 0, 5+l, getHeight());

        if(progress != 0 && progress < 100) {
            paint.setShader(new LinearGradient(10, 0, l, 10, new int[]{0xffffed6f, 0xffffca41, 0xffffab17}, null, Shader.TileMode.MIRROR));
            canvas.drawRoundRect(rect, 20, 60, paint);
        }


        if (progress == 100) {
            paint.setShader(new LinearGradient(10, 0, l, 10, new int[]{0xffffab17, 0xffffab17}, null, Shader.TileMode.MIRROR));
            canvas.drawRoundRect(rect, 20, 60, paint);
        }
    }

    private Paint createPaint(int color, int bg) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        return paint;
    }

    public synchronized void setProgress(int progress) {
        // Values above max are clamped to max, and postInvalidate lets this be called from a
        // thread other than the UI thread.
        if (progress < 0) throw new IllegalArgumentException("progress not less than 0");
        if (progress > max) progress = max;
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

}
