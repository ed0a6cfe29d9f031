package unnamed;

import android.graphics.Canvas;

/**
 * Draws the marker of the touched point on a GoldPriceChart.
 */
public interface ChartMarkDrawer {
	void drawMark(Canvas canvas, float x, float y);
}
