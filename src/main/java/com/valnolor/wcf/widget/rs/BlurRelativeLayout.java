/*
 * Relative layout that hands its attach, detach and child-drawing steps to a BlurController, whose
 * radius it can read from the BlurView XML attributes. Both constructors take an AttributeSet and
 * create the controller through initBlur before anything else can use it.
 */
package com.valnolor.wcf.widget.rs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.valnolor.wcf.R;

import unnamed.BlurController;

public class BlurRelativeLayout extends RelativeLayout {

    /*init*/

    private BlurController blurController;

    public BlurRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initBlur(attrs);
    }


    public BlurRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initBlur(attrs);
    }

    private void initBlur(AttributeSet attr) {
        blurController = new BlurController(this);

        TypedArray a = getContext().obtainStyledAttributes(attr, R.styleable.BlurView);

        // getIndexCount and getIndex visit only the attributes set in XML, so an unset radius
        // leaves the controller's own value in place.
        for (int i = 0; i < a.getIndexCount(); i++) {
            int attribute = a.getIndex(i);
            switch (attribute) {
                // index 0 of BlurView: blur radius
                case 0:
                    // The fallback of 1 pixel applies only when the attribute is present but
                    // cannot be read as a dimension.
                    int blurRadius = a.getDimensionPixelSize(attribute, 1);
                    blurController.setBlurRadius(blurRadius);
                    break;
                default:
                    break;
            }
        }
        // The TypedArray must be recycled once read, and it must not be used after this.
        a.recycle();
    }

    /*callback*/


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
        // Otherwise the blur is painted first and the children are drawn over it.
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

}
