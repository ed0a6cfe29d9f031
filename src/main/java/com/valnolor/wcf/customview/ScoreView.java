/*
 * Draws a fixed score label: the text "100" at text size 80, centered in the view, with the
 * character "分" at size 30 below it. Both positions come from the measured text width and from a
 * font height taken from the paint's metrics.
 */
package com.valnolor.wcf.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class ScoreView extends View {

	public int progress;
	public boolean FLAG_UP = false;
	public int asection;
	private int max;
	private float Width;
	private SlipButton.OnChangedListener chgLsn;

	public ScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public ScoreView(Context context) {
		this(context, null);
	}
	public ScoreView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Paint paintText = getPrinter(0xffffb824, 80);
		Paint paint = getPrinter(0xffffb824, 30);

		int Width = getWidth();
		int height = getHeight();
		Log.e("getHeight()", getHeight() + "");
		Log.e("getWidth()", getWidth() + "");

		// Centering subtracts half the measured text width from the view center; the baseline sits
		// a quarter of the font height below the vertical center.
		canvas.drawText("100", getWidth() / 2
						- (getStringWidth("100", paintText) / 2),
				(getHeight() / 2 + getFontHeight(paintText) / 4), paintText);
		int ss = getHeight() / 2 + getFontHeight(paintText) / 4;
		// ss repeats the baseline of the "100" text, and the unit is placed half its own font
		// height plus 30 px lower.
		int ss2 = ss + getFontHeight(paint) / 2 + 30;
		canvas.drawText("分", getWidth() / 2
						- (getStringWidth("分", paint) / 2),
				(ss2), paint);
	}
	private int getStringWidth(String str, Paint pt) {
		return (int) pt.measureText(str);
	}
	// 取得字符串的高度
	private int getFontHeight(Paint pt) {
		Paint.FontMetrics fm = pt.getFontMetrics();
		// Height from the glyph top to the bottom of the descent, rounded up, plus 2 px; e.g. top
		// -30.2 and descent 7.9 give ceil(38.1)+2 = 41.
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}
	/**
	 * The second argument sets the text size of the returned anti-aliased paint.
	 */
	private Paint getPrinter(int color, int alpha) {
		Paint printer = new Paint();
		printer.setAntiAlias(true);
		printer.setColor(color);
		printer.setTextSize(alpha);
		printer.setStrokeWidth(0);
		printer.setStyle(Paint.Style.STROKE);
		return printer;
	}
}
