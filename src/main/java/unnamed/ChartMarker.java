package unnamed;

import android.graphics.Canvas;

/**
 * Draws the marker of the touched point on a CLineGraph.
 */
public interface ChartMarker {
	void drawMarker(Canvas canvas, float x, float y);
}
