/*
 * Takes a 3x3 gesture pattern from touch, joining the visited circles with stretched line bitmaps,
 * and reports the path as space-separated indices. The first onDraw runs init, guarded by isCache,
 * which decodes and scales the bitmaps and places nine centres in a square. drawCanvas then paints
 * the circles by state and links consecutive entries of sPoints through drawLine. onTouchEvent
 * hit-tests with selectPoint and appends new points. On finger lift it stops taking touches and
 * passes currentPassword to the listener, which must already be set. The caller then calls reset,
 * or checkError, which shows the error look and resets 100 ms later.
 */
package com.valnolor.wcf.login.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valnolor.wcf.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.BitmapUtils;

public class LockPatternView extends View {

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 初始化画笔

	private Bitmap circleOriginal; // 圆未点击时的出样式
	private Bitmap circleClick; // 圆点击时样式
	private Bitmap circleClickError; // 错误圆点击样式
	private Bitmap line; // 线条
	private Bitmap lineError; // 错误时线条
	private Bitmap circleInClick;// 小圆点击时
	private Bitmap circleInError;// 小圆错误时
	/**
	 * Half the normal circle width. It is used both to centre circle bitmaps and as the hit radius
	 * in selectPoint.
	 */
	public float dis = 0f;// 两个圆之间的距离
	public Point[] mPoints = new Point[9];
	/**
	 * While true, touches are handled. ACTION_UP sets it to false and reset sets it back to true.
	 */
	private boolean isTouch = true;// 是否解锁，或者密码输入结束
	public boolean isSet = true;
	/* 验证密码所用 */
	private List<Point> sPoints = new ArrayList<Point>();
	private float inCircleRadius = 0f;
	/**
	 * Reused for every segment; setScale replaces its previous contents.
	 */
	private Matrix mMatrix = new Matrix();// 矩阵，用来在移动过程中调整线条的长度和旋转角度

	/**
	 * Previous touch position, used by selectPoint to test the midpoint of a fast jump.
	 */
	private float temp_ex;
	private float temp_ey;
	private boolean isCache = false;// 判断是否需要重新对画布进行数据加载
	/**
	 * When set, drawCanvas draws a loose line from the last point to moveX/moveY. It is cleared at
	 * the start of each handled event.
	 */
	private boolean moveNoPoint = false;
	private float moveX;
	private float moveY;

	private float viewWidth;
	private float viewHeight;

	/**
	 * 手势设置结束监听
	 */
	private OnCompleteListener mCompleteListener;

	public LockPatternView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LockPatternView(Context context) {
		super(context);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!isCache) {
			init();
		}
		drawCanvas(canvas);
	}

	/**
	 *
	 * @Description: 初始化加载数据
	 * @return void
	 */
	private void init() {

		// 初始化
		circleOriginal = BitmapFactory.decodeResource(getResources(),
				R.drawable.gesture_circle_normal);
		circleClick = BitmapFactory.decodeResource(getResources(),
				R.drawable.gesture_circle_click);
		circleClickError = BitmapFactory.decodeResource(getResources(),
				R.drawable.gesture_circle_error);
		line = BitmapFactory.decodeResource(getResources(),
				R.drawable.gesture_line);
		lineError = BitmapFactory.decodeResource(getResources(),
				R.drawable.gesture_line_error);
		circleInClick = BitmapFactory.decodeResource(getResources(),
				R.drawable.gesture_circle_in_click);
		circleInError = BitmapFactory.decodeResource(getResources(),
				R.drawable.gesture_circle_in_error);

		viewWidth = this.getWidth();
		viewHeight = this.getHeight();
		// 宽高取最短的计算，不然会看不到手势面板
		float offsetY = 0;
		// Uses the shorter side as a square. A tall view is centred vertically, and a wide view
		// stays left-aligned. For example, 400x600 gives side 400 and offsetY 100.
		if (this.getWidth() >= this.getHeight()) {
			viewWidth = this.getHeight();
			viewHeight = this.getHeight();
		} else {
			offsetY = (this.getHeight() - this.getWidth()) / 2;
			viewWidth = this.getWidth();
			viewHeight = this.getWidth();
		}

		// When scaling, the normal circle becomes 1.2 units wide. For example, side 400 gives a
		// unit of 80 and a circle of 96, and every bitmap gets the same factor.
		float unitHeight = this.viewWidth / 5;
		// 缩放圆圈
		if (circleOriginal.getWidth() > unitHeight) {
			float prc = unitHeight * 1.2F / circleOriginal.getWidth();
			circleOriginal = BitmapUtils.scale(circleOriginal, prc);
			circleClick = BitmapUtils.scale(circleClick, prc);
			circleClickError = BitmapUtils.scale(circleClickError, prc);
			line = BitmapUtils.scale(line, prc);
			lineError = BitmapUtils.scale(lineError, prc);
			circleInClick = BitmapUtils.scale(circleInClick, prc);
			circleInError = BitmapUtils.scale(circleInError, prc);
		}

		inCircleRadius = circleInClick.getHeight() / 2;
		// Integer division of the bitmap width, so a 96-wide circle gives dis=48.
		dis = circleOriginal.getWidth() / 2;
		// 对每个点初始坐标
		mPoints[0] = new Point(dis, dis + offsetY);
		mPoints[1] = new Point((viewWidth) / 2, dis + offsetY);
		mPoints[2] = new Point(viewWidth - dis, dis + offsetY);
		mPoints[3] = new Point(dis, viewHeight / 2 + offsetY);
		mPoints[4] = new Point(viewWidth / 2, viewHeight / 2 + offsetY);
		mPoints[5] = new Point(viewWidth - dis, viewHeight / 2 + offsetY);
		mPoints[6] = new Point(dis, viewHeight - dis + offsetY);
		mPoints[7] = new Point(viewWidth / 2, viewHeight - dis + offsetY);
		mPoints[8] = new Point(viewWidth - dis, viewHeight - dis + offsetY);
		// 9个点对应的下标
		for (int k = 0; k < mPoints.length; k++) {
			mPoints[k].index = k;
		}
		isCache = true;
	}

	/**
	 * 画点
	 * 
	 * @param canvas
	 */
	private void drawCanvas(Canvas canvas) {

		// 绘制点
		for (int i = 0; i < this.mPoints.length; i++) {
			Point p = mPoints[i];
			if (p.state == Point.STATE_CHECK) {
				canvas.drawBitmap(circleClick, p.x - dis, p.y - dis, mPaint);
				canvas.drawBitmap(circleInClick, p.x - inCircleRadius, p.y
						- inCircleRadius, mPaint);
			} else if (p.state == Point.STATE_CHECK_ERROR) {
				canvas.drawBitmap(circleClickError, p.x - dis, p.y - dis, mPaint);
				canvas.drawBitmap(circleInError, p.x - inCircleRadius, p.y
						- inCircleRadius, mPaint);
			} else {
				canvas.drawBitmap(circleOriginal, p.x - dis, p.y - dis, mPaint);
			}
		}

		// Lines are drawn after the circles, so they lie on top of them. The paint alpha is
		// restored afterwards.
		if (sPoints.size() > 0) {

			int alpha = mPaint.getAlpha();
			Point tp = sPoints.get(0);
			for (int i = 1; i < sPoints.size(); i++) {
				Point p = sPoints.get(i);
				this.drawLine(canvas, tp, p);
				tp = p;
			}

			// Points the last segment at the finger while it is between circles or over one
			// already used.
			if (this.moveNoPoint) {
				this.drawLine(canvas, tp, new Point((int) this.moveX,
						(int) this.moveY));
			}
			mPaint.setAlpha(alpha);
		}
	}

	/**
	 * 
	 * @Description: 画直线
	 * @param canvas
	 * @param a
	 * @param b
	 * @return void
	 */
	private void drawLine(Canvas canvas, Point a, Point b) {
		float ex = b.x;
		float ey = b.y;
		float sx = a.x;
		float sy = a.y;

		// Rotates the canvas about the start point, stretches the horizontal line bitmap to the
		// segment length, and centres it vertically on the start. For example, a=(0,0) and
		// b=(0,100) give 90°, which turns the bitmap to point down to b.
		float distance = (float) distance(ex, ey, sx, sy);
		float degrees = this.caculateDegree(a, b);
		canvas.rotate(degrees, sx, sy);
		mMatrix.setScale(distance / line.getWidth(), 1);
		mMatrix.postTranslate(sx, sy - line.getHeight() / 2);
		// 处理成红色
		if (b.state == Point.STATE_CHECK_ERROR) {
			canvas.drawBitmap(lineError, mMatrix, mPaint);
		} else {
			canvas.drawBitmap(line, mMatrix, mPaint);
		}

		// Undoes the rotation so later segments and circles are drawn unrotated.
		canvas.rotate(-degrees, sx, sy);

	}

	/**
	 * 
	 * @Description: 计算两点所成线条的角度
	 * @param a
	 * @param b
	 * @return float
	 */
	private float caculateDegree(Point a, Point b) {
		// atan2(a−b) is the direction from b to a, and adding 180° turns it into the direction
		// from a to b.
		float pointDegree = (float) Math.toDegrees(Math.atan2(a.y - b.y, a.x
				- b.x));
		float degree = pointDegree + 180f;
		return degree;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean isUp = false;
		// Once the gesture has ended, returns false and ignores events until reset.
		if (this.isTouch) {
			float x;
			float y;
			this.moveNoPoint = false;
			Point p = null;
			x = event.getX();
			y = event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The previous position is set to the current one, so only a direct hit counts.
				this.temp_ex = x;
				this.temp_ey = y;
				p = this.selectPoint(x, y, this.temp_ex, this.temp_ey);
				break;
			case MotionEvent.ACTION_MOVE:
				// Hit-tests before storing the new position, so the midpoint check covers the jump
				// since the last event.
				p = this.selectPoint(x, y, this.temp_ex, this.temp_ey);
				this.temp_ex = x;
				this.temp_ey = y;

				if (p == null) {
					this.moveNoPoint = true;
					this.moveX = x;
					this.moveY = y;
				}
				break;
			// Previous position is set to the current one, so the midpoint test is skipped. The
			// point found here is not added because isUp is true.
			case MotionEvent.ACTION_UP:
				temp_ex = x;
				temp_ey = y;
				p = this.selectPoint(x, y, this.temp_ex, this.temp_ey);
				this.isTouch = false;
				isUp = true;
				break;
			}

			// Each circle joins the path at most once. Moving over a used circle only draws the
			// loose line.
			if (p != null && !isUp) {
				if (!this.repetitivePoint(p)) {
					p.state = Point.STATE_CHECK;
					this.addPoint(p);

				} else {
					this.moveNoPoint = true;
					this.moveX = x;
					this.moveY = y;

				}
			}
			if (isUp) {
				// Called without a null check, so setOnCompleteListener must run before the first
				// gesture ends.
				mCompleteListener.onComplete(currentPassword());
			}

			postInvalidate();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Only resets state. The caller must redraw, as checkError's task does with postInvalidate.
	 */
	public void reset() {
		for (Point p : this.sPoints) {
			p.state = Point.STATE_NORMAL;
		}
		this.sPoints.clear();
		this.isTouch = true;
	}

	/**
	 * The path is shown in the error state and cleared 100 ms later: the Timer's thread hands the
	 * reset to the UI thread, so the path is not cleared while that thread draws it.
	 */
	public void checkError() {
		// Error state makes drawCanvas and drawLine use the error circle, inner and line bitmaps.
		for (Point p : this.sPoints) {
			p.state = Point.STATE_CHECK_ERROR;
		}
		Timer t = new Timer();
		t.schedule(new TimerTask() {

			@Override
			public void run() {
				post(new Runnable() {

					@Override
					public void run() {
						reset();
						postInvalidate();
					}
				});
			}
		}, 100);
	}

	/**
	 * 
	 * @Description: 检查是否存在这个点
	 * @param p
	 * @return boolean
	 */
	private boolean repetitivePoint(Point p) {
		return this.sPoints.contains(p);
	}

	/**
	 * 
	 * @Description: 加入这个点
	 * @param p
	 * @return void
	 */
	private void addPoint(Point p) {
		this.sPoints.add(p);
	}

	/**
	 * 
	 * @Description: 选择点
	 * @param ex
	 * @param ey
	 * @return Point
	 */
	private Point selectPoint(float ex, float ey, float sx, float sy) {

		// For each circle in index order, a direct hit within dis of the current position wins. If
		// the jump is longer than 2*dis, a circle within dis of its midpoint also counts. For
		// example, with dis 48, a jump from (48,48) to (352,48) is 304 long, and its midpoint
		// (200,48) hits point 1. A lower-index midpoint hit is returned before a higher-index
		// direct hit.
		double dis2 = this.distance(ex, ey, sx, sy);
		float lx = (ex + sx) / 2;
		float ly = (ey + sy) / 2;
		for (int i = 0; i < mPoints.length; i++) {
			Point p = mPoints[i];
			if (p != null) {

				if (distance(p.x, p.y, ex, ey) < dis) {
					return p;
				} else {
					if (dis2 / 2 > dis) {
						// 验证中间点
						if (distance(p.x, p.y, lx, ly) < dis) {
							return p;
						}
					}
				}
			}
		}

		return null;
	}

	private double distance(float x, float y, float ex, float ey) {
		return Math.sqrt((x - ex) * (x - ex) + (y - ey) * (y - ey));

	}

	/**
	 * Indices in visit order joined by single spaces. For example, 0, 4, 8 gives "0 4 8", and an
	 * empty path gives "".
	 */
	public String currentPassword() {
		StringBuffer sf = new StringBuffer();
		for (Point p : this.sPoints) {

			sf.append(" ").append(p.index);
		}
		return sf.toString().trim();
	}

	public interface OnCompleteListener {
		/**
		 * 
		 * @Description: 手势结束
		 * @param mPassword 开发者所需的成功手势密码
		 * @return void
		 */
		public void onComplete(String mPassword);

	}

	public void setOnCompleteListener(OnCompleteListener mCompleteListener) {
		this.mCompleteListener = mCompleteListener;
	}

	/**
	 * 模拟手指滑动
	 * 
	 * @param timesact
	 */
	public void simulate(int timesact) {
		MotionEvent down;
		MotionEvent move1;
		MotionEvent move2;
		MotionEvent move3;
		MotionEvent up;
		try {
			for (int i = 0; i < timesact; i++) {
				long downTime = SystemClock.uptimeMillis();
				down = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
						MotionEvent.ACTION_DOWN, mPoints[0].x, mPoints[0].y, 0);
				LockPatternView.this.onTouchEvent(down);
				move1 = MotionEvent.obtain(downTime,
						SystemClock.uptimeMillis() + 1000,
						MotionEvent.ACTION_DOWN, mPoints[1].x, mPoints[1].y, 0);
				LockPatternView.this.onTouchEvent(move1);
				move2 = MotionEvent.obtain(downTime,
						SystemClock.uptimeMillis() + 1000,
						MotionEvent.ACTION_DOWN, mPoints[2].x, mPoints[2].y, 0);
				LockPatternView.this.onTouchEvent(move2);
				move3 = MotionEvent.obtain(downTime,
						SystemClock.uptimeMillis() + 1000,
						MotionEvent.ACTION_DOWN, mPoints[3].x, mPoints[3].y, 0);
				LockPatternView.this.onTouchEvent(move3);

				up = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(),
						MotionEvent.ACTION_UP, mPoints[3].x, mPoints[3].y, 0);
				LockPatternView.this.onTouchEvent(up);
				down.recycle();
				move1.recycle();
				move2.recycle();
				move3.recycle();
				up.recycle();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
