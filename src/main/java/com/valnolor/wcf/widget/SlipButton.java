/*
 * Toggle switch drawn from three bitmaps: an on track, an off track and a thumb, with the view
 * sized exactly to the on track. Touches move currentX while dragging, and lifting the finger
 * flips the checked state through setCurrentStatus, which notifies the OnChangedListener. onDraw
 * picks the track from currentX. It places the thumb under the finger while dragging or at one end
 * otherwise, and clamps it inside the track.
 */
package com.valnolor.wcf.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.valnolor.wcf.R;

public class SlipButton extends View {

    private boolean checked = false;

    private boolean dragging = false;

    private boolean touched = false;

    private Bitmap switchOnBitmap;
    private Bitmap switchOffBitmap;
    private Bitmap thumbBitmap;

    /**
     * Thumb positions at the two ends of the track: onRect at the left edge, offRect at the right
     * edge.
     */
    private Rect onRect;
    private Rect offRect;

    private float currentX;
    private OnChangedListener listener;
    private float downX;

    Matrix matrix = new Matrix();
    private Paint paint = new Paint();

    public SlipButton(Context context) {
        super(context);
        loadBitmaps();
    }

    public SlipButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadBitmaps();
    }

    public SlipButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadBitmaps();
    }

    public void loadBitmaps() {
        switchOnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch1);
        switchOffBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch2);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch3);

        onRect = new Rect(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());

        offRect = new Rect(switchOnBitmap.getWidth() - thumbBitmap.getWidth(), 0, switchOnBitmap.getWidth(), thumbBitmap.getHeight());

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float left_slipButton, top_slipButton = 0;
        if (currentX < (switchOnBitmap.getWidth() / 2)) {
            canvas.drawBitmap(switchOffBitmap, matrix, paint);
            left_slipButton = currentX - thumbBitmap.getWidth() / 2;
        } else {
            canvas.drawBitmap(switchOnBitmap, matrix, paint);
            left_slipButton = switchOnBitmap.getWidth() - thumbBitmap.getWidth() / 2;
        }

        // While dragging, the thumb is centred on the finger. With a 100-pixel track and a
        // 40-pixel thumb, a currentX of 90 gives 70, which the clamp below limits to 60.
        if (dragging) {
            if (currentX >= switchOnBitmap.getWidth()) {
                left_slipButton = switchOnBitmap.getWidth() - thumbBitmap.getWidth() / 2;
            } else if (currentX < 0) {
                left_slipButton = 0;
            } else {
                left_slipButton = currentX - thumbBitmap.getWidth() / 2;
            }
        } else {
            // After a release, applyStatus has reset currentX to 0, so the off track was drawn
            // above; a checked switch draws the on track again over it and puts the thumb at the
            // right end.
            if (isChecked()) {
                left_slipButton = offRect.left;
                canvas.drawBitmap(switchOnBitmap, matrix, paint);
            } else {
                left_slipButton = onRect.left;
            }
        }
        // The clamp keeps the thumb's left edge between 0 and the track width minus the thumb
        // width.
        if (left_slipButton < 0) {
            left_slipButton = 0;
        } else if (left_slipButton > switchOnBitmap.getWidth() - thumbBitmap.getWidth()) {
            left_slipButton = switchOnBitmap.getWidth() - thumbBitmap.getWidth();
        }

        canvas.drawBitmap(thumbBitmap, left_slipButton, top_slipButton, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The measure specs are ignored; the size is always the on track's size.
        setMeasuredDimension(switchOnBitmap.getWidth(), switchOnBitmap.getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;
                touched = true;
                downX = event.getX();
                currentX = downX;
                break;
            case MotionEvent.ACTION_MOVE:
                currentX = event.getX();
                break;
            case MotionEvent.ACTION_UP:
                dragging = false;
                // Any release toggles the state, however far the finger moved.
                setCurrentStatus(!checked ? true : false);
                break;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A cancelled gesture settles by position instead: with a 100-pixel track, a
                // currentX of 50 or more checks the switch.
                if (currentX >= switchOnBitmap.getWidth() / 2) {
                    currentX = switchOnBitmap.getWidth() - thumbBitmap.getWidth() / 2;
                    setCurrentStatus(true);
                } else {
                    currentX = currentX - thumbBitmap.getWidth() / 2;
                    setCurrentStatus(false);
                }
                break;
        }
        invalidate();
        // Returning true claims the whole gesture, so MOVE and UP events keep arriving.
        return true;
    }

    public void setOnChangedListener(OnChangedListener listener) {
        this.listener = listener;
    }

    public void setCurrentStatus(boolean checked) {
        applyStatus(checked, true);
    }

    public void applyStatus(boolean checked, boolean animate) {
        // Nothing happens when the state is unchanged, so the listener never hears a repeat.
        if (checked != this.checked) {
            // During a drag the finger position is kept; otherwise the position is reset for the
            // non-drag drawing path.
            if (!dragging) {
                currentX = 0.0f;
            }
            this.checked = checked;
            // The second argument only decides whether the listener is told; setCurrentStatus
            // passes true.
            if (animate && this.listener != null) {
                listener.onChanged(this.checked);
            }
            touched = false;
            invalidate();
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public interface OnChangedListener {
        void onChanged(boolean result);
    }
}
