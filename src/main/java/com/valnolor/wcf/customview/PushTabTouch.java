/*
 * Touch listener that locks each gesture to one direction. Vertical drags resize emptyView's
 * height between 0 and max_y and shift topView by the same delta. On release, if the drag was
 * vertical, the height snaps to fully open or collapsed. Every event is also forwarded to
 * innerView. The first ACTION_DOWN snapshots topView's bounds and emptyView's height as the fixed
 * reference for all later gestures. move_x and move_y hold the previous raw position, so each move
 * applies only the change since the last event.
 */
package com.valnolor.wcf.customview;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.valnolor.wcf.finances.regular.LayoutCtr;

public class PushTabTouch implements View.OnTouchListener {
	private int move_y;
	private int move_x;
	private LayoutCtr topView;
	private View emptyView;
	private View innerView;
	private int max_y;
	private View nullity;
	private LocationListen locationListener;
	/**
	 * Because of this flag, the snapshot is taken once. Layout changes after the first touch are
	 * never re-captured.
	 */
	boolean isFrist = true;
	private int old_top;
	private int old_bottom;
	private int old_left;
	private int old_right;
	/**
	 * The direction lock is reset on every ACTION_DOWN and chosen on the first ACTION_MOVE of the
	 * gesture.
	 */
	boolean isMoveY;boolean isMoveX;
	private CTitle.ChangeColorListen changeColorListen;
	
	public PushTabTouch(LayoutCtr topView, View emptyView, View innerView,
			LocationListen l) {
		this.topView = topView;
		this.emptyView = emptyView;
		this.innerView = innerView;
		this.locationListener = l;
	}
	public PushTabTouch(LayoutCtr topView, View emptyView, View innerView,
			LocationListen l,CTitle.ChangeColorListen changeColorListen) {
		this(topView,emptyView,innerView,l);
		this.changeColorListen = changeColorListen;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Leaves the event unhandled when the touch falls inside the nullity view, if one is set.
		if (nullity(event))
			return false;
		return drawDeal(v, event);
	}

	private boolean drawDeal(View v, MotionEvent event) {
		
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(isFrist){
				//此处值不会改变
				isFrist= false;
				old_top = topView.getTop();
				old_bottom = topView.getBottom();
				old_left = topView.getLeft();
				old_right = topView.getRight();
				max_y = emptyView.getHeight();
				
			}
			// Raw screen coordinates keep the deltas unaffected by views being moved during the
			// drag.
			move_y = (int) event.getRawY();
			move_x = (int) event.getRawX();
			dispatch(event);
			isMoveY = false;
			isMoveX = false;
			break;
		case MotionEvent.ACTION_UP:
			// Snaps at half of max_y. With max_y=400, a height of 250 opens to 400 and restores
			// topView's bounds. A height of 150 collapses to 0, moves topView up by 400 and sends
			// max_y*2 to the colour listener.
			if(isMoveY){
			// 从measureHeight<=maxHeight/2状态上升到顶部
			if (emptyView.getHeight() > max_y / 2) {
				setTopH(max_y);
				topView.setFixedBounds(old_left,old_top,old_right,old_bottom);
				if (changeColorListen != null)
					changeColorListen.changeColorListen(0);
			}
			// 向上滑回到底部
			else {
				setTopH(0);
				topView.setFixedBounds(old_left,old_top-max_y,old_right,old_bottom);
				if (changeColorListen != null)
					changeColorListen.changeColorListen(max_y*2);
			}
			}
			dispatch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			int dify = (int) event.getRawY() - move_y;
			int difX = (int) event.getRawX() - move_x;
			if(!isMoveY && !isMoveX){
				// Horizontal wins when |dy| < 2|dx|. With dx=10, dy=15 gives horizontal (15<20)
				// and dy=25 gives vertical.
				if(Math.abs(dify) < Math.abs(difX)*2){
					//由X轴控制
					isMoveX = true;
				}else{
					isMoveY = true;
				}
			}
			if(isMoveY){
				int measureHeight = emptyView.getHeight();
				// Growth happens only when the listener reports isTop, and the height is clamped
				// at max_y. locationListener must be non-null for vertical drags.
				if (dify > 0 && locationListener.isTop()) {// 向下扩大
					if (measureHeight + dify < max_y) {
						setTopH(measureHeight + dify);
						dispatch(event);
					}
					// 重新布局
					else {
						dispatch(event);
						setTopH(max_y);
					}
				} else {// 向上收缩
					if (dify <= 0) {
						if (measureHeight + dify > 0) {
							setTopH(measureHeight + dify);
							dispatch(event);
						} else {
							dispatch(event);
							setTopH(0);
						}
					} else {
						dispatch(event);
					}
				}
				
				//----移动这个上面的page-----
				int nowl = topView.getLeft();
				int nowt = topView.getTop()+dify;
				int nowr = topView.getRight();
				int nowb = topView.getBottom()+dify;
				if(dify>=0&&locationListener.isTop() || dify<=0){
					if (old_top-nowt > max_y) {
						topView.setFixedBounds(nowl,old_top-max_y,nowr,old_bottom);
					}else if(old_top-nowt < 0){
						topView.setFixedBounds(nowl,old_top,nowr,old_bottom);
					}else{
						topView.setFixedBounds(nowl,nowt,nowr,nowb);
					}
				}
			}
			else{
				dispatch(event);
			}

			// Storing the latest position makes the next dify incremental rather than measured
			// from ACTION_DOWN.
			move_x = (int) event.getRawX();
			move_y = (int) event.getRawY();
			if (changeColorListen != null){
				// Sends twice the collapsed amount. With max_y 400 and height 100, it sends 600.
				changeColorListen.changeColorListen((max_y-emptyView.getHeight())*2);
			}
			break;
		default:
			dispatch(event);
		}

		// Every event outside the nullity view is consumed here.
		return true;
	}

	/**
	 * Changes the height through layout params, which requests a new layout. emptyView must
	 * already have layout params.
	 */
	private void setTopH(int m) {
		ViewGroup.LayoutParams layoutParams = emptyView.getLayoutParams();
		layoutParams.height = m;
		emptyView.setLayoutParams(layoutParams);
	}

	private void dispatch(MotionEvent event) {
		innerView.dispatchTouchEvent(event);
	}

	private boolean nullity(MotionEvent event) {
		boolean flag = false;
		if (nullity != null) {
			int location[] = new int[] { 0, 0 };
			nullity.getLocationOnScreen(location);
			// The comparisons are strict, so touches exactly on the nullity view's edge count as
			// outside.
			flag = (event.getRawX() > location[0])
					&& (event.getRawX() < location[0] + nullity.getWidth())
					&& (event.getRawY() > location[1])
					&& (event.getRawY() < location[1] + nullity.getHeight());
		}
		return flag;
	}

	public void setNullity(View nullity) {
		this.nullity = nullity;
	}

	public interface LocationListen {
		public boolean isTop();
	}

}
