package com.valnolor.wcf.customview.wheel;

/**
 * 滚轮选中项改变的监听
 */
public interface OnWheelChangedListener {
    /**
     * Called when the current item changes, from a touch or from setCurrentItem.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
