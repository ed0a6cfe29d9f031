/*
 * Full-screen overlay view inflated from one layout that holds two alternative panels: a text
 * panel filled by setTextContent and a container panel that takes any view through
 * initContentView. Either setup makes its panel visible and points mCloseView at that panel's own
 * close button, which removes the overlay from its parent. show attaches the overlay to a
 * caller-supplied ViewGroup at full size and hide detaches it, so no window is involved. By
 * default the overlay consumes touches.
 */
package com.valnolor.wcf.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Dialog效果：
 * 背景模糊显示
 * 支持文字显示以及其他布局格式显示
 */
public class BlurDialog extends RelativeLayout {
    /**
     * Assigned only in initContentView or setTextContent, so one of them must run before
     * setCloseListener.
     */
    private ImageView mCloseView;

    private Context mContext;
    //触摸事件，拦截事件到此为止，默认是true，即事件到此为止
    private boolean isFilterAllEvent = true;

    public BlurDialog(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(com.valnolor.wcf.R.layout.blur_page_layout, this, true);
    }

    /**
     * @return
     * @description 在Multi Container中加载布局并返回加载出的视图。然后可以使用相关简化方法来展示Dialog
     */
    public View initContentView(int layoutId) {
        // With a null parent the inflated root gets no layout params from its XML attributes;
        // addView later gives it the container's default params.
        View v = LayoutInflater.from(mContext).inflate(layoutId, null, false);
        return initContentView(v);
    }

    /**
     * @description 在Multi Container中加入给定的视图并返回它
     */
    public View initContentView(View v) {
        findViewById(com.valnolor.wcf.R.id.multi_page_container).setVisibility(VISIBLE);
        mCloseView = (ImageView) findViewById(com.valnolor.wcf.R.id.dialog_close);
        mCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        RelativeLayout contentContainer = (RelativeLayout) findViewById(com.valnolor.wcf.R.id.content_container);
        // Each call adds another child, so calling this twice leaves both views in the container.
        contentContainer.addView(v);
        return v;
    }

    /**
     * 设置关闭按钮监听
     * @param listener
     */
    public void setCloseListener(OnClickListener listener){
        mCloseView.setOnClickListener(listener);
    }

    /**
     * 关闭按钮: 隐藏对话框, 并以"取消"通知 listener
     */
    public void setCloseListener(final CenterDialog.OnCloseListener listener) {
        setCloseListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
                listener.onClick(null, false);
            }
        });
    }

    /**
     * @param root
     * @description 内容等界面初始化完成之后，可以将Dialog展示出来
     */
    public void show(ViewGroup root) {
        // Existing params are reused so a parent-specific subclass set by the caller is kept, but
        // both sizes are forced to MATCH_PARENT so the overlay covers the root.
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        } else {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
        }
        setLayoutParams(lp);
        // A view can have only one parent, and addView throws if it still has one; detaching first
        // lets show be called again to move the overlay to another root.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
        root.addView(this);
    }

    /**
     * @description 隐藏Dialog
     */
    public void hide() {
        // Does nothing when the overlay is not attached, so repeated hide calls are harmless.
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) {
            parent.removeView(this);
        }
    }


    /**
     * 简易版，直接显示文字内容
     *
     * @param content
     * @description 可以直接设置需要展示的文字内容
     */
    public void setTextContent(String content) {
        findViewById(com.valnolor.wcf.R.id.single_page_container).setVisibility(VISIBLE);
        mCloseView = (ImageView) findViewById(com.valnolor.wcf.R.id.single_dialog_close);
        mCloseView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hide();
            }
        });
        TextView tv = (TextView) findViewById(com.valnolor.wcf.R.id.text_content);
        tv.setText(content);
    }

    /**
     * @param gravity
     * @description 设置文字的对齐方式
     */
    public void setTextGravity(int gravity) {
        TextView tv = (TextView) findViewById(com.valnolor.wcf.R.id.text_content);
        tv.setGravity(gravity);
    }

    /**
     * @param sp
     * @description 设置字体大小
     */
    public void setTextSize(float sp) {
        TextView tv = (TextView) findViewById(com.valnolor.wcf.R.id.text_content);
        tv.setTextSize(sp);
    }

    /**
     * The value goes to setMargins and so is in pixels; the cast needs the text view's parent to
     * be a RelativeLayout, otherwise a ClassCastException is thrown.
     */
    public void setTextMarginTop(int top) {
        TextView tv = (TextView) findViewById(com.valnolor.wcf.R.id.text_content);
        LayoutParams lp = (LayoutParams) tv.getLayoutParams();
        lp.setMargins(lp.leftMargin, top, lp.rightMargin, lp.bottomMargin);
        tv.setLayoutParams(lp);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true consumes every touch that reaches this view, so taps that no child
        // handles do not fall through to views beneath the overlay in root.
        if (isFilterAllEvent){
            return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * 定义是否拦截事件到此为止
     * @param needFilterAllEvent
     */
    public void setIsFilterAllEvent(boolean needFilterAllEvent){
        isFilterAllEvent = needFilterAllEvent;
    }

}
