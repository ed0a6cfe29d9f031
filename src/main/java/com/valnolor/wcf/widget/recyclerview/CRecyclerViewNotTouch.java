package com.valnolor.wcf.widget.recyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 不处理触摸的列表: 嵌在列表项里展示内容, 触摸交给外层 (外层列表的点击和滑动照常)。
 */
public class CRecyclerViewNotTouch extends CRecyclerView {

    public CRecyclerViewNotTouch(Context context) {
        super(context);
    }

    public CRecyclerViewNotTouch(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return false;
    }
}
