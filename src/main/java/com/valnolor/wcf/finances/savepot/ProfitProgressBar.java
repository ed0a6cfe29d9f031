/*
 * A progress bar that paints a white centred label, with an optional second line, over the bar
 * near the end of the fill. setProgress keeps its own copy of the value for onDraw's position
 * math. onDraw measures the text, so setText must be given a non-null string before the first
 * draw. Neither setter redraws, so new strings appear on the next draw.
 */
package com.valnolor.wcf.finances.savepot;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import unnamed.DisplayUtils;

public class ProfitProgressBar extends ProgressBar {

    private String text;
    private String desc;
    private int progress;
    private Paint paint;

    public ProfitProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public ProfitProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ProfitProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new TextPaint();
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        // Sets the label size to 14dp converted to pixels, so it scales with screen density.
        paint.setTextSize(DisplayUtils.dpToPx(14.0F));
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = new Rect();
        paint.getTextBounds(text, 0, text.length(), rect);
        // Treats progress as a percent of the width: for a width of 400px at progress 50, the
        // position is 200 minus the centre of the text bounds minus 8dp, just short of the fill
        // end.
        int textX = getWidth() * progress / 100 - rect.centerX() - DisplayUtils.dpToPx(8.0F);
        int textY;
        if (TextUtils.isEmpty(desc)) {
            // The bounds' centerY is measured from the baseline, so subtracting it centres the
            // glyphs on the middle line.
            textY = getHeight() / 2 - rect.centerY();
            canvas.drawText(text,
                    textX,
                    textY,
                    paint);
        } else {
            int height = getHeight();
            // With a description the two lines go at a quarter and three quarters of the height:
            // for a height of 40 that is 10 and 30, before each text's centre offset.
            textY = (height / 2) / 2 - rect.centerY();
            canvas.drawText(text,
                    textX,
                    textY,
                    paint);

            Rect descRect = new Rect();
            paint.getTextBounds(desc, 0, desc.length(), descRect);
            textY = (height - height / 2 / 2) - descRect.centerY();
            canvas.drawText(desc,
                    textX,
                    textY,
                    paint);
        }
    }

    @Override
    public synchronized void setProgress(int progress) {
        // The field is stored before super, so any redraw that super triggers already uses the new
        // value.
        this.progress = progress;
        super.setProgress(progress);
    }
}
