/*
 * Part of the MPAndroidChart stand-in (not served by any registry): a view that draws the data set
 * into it plainly, as a ring of slices sized by their values in the set's colours, around a hole of
 * holeRadius percent in the hole colour; with no data it shows the no-data text.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Legend legend = new Legend();
    private PieData data;
    private String noDataText = "";
    private float holeRadius = 50;
    private int holeColor = Color.WHITE;
    private final int[] offsets = new int[4];

    public PieChart(Context context) {
        super(context);
    }

    public void setData(PieData data) { this.data = data; }

    public PieData getData() { return data; }

    public Legend getLegend() { return legend; }

    public void setDescription(String description) { }

    /** Extra offsets (left, top, right, bottom) around the pie. */
    public void setExtraOffsets(int left, int top, int right, int bottom) {
        offsets[0] = left;
        offsets[1] = top;
        offsets[2] = right;
        offsets[3] = bottom;
    }

    /** Highlights these slices; null highlights none. The plain pie highlights nothing. */
    public void highlightValues(Object[] highlights) { }

    public void setRotationEnabled(boolean enabled) { }

    public void setHoleColor(int color) { holeColor = color; }

    public void setHoleRadius(float percent) { holeRadius = percent; }

    public void setTransparentCircleColor(int color) { }

    public void setTransparentCircleAlpha(int alpha) { }

    public void setTransparentCircleRadius(float percent) { }

    public void setNoDataText(String text) { noDataText = text; }

    @Override
    protected void onDraw(Canvas canvas) {
        PieDataSet set = data == null ? null : data.getDataSet();
        List<PieEntry> entries = set == null ? null : set.getEntries();
        if (entries == null || entries.isEmpty()) {
            paint.setColor(Color.GRAY);
            canvas.drawText(noDataText, offsets[0], getHeight() / 2f, paint);
            return;
        }
        float total = 0;
        for (PieEntry e : entries) {
            total += e.getValue();
        }
        float size = Math.min(getWidth() - offsets[0] - offsets[2], getHeight() - offsets[1] - offsets[3]);
        float cx = offsets[0] + (getWidth() - offsets[0] - offsets[2]) / 2f;
        float cy = offsets[1] + (getHeight() - offsets[1] - offsets[3]) / 2f;
        RectF box = new RectF(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        float start = -90;
        List<Integer> colors = set.getColors();
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total == 0 ? 0 : 360f * entries.get(i).getValue() / total;
            paint.setColor(colors.isEmpty() ? Color.GRAY : colors.get(i % colors.size()));
            canvas.drawArc(box, start, Math.max(0, sweep - set.getSliceSpace()), true, paint);
            start += sweep;
        }
        paint.setColor(holeColor);
        canvas.drawCircle(cx, cy, size / 2 * holeRadius / 100f, paint);
    }
}
