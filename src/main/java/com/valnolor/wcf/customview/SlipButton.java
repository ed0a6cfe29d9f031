/*
 * Draws an on/off switch from three bitmaps: an on background, an off background and a slider
 * knob. Touch events update NowX and OnSlip, and onDraw uses them to choose the background and
 * place the knob inside the background's width. On release, the side of the halfway line decides
 * the new state, which setCurrentStatus stores and reports to the listener.
 */
package com.valnolor.wcf.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valnolor.wcf.R;

public class SlipButton extends View {
	private OnChangedListener mListener;

	/**
	 * Set when a touch starts inside the switch and cleared only after the listener has been
	 * called, so during a touch-driven change isTriggerInner() returns true.
	 */
	private boolean isTriggeByInner = false;

	/*
	 * 画笔和矩阵
	 */
	Matrix mMatrix = new Matrix();

	private Paint mPaint = new Paint();

	private boolean currentStatus = false; // 作为当前状态（记录）
	private Bitmap bg_on; // 开
	private Bitmap bg_off; // 关
	private Bitmap slip_btn; // 滑块

	private Rect Btn_On; // 开启
	private Rect Btn_Off;
	private boolean OnSlip = false; // 正在滑动.
	private float DownX, NowX;

	public boolean isChecked() {
		return currentStatus;
	}

	public boolean isTriggerInner() {
		return isTriggeByInner;
	}

	public SlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();

	}

	public SlipButton(Context context) {
		super(context);
		init();
	}

	public void init() {

		bg_on = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch1);
		bg_off = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch2);
		slip_btn = BitmapFactory.decodeResource(getResources(),
				R.drawable.switch3);
		// Knob rectangles for the off position at the left edge and the on position at the right
		// edge of the background; onDraw reads only their left edges.
		Btn_On = new Rect(0, 0, slip_btn.getWidth(), slip_btn.getHeight());

		Btn_Off = new Rect(bg_on.getWidth() - slip_btn.getWidth(), 0,
				bg_on.getWidth(), slip_btn.getHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float newX = -1;

		// The background follows the knob's side of the halfway line; e.g. with a 100 px
		// background, NowX 49 shows off and 50 shows on.
		if (NowX < (bg_on.getWidth() / 2)) {// 滑动到前半段与后半段的背景不同，在此做判断
			float newX1 = NowX - (slip_btn.getWidth() / 2);
			newX = newX1;
			canvas.drawBitmap(bg_off, mMatrix, mPaint); // 画出关闭时的背景
		} else {
			// With a 100 px background and a 40 px knob this gives 80, which the check before
			// drawing cuts to 100-40 = 60.
			float newX1 = (bg_on.getWidth() - slip_btn.getWidth() / 2);
			newX = newX1;
			canvas.drawBitmap(bg_on, mMatrix, mPaint); // 画出打开时的背景
		}




		if (OnSlip) { // 是否是在滑动状态,

			// While dragging, the knob is centered under the finger and kept within the
			// background.
			if (NowX >= bg_on.getWidth()) {// 是否划出指定范围,不能让滑块跑到外头,必须做这个判断
				newX = bg_on.getWidth() - (slip_btn.getWidth() / 2);// 减去宽度的一半
			} else if (NowX < 0) {
				newX = 0;
			} else {
				newX = NowX - (slip_btn.getWidth() / 2);
			}
		} else {// 非滑动状态
			// When not dragging, the knob's position follows the state; setCurrentStatus sets NowX
			// to 0, so the off background was drawn above, and bg_on is painted over it for the on
			// state.
			if (isChecked()) {
				newX = Btn_Off.left;
				canvas.drawBitmap(bg_on, mMatrix, mPaint); // 画出打开时的背景
			} else {
				newX = Btn_On.left;
			}
		}

		/* 异常判断(位图不能一半在屏幕里一半在屏幕外) */
		if (newX < 0.0f)
			newX = 0.0f;
		else if (newX > bg_on.getWidth() - slip_btn.getWidth())
			newX = bg_on.getWidth() - slip_btn.getWidth();
		/* 绘制滑块 */
		canvas.drawBitmap(slip_btn, newX, 0, mPaint); // 画出游标

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A press outside the background bitmap returns false, so the rest of that gesture
				// does not reach this view.
				if (event.getX() > bg_on.getWidth()
						|| event.getY() > bg_on.getHeight()) {
					return false;
				}
				OnSlip = true;
				isTriggeByInner = true;
				DownX = event.getX();
				NowX = DownX;
				break;
			case MotionEvent.ACTION_MOVE:
				NowX = event.getX();

				break;

			case MotionEvent.ACTION_CANCEL:
				// A cancel decides the state from the last tracked NowX, since the cancel event's
				// position is not read.
				OnSlip = false;
				if (NowX >= (bg_on.getWidth() / 2)) {
					NowX = bg_on.getWidth() - slip_btn.getWidth() / 2;
					setCurrentStatus(true);
				} else {
					NowX -= slip_btn.getWidth() / 2;
					setCurrentStatus(false);
				}
				break;
			case MotionEvent.ACTION_UP:
				OnSlip = false;
				// The release point decides the state: at or past half the background width turns
				// the switch on.
				if (event.getX() >= (bg_on.getWidth() / 2)) {
					NowX = bg_on.getWidth() - slip_btn.getWidth() / 2;
					setCurrentStatus(true);
				} else {
					NowX -= slip_btn.getWidth() / 2;
					setCurrentStatus(false);
				}
				break;
		}
		invalidate();
		return true;

	}



	public void SetOnChangedListener(OnChangedListener onChangedListener) {
		mListener =  onChangedListener;
	}


	/**
	 * Sets the state without calling the listener and without invalidating.
	 */
	public void initStatus(boolean bl){
		currentStatus = bl;
	}

	/**
	 * Does nothing when the state is unchanged; otherwise it stores the state, calls the listener,
	 * clears isTriggeByInner and redraws.
	 */
	public void setCurrentStatus(boolean CurChoose) {
		if (CurChoose != currentStatus) {
			if (!OnSlip)
				NowX = 0;

			currentStatus = CurChoose;
			if (mListener != null) {
				mListener.OnChanged(currentStatus);
			}
			isTriggeByInner = false;
			invalidate();
		}
	}

	public interface OnChangedListener {
		public void OnChanged(boolean status);
	}
}
