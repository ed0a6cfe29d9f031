/*
 * Part of the achartengine stand-in (not served by any registry): the view that shows a chart. A
 * touch (or setChartX) picks the data point nearest to it, and the mark label is drawn there.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.chart.CubicLineChart;
import org.achartengine.model.Point;
import org.achartengine.model.SeriesSelection;

import java.util.ArrayList;
import java.util.List;

import unnamed.FundMultiCurveChart;

public class GraphicalView extends View {
    private final CubicLineChart chart;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private IMarkLable markLable;
    private FundMultiCurveChart fundMultiCurveChart;
    private boolean intercept = true;
    private float touchX = Float.NaN;
    private float touchY;

    public GraphicalView(Context context, CubicLineChart chart) {
        super(context);
        this.chart = chart;
    }

    public CubicLineChart getChart() {
        return chart;
    }

    public void setMarkLable(IMarkLable markLable) {
        this.markLable = markLable;
    }

    public void setFundMultiCurveChart(FundMultiCurveChart chart) {
        this.fundMultiCurveChart = chart;
    }

    public FundMultiCurveChart getFundMultiCurveChart() {
        return fundMultiCurveChart;
    }

    /** Whether a touch on the chart keeps the parents from taking the gesture. */
    public void setIntercept(boolean intercept) {
        this.intercept = intercept;
    }

    /** Marks the point nearest to this screen x, as a touch there would. */
    public void setChartX(int x) {
        touchX = x;
        touchY = 0;
        invalidate();
    }

    /** True when the second curve's first point lies left of the first curve's. */
    public boolean whichIsFirst(ArrayList<List<Float>> pointsList) {
        return pointsList.size() > 1 && !pointsList.get(0).isEmpty() && !pointsList.get(1).isEmpty()
                && pointsList.get(1).get(0) < pointsList.get(0).get(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        chart.draw(canvas, getWidth(), getHeight(), paint);
        if (markLable != null && !Float.isNaN(touchX)) {
            SeriesSelection selection = chart.getSeriesAndPointForScreenCoordinate(new Point(touchX, touchY));
            float[] at = selection == null ? null : chart.getScreenPoint(selection.getSeriesIndex(), selection.getPointIndex());
            if (at != null) {
                markLable.draw(this, canvas, at[0], at[1], true);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (intercept && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        touchX = event.getX();
        touchY = event.getY();
        invalidate();
        return true;
    }
}
