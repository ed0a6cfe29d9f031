/*
 * Linear layout that hands its attach, detach and child-drawing steps to a BlurController and
 * passes the blur radius to it.
 */
package com.valnolor.wcf.widget.rs;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.BlurController;

public class BlurLinearLayout extends LinearLayout {

    /*callback*/

    private BlurController blurController = new BlurController(this);

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        blurController.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        blurController.onDetachedFromWindow();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // When beforeDraw returns true, the children are not drawn and onDrawSkipped is called.
        // Otherwise the blur is drawn first so the children paint over it.
        boolean shouldContinue = blurController.beforeDraw(canvas);

        if (shouldContinue) {
            // 不绘制
            blurController.onDrawSkipped();
        } else {
            blurController.drawBlur(canvas);
            super.dispatchDraw(canvas);
        }
    }


    /*public API*/

    public void setBlurRadius(int radius) {
        blurController.setBlurRadius(radius);
        // Redraws so the new radius shows.
        invalidate();
    }

    protected BlurLinearLayout() {
        super(null);
    }

    public BlurLinearLayout(Context context) {
        super(context);
    }

    public BlurLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
