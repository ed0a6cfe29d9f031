package com.valnolor.wcf.widget.wheel;

import android.content.Context;
import android.util.AttributeSet;

import com.valnolor.wcf.customview.wheel.OnWheelChangedListener;

/**
 * 滚轮选择控件 (新版界面的包名): com.valnolor.wcf.customview.wheel.WheelView, 其改变监听收到本类型。
 */
public class WheelView extends com.valnolor.wcf.customview.wheel.WheelView {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addChangingListener(final OnChangedListener listener) {
        addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(com.valnolor.wcf.customview.wheel.WheelView wheel, int oldValue, int newValue) {
                listener.onChanged(WheelView.this, oldValue, newValue);
            }
        });
    }

    public interface OnChangedListener {
        void onChanged(WheelView wheel, int oldValue, int newValue);
    }
}
