/*
 * Layer over AuPriceChart: the setters pass axis ranges, x labels and price points to the parent's
 * methods. The label getters read the price or time of one entry of the stored body. setBody has
 * to run before either getter, since they index body.array directly.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.valnolor.wcf.jsb.mode.GetAuCurrentPriceList;

import java.util.ArrayList;
import java.util.HashMap;

import org.achartengine.GraphicalView;
import org.achartengine.IMarkLable;

/**
 * AuPriceChart fed with the price list body of the jsb screens.
 */
public class GoldPriceChart extends AuPriceChart {
	private GetAuCurrentPriceList.Body body;

	public void setBody(GetAuCurrentPriceList.Body body) {
		this.body = body;
	}

	public void setMarkDrawer(final ChartMarkDrawer drawer) {
		// The drawer gets only the canvas and the point; the view and the showLable flag are
		// dropped.
		setMarkLabel(new IMarkLable() {
			@Override
			public void draw(GraphicalView view, Canvas canvas, float x, float y, boolean showLable) {
				drawer.drawMark(canvas, x, y);
			}
		});
	}

	public void setYRange(double yMin, double yMax, int num) {
		setYAxis(yMin, yMax, num);
	}

	public void setXRange(double xMin, double xMax) {
		setXAxis(xMin, xMax);
	}

	public void setXLabels(HashMap<Double, String> labels) {
		setXTextLabels(labels);
	}

	public void setPrices(ArrayList<PointF> prices) {
		setPoints(prices);
	}

	public void refresh() {
		refreshChart();
	}

	public String getPriceLabel(int position) {
		return body.array.get(position).auPrice;
	}

	public String getTimeLabel(int position) {
		return body.array.get(position).time;
	}
}
