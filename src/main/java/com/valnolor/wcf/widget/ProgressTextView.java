/*
 * Text view that paints progress rectangles after its text once setProgress has given it a value,
 * so they are drawn over the text. onDraw chooses between a narrow grey band and a full grey track
 * with a red bar width × progress pixels wide.
 */
package com.valnolor.wcf.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;

public class ProgressTextView extends TextView {
    private BigDecimal progress;
    private Paint paint;

    public ProgressTextView(Context context) {
        super(context);
        initPaint();
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(0xffededed);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);//绘制一个填充为指定颜色的矩形
    }

    public void setProgress(BigDecimal progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the text is drawn until setProgress has run. intValue truncates, so any value from 1 up
        // to 2 draws only a grey band from 1/4 to 1/2 of the height.
        if (progress == null) {
            return;
        }
        if (progress.intValue() == 1) {
            canvas.drawRect(0, getHeight() / 4, getWidth(), getHeight() / 2, paint);
        } else {
            // 绘制背景
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            paint.setColor(0xffe90740);
            // Progress is a fraction of the width, truncated to whole pixels: a width of 300 and
            // progress of 0.45 give a 135-pixel bar.
            canvas.drawRect(0, 0, new BigDecimal(getWidth()).multiply(progress).intValue(), getHeight(), paint);
            // The paint is shared between draws, so its grey is restored for the next track.
            paint.setColor(0xffededed);
        }
    }
}
