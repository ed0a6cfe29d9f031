/* Part of the MPAndroidChart stand-in (not served by any registry): a data set with its value text style. */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.PercentFormatter;

public class PieData {
    private final PieDataSet dataSet;
    private PercentFormatter formatter;
    private float valueTextSize = 10;
    private int valueTextColor;

    public PieData(PieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public PieDataSet getDataSet() { return dataSet; }

    /** Sets the formatter of the slices' value texts. */
    public void setValueFormatter(PercentFormatter formatter) { this.formatter = formatter; }

    public PercentFormatter getFormatter() { return formatter; }

    /** Sets the value text size; 0 shows no value texts. */
    public void setValueTextSize(float size) { this.valueTextSize = size; }

    public float getValueTextSize() { return valueTextSize; }

    /** Sets the value text colour. */
    public void setValueTextColor(int color) { this.valueTextColor = color; }

    public int getValueTextColor() { return valueTextColor; }
}
