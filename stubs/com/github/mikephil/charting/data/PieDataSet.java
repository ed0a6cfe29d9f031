/*
 * Part of the MPAndroidChart stand-in (not served by any registry): the slices and their colours.
 * setSliceSpace sets the gap between slices in degrees; the selection shift and the value lines'
 * offset and lengths are taken and not drawn by the plain pie.
 */
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet {
    private final List<PieEntry> entries;
    private final String label;
    private List<Integer> colors = new ArrayList<Integer>();
    private float sliceSpace;

    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<PieEntry> getEntries() { return entries; }

    public String getLabel() { return label; }

    public void setColors(ArrayList<Integer> colors) { this.colors = colors; }

    public List<Integer> getColors() { return colors; }

    public void setSliceSpace(float space) { this.sliceSpace = space; }

    public float getSliceSpace() { return sliceSpace; }

    public void setSelectionShift(float shift) { }

    public void setValueLinePart1OffsetPercentage(float offset) { }

    public void setValueLinePart1Length(float length) { }

    public void setValueLinePart2Length(float length) { }
}
