/* Part of the achartengine stand-in (not served by any registry): how one curve is drawn. */
package org.achartengine.renderer;

import android.graphics.Color;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
    private int color = Color.BLUE;
    private float lineWidth = 1;
    private FillOutsideLine fill;

    public void setColor(int color) { this.color = color; }

    public int getColor() { return color; }

    public void setLineWidth(float width) { this.lineWidth = width; }

    public float getLineWidth() { return lineWidth; }

    public void setPointStyle(PointStyle style) { }

    public void setChartValuesTextSize(float size) { }

    public void addFillOutsideLine(FillOutsideLine fill) { this.fill = fill; }

    public FillOutsideLine getFillOutsideLine() { return fill; }

    /** The area under the curve, filled in its colour. */
    public static class FillOutsideLine {
        public enum Type { NONE, BOUNDS_ALL }

        private final Type type;
        private int color = Color.TRANSPARENT;

        public FillOutsideLine(Type type) { this.type = type; }

        public Type getType() { return type; }

        public void setColor(int color) { this.color = color; }

        public int getColor() { return color; }
    }
}
