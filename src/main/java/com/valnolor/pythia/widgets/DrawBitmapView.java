/*
 * Draws a draggable selector bitmap over a row of fixed stops and, beside it, the risk level and
 * return figures of the selected SurveyInfo entry. The caller supplies the stop coordinates
 * through setLocations, the text anchor points through the position setters and the data through
 * setProfitList, and onDraw reads all of them every frame. Touch moves the marker horizontally
 * between the first and last stop, makes the nearest stop selectedIndex and reports it to
 * SelectIndexListener. On release it animates the marker to that stop's x. The vertical position
 * comes from topY, which setPosition sets and setDltaY shifts.
 */
package com.valnolor.pythia.widgets;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.valnolor.pythia.bean.purchase.GoodsPortfolioProductSurvey;
import com.valnolor.wcf.R;
import com.valnolor.wcf.comm.App;

import java.util.List;

import unnamed.DrawBitmapUpdateListener;
import unnamed.TypefaceUtil;

public class DrawBitmapView extends View {
    private Bitmap bitmap;
    private Paint bitmapPaint;
    private int bitmapWidth, bitmapHeight;
    private Rect srcRect, dstRect;
    /**
     * Horizontal centre of the marker; onDraw uses only its x and takes the vertical position from
     * topY.
     */
    PointF currentPoint = new PointF();
    private Context context;
    private Resources resources;
    private int viewWidth;
    private int viewHeight;
    private Paint riskPaint;
    private Paint returnPaint;
    private List<GoodsPortfolioProductSurvey.SurveyInfo> profitList;
    private int selectedIndex;
    /**
     * Each position array holds the {x, y} baseline of one text item. setDltaY shifts index 1 in
     * place, and because the setters store the caller's array references, the caller's arrays
     * change too.
     */
    private int[] selectRiskLabelPosition;
    private int[] selectRiskTxtPosition;
    private int[] threeYearProfitLabelPosition;
    private int[] threeYearRetracementLabelPosition;
    private int[] threeYearProfitTextPosition;
    private int[] threeYearRetracementTextPosition;
    /**
     * Vertical centre of the marker, in view pixels.
     */
    private int topY;
    private SelectIndexListener onSelectIndexListener;
    private int touchX;

    public DrawBitmapView(Context context) {
        this(context, null);
    }

    public DrawBitmapView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        resources = getResources();
        initBitmap();
        initPaints();
    }

    private void initPaints() {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        riskPaint = new Paint();
        riskPaint.setAntiAlias(true);
        // Both text paints use the same font asset. Each keeps a base colour that onDraw
        // temporarily replaces and then restores.
        riskPaint.setTypeface(TypefaceUtil.getTypeface(context, "fonts/pingfang.ttf"));
        riskPaint.setTextSize(App.instance().sp2px(20));
        riskPaint.setColor(Color.parseColor("#23252d"));

        returnPaint = new Paint();
        returnPaint.setAntiAlias(true);
        returnPaint.setTypeface(TypefaceUtil.getTypeface(context, "fonts/pingfang.ttf"));
        returnPaint.setTextSize(App.instance().sp2px(15));
        returnPaint.setColor(Color.parseColor("#b1b1b1"));
    }

    private void initBitmap() {
        bitmap = BitmapFactory.decodeResource(resources, R.mipmap.icon_risk_level_select_on);
        bitmapWidth = bitmap.getWidth();
        bitmapHeight = bitmap.getHeight();

        // The rectangles start at the bitmap's natural size and onDraw only moves dstRect. With an
        // odd width such as 41, integer halving in onDraw gives a 40-pixel-wide rectangle.
        srcRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
        dstRect = new Rect(0, 0, bitmapWidth, bitmapHeight);
    }

    // 设置bitmap位置
    public void setPosition(int x, int y) {
        currentPoint.set(x, y);
        // The marker is centred 1 dp below the given y.
        topY = App.instance().dip2px(1) + y;
        touchX = x - bitmapWidth / 2;
        invalidate();
    }

    /**
     * Shifts the marker and every text baseline by dlta pixels. When profitList is set, all four
     * return-text arrays must already be assigned. The risk arrays are shifted only if
     * selectRiskLabelPosition exists, and in that case selectRiskTxtPosition must exist too.
     */
    public void setDltaY(int dlta) {
        topY += dlta;
        if (selectRiskLabelPosition != null) {
            selectRiskLabelPosition[1] += dlta;
            selectRiskTxtPosition[1] += dlta;
        }
        if (profitList != null) {
            threeYearProfitLabelPosition[1] += dlta;
            threeYearRetracementLabelPosition[1] += dlta;
            threeYearProfitTextPosition[1] += dlta;
            threeYearRetracementTextPosition[1] += dlta;
        }
        invalidate();
        Log.i("tag123", "TOP: " + topY);
    }

    /**
     * Stop coordinates as {x, y} rows in ascending x order; touch handling treats row 0 and the
     * last row as the left and right limits.
     */
    int[][] locations;

    public void setLocations(int[][] locations) {
        this.locations = locations;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 先画bitmap
        int centX = viewWidth / 2 - bitmapWidth / 2;
        int centY = viewHeight / 2 - bitmapHeight / 2;
        // While isDragging is false, dstRect is recomputed every frame, centring the bitmap on
        // currentPoint.x and topY.
        if (!isDragging) {
            dstRect.left = Math.round(currentPoint.x) - bitmapWidth / 2;
            dstRect.top = topY - bitmapHeight / 2;
            dstRect.right = (Math.round(currentPoint.x)) + bitmapWidth / 2;
            dstRect.bottom = topY + bitmapHeight / 2;
        }
        canvas.drawBitmap(bitmap, srcRect, dstRect, bitmapPaint);
        // 再话其他文字
        if (profitList != null) {
            canvas.drawText("选择风险等级：", selectRiskLabelPosition[0], selectRiskLabelPosition[1], riskPaint);
            riskPaint.setColor(Color.parseColor("#ff2020"));
            canvas.drawText(profitList.get(selectedIndex).riskLevel, selectRiskTxtPosition[0], selectRiskTxtPosition[1], riskPaint);
            riskPaint.setColor(Color.parseColor("#23252d"));
            canvas.drawText(profitList.get(selectedIndex).returnPeriod, threeYearProfitLabelPosition[0], threeYearProfitLabelPosition[1], returnPaint);
            canvas.drawText(profitList.get(selectedIndex).lossPeriod, threeYearRetracementLabelPosition[0], threeYearRetracementLabelPosition[1], returnPaint);
            returnPaint.setColor(Color.parseColor("#ff2020"));
            canvas.drawText(profitList.get(selectedIndex).yearReturn, threeYearProfitTextPosition[0], threeYearProfitTextPosition[1], returnPaint);
            returnPaint.setColor(Color.parseColor("#55C360"));
            canvas.drawText(profitList.get(selectedIndex).maxDrawDown, threeYearRetracementTextPosition[0], threeYearRetracementTextPosition[1], returnPaint);
            returnPaint.setColor(Color.parseColor("#b1b1b1"));
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.viewWidth = w;
        this.viewHeight = h;
    }

    public void setProfitList(List<GoodsPortfolioProductSurvey.SurveyInfo> profitList) {
        this.profitList = profitList;
    }

    public void setSelectRiskLabelPosition(int[] selectRiskLabelPosition) {
        this.selectRiskLabelPosition = selectRiskLabelPosition;
    }

    public void setThreeYearProfitLabelPosition(int[] threeYearProfitLabelPosition) {
        this.threeYearProfitLabelPosition = threeYearProfitLabelPosition;
    }

    public void setThreeYearRetracementLabelPosition(int[] threeYearRetracementLabelPosition) {
        this.threeYearRetracementLabelPosition = threeYearRetracementLabelPosition;
    }

    public void setThreeYearProfitTextPosition(int[] threeYearProfitTextPosition) {
        this.threeYearProfitTextPosition = threeYearProfitTextPosition;
    }

    public void setThreeYearRetracementTextPosition(int[] threeYearRetracementTextPosition) {
        this.threeYearRetracementTextPosition = threeYearRetracementTextPosition;
    }

    public void setSelectRiskTxtPosition(int[] selectRiskTxtPosition) {
        this.selectRiskTxtPosition = selectRiskTxtPosition;
    }

    // 设置选中的Item
    public void setSelectIndex(int index) {
        // Changes the selection without notifying SelectIndexListener, unlike touch selection. The
        // marker jumps to the stop's coordinates only when locations has been set; otherwise only
        // the text changes.
        selectedIndex = index;
        if (locations != null) {
            currentPoint.set(locations[index][0], locations[index][1]);
        }
        invalidate();
    }

    private boolean isDragging;

    /**
     * Returning false on ACTION_DOWN outside the marker's vertical band means the view receives no
     * further events for that gesture. Any other down is accepted, and the later moves and the
     * release are handled; both of those branches need locations to be set.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            isDragging = false;
            // Moves outside the span between the first and last stop's x are dropped, so the
            // marker cannot be dragged past either end.
            if (Math.round(event.getX()) < locations[0][0] || Math.round(event.getX()) > locations[locations.length - 1][0]) {
            } else {
                touchX = Math.round(event.getX());
                currentPoint.set(event.getX(), event.getY());
                // Updates selectedIndex as the finger moves, so the listener can fire on every
                // move event.
                getNearestIndex(event);
                invalidate();//执行onDraw()方法
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int currentSelected = getNearestIndex(event);
            // The y of 0 does not affect drawing; only the snapped x is used, as the animation
            // target.
            currentPoint.set(locations[currentSelected][0], 0);
            isDragging = false;
            // Animates from the release x to the stop's x over 300 ms; both y values are the
            // marker's top edge.
            startAnimation(Math.round(event.getX()), topY - bitmapHeight / 2, Math.round(currentPoint.x), topY - bitmapHeight / 2, 300);
            invalidate();//执行onDraw()方法
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (Math.round(event.getY()) < topY - bitmapHeight / 2 || Math.round(event.getY()) > topY + bitmapHeight / 2) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts from the current selectedIndex and replaces it only with a strictly closer stop, so
     * ties keep the current selection. Example: stops at x 100, 200 and 300, a touch at 240 and
     * selection 0 give distances 140, 40 and 60; index 1 wins (40 < 140) and index 2 does not (60
     * > 40). It writes selectedIndex and calls the listener even when the selection is unchanged.
     */
    private int getNearestIndex(MotionEvent event) {
        int[] distances = new int[locations.length];
        for (int i = 0; i < locations.length; i++) {
            distances[i] = Math.abs(Math.round(event.getX()) - locations[i][0]);
        }
        for (int i = 0; i < distances.length; i++) {
            if (distances[selectedIndex] > distances[i]) {
                selectedIndex = i;
            }
        }
        if (onSelectIndexListener != null) {
            onSelectIndexListener.onIndexSelected(selectedIndex);
        }
        return selectedIndex;
    }

    /**
     * The endpoints are stored in fields because the anonymous listener reads them on each frame,
     * so a second call before the first animation ends makes both animators follow the newest
     * endpoints. Each frame sets currentPoint to the straight-line blend between the endpoints at
     * the eased fraction; for example, from x 240 to 200 at fraction 0.25 gives x 230.
     */
    public void startAnimation(int fromX, int fromY, int destX, int destY, long duration) {
        animFromX = fromX;
        animFromY = fromY;
        animToX = destX;
        animToY = destY;
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 1);
        valueAnimator.setDuration(duration);
        // AccelerateInterpolator makes the fraction grow slowly at first, so the marker speeds up
        // as it nears the stop.
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.addUpdateListener(new DrawBitmapUpdateListener(this));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                currentPoint.set(animFromX + (animToX - animFromX) * fraction, animFromY + (animToY - animFromY) * fraction);
                invalidate();
            }
        });
        valueAnimator.start();
    }

    private int animFromX, animFromY, animToX, animToY;

    public void setOnSelectIndexListener(SelectIndexListener onSelectIndexListener) {
        this.onSelectIndexListener = onSelectIndexListener;
    }

    /**
     * Receives the stop index chosen by dragging; setSelectIndex does not call it.
     */
    public interface SelectIndexListener {
        void onIndexSelected(int index);
    }
}
