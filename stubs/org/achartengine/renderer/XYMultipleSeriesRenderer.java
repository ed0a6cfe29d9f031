/*
 * Part of the achartengine stand-in (not served by any registry): the chart's frame (margins, axis
 * ranges, grid, labels) and one renderer per curve. Settings that the plain drawing does not use
 * (label sizes and alignment, tick marks, scroll buffer) are taken and not kept.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class XYMultipleSeriesRenderer {
    private final List<XYSeriesRenderer> renderers = new ArrayList<XYSeriesRenderer>();
    private final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
    private int[] margins = {0, 0, 0, 0};
    private int backgroundColor = Color.WHITE;
    private int marginsColor = Color.WHITE;
    private int gridColor = Color.LTGRAY;
    private int xLabelsColor = Color.GRAY;
    private int yLabelsColor = Color.GRAY;
    private boolean showGridX;
    private boolean showGridY;
    private int yLabels = 5;
    private float labelsTextSize = 10;
    private NumberFormat yLabelFormat;
    private double xMin = Double.NaN, xMax = Double.NaN, yMin = Double.NaN, yMax = Double.NaN;

    public void addSeriesRenderer(XYSeriesRenderer renderer) { renderers.add(renderer); }

    public int getSeriesRendererCount() { return renderers.size(); }

    public XYSeriesRenderer getSeriesRendererAt(int index) { return renderers.get(index); }

    public void setShowGridX(boolean show) { showGridX = show; }

    public boolean isShowGridX() { return showGridX; }

    public void setShowGridY(boolean show) { showGridY = show; }

    public boolean isShowGridY() { return showGridY; }

    public void setGridColor(int color) { gridColor = color; }

    public int getGridColor() { return gridColor; }

    public void setLabelsTextSize(float size) { labelsTextSize = size; }

    public float getLabelsTextSize() { return labelsTextSize; }

    public void setXLabelsColor(int color) { xLabelsColor = color; }

    public int getXLabelsColor() { return xLabelsColor; }

    public void setYLabelsColor(int scale, int color) { yLabelsColor = color; }

    public int getYLabelsColor() { return yLabelsColor; }

    public void setYLabelsAlign(Paint.Align align) { }

    public void setYLabelsPadding(float padding) { }

    public void setYAxisColor(int color) { }

    public void setShowTickMarks(boolean show) { }

    public void setOpenAutomaticallySelectableBuffer(boolean open) { }

    public void setYLabelFormat(NumberFormat format, int scale) { yLabelFormat = format; }

    public NumberFormat getYLabelFormat() { return yLabelFormat; }

    public void setMargins(int[] margins) { this.margins = margins; }

    public int[] getMargins() { return margins; }

    public void setMarginsColor(int color) { marginsColor = color; }

    public int getMarginsColor() { return marginsColor; }

    public void setBackgroundColor(int color) { backgroundColor = color; }

    public int getBackgroundColor() { return backgroundColor; }

    public void setXLabels(int count) { }

    public void setYLabels(int count) { yLabels = count; }

    public int getYLabels() { return yLabels; }

    public void setXAxisMin(double min) { xMin = min; }

    public double getXAxisMin() { return xMin; }

    public void setXAxisMax(double max) { xMax = max; }

    public double getXAxisMax() { return xMax; }

    public void setYAxisMin(double min) { yMin = min; }

    public double getYAxisMin() { return yMin; }

    public void setYAxisMax(double max) { yMax = max; }

    public double getYAxisMax() { return yMax; }

    public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }

    public Map<Double, String> getXTextLabels() { return xTextLabels; }
}
