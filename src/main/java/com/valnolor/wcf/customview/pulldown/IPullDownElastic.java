/*
 * Describes the header view that PullDownScrollView places above its content. It defines the four
 * pull states that class switches between. It also exposes the header's view and height, setters
 * for the tip and last-update text, visibility switches for the arrow, progress bar and
 * last-update line, and start and clear calls for the arrow animation.
 */
package com.valnolor.wcf.customview.pulldown;

import android.view.View;
import android.view.animation.Animation;

/**
 * 下拉放大控件
 * 
 */
public interface IPullDownElastic {
	
	public final static int RELEASE_To_REFRESH = 0;  //放开刷新
	
	public final static int PULL_To_REFRESH = 1;  //下拉可以刷新
	
	public final static int REFRESHING = 2;  //正在刷新
	
	public final static int DONE = 3;  //刷新完成，或者不需要刷新
	
	/**
	 * 改变放大控件的状态
	 * @param state  状态 
	 * @param isPlayAnimation  是否播放动画
	 */
	public void changeElasticState(int state, boolean isPlayAnimation);

	
	public void setTips(String note);
	
	public void startAnimation(Animation mAnimation);
	
	public View getElasticLayout();
	
	public int getElasticHeight();
	
	public void clearAnimation();
	
	public void setLastUpdateText(String text);
	
	public void showProgressBar(int visibility);
	
	public void showArrow(int visibility);
	
	public void showLastUpdate(int visibility);
	
}
