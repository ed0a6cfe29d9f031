/*
 * Part of the MPAndroidChart stand-in (not served by any registry): the slices and their colours.
 * d(space) sets the gap between slices in degrees; c, e, f and g (highlight shift and the value
 * lines' offsets and lengths) are taken and not drawn by the plain pie.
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

    public void a(ArrayList<Integer> colors) { this.colors = colors; }

    public List<Integer> getColors() { return colors; }

    public void d(float space) { this.sliceSpace = space; }

    public float getSliceSpace() { return sliceSpace; }

    public void c(float shift) { }

    public void e(float offset) { }

    public void f(float length) { }

    public void g(float length) { }
}
