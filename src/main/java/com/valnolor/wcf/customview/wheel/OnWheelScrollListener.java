package com.valnolor.wcf.customview.wheel;

/**
 * 滚轮滚动侦听器
 * 
 */
public interface OnWheelScrollListener {
    /**
     * 滚动开始时
     */
    void onScrollingStarted(WheelView wheelView);

    /**
     * 滚动结束时
     */
    void onScrollingFinished(WheelView wheelView);

}
