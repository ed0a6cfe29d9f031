/*
 * Text view that draws, 8 dp above its bottom edge, a grey line across its width with an 8 dp gap
 * in the middle and a 4 dp circle in that gap. setChangeColor(true) makes the next draw use a
 * filled orange dot. That draw clears the flag, so later draws fall back to the grey ring.
 */
package com.valnolor.wcf.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.valnolor.wcf.R;

import unnamed.DisplayUtils;
import unnamed.LogUtils;

public class SinaInstalmentLineTextView extends TextView {
    private Paint linePaint;
    private Paint circlePaint;
    private Paint dotPaint;
    private boolean changeColor;

    public SinaInstalmentLineTextView(Context context) {
        this(context, null);
    }

    public SinaInstalmentLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setColor(getResources().getColor(R.color.color_line_ECEEF0));
        linePaint.setStrokeWidth(2f);
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.FILL);

        circlePaint = new Paint();
        // 底部圆圈颜色
        circlePaint.setColor(getResources().getColor(R.color.color_FFFFFF));
        // 底部圆圈宽度
        circlePaint.setStrokeWidth(1.5f);
        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.STROKE);

        dotPaint = new Paint();
        //底部圆点颜色
        dotPaint.setColor(getResources().getColor(R.color.color_F5A623));
        //底部圆点宽度
        dotPaint.setStrokeWidth(1.5f);
        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Paint.Style.FILL);
    }

    public void setChangeColor(boolean changeColor) {
        this.changeColor = changeColor;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        LogUtils.logInfo("tag123", "onDraw");
        // The two segments stop 4 dp either side of the centre, which is the circle's radius, so
        // the line meets the circle's edge.
        canvas.drawLine(0, getHeight() - DisplayUtils.dpToPx(8f), getWidth() / 2 - DisplayUtils.dpToPx(4f), getHeight() - DisplayUtils.dpToPx(8f), linePaint);
        canvas.drawLine(getWidth() / 2 + DisplayUtils.dpToPx(4f), getHeight() - DisplayUtils.dpToPx(8f), getWidth(), getHeight() - DisplayUtils.dpToPx(8f), linePaint);

        if (changeColor) {
            canvas.drawCircle(getWidth() / 2, getHeight() - DisplayUtils.dpToPx(8f), DisplayUtils.dpToPx(4f), dotPaint);
            // Clearing the flag here means the dot lasts only until the next onDraw, which may
            // come from any invalidation, not just setChangeColor.
            changeColor = false;
        } else {
            // The ring colour is set just before drawing, so the white set in initPaints is never
            // what appears.
            circlePaint.setColor(getResources().getColor(R.color.color_DDDDDD));
            canvas.drawCircle(getWidth() / 2, getHeight() - DisplayUtils.dpToPx(8f), DisplayUtils.dpToPx(4f), circlePaint);

            circlePaint.setColor(Color.TRANSPARENT);
            canvas.drawCircle(getWidth() / 2, getHeight() - DisplayUtils.dpToPx(8f), DisplayUtils.dpToPx(3f), circlePaint);

            // Colours are reset at the end so the shared paints start each draw from known values.
            circlePaint.setColor(getResources().getColor(R.color.color_DDDDDD));
            linePaint.setColor(getResources().getColor(R.color.color_line_ECEEF0));
        }
    }

}
