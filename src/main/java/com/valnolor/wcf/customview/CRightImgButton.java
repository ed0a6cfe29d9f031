package com.valnolor.wcf.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.valnolor.wcf.R;

/**
 * 编辑框右边的图片按钮: 每次点击在"显示"和"隐藏"之间切换(如密码明文/密文), 并回调当前状态和输入内容。
 */
public class CRightImgButton extends ImageButton implements View.OnClickListener {

    private boolean isShow;
    private RightImageCallBakc callBack;
    private String result = "";

    public CRightImgButton(Context context) {
        super(context);
        init();
    }

    public CRightImgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnClickListener(this);
        refreshImage();
    }

    /**
     * The callback gets the new state after each click, with the text last handed in by
     * {@link #setResult}.
     */
    public void setCallBack(RightImageCallBakc callBack) {
        this.callBack = callBack;
        setVisibility(View.VISIBLE);
    }

    public void setResult(String result) {
        this.result = result;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
        refreshImage();
    }

    private void refreshImage() {
        setImageResource(isShow ? R.mipmap.icon_eye_open_gray : R.mipmap.icon_eye_close_gray);
    }

    @Override
    public void onClick(View v) {
        setShow(!isShow);
        if (callBack != null) {
            callBack.callBack(isShow, result);
        }
    }

    public interface RightImageCallBakc {
        public void callBack(boolean isShow, String result);
    }
}
