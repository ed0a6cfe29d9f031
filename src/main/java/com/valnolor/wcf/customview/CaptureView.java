/*
 * Dims the whole view and leaves a centred square window clear, outlined in white, then reports
 * that window's rectangle to a handler. onLayout computes both viewRect and captureRect, and
 * onDraw reads them, so drawing depends on layout having run first. The handler is optional. When
 * one is set, only the first four draws post a message.
 */
package com.valnolor.wcf.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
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
	 * 透明矩形区域所在的view
	 */
	private Rect viewRect;
	/**
	 * 透明矩形区域所对应的矩形
	 */
	public Rect captureRect;

	/**
	 * Its fill colour comes from setFullScreen, which the constructor calls with true.
	 */
	private Paint outsideCapturePaint = new Paint();
	private Paint lineCapturePaint = new Paint();
	
	
	
	
	/**
	 * Each GROW_ constant is a distinct single bit, so several can be combined with bitwise OR.
	 */
	public static final int GROW_NONE = 1;
	public static final int GROW_LEFT_EDGE = 1 << 1;
	public static final int GROW_RIGHT_EDGE = 1 << 2;
	public static final int GROW_TOP_EDGE = 1 << 3;
	public static final int GROW_BOTTOM_EDGE = 1 << 4;
	public static final int GROW_MOVE = 1 << 5;

	private Handler handler;
	
	/**
	 * Counts the messages already posted to the handler and caps them at four.
	 */
	private int index = 0;
	
	public CaptureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		lineCapturePaint.setStrokeWidth(3f);
		lineCapturePaint.setStyle(Paint.Style.STROKE);
		lineCapturePaint.setAntiAlias(true);
		lineCapturePaint.setColor(Color.WHITE);
		setFullScreen(true);
	}
	public void setHandler(Handler handler){
		this.handler = handler;
	}
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		viewRect = new Rect(0, 0, right - left, bottom - top);
		int viewWidth = right - left;
		int viewheight = bottom - top;
		//调节capture窗口大小
		int width = Math.min(viewWidth, viewheight) * 3 / 5;
		int startX = (viewWidth - width) / 2;
		int startY = (viewheight - width) / 2;
		captureRect = new Rect(startX, startY, startX + width, startY + width);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		Path path = new Path();
		path.addRect(new RectF(captureRect), Path.Direction.CW);
		//使透明部分为空
		canvas.clipPath(path, Region.Op.DIFFERENCE);
		canvas.drawRect(viewRect, outsideCapturePaint);
		canvas.drawPath(path, lineCapturePaint);
		
		// Restoring drops the clip, so nothing drawn later is limited by it.
		canvas.restore();
		
		// Each of the first four draws posts what=1000 with the same captureRect object as obj,
		// and later draws post nothing.
		if(handler!=null && index<4){
			index++;
			Message msg = new Message();
			msg.obj = captureRect;
			msg.what = 1000;
			handler.sendMessage(msg);
		}
	}

	/**
	 * True gives translucent grey (alpha 100), and false gives opaque black.
	 */
	public void setFullScreen(boolean isfullScreen) {
		if (isfullScreen) {
			outsideCapturePaint.setARGB(100, 50, 50, 50);
		} else {
			outsideCapturePaint.setARGB(255, 0, 0, 0);
		}
	}
	public Rect getCaptureRect(){
		return captureRect;
	}
}
