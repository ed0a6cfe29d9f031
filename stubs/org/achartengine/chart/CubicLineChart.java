/*
 * Part of the achartengine stand-in (not served by any registry): a line chart of the dataset's
 * curves, drawn plainly (straight segments between the points, the grid and the x text labels)
 * inside the renderer's margins, over the renderer's axis ranges or the data's own. It keeps the
 * screen position of every point it drew, so a touch can be matched to the nearest data point.
 */
package org.achartengine.chart;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import org.achartengine.model.Point;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CubicLineChart {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final ArrayList<List<Float>> pointsList = new ArrayList<List<Float>>();

    public CubicLineChart(XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer, float smoothness) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public void draw(Canvas canvas, int width, int height, Paint paint) {
        int[] m = renderer.getMargins();
        float left = m[1], top = m[0], right = width - m[3], bottom = height - m[2];
        canvas.drawColor(renderer.getBackgroundColor());
        double[] range = range();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(renderer.getGridColor());
        if (renderer.isShowGridX()) {
            int n = Math.max(1, renderer.getYLabels());
            for (int i = 0; i <= n; i++) {
                float y = top + (bottom - top) * i / n;
                canvas.drawLine(left, y, right, y, paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(renderer.getLabelsTextSize());
        paint.setColor(renderer.getXLabelsColor());
        for (Map.Entry<Double, String> label : renderer.getXTextLabels().entrySet()) {
            canvas.drawText(label.getValue(), sx(label.getKey(), range, left, right), bottom + paint.getTextSize(), paint);
        }
        synchronized (pointsList) {
            pointsList.clear();
            for (int s = 0; s < dataset.getSeriesCount(); s++) {
                XYSeries series = dataset.getSeriesAt(s);
                List<Float> points = new ArrayList<Float>();
                Path path = new Path();
                for (int i = 0; i < series.getItemCount(); i++) {
                    float x = sx(series.getX(i), range, left, right);
                    float y = bottom - (float) ((series.getY(i) - range[2]) / (range[3] - range[2]) * (bottom - top));
                    points.add(x);
                    points.add(y);
                    if (i == 0) {
                        path.moveTo(x, y);
                    } else {
                        path.lineTo(x, y);
                    }
                }
                pointsList.add(points);
                XYSeriesRenderer r = s < renderer.getSeriesRendererCount() ? renderer.getSeriesRendererAt(s) : null;
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(r == null ? 0xFF3366CC : r.getColor());
                paint.setStrokeWidth(r == null ? 1 : r.getLineWidth());
                canvas.drawPath(path, paint);
            }
        }
    }

    private static float sx(double x, double[] range, float left, float right) {
        return left + (float) ((x - range[0]) / (range[1] - range[0]) * (right - left));
    }

    /** xMin, xMax, yMin, yMax: the renderer's where set, else the data's; never an empty span. */
    private double[] range() {
        double[] r = {Double.MAX_VALUE, -Double.MAX_VALUE, Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                r[0] = Math.min(r[0], series.getX(i));
                r[1] = Math.max(r[1], series.getX(i));
                r[2] = Math.min(r[2], series.getY(i));
                r[3] = Math.max(r[3], series.getY(i));
            }
        }
        double[] set = {renderer.getXAxisMin(), renderer.getXAxisMax(), renderer.getYAxisMin(), renderer.getYAxisMax()};
        for (int i = 0; i < 4; i++) {
            if (!Double.isNaN(set[i])) {
                r[i] = set[i];
            }
        }
        for (int i = 0; i < 4; i += 2) {
            if (r[i] > r[i + 1]) {
                r[i] = 0;
                r[i + 1] = 1;
            } else if (r[i] == r[i + 1]) {
                r[i + 1] = r[i] + 1;
            }
        }
        return r;
    }

    /** The drawn point nearest to the screen x (then y) of the touch, or null before any is drawn. */
    public SeriesSelection getSeriesAndPointForScreenCoordinate(Point p) {
        SeriesSelection best = null;
        float bestDx = Float.MAX_VALUE, bestDy = Float.MAX_VALUE;
        synchronized (pointsList) {
            for (int s = 0; s < pointsList.size(); s++) {
                List<Float> points = pointsList.get(s);
                for (int i = 0; i + 1 < points.size(); i += 2) {
                    float dx = Math.abs(points.get(i) - p.getX());
                    float dy = Math.abs(points.get(i + 1) - p.getY());
                    if (dx < bestDx || (dx == bestDx && dy < bestDy)) {
                        bestDx = dx;
                        bestDy = dy;
                        XYSeries series = dataset.getSeriesAt(s);
                        best = new SeriesSelection(s, i / 2, series.getX(i / 2), series.getY(i / 2));
                    }
                }
            }
        }
        return best;
    }

    /** Per curve, the screen positions of its points as flat x, y pairs, as last drawn. */
    public ArrayList<List<Float>> getPointsList() {
        synchronized (pointsList) {
            return new ArrayList<List<Float>>(pointsList);
        }
    }

    /** The screen position of a data point as last drawn, or null. */
    public float[] getScreenPoint(int seriesIndex, int pointIndex) {
        synchronized (pointsList) {
            if (seriesIndex >= pointsList.size() || 2 * pointIndex + 1 >= pointsList.get(seriesIndex).size()) {
                return null;
            }
            List<Float> points = pointsList.get(seriesIndex);
            return new float[] {points.get(2 * pointIndex), points.get(2 * pointIndex + 1)};
        }
    }
}
