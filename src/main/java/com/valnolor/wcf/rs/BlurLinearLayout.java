package com.valnolor.wcf.rs;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.BlurHelper;

public class BlurLinearLayout extends LinearLayout {

  private BlurHelper blurHelper = new BlurHelper(this);

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    blurHelper.onAttachedToWindow();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    blurHelper.onDetachedFromWindow();
  }

  /**
   * We need to intercept the drawing of the View one level above us. Therefore we will get called every time that
   * parent is drawing a child. We can block the call by returning without calling super.dispatchDraw().
   */
  @Override
  protected void dispatchDraw(Canvas canvas) {
    // On success, the helper draws the children and super.dispatchDraw() is skipped. Exactly one
    // of the two paths runs per frame.
    if (blurHelper.beginDraw(canvas)) {
      /**
       * Here we are handling the drawing of our children ourself.
       */
      blurHelper.finishDraw();
    } else {
      /**
       * We can't make an offscreen buffer, something went wrong. We will continue as if nothing happened.
       */
      blurHelper.drawWithoutBlur(canvas);
      // drawWithoutBlur runs before super, so anything it draws ends up beneath the children.
      super.dispatchDraw(canvas);
    }
  }

  /**
   * Set the radius of the Blur.
   *
   * @param radius blur radius in pixels
   */
  public void setBlurRadius(int radius) {
    blurHelper.setBlurRadius(radius);
    // invalidate() makes the new radius show on the next frame instead of waiting for an unrelated
    // redraw.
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
