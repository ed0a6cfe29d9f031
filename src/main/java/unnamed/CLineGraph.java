package unnamed;

import android.graphics.Canvas;

/**
 * Price line graph of the gold product screen; the marker is a ChartMarker.
 */
public class CLineGraph extends GoldPriceChart {

	public void setMarker(final ChartMarker marker) {
		setMarkDrawer(new ChartMarkDrawer() {
			@Override
			public void drawMark(Canvas canvas, float x, float y) {
				marker.drawMarker(canvas, x, y);
			}
		});
	}

	public String getPriceText(int position) {
		return getPriceLabel(position);
	}

	public String getTimeText(int position) {
		return getTimeLabel(position);
	}
}
