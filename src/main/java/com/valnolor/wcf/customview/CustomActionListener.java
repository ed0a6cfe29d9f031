package com.valnolor.wcf.customview;

/**
 * 编辑框软键盘动作键的回调, actionId 为 EditorInfo 的 IME_ACTION_*
 */
public interface CustomActionListener {
    public void onActionCallback(int actionId);
}
