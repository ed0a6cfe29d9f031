package com.valnolor.wcf.rs;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import unnamed.BlurHelper;
import unnamed.BlurResourceIds;

/**
 * A RelativeLayout that will take care of creating a its children blurred.
 */
public class BlurRelativeLayout extends RelativeLayout {

  private BlurHelper blurHelper;

  public BlurRelativeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    readBlurAttributes(attrs);
  }

  public BlurRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    readBlurAttributes(attrs);
  }

  private void readBlurAttributes(AttributeSet attrs) {
    // The helper is created here, so every constructor must call this before the view is attached
    // or drawn.
    blurHelper = new BlurHelper(this);
    TypedArray arr = getContext().obtainStyledAttributes(attrs, BlurResourceIds.styleable.BlurView);
      // Only attributes actually set in XML are visited. Without a radius attribute, the helper
      // keeps its own default.
      for (int i = 0; i < arr.getIndexCount(); ++i) {
          int attr = arr.getIndex(i);
          // index 0 of the BlurView styleable is the blur radius
          if(attr == 0){
              // The dimension is converted to pixels for the current density. For example, 10dp at
              // density 2.0 gives 20. The default of 1 applies only if no value resolves.
              int radius = arr.getDimensionPixelSize(attr, 1);
              blurHelper.setBlurRadius(radius);
          }
      }
    // The array goes back to the system pool and must not be read after this.
    arr.recycle();
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The helper's attach work runs after the view's own attach handling.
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
    // When this returns true, the children are drawn only by the helper, and super.dispatchDraw()
    // is never called.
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
      // This fallback draws the children normally, without blur.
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
    // invalidate() forces a redraw so the changed radius takes effect right away.
    invalidate();
  }
}
