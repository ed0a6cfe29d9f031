/* Part of the achartengine stand-in (not served by any registry): makes the chart views. */
package org.achartengine;

import android.content.Context;

import org.achartengine.chart.CubicLineChart;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class ChartFactory {
    public static GraphicalView getCubeLineChartView(Context context, XYMultipleSeriesDataset dataset,
            XYMultipleSeriesRenderer renderer, float smoothness) {
        return new GraphicalView(context, new CubicLineChart(dataset, renderer, smoothness));
    }
}
