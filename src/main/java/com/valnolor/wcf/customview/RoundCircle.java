/*
 * Draws two rings in a square fitted to the smaller side and centred. First comes a translucent
 * white ring starting at 130°, then a white arc from the top sweeping 360*progress/max degrees.
 * setProgress clamps the value, records the label TextView, and requests a redraw via
 * postInvalidate. Each draw also writes the progress into that TextView. Of the two styles, only
 * STROKE draws anything.
 */
package com.valnolor.wcf.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.valnolor.wcf.comm.App;

public class RoundCircle extends View {
	private int roundColor;
	private int roundProgressColor = 0xFF282E2D;
	private int textColor = 0xFF00FF00;
	private float textSize = 15;
	/**
	 * These widths are computed at construction through App.instance(), so App must be available
	 * before this view is created.
	 */
	private float roundWidth = App.instance().sp2px(1f);
	private float roundWidthIn = App.instance().sp2px(3f);
	private int max = 100;
	private int progress;
	private boolean textIsDisplayable = true;
	private int style = STROKE;
	private TextView textView;
	public static final int STROKE = 0;
	public static final int FILL = 1;

	public RoundCircle(Context context) {
		this(context, null);
	}

	public RoundCircle(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}


	public RoundCircle(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The background ring is drawn first so the progress arc paints over it. The background
		// uses the 1sp width and the progress arc the 3sp width.
		onDrawIn(canvas, roundWidth);
		onDrawOut(canvas, roundWidthIn);
	}

	private void onDrawOut(Canvas canvas, float roundWidth) {
		// 获取圆心坐标
		int x = getWidth() / 2;
		int offsetX = 0;
		int offsetY = 0;
		if (getWidth() < getHeight()) {
			offsetY = getHeight() / 2 - x;
		} else {
			x = getHeight() / 2;
			offsetX = getWidth() / 2 - x;
		}
		// 圆环的半径
		int radius = (int) (x - roundWidth / 2);

		Paint paint = getPrinter(Color.WHITE, roundWidth);
		RectF oval = new RectF(x - radius + offsetX, x - radius + offsetY,
				x + radius + offsetX, x + radius + offsetY);
		if (textView != null)
			textView.setText(progress + "%");
		switch (style) {
		case STROKE: {
			// Start angle 270 is 12 o'clock and the sweep is clockwise. Integer maths gives
			// progress 25 of 100 → 9000/100 = 90°. max must be positive here, or the division
			// throws.
			canvas.drawArc(oval, 270, 360 * progress / max, false, paint);
			break;
		}
		case FILL: {
			if (progress != 0) {
			}
			break;
		}
		}
	}

	private void onDrawIn(Canvas canvas, float roundWidth) {
		// 获取圆心坐标
		int x = getWidth() / 2;
		int offsetX = 0;
		int offsetY = 0;
		if (getWidth() < getHeight()) {
			offsetY = getHeight() / 2 - x;
		} else {
			x = getHeight() / 2;
			offsetX = getWidth() / 2 - x;
		}
		// 圆环的半径
		int radius = (int) (x - roundWidth / 2);

		Paint paint = getPrinter(0x4CFFFFFF, roundWidth);
		RectF oval = new RectF(x - radius + offsetX, x - radius + offsetY,
				x + radius + offsetX, x + radius + offsetY);
		switch (style) {
		case STROKE: {
			// The sweep is 36000/max, so the ring is a full circle only when max is 100. With max
			// 200 it covers 180°.
			canvas.drawArc(oval, 130, 360 * 100 / max, false, paint);
			break;
		}
		case FILL: {
			if (progress != 0) {
			}
			break;
		}
		}
	}

	/**
	 * The second setStyle replaces the first, so the returned paint always strokes.
	 */
	private Paint getPrinter(int color, float roundWidth) {
		Paint paint = new Paint();
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(roundWidth);
		paint.setStyle(Paint.Style.STROKE);
		return paint;
	}

	/**
	 * The accessors lock on the view because setProgress is called from worker threads. That is
	 * also why it uses postInvalidate.
	 */
	public synchronized int getMax() {
		return max;
	}

	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * The TextView is stored before validation, so it is kept even when a negative value throws. A
	 * value above max is clamped: 150 with max 100 becomes 100.
	 */
	public synchronized void setProgress(int progress, TextView textView) {
		this.textView = textView;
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
