/*
 * A scanner overlay that dims the whole view except a centred square frame, draws a stroked border
 * around that frame, and sends the frame to a Handler. onLayout must run before onDraw because
 * both rectangles are built there.
 */
package com.valnolor.wcf.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

public class CaptureView extends View {
    /**
     * Recomputed on every layout pass. It is the same object that is sent to the handler and
     * returned by getCaptureRect.
     */
    public Rect captureRect;
    private Paint maskPaint = new Paint(); //半透明阴影
    private Rect fullRect;
    private Paint borderPaint = new Paint(); //绘制边框
    private Handler handler;
    /**
     * Counts how many draws have sent the frame, so the handler receives it at most four times.
     */
    private int drawCount = 0;

    public CaptureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStrokeWidth(3);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(0xffffffff);
        setFullScreen(true);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        fullRect = new Rect(0, 0, r - l, b - t);
        int width = r - l, height = b - t;
        // The side is 3/5 of the shorter dimension, centered. For example, 1080x1920 gives side
        // 648, left 216, top 636. The frame and fullRect are both relative to the view.
        int size = Math.min(width, height) * 3 / 5;
        int left = (width - size) / 2;
        int top = (height - size) / 2;
        captureRect = new Rect(left, top, left + size, top + size);
    }

    /**
     * 阴影区域手动绘制; 同时把取景框发给handler
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        //设置镂空区域
        Path path = new Path();
        path.addRect(new RectF(captureRect), Path.Direction.CW);
        // Clipping out the frame path lets the following drawRect dim everything except the frame.
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        //绘制半透明阴影
        canvas.drawRect(fullRect, maskPaint);
        //绘制边框
        canvas.drawPath(path, borderPaint);

        canvas.restore();
        //前4次绘制时把取景框发给handler
        if (handler != null && drawCount < 4) {
            // Every message carries the same captureRect instance, so a later layout that replaces
            // it is not reflected in messages already sent.
            drawCount++;
            Message message = new Message();
            message.obj = captureRect;
            message.what = 1000;
            handler.sendMessage(message);
        }
    }

    /**
     * 设置是否全屏
     */
    public void setFullScreen(boolean fullScreen) {
        if (fullScreen) {
            // Full-screen mode uses a partly transparent grey mask. Otherwise the mask is opaque
            // black. The change takes effect on the next draw.
            maskPaint.setARGB(100, 50, 50, 50);
        } else {
            maskPaint.setARGB(255, 0, 0, 0);
        }
    }

    /**
     * 获取聚焦框
     */
    public Rect getCaptureRect() {
        return captureRect;
    }
}
