/*
 * Custom ImageView that draws its drawable as a circle, a rounded rectangle or a star by filling
 * that shape with a BitmapShader of the image. onMeasure makes the view square for the circle and
 * the star and precomputes the star's vertices. onSizeChanged and setType build the rectangle
 * bounds. onDraw rebuilds the shader on every frame, then draws the shape that type selects.
 * setType requests a new layout so the measured geometry follows a type change, and the type and
 * corner radius are kept across instance-state saving.
 */
package com.valnolor.wcf.widget.images.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class MultiView extends ImageView {

    // type: 0 = circle, 1 = rounded rectangle, 3 = star
    private int type;
    /**
     * Circle radius in pixels, half the square side; onMeasure sets it only when type is 0.
     */
    private int radius;
    /**
     * Corner radius used for both axes of the rounded rectangle; it is saved and restored with
     * instance state.
     */
    private int borderRadius;
    /**
     * Side of the square the view is measured to for the circle and the star, taken as the smaller
     * of the measured width and height.
     */
    private int viewSize;
    private RectF rect;
    private Paint paint = new Paint();
    private Matrix matrix = new Matrix();
    private BitmapShader shader;
    /**
     * Vertex angles in degrees, plus the matching points relative to the view centre; onMeasure
     * fills both for the star, so createStarPath needs a measure pass first.
     */
    private int[] angles;
    /**
     * Number of star vertices; createStarPath joins every second one.
     */
    private int pointCount = 5;
    private List<PointF> points;
    private int halfSize;
    /**
     * Degrees added to every vertex angle, which rotates the star.
     */
    private int angleOffset;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (type == 0) {
            viewSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
            radius = viewSize / 2;
            setMeasuredDimension(viewSize, viewSize);
        }
        // Vertices lie on a circle of radius halfSize, spaced 360 / pointCount degrees apart
        // (integer division, so 7 points gives 51). x comes from the sine and y from the cosine,
        // so angle 0 points straight down. Example: viewSize 200 gives halfSize 100 and angles 0,
        // 72, 144, 216, 288; vertex 0 is (0, 100) and vertex 1 is about (95.1, 30.9).
        if (type == 3) {
            viewSize = Math.min(getMeasuredWidth(), getMeasuredHeight());
            setMeasuredDimension(viewSize, viewSize);
            angles = new int[pointCount];
            points = new ArrayList<PointF>();
            for (int i = 0; i < pointCount; i++) {
                int angle;
                angle = (360 / pointCount);
                angles[i] = i * angle + angleOffset;
                halfSize = viewSize / 2;
                float x = (float) (halfSize * Math.sin(Math.toRadians(angles[i])));//即将五边形放入正方形中
                float y = (float) (halfSize * Math.cos(Math.toRadians(angles[i])));
                points.add(new PointF(x, y));
            }
        }
    }

    /**
     * Wraps the current drawable in a repeating BitmapShader and scales it through the local
     * matrix with no translation, so the image is anchored at the top-left corner. The circle and
     * the star scale the bitmap's shorter side to viewSize; for example, 400x300 into 200 gives
     * 200 / 300 ≈ 0.67. The rounded rectangle takes the larger of the width and height ratios so
     * the image covers the whole view; for example, 150x200 into 300x200 gives max(2, 1) = 2.
     */
    private void updateShader() {
        Drawable drawable = getDrawable();
        if (null == drawable) {
            return;
        }

        Bitmap bitmap = toBitmap(drawable);
        shader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        float scale = 1.0f;
        if (type == 0) {
            int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            scale = viewSize * 1f / bSize;
        } else if (type == 1) {
            if (bitmap.getWidth() != getWidth() || bitmap.getHeight() != getHeight()) {
                float scaleW = getWidth() * 1.0f / bitmap.getWidth();
                float scaleH = getHeight() * 1.0f / bitmap.getHeight();
                scale = Math.max(scaleW, scaleH);
            }
        } else if (type == 3) {
            int bSize = Math.min(bitmap.getWidth(), bitmap.getHeight());
            scale = viewSize * 1f / bSize;
        }

        matrix.setScale(scale, scale);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // The shader is rebuilt on every draw, so a new drawable or view size shows on the next
        // frame.
        updateShader();
        if (type == 1) {
            canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
        } else if (type == 3) {
            canvas.drawPath(createStarPath(), paint);
        } else {
            canvas.drawCircle(radius, radius, radius, paint);
        }
    }

    /**
     * Joins the even-indexed vertices, then the odd ones, and then shifts the path from
     * centre-relative to view coordinates. With five points the order is 0, 2, 4, 1, 3, which
     * traces a five-pointed star.
     */
    private Path createStarPath() {
        Path path = new Path();
        path.moveTo(points.get(0).x, points.get(0).y);//移到第一个点
        for (int i = 2; i < pointCount; i++) {
            if (i % 2 == 0) {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
        }
        if (pointCount % 2 == 0) {//如果是偶数点，由上边中间开始，移到末端
            path.moveTo(points.get(1).x, points.get(1).y);
        } else {
            path.lineTo(points.get(1).x, points.get(1).y);//如果是奇数点，由上边中间开始，划到末端
        }
        for (int i = 3; i < pointCount; i++) {
            if (i % 2 != 0) {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
        }
        // Moves the origin from the centre to the top-left corner by halfSize in both directions.
        path.offset(halfSize, halfSize);
        return path;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (type == 1) {
            rect = new RectF(0, 0, w, h);
        }
    }

    /**
     * A BitmapDrawable's own bitmap is returned as it is. Any other drawable is rendered at its
     * intrinsic size into a new ARGB_8888 bitmap, which needs a positive intrinsic width and
     * height; setBounds changes the drawable's bounds as a side effect.
     */
    private Bitmap toBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }


    @Override
    protected Parcelable onSaveInstanceState() {
        // Wraps the parent state in a Bundle together with the type and corner radius;
        // onRestoreInstanceState unwraps it using the same keys.
        Bundle bundle = new Bundle();
        bundle.putParcelable("state_instance", super.onSaveInstanceState());
        bundle.putInt("state_type", type);
        bundle.putInt("state_border_radius", borderRadius);
        return bundle;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        if (state instanceof Bundle) {
            Parcelable instance = ((Bundle) state).getParcelable("state_instance");
            super.onRestoreInstanceState(instance);
            type = ((Bundle) state).getInt("state_type");
            borderRadius = ((Bundle) state).getInt("state_border_radius");
        } else {
            // Any state not built by onSaveInstanceState goes straight to the parent.
            super.onRestoreInstanceState(state);
        }
    }


    public void setType(int type) {
        if (this.type != type) {
            this.type = type;
            // unknown types fall back to circle
            if (this.type != 1 && this.type != 0 && this.type != 3) {
                this.type = 0;
            }
            if (this.type == 1) {
                rect = new RectF(0, 0, getWidth(), getHeight());
            }
            // requestLayout makes onMeasure run again so the square size and the star vertices
            // follow the new type.
            requestLayout();
        }
    }

    protected MultiView() {
        super(null);
    }

    public MultiView(Context context) {
        super(context);
    }

    public MultiView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
