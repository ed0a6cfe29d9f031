/*
 * Part of the MPAndroidChart stand-in (not served by any registry): where the legend goes. The
 * plain pie draws no legend; setEnabled and setDrawInside are kept.
 */
package com.github.mikephil.charting.components;

public class Legend {
    public enum LegendVerticalAlignment { TOP, CENTER, BOTTOM }

    public enum LegendHorizontalAlignment { LEFT, CENTER, RIGHT }

    public enum LegendOrientation { HORIZONTAL, VERTICAL }

    private boolean enabled = true;
    private boolean drawInside;

    public void setVerticalAlignment(LegendVerticalAlignment alignment) { }

    public void setHorizontalAlignment(LegendHorizontalAlignment alignment) { }

    public void setOrientation(LegendOrientation orientation) { }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public boolean isEnabled() { return enabled; }

    public void setDrawInside(boolean drawInside) { this.drawInside = drawInside; }
}
