/*
 * Draws a read-only 3x3 grid of circle bitmaps and marks the cells named by the digits of a
 * string. The grid is laid out once: the first onDraw runs init, guarded by isCache, which decodes
 * and possibly shrinks the two bitmaps and places nine centres in a square centred in the view.
 * After that, onDraw only calls drawCanvas, which picks each point's bitmap by its state.
 * drawPoint and clearPoint change those states through sPoints and request a redraw. drawPoint
 * reads the points that init creates, so it is meant to be called after the view has drawn once.
 */
package com.valnolor.wcf.login.resource;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.valnolor.wcf.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.BitmapUtils;

/**
 * 
 * @Description: 手势密码支付界面提示
 * 
 */
public class LockPatternSmallView extends View {
	// 3x3 的点阵
	private Point[][] mPoints = new Point[3][3];

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG); // 初始化画笔

	private Bitmap circleOriginal; // 圆未点击时的出样式
	private Bitmap circleClick; // 圆点击时样式

	/* 验证密码所用 */
	private List<Point> sPoints = new ArrayList<Point>();

	/**
	 * Set in init to the full height of the scaled normal bitmap, not half of it; dis holds the
	 * half.
	 */
	private float circleRadius = 0f; // 圆组大圆的半径
	/**
	 * Half the bitmap height. It is both the offset from a centre to the bitmap's top-left corner
	 * and the spacing unit, since neighbouring centres sit 3*dis apart.
	 */
	private float dis = 0f;// 两个圆之间的距离
	/**
	 * Becomes true after init and is never reset, so the layout reflects the view size at the
	 * first draw only.
	 */
	private boolean isCache = false;// 判断是否需要重新对画布进行数据加载
	private float viewWidth;
	private float viewHeight;

	public LockPatternSmallView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LockPatternSmallView(Context context) {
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
	 * @Title: init
	 * @Description: 初始化加载数据
	 * @return void
	 */
	private void init() {

		// 初始化
		circleOriginal = BitmapFactory.decodeResource(getResources(),
				R.drawable.gesture_circle_top_normal);
		circleClick = BitmapFactory.decodeResource(getResources(),
				R.drawable.gesture_circle_top_click);

		viewWidth = this.getWidth();
		viewHeight = this.getHeight();
		// 两个值的偏移量，只有其中一个有值
		float offsetX = 0;
		float offsetY = 0;
		float canvasWidth = viewWidth;
		// Lays the grid out on a square of the shorter side and centres it along the longer one.
		// For example, 300x200 gives offsetX=50 and a 200-wide square.
		if (viewWidth > viewHeight) {
			offsetX = (viewWidth - viewHeight) / 2;
			canvasWidth = viewHeight;
			viewWidth = viewHeight;
		} else if (viewWidth < viewHeight) {
			offsetY = (viewHeight - viewWidth) / 2;
			viewHeight = viewWidth;
		}
		// Target bitmap width is a sixth of the square. For example, 200/6 ≈ 33.3.
		float unitHeight = canvasWidth / 6;
		float space = canvasWidth / 2;
		// Shifts the grid down by half the remainder of side/16. For example, 200 % 16 = 8, so
		// offsetY grows by 4.
		float prc = canvasWidth % 16;
		offsetY = offsetY + prc / 2;
		// 缩放圆圈
		if (circleOriginal.getWidth() > unitHeight) {
			float prcs = unitHeight * 1 / circleOriginal.getWidth();
			circleOriginal = BitmapUtils.scale(circleOriginal, prcs);
			circleClick = BitmapUtils.scale(circleClick, prcs);
		}

		circleRadius = circleOriginal.getHeight();
		dis = circleRadius / 2;
		// 对每个点初始坐标
		mPoints[0][0] = new Point(offsetX + viewWidth / 2 - dis * 3, offsetY
				+ viewHeight / 2 - dis * 3);
		mPoints[0][1] = new Point(offsetX + viewWidth / 2, offsetY + viewHeight
				/ 2 - dis * 3);
		mPoints[0][2] = new Point(offsetX + viewWidth / 2 + dis * 3, offsetY
				+ viewHeight / 2 - dis * 3);
		mPoints[1][0] = new Point(offsetX + viewWidth / 2 - dis * 3, offsetY
				+ viewHeight / 2);
		mPoints[1][1] = new Point(offsetX + viewWidth / 2, offsetY + viewHeight
				/ 2);
		mPoints[1][2] = new Point(offsetX + viewWidth / 2 + dis * 3, offsetY
				+ viewHeight / 2);
		mPoints[2][0] = new Point(offsetX + viewWidth / 2 - dis * 3, offsetY
				+ viewHeight / 2 + dis * 3);
		mPoints[2][1] = new Point(offsetX + viewWidth / 2, offsetY + viewHeight
				/ 2 + dis * 3);
		mPoints[2][2] = new Point(offsetX + viewWidth / 2 + dis * 3, offsetY
				+ viewHeight / 2 + dis * 3);
		// 9个点对应的下标
		Point[][] pointList = mPoints;
		// Numbers the points row by row, 0 to 8, matching the digits drawPoint accepts.
		int index = 0;
		for (Point[] points : pointList) {
			for (Point p : points) {
				p.index = index;
				index++;
			}

		}

		isCache = true;
	}

	// 按密码字符串中的数字标记选中的点
	public void drawPoint(String password) {
		// Rebuilds sPoints as the nine points in index order, so digit d selects the point with
		// index d.
		password = password.trim();
		for (int i = 0; i < mPoints.length; i++) {
			for (int j = 0; j < mPoints[i].length; j++) {
				Point p = mPoints[i][j];
				sPoints.add(p);
			}
		}
		for (int j = 0; j < password.length(); j++) {
			// Works on character codes. Only 48..57 ('0'..'9') are used, and spaces and other
			// characters are skipped, so "0 4 8" marks the main diagonal.
			int index = password.charAt(j);
			if (index < 58 && index > 47) {
				index = index - 48;
				Point p = sPoints.get(index);
				p.state = Point.STATE_CHECK;
			}
		}
		// postInvalidate lets this be called off the UI thread.
		postInvalidate();
	}

	// 清空所有点
	public void clearPoint() {
		// Resets every listed point and empties sPoints, so the next drawPoint starts from a fresh
		// list.
		for (Point p : sPoints) {
			p.state = Point.STATE_NORMAL;
		}

		sPoints.clear();
		postInvalidate();
	}

	/**
	 * 
	 * @Title: drawCanvas
	 * @Description: 画点
	 * 
	 *               void
	 */
	private void drawCanvas(Canvas canvas) {

		// 绘制点
		for (int i = 0; i < this.mPoints.length; i++) {
			for (int j = 0; j < mPoints[i].length; j++) {
				Point p = mPoints[i][j];
				// Draws each bitmap with its top-left corner dis above and left of the centre.
				if (p.state == Point.STATE_CHECK) {
					canvas.drawBitmap(circleClick, p.x - dis, p.y - dis, mPaint);
				} else {
					canvas.drawBitmap(circleOriginal, p.x - dis, p.y - dis,
							mPaint);
				}
			}
		}
	}

}
