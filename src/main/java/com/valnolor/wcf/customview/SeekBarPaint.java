/*
 * Draws a four-stop slider whose stops are labeled 200, 500, 1000 and 2000, with a thumb image
 * that changes at each stop. onTouch stores the raw touch x in progress and invalidates. onDraw
 * turns progress into a stop, reports the stop's amount to the listener, and after a release snaps
 * progress to that stop. setCanvasValue sets progress from an amount string. SetOnChangedListener
 * must be called before the first draw, because onDraw calls the listener without a null check.
 */
package com.valnolor.wcf.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

public class SeekBarPaint extends View implements View.OnTouchListener {

	public int progress;
	public boolean FLAG_UP = false;
	public int asection;
	private int max;
	private float Width;
	private OnChangedListener chgLsn;
	private int indexFrist;
	private int indexFristChange;
	private int indexLast;
	public SeekBarPaint(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// max is the display width in pixels and asection is a quarter of that width less 30 px;
		// e.g. 1080 px gives asection (1080-30)/4 = 262 and a starting progress of 26.
		max = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		asection = (max - 30) / 4;
		progress = (int) (asection * .1);
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.item1);
		paintText = new Paint();
		paintText.setAntiAlias(true);
		paintText.setColor(0xff333333); // 16进制 format: aarrggbb / aarrggbb
		paintText.setTextSize(App.instance().sp2px(14));
		// Left end of the track: with max 1080 this is 1050*26/1080 = 25, later moved right by
		// half the thumb width and left by 5 px; the right end is 1050*786/1080 = 764 plus half
		// the thumb width.
		indexFrist = (max - 30)
				* (int) (asection * .1) / max;
		indexLast = (max - 30)
				* asection * 3 / max;
		indexLast += bitmap.getWidth() / 2;
		indexFrist += bitmap.getWidth() / 2;
		indexFrist -= 5;
		// Start of the highlighted segment; onDraw moves it while the thumb is at the first stop.
		indexFristChange = indexFrist;
		setOnTouchListener(this);
	}

	public SeekBarPaint(Context context) {
		this(context, null);
	}

	public SeekBarPaint(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Bitmap bitmap = null;
		Paint paint = new Paint();
		Paint upPaint = getLinePrinter(0xff999999);
		Paint downPaint = getLinePrinter(0xffffb824);
		// The stop comes from progress in units of asection, with cut-offs halfway between stops;
		// e.g. with asection 262, progress 400 gives 1.53, which selects the 1000 stop.
		float currentP = (float) progress / asection;
		// 吸附到的刻度位置，只在抬起时生效
		int target;
		if (currentP <= 0.5) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.item1);
			target = (int) (asection * .1);
			// The listener fires on every redraw, so it can receive the same amount many times in
			// a row.
			chgLsn.OnChanged(200);
		} else if (currentP > 0.5 && currentP <= 1.5) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.item2);
			target = asection;
			chgLsn.OnChanged(500);
		} else if (currentP > 1.5 && currentP <= 2.5) {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.item3);
			target = asection * 2;
			chgLsn.OnChanged(1000);
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.item4);
			target = asection * 3;
			chgLsn.OnChanged(2000);
		}

		// After a release, progress jumps to the chosen stop so the thumb settles on a tick.
		if (FLAG_UP) {
			progress = target;
		}

		// Scales progress into track coordinates by (max-30)/max; e.g. 262 becomes 1050*262/1080 =
		// 254.
		int x = (max - 30) * progress / max;

		// FLAG_UP is cleared here, so only the first draw after a release snaps.
		if (FLAG_UP) {
			FLAG_UP = false;
			if (currentP <= 0.5) {
				// At the first stop the thumb's center is pinned to indexFrist, and the highlight
				// starts where it ends, so the highlight has zero length.
				x = this.indexFrist - bitmap.getWidth() / 2;
				indexFristChange = x;
			}
		} else {
			if (currentP < 0.5) {
				x -= bitmap.getWidth() / 2;
				if (indexFrist > x) {
					x = x > indexFrist ? x : indexFrist;
				}
				// While dragging below the first cut-off, x ends at the same pinned left position
				// as after a release.
				x = this.indexFrist - bitmap.getWidth() / 2;
				indexFristChange = x;
			} else if (currentP > 2.5) {
				// Past the last cut-off the thumb cannot move right of indexLast.
				x = x > indexLast ? indexLast : x;
			} else {
				indexFristChange = indexFrist;
			}
		}
		Log.e("w", x + "");

		// 最长的那个
		canvas.drawLine(indexFrist, getHeight() / 2, indexLast, getHeight() / 2, upPaint);

		// 最长的第二个

		int scaleStart = (int) ((float) (max - 30)
				* (asection * .1) / max);

		// No highlight is drawn while progress is 0.
		if (progress != 0) {
			canvas.drawLine(indexFristChange, getHeight() / 2, x, getHeight() / 2, downPaint);
		}
		// 小刻度
		// .2

		Bitmap smallBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.scale);
		// Each tick image sits 15 px below the track's centerline, at the stop's track position
		// plus half the thumb width, and its label is centered on the tick's left edge.
		RectF rectText = new RectF(scaleStart + bitmap.getWidth() / 2, getHeight()
				/ 2 + 15, scaleStart + bitmap.getWidth() / 2
				+ smallBitmap.getWidth(), getHeight() / 2 + 15
				+ smallBitmap.getHeight());
		canvas.drawBitmap(smallBitmap, null, rectText, paint);

		canvas.drawText("200", rectText.left
						- (getStringWidth("200", paintText) / 2), (getHeight() / 2 + 20 + getFontHeight(paintText)),
				paintText);

		// .3

		rectText.left =  (max - 30)
				* asection / max + bitmap.getWidth() / 2;
		rectText.right =  (max - 30)
				* asection / max + bitmap.getWidth() / 2 + smallBitmap.getWidth();
		canvas.drawBitmap(smallBitmap, null, rectText, paint);

		canvas.drawText("500", rectText.left
						- (getStringWidth("500", paintText) / 2), (getHeight() / 2 + 20 + getFontHeight(paintText)),
				paintText);

		// .4
		rectText.left =  (max - 30)
				* (asection * 2) / max + bitmap.getWidth() / 2;
		rectText.right =  (max - 30)
				* (asection * 2) / max + bitmap.getWidth() / 2 + smallBitmap.getWidth();

		canvas.drawBitmap(smallBitmap, null, rectText, paint);
		canvas.drawText("1000", rectText.left
						- (getStringWidth("1000", paintText) / 2), (getHeight() / 2 + 20 + getFontHeight(paintText)),
				paintText);

		rectText.left =  (max - 30)
				* (asection * 3) / max + bitmap.getWidth() / 2;
		rectText.right =  (max - 30)
				* (asection * 3) / max + bitmap.getWidth() / 2 + smallBitmap.getWidth();
		// The last tick and its label move left by half the width of a "0" glyph.
		rectText.left -= getStringWidth("0", paintText) / 2;
		rectText.right -= getStringWidth("0", paintText) / 2;
		canvas.drawBitmap(smallBitmap, null, rectText, paint);
		canvas.drawText("2000", rectText.left
						- (getStringWidth("2000", paintText) / 2), (getHeight() / 2 + 20 + getFontHeight(paintText)),
				paintText);

		int right = x + bitmap.getWidth();
		// The thumb gets the same half-glyph shift at the last stop, so it lines up with the moved
		// tick.
		if (currentP > 2.5) {
			x -= getStringWidth("0", paintText) / 2;
			right = x + bitmap.getWidth();
		}
		// The thumb is centered vertically in the view.
		RectF hideRect = new RectF(x, (getHeight() - bitmap.getHeight()) / 2,
				right, (getHeight() - bitmap.getHeight()) / 2
				+ bitmap.getHeight());
		canvas.drawBitmap(bitmap, null, hideRect, paint);
	}

	private Paint paintText;

	private int getStringWidth(String str, Paint pt) {
		return (int) pt.measureText(str);
	}

	// 取得字符串的高度
	private int getFontHeight(Paint pt) {
		Paint.FontMetrics fm = pt.getFontMetrics();
		return (int) Math.ceil(fm.descent - fm.top) + 2;
	}

	private Paint getLinePrinter(int color) {
		Paint printer = new Paint();
		printer.setColor(color);
		printer.setStrokeJoin(Paint.Join.BEVEL);
		printer.setStrokeCap(Paint.Cap.SQUARE);
		printer.setStrokeWidth(App.instance().dip2px(1));
		return printer;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {

		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:

				// progress holds the raw touch x in view pixels, not a value from 0 to max; onDraw
				// converts it.
				progress = (int) event.getX();
				Log.e("ACTION_DOWN progress", "" + progress);

				break;
			case MotionEvent.ACTION_UP:

				progress = (int) event.getX();
				FLAG_UP = true;
				break;

			case MotionEvent.ACTION_MOVE:

				progress = (int) event.getX();
				Log.e("ACTION_MOVE progress", "" + progress);
				break;

		}
		// Returning true consumes the gesture, so move and up events keep arriving.
		invalidate();

		return true;
	}

	public void SetOnChangedListener(OnChangedListener l) {
		chgLsn = l;
	}


	/**
	 * Sets progress to the upper cut-off of the named stop, and FLAG_UP makes the next draw snap
	 * to it; e.g. "500.00" with asection 262 gives 393, and 393/262 = 1.5 selects the 500 stop.
	 * Any other string leaves progress unchanged but still sets FLAG_UP.
	 */
	public void setCanvasValue(String moneyString){
		FLAG_UP = true;
		if("0.00".equals(moneyString)){
			progress = 0;
		}else if("200.00".equals(moneyString)){
			progress = (int) (asection * .5);
		}else if("500.00".equals(moneyString)){
			progress = (int) (asection * 1.5);
		}else if("1000.00".equals(moneyString)){
			progress = (int) (asection * 2.5);
		}else if("2000.00".equals(moneyString)){
			progress = (int) (asection * 3.5);
		}
		invalidate();
	}


	public interface OnChangedListener {
		public void OnChanged( int moneyValue);
	}

}
